/*
 * Takes sids from the backup queue and reads each entity from the hub. A Submit newer than outTime
 * goes back into the send queue of the node that handles it, looked up by its proc id in the
 * module's queue map. An expired entity is discarded from the hub. A newer entity that is not a
 * Submit is neither requeued nor discarded. Each call to start works until the queue is empty or
 * the task leaves START, so the caller must keep calling it.
 */
package com.ixsanex.task;

import com.ixsanex.module.IxsanexModule;
import com.lxt2.base.CommunicateHelper;
import com.lxt2.base.IHub;
import com.lxt2.base.persist.AbstractEntity;
import com.lxt2.base.persist.Submit;
import com.lxt2.base.util.Timestamp;
import com.lxt2.common.common.model.NodeConfig;
import com.lxt2.framework.base.BaseTask;
import com.lxt2.framework.base.FunctionStatus;
import com.lxt2.queuekc.CacheQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IxsanexClientReSendTask extends BaseTask{
	private Logger logger = LoggerFactory.getLogger(IxsanexClientReSendTask.class);

	private IxsanexModule ixsanexModule = null;
	private CacheQueue bakQueueCache;
	private IHub hub;
	
	/**
	 * Default age limit of three days in seconds (259200), compared with Timestamp.nowLxt() minus
	 * the entity's times().
	 */
	private int outTime = 259200;
	
	private long sleepMillisTime = 1000;
	
	public void init() throws Exception {
		//ignore
	}
	
	public void start() throws Exception {
		while(this.getStatus() == FunctionStatus.START){
			
			long queueCount = bakQueueCache.getQueueCount();
			// An empty queue costs one sleep and then ends this call rather than waiting inside
			// the loop.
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
					if(entity instanceof Submit){
						NodeConfig nodeConfig = CommunicateHelper.getNodeConfigByMid(entity.proc());
						if(nodeConfig != null){
							// The module's queue map is keyed by the node id, so the entity lands
							// in the queue of that node's send task.
							CacheQueue queueCache = ixsanexModule.getQueueCaches().get(nodeConfig.getId());
							queueCache.send(entity);
						}else{
							if(logger.isErrorEnabled()){
								logger.error("未找到处理module, mid: {},{}",entity.proc(),entity);
							}
						}
					}
				
				} else {
					hub.discard(entity.sid());
					if(logger.isWarnEnabled()){
						logger.warn("超时数据清理,{}",entity);
					}
				}
			} else {
				if(logger.isErrorEnabled()){
					logger.error("未找到hub数据,{}",sid);
				}
			}
		}
		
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

	public void setIxsanexModule(IxsanexModule ixsanexModule) {
		this.ixsanexModule = ixsanexModule;
	}
}
