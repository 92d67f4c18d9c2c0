/*
 * Sweeps a cache and removes records whose stored save time is more than outTime old. Each started
 * call walks all records once with the cache cursor, from last to first. It removes the previous
 * expired key only after the cursor has moved past it, and removes the last one after the walk.
 * Any exception ends the sweep and is logged.
 */
package com.ixsanex.task;

import com.lxt2.base.util.Timestamp;
import com.lxt2.framework.base.BaseTask;
import com.lxt2.framework.base.FunctionStatus;

import ihandy.lxt20.persist.cache.AbstractIxsanexCache;
import ihandy.lxt20.util.LongByteArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IxsanexSubmitClearTask extends BaseTask{
	private Logger logger = LoggerFactory.getLogger(IxsanexSubmitClearTask.class);
	private AbstractIxsanexCache queueCache;
	
	/**
	 * One hour, 3600, in the same unit as Timestamp.nowLxt().
	 */
	private int outTime = 1 * 60 * 60; //超时1小时
	
	public void init() throws Exception {
		//ignore
	}
	
	/**
	 * Shared converter that turns each stored value into the save time.
	 */
	LongByteArray conv = new LongByteArray((short)6);

	public long convertBytesToLong(byte[] b){
		return conv.bytes(b);
	}
	
	public void start() throws Exception {
		if(this.getStatus() == FunctionStatus.START){
			// An empty cache returns at once; otherwise the whole cache is swept once, and the
			// task's schedule rule runs the next sweep.
			long queueCount = queueCache.count();
			if(queueCount <= 0){
				return;
			}
			try {
				queueCache.openCursor();
				// Keeps calling openCursor, with no pause, until the cache sets cur.
				while (null == queueCache.cur) { 
					queueCache.openCursor();
				}
				
				byte[] lastKey = null;
				// Walks backward from the last record; the loop stops when jump_back or step_back
				// returns false.
				boolean suc = queueCache.cur.jump_back();
				while (suc) {
					byte[][] pairs = queueCache.cur.get(false);
					if (pairs != null) {
						// pairs[0] is the key and pairs[1] the value holding the save time.
						long savetime = convertBytesToLong(pairs[1]);
						if (Timestamp.nowLxt() - savetime > outTime) {
							// Removal waits one step, so the record under the cursor is never
							// removed.
							if (null != lastKey) {
								queueCache.remove(lastKey);
							}
							lastKey = pairs[0];
						}
					} 
					
					suc = queueCache.cur.step_back();
				}
				
				// Removes the last expired key found, which the loop never reached.
				if (null != lastKey) {
					queueCache.remove(lastKey);
				}
			} catch (Exception e) {
				if(logger.isErrorEnabled()){
					logger.error(e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * @return the queueCache
	 */
	public AbstractIxsanexCache getQueueCache() {
		return queueCache;
	}

	/**
	 * 
	 * @Title: setQueueCache 
	 * @Description: 设置存储消息的队列
	 * @param: 
	 * @return: void
	 * @throws
	 */
	public void setQueueCache(AbstractIxsanexCache queueCache) {
		this.queueCache = queueCache;
	}	
	

	
	public void setOutTime(int outTime) {
		this.outTime = outTime;
	}
}
