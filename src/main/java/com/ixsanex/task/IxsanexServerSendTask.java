/*
 * Sends Report, Deliver and Resp entities from the hub to remote nodes. Start pulls sids from the
 * queue while the task is started and the sender is connected. receiveAndMoSend loads and checks
 * the age of each entity. moSendByEntity finds the target node from the entity's module id and
 * turns the entity into a protocol message with getIxsanexEntityByEntity. A failed moSend puts the
 * entity on the backup queue, which IxsanexServerReSendTask drains back into the send queue when
 * it is configured with the same queues.
 */
package com.ixsanex.task;

import com.ixsanex.common.MidTools;
import com.ixsanex.protocol.ixsanex.Ixsanex_Deliver;
import com.ixsanex.protocol.ixsanex.Ixsanex_Report;
import com.ixsanex.protocol.ixsanex.Ixsanex_Response;
import com.ihandy.protocol.common.IDataPackageExtend;
import com.ihandy.socket.Sender;
import com.lxt2.base.CommunicateHelper;
import com.lxt2.base.IHub;
import com.lxt2.base.persist.AbstractEntity;
import com.lxt2.base.persist.Deliver;
import com.lxt2.base.persist.Report;
import com.lxt2.base.persist.Resp;
import com.lxt2.base.util.Timestamp;
import com.lxt2.common.common.model.NodeConfig;
import com.lxt2.framework.base.BaseTask;
import com.lxt2.framework.base.FunctionStatus;
import com.lxt2.queuekc.CacheQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IxsanexServerSendTask extends BaseTask{
	private Logger logger = LoggerFactory.getLogger(IxsanexServerSendTask.class);
	
	private CacheQueue queueCache;
	private CacheQueue bakQueueCache;
	
	private IHub hub;
	//超时时间默认三天
	private int outTime = 259200;
	
	private Sender sender;
	
	private long sleepMillisTime = 1000;
	
	/**
	 * Opens the sender; start depends on isConnect() being true.
	 */
	public void init() throws Exception {
		sender.open();
	}
	
	public void start() throws Exception {
		while(this.getStatus() == FunctionStatus.START && sender.isConnect()){
			
			long queueCount = queueCache.getQueueCount();
			if(queueCount <= 0){
				Thread.sleep(sleepMillisTime);
				break;
			}
			
			// true means receive gave no sid, so the pass ends even though getQueueCount was
			// positive.
			if (receiveAndMoSend()) {
				break;
			}
		}
	}

	/**
	 * 
	* @Title: receiveAndMoSend 
	* @Description: 接收队列数据并分布式消息发送
	* @param: @return
	* @param: @throws Exception
	* @return: boolean true-发送队列异常
	* @throws
	 */
	private boolean receiveAndMoSend() throws Exception {
		Long sid = queueCache.receive();
		if(sid != null){
			// A sid with no hub entity is dropped without a log and still counts as handled.
			AbstractEntity entity = (AbstractEntity)hub.read(sid, true);
			if (null != entity) {
				if (Timestamp.nowLxt() - entity.times() < outTime) { //超时多长时间，清理数据
					moSendByEntity(entity);
				} else {
					hub.discard(entity.sid());
					if(logger.isWarnEnabled()){
						logger.warn("数据超时, sid: {}", sid);
					}
				}
			}
			return false;
		}
		if(logger.isWarnEnabled()){
			logger.warn("数据超时,SID为空， sid: {}", sid);
		}
		return true;
	}

	/**
	 * Uses the entity's proc id. A value of 0 means no module was set, so the id is looked up from
	 * phase OR type instead. The OR gives distinct keys only when phase and type use separate
	 * bits.
	 */
	private int getEntityMid(AbstractEntity entity) throws Exception {
		int mid = entity.proc();
		if (0 == mid) { 
			int key = entity.getPhase() | entity.getType();
			mid = MidTools.findMidByKey(key);
			if(logger.isWarnEnabled()){
				logger.warn("未找到处理数据的module,阶段+类型重新获取Mid, key: {},{}", mid, entity); 
			}
		} 
		return mid;
	}
	
	private void moSendByEntity(AbstractEntity entity) throws Exception {
		int mid = getEntityMid(entity);
		NodeConfig nodeConfig = CommunicateHelper.getNodeConfigByMid(mid);
		if (nodeConfig != null) {
			IDataPackageExtend ixsanexEntity = getIxsanexEntityByEntity(entity);
			if(ixsanexEntity != null){
				// The node id is passed to the sender as a decimal string to choose the
				// destination.
				boolean sendFlag = sender.moSend(ixsanexEntity, nodeConfig.getId() + "");
				if(!sendFlag){
					// Failed sends go to the backup queue and are not retried here.
					bakQueueCache.send(entity);
					if(logger.isWarnEnabled()){
						logger.warn("分布式服务端数据发送失败,sid:{}",entity.sid());
					}
				}else{
					if(logger.isDebugEnabled()){
						logger.debug("分布式服务端数据已发送,sid:{}",entity.sid());
					}
				}
			}else{
				// Reached when getIxsanexEntityByEntity gave null, meaning the entity has no
				// matching protocol type; it is dropped.
				if (logger.isErrorEnabled()) { 
					logger.error("未找到对应的 ,mid:{}", mid); 
				} 
			}
		}else{
			if (logger.isErrorEnabled()) { 
				logger.error("未找到对应的 NodeConfig,mid:{}", mid); 
			} 
		}
	}

	/**
	 * Checks Report, then Deliver, then Resp, and the first match wins. Any other type gives null
	 * after an error log.
	 */
	private IDataPackageExtend getIxsanexEntityByEntity(AbstractEntity entity) throws Exception {
		IDataPackageExtend ixsanexEntity = null;
		if(entity instanceof Report){
			Ixsanex_Report cReport = new Ixsanex_Report();
			cReport.setReport((Report)entity);
			ixsanexEntity = cReport;
		}else if(entity instanceof Deliver){
			Ixsanex_Deliver cDeliver = new Ixsanex_Deliver();
			cDeliver.setDeliver((Deliver)entity);
			ixsanexEntity = cDeliver;
		}else if(entity instanceof Resp){
			Ixsanex_Response cResponse = new Ixsanex_Response();
			cResponse.setResponse((Resp)entity);
			ixsanexEntity = cResponse;
		}else{
			if(logger.isErrorEnabled()){
				logger.error("未找到数据对应的协议类型,{}",entity);
			}
		}
		return ixsanexEntity;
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

	public void setSender(Sender sender) {
		this.sender = sender;
	}

	public void setSleepMillisTime(long sleepMillisTime) {
		this.sleepMillisTime = sleepMillisTime;
	}


}
