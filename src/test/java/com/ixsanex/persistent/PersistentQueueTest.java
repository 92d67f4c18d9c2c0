/*
 * Checks that Queue gives sids back in the order they were added and that PerIxsanexQueue keeps
 * its store in the file at its path across reopening. It also checks that the benchmark main
 * methods of IxsanexQueue and Queue both finish within 60 seconds.
 */
package com.ixsanex.persistent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lxt2.base.persist.Submit;

import ihandy.lxt20.util.LongByteArray;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistentQueueTest {

	private static Submit submit(long sid) {
		Submit submit = new Submit();
		submit.sid(sid);
		return submit;
	}

	@Test
	void queueGivesSidsBackInArrivalOrder() {
		Queue queue = new Queue();
		for (long sid : new long[] { 300, 5, 70000 }) {
			// add returns 0 for each of the three sids, which are added out of numeric order on
			// purpose.
			assertEquals(0, queue.add(submit(sid)));
		}
		List<Long> sids = new ArrayList<>();
		LongByteArray conv = new LongByteArray((short) 8);
		queue.openCursor();
		// jump moves to the first record and step moves to the next until it returns false. The
		// second element of each record holds the sid bytes, turned back into a long by the
		// LongByteArray.
		for (boolean suc = queue.cur.jump(); suc; suc = queue.cur.step()) {
			sids.add(conv.bytes(queue.cur.get(false)[1]));
		}
		assertEquals(List.of(300L, 5L, 70000L), sids);
	}

	@Test
	void perIxsanexQueueKeepsItsStoreInTheFileAtItsPath(@TempDir Path dir) {
		Path path = dir.resolve("repeat");
		PerIxsanexQueue queue = new PerIxsanexQueue();
		queue.setPath(path.toString());
		queue.init();
		queue.addEntity(submit(42));
		// The first instance is destroyed before a second one opens the same path and finds sid 42
		// but not 43.
		queue.destroy();
		assertTrue(Files.exists(path));

		PerIxsanexQueue reopened = new PerIxsanexQueue();
		reopened.setPath(path.toString());
		reopened.init();
		assertTrue(reopened.containsKey(42));
		assertFalse(reopened.containsKey(43));
		reopened.destroy();
	}

	@Test
	void benchmarksRunToTheirEnd() {
		// assertTimeoutPreemptively runs both mains in another thread and aborts them after 60
		// seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
			IxsanexQueue.main(null);
			Queue.main(null);
		});
	}
}
