/*
 * A cache-backed store plus a demo that drains it while a producer fills it. main starts a
 * SendMsgThread that stores sid-to-timestamp pairs, then opens a cursor, prints each sid with its
 * decoded timestamp, collects the keys and removes them.
 */
package com.ixsanex.persistent;

import com.lxt2.base.IEntity;
import com.lxt2.base.persist.Submit;

import ihandy.lxt20.persist.cache.AbstractCache;
import ihandy.lxt20.util.LongByteArray;

import java.util.ArrayList;
import java.util.List;

public class Queue extends AbstractCache {	
	/**
	 * Keys from add(IEntity) are encoded in 6 bytes.
	 */
	LongByteArray conv = new LongByteArray((short) 6);
	
	/**
	 * Stores the entity's sid bytes under the next sequence key; returns 0 on success, otherwise
	 * -100 minus the error code, so code 5 gives -105.
	 */
	public int add(IEntity ent) {
		return super.add(conv.bytes(in_.getAndIncrement()), ent.sidArray()) ? 0 : -100 - error().code();
	}
	
	public static void main(String[] args) {
		Queue queue = new Queue();
		
		// Eight bytes, matching the producer's timestamp encoding.
		LongByteArray conv = new LongByteArray((short)8);
		
		new SendMsgThread(queue);
		
		boolean suc = false;
		
		// keep trying until a cursor is available
		queue.openCursor();
		while (queue.cur == null) {
			queue.openCursor();				
		}
		suc = queue.cur.jump();
				
		List<byte[]> keyList = new ArrayList<byte[]>();
		
		while (suc) {
			byte[][] pair = queue.cur.get(false);
			if (pair != null) {
				Submit submit = new Submit();
				submit.sidArray(pair[0]);
				System.out.println(submit.sid() + " " + conv.bytes(pair[1]));
				keyList.add(submit.sidArray());
			}
			suc = queue.cur.step();
		}
		
		// Keys are removed only after the walk ends, so the store is not changed while the cursor
		// steps through it.
		for (byte[] k : keyList) {
			queue.remove(k);
		}
		
		System.out.println("---------------------");
				
	}
}
