/*
 * Runs one pass of the submit clear task and two passes of the server resend task, then checks
 * what each kept or dropped. The clear task must remove only repeat entries older than its out
 * time. The server resend task must move an entity from the back queue to the send queue. With an
 * out time of 0, it must instead drop the entity from both queues and the hub.
 */
package com.ixsanex.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.persistent.IxsanexQueue;
import com.ixsanex.persistent.Queue;
import com.lxt2.base.MemoryHub;
import com.lxt2.base.persist.Report;
import com.lxt2.base.persist.Submit;
import com.lxt2.base.util.Timestamp;
import com.lxt2.framework.base.FunctionStatus;
import com.lxt2.queuekc.CacheQueue;

import ihandy.lxt20.util.LongByteArray;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class TaskRulesTest {

	private static Submit submit(long sid) {
		Submit submit = new Submit();
		submit.sid(sid);
		return submit;
	}

	private static CacheQueue queue() {
		CacheQueue queue = new CacheQueue();
		queue.setCache(new Queue());
		return queue;
	}

	@Test
	@Timeout(10)
	void clearTaskRemovesOnlyRepeatEntriesOlderThanItsOutTime() throws Exception {
		IxsanexQueue cache = new IxsanexQueue();
		// Sids 1 to 3 are stored with a time of 7200 below nowLxt, twice the out time of 3600, so
		// all three are removed. Sid 4 is added through addEntity and stays, leaving a count of 1.
		LongByteArray conv = new LongByteArray((short) 6);
		for (long sid = 1; sid <= 3; sid++) {
			cache.add(submit(sid).sidArray(), conv.bytes(Timestamp.nowLxt() - 7200));
		}
		cache.addEntity(submit(4));
		IxsanexSubmitClearTask task = new IxsanexSubmitClearTask();
		task.setQueueCache(cache);
		task.setOutTime(3600);
		task.setStatus(FunctionStatus.START);
		// start finishes one pass before returning, and @Timeout(10) fails the test if it does
		// not.
		task.start();
		assertEquals(1, cache.count());
		assertTrue(cache.containsKey(4));
		assertFalse(cache.containsKey(1));
	}

	@Test
	void serverResendTaskRequeuesOrDropsWhatIsTooOld() throws Exception {
		MemoryHub hub = new MemoryHub();
		CacheQueue send = queue();
		CacheQueue back = queue();
		IxsanexServerReSendTask task = new IxsanexServerReSendTask();
		task.setQueueCache(send);
		task.setBakQueueCache(back);
		task.setHub(hub);
		task.setSleepMillisTime(1);
		task.setStatus(FunctionStatus.START);
		Report report = new Report();
		report.sid(51);
		hub.enter(report, true);
		back.send(report);
		// With the default out time, sid 51 goes from the back queue to the send queue.
		task.start();
		assertEquals(51L, send.receive());

		back.send(report);
		// With out time 0, the same report counts as too old: nothing reaches the send queue and
		// the hub loses sid 51.
		task.setOutTime(0);
		task.start();
		assertNull(send.receive());
		assertNull(hub.read(51, true));
	}
}
