/*
 * Moves entities from the backup queue back into the main send queue, so that failed sends are
 * tried again by the send task that drains the main queue. An entity older than outTime is
 * discarded from the hub instead. A sid that is missing in the hub is only logged.
 */
package com.ixsanex.task;

import com.lxt2.base.IHub;
import com.lxt2.base.persist.AbstractEntity;
import com.lxt2.base.util.Timestamp;
import com.lxt2.framework.base.BaseTask;
import com.lxt2.framework.base.FunctionStatus;
import com.lxt2.queuekc.CacheQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IxsanexServerReSendTask extends BaseTask{
	private Logger logger = LoggerFactory.getLogger(IxsanexServerReSendTask.class);

	private CacheQueue queueCache;
	private CacheQueue bakQueueCache;
	private IHub hub;
	
	private int outTime = 259200;
	
	private long sleepMillisTime = 1000;
	
	public void init() throws Exception {
		//ignore
	}

	public void start() throws Exception {
		// Runs until the backup queue is empty or a receive returns null, then returns until the
		// next call.
		while(this.getStatus() == FunctionStatus.START){
			
			long queueCount = bakQueueCache.getQueueCount();
			if(queueCount <= 0){
				Thread.sleep(sleepMillisTime);
				return;
			}
			
			Long sid = bakQueueCache.receive();
			if(sid == null){
				return;
			}
			
			AbstractEntity entity = (AbstractEntity)hub.read(sid, true);
			if (null != entity) {
				//超时多长时间，清理数据
				if (Timestamp.nowLxt() - entity.times() < outTime) { 
					// Goes back unchanged to the main queue, where the sender may fail again and
					// return it here; this cycle ends once outTime is reached.
					queueCache.send(entity);
					
				} else {
					hub.discard(entity.sid());
					if(logger.isWarnEnabled()){
						logger.warn("数据超时：大于"+outTime+"秒");
					}
				}
			} else {
				if(logger.isErrorEnabled()){
					logger.error("Hub中未获取到备份队列数据 sid:" + sid);
				}
			}
		}
	}
	
	/**
	 * 
	 * @Title: setQueueCache 
	 * @Description: 设置存储消息的队列
	 * @param: 
	 * @return: void
	 * @throws
	 */
	public void setQueueCache(CacheQueue queueCache) {
		this.queueCache = queueCache;
	}	
	
	/**
	 * 
	 * @Title: setBakQueueCache 
	 * @Description: 设置存储消息（已发送）的队列
	 * @param: 
	 * @return: void
	 * @throws
	 */
	public void setBakQueueCache(CacheQueue bakQueueCache) {
		this.bakQueueCache = bakQueueCache;
	}	
	
	public void setHub(IHub hub) {
		this.hub = hub;
	}

	public void setOutTime(int outTime) {
		this.outTime = outTime;
	}

	public void setSleepMillisTime(long sleepMillisTime) {
		this.sleepMillisTime = sleepMillisTime;
	}
}
