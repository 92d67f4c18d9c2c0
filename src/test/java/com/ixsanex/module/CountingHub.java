package com.ixsanex.module;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lxt2.base.IEntity;
import com.lxt2.base.MemoryHub;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** A hub that counts what it was given, and can refuse the first few entities. */
class CountingHub extends MemoryHub {

	/**
	 * Counts every call per sid, refused ones included.
	 */
	private final Map<Long, AtomicInteger> enters = new ConcurrentHashMap<>();
	final AtomicInteger refuse = new AtomicInteger();

	@Override
	public int enter(IEntity entity, boolean persist) {
		enters.computeIfAbsent(entity.sid(), sid -> new AtomicInteger()).incrementAndGet();
		// getAndDecrement refuses exactly as many calls as refuse started at: 1 refuses the next
		// call only. Refused entities return 1 and are not stored.
		return refuse.getAndDecrement() > 0 ? 1 : super.enter(entity, persist);
	}

	int enters(long sid) {
		AtomicInteger count = enters.get(sid);
		return count == null ? 0 : count.get();
	}

	/** Waits up to 10 s for the condition, tried until it first holds and no more. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Checked once before any sleep, so a condition that already holds costs no wait; 200
		// tries of 50 ms make the 10 s.
		boolean holds = condition.getAsBoolean();
		for (int i = 0; i < 200 && !holds; i++) {
			Thread.sleep(50);
			holds = condition.getAsBoolean();
		}
		assertTrue(holds);
	}

	static int freePort() throws IOException {
		// Port 0 lets the system choose a port; the socket closes before returning, so another
		// process may take that port first.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
