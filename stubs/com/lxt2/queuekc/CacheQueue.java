// Stand-in for an outside library: a queue of entity sids over a cache, with its totals.
package com.lxt2.queuekc;

import com.lxt2.base.IEntity;

import ihandy.lxt20.persist.cache.AbstractCache;
import ihandy.lxt20.util.LongByteArray;

import java.util.concurrent.atomic.AtomicLong;

public class CacheQueue {

	private final LongByteArray conv = new LongByteArray((short) 8);
	private final AtomicLong sendAl = new AtomicLong();
	private final AtomicLong receiveAl = new AtomicLong();
	private AbstractCache cache;
	private String queueName;

	public void setCache(AbstractCache cache) {
		this.cache = cache;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	/** Starts the totals from nought. */
	public void init() {
		sendAl.set(0);
		receiveAl.set(0);
	}

	/** Stores the entity's sid; 0 on success. */
	public int send(IEntity entity) {
		int result = cache.add(entity);
		if (result == 0) {
			sendAl.incrementAndGet();
		}
		return result;
	}

	/** Takes the next sid out, or null when there is none. */
	public synchronized Long receive() {
		cache.openCursor();
		byte[][] pair = cache.cur != null && cache.cur.jump() ? cache.cur.get(false) : null;
		if (pair == null || !cache.remove(pair[0])) {
			return null;
		}
		receiveAl.incrementAndGet();
		return conv.bytes(pair[1]);
	}

	public long getQueueCount() {
		return cache.count();
	}

	public AtomicLong getSendAl() {
		return sendAl;
	}

	public AtomicLong getReceiveAl() {
		return receiveAl;
	}
}
