/*
 * Sends Submit records to the remote side. The cycle is init, which opens the sender, and then
 * start. Start pulls sids from the queue, loads each Submit from the hub and wraps it in an
 * Ixsanex_Submit. It sends that with mtSend and retries until it is accepted. Records older than
 * outTime are discarded from the hub, and a sid with no hub record is skipped without a log.
 */
package com.ixsanex.task;

import com.ixsanex.protocol.ixsanex.Ixsanex_Submit;
import com.ihandy.socket.Sender;
import com.lxt2.base.IHub;
import com.lxt2.base.persist.Submit;
import com.lxt2.base.util.Timestamp;
import com.lxt2.framework.base.BaseTask;
import com.lxt2.framework.base.FunctionStatus;
import com.lxt2.queuekc.CacheQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IxsanexClientSendTask extends BaseTask{
	private Logger logger = LoggerFactory.getLogger(IxsanexClientSendTask.class);
	
	private CacheQueue queueCache;
	
	private IHub hub;
	//超时时间默认三天
	private int outTime = 259200;
	
	private Sender sender;
	
	private long sleepMillisTime = 1000;
	
	/**
	 * Pause in milliseconds between failed mtSend attempts, so the retry loop below does not spin.
	 */
	private long sendFailureSleepTime = 1;
	
	/**
	 * Must run before start, since the start loop runs only while the sender reports a connection.
	 */
	public void init() throws Exception {
		sender.open();
	}
	
	public void start() throws Exception {
		while(this.getStatus() == FunctionStatus.START && sender.isConnect()){
			
			long queueCount = queueCache.getQueueCount();
			if(queueCount <= 0){
				Thread.sleep(sleepMillisTime);
				// Sleeps once and ends this call when the queue is empty, so the scheduler's next
				// call resumes the work.
				return;
			}
			
			Long sid = queueCache.receive();
			if(sid == null){
				return;
			}
			
			// The queue is expected to hold only Submit records, so the cast is not checked.
			Submit submit = (Submit)hub.read(sid, true);
			if (null != submit) {
				if (Timestamp.nowLxt() - submit.times() < outTime) { //超时多长时间，清理数据
					Ixsanex_Submit ixsanexSubmit = new Ixsanex_Submit();
					ixsanexSubmit.setSubmit(submit);
					
					// Retries the same submit until the sender accepts it; when the task leaves START
					// or the sender disconnects, the submit goes back to the queue for a later start.
					while (!sender.mtSend(ixsanexSubmit)) {
						if (this.getStatus() != FunctionStatus.START || !sender.isConnect()) {
							queueCache.send(submit);
							return;
						}
						if(logger.isErrorEnabled()){
							logger.error("SUBMIT物理发送失败，休眠"+sendFailureSleepTime+"毫秒");
						}
						Thread.sleep(sendFailureSleepTime);
					}
					if (logger.isDebugEnabled()) {
						logger.debug("submit分布式推送："+ixsanexSubmit.getSubmit());
					}
				} else {
					// Expired submits are removed from the hub and are not sent.
					hub.discard(submit.sid());
					if(logger.isWarnEnabled()){
						logger.warn("SUBMIT 超时：大于"+outTime+"秒");
					}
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
	
	public void setSendFailureSleepTime(long sendFailureSleepTime) {
		this.sendFailureSleepTime = sendFailureSleepTime;
	}
	
	public Sender getSender() {
		return sender;
	}
}
