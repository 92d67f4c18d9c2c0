/*
 * Handles socket-layer callbacks for messages held in a protocol sliding window. When a session
 * closes, each pending message is unwrapped by type and put back on a queue: submits go to the MT
 * back queue, while reports, delivers and responses go to the MO back queue. A timed-out window
 * entry is only logged, whereas one whose timeout resend failed is re-queued the same way. Both
 * queues come in through setters and stay null until set. sendFailed returns true without
 * inspecting anything, and socket exceptions are only logged.
 */
package com.ixsanex.module;

import com.ixsanex.protocol.ixsanex.Ixsanex_Deliver;
import com.ixsanex.protocol.ixsanex.Ixsanex_Report;
import com.ixsanex.protocol.ixsanex.Ixsanex_Response;
import com.ixsanex.protocol.ixsanex.Ixsanex_Submit;
import com.ihandy.protocol.common.IDataPackageExtend;
import com.ihandy.socket.base.IReciever;
import com.ihandy.socket.common.FailedReason;
import com.lxt2.queuekc.CacheQueue;

import java.util.Iterator;
import java.util.Map;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 协议控制窗口处理
 */
public class IxsanexReciever implements IReciever {
	//日志
	private static final Logger logger = LoggerFactory.getLogger(IxsanexReciever.class);
	
	/**
	 * Target for returned submits.
	 */
	private CacheQueue mtBackQueueCache = null;
	
	/**
	 * Shared target for returned reports, delivers and responses.
	 */
	private CacheQueue moBackSendQueue=null;

	public CacheQueue getMoBackSendQueue() {
		return moBackSendQueue;
	}


	public void setMoBackSendQueue(CacheQueue moBackSendQueue) {
		this.moBackSendQueue = moBackSendQueue;
	}


	public CacheQueue getMtBackQueueCache() {
		return mtBackQueueCache;
	}

	public void setMtBackQueueCache(CacheQueue mtBackQueueCache) {
		this.mtBackQueueCache = mtBackQueueCache;
	}

	@Override  
	public void afterSessionClose(Map<Comparable<?>, IDataPackageExtend> map) {
		// Reads each value by its key and never removes anything, so the entries are still in the
		// map when this method returns.
		Iterator<Comparable<?>> iterator = map.keySet().iterator();
		while(iterator.hasNext()){
			Comparable<?> key = iterator.next();
			IDataPackageExtend msg = map.get(key);
			// Message types other than the four handled here are skipped with no log at all.
			if (msg instanceof Ixsanex_Submit) {
				Ixsanex_Submit ixsanex_Submit = (Ixsanex_Submit)msg;
				if(logger.isWarnEnabled()){
					logger.warn("SESSION关闭,清理滑动窗口数据："+ixsanex_Submit.getSubmit().toString());
				}
				try {
					// Submits go back to the MT queue so they can be sent again. A failure, or a
					// null queue, is logged with the message.
					mtBackQueueCache.send(ixsanex_Submit.getSubmit());
				} catch (Exception e) {
					logger.error("SESSION关闭,滑动窗口数据放回队列失败："+ixsanex_Submit.getSubmit().toString(), e);
				}
			}else if (msg instanceof Ixsanex_Report) {
				Ixsanex_Report ixsanex_Report = (Ixsanex_Report)msg;
				if(logger.isWarnEnabled()){
					logger.warn("SESSION关闭,清理滑动窗口数据："+ixsanex_Report.getReport().toString());
				}
				try {
					// Reports, delivers and responses all return to the single MO back queue, with
					// the same error log if the send fails.
					moBackSendQueue.send(ixsanex_Report.getReport());
				} catch (Exception e) {
					logger.error("SESSION关闭,滑动窗口数据放回队列失败："+ixsanex_Report.getReport().toString(), e);
				}
			}else if (msg instanceof Ixsanex_Deliver) {
				Ixsanex_Deliver ixsanex_Deliver = (Ixsanex_Deliver)msg;
				if(logger.isWarnEnabled()){
					logger.warn("SESSION关闭,清理滑动窗口数据："+ixsanex_Deliver.getDeliver().toString());
				}
				try {
					moBackSendQueue.send(ixsanex_Deliver.getDeliver());
				} catch (Exception e) {
					logger.error("SESSION关闭,滑动窗口数据放回队列失败："+ixsanex_Deliver.getDeliver().toString(), e);
				}
			}else if (msg instanceof Ixsanex_Response) {
				Ixsanex_Response ixsanex_Response = (Ixsanex_Response)msg;
				if(logger.isWarnEnabled()){
					logger.warn("SESSION关闭,清理滑动窗口数据："+ixsanex_Response.getResponse().toString());
				}
				try {
					moBackSendQueue.send(ixsanex_Response.getResponse());
				} catch (Exception e) {
					logger.error("SESSION关闭,滑动窗口数据放回队列失败："+ixsanex_Response.getResponse().toString(), e);
				}
			}
			
		}
	}

	@Override
	public void controlWindowTimeOut(IDataPackageExtend msg) {
		// Only logs; nothing is sent to either queue, unlike the session-close and resend-failed
		// callbacks, and unmatched types produce nothing.
		if (msg instanceof Ixsanex_Submit) {
			Ixsanex_Submit ixsanex_Submit = (Ixsanex_Submit)msg;
			if(logger.isWarnEnabled()){
				logger.warn("发现滑动窗口中超时数据："+ixsanex_Submit.getSubmit().toString());
			}
		}else if (msg instanceof Ixsanex_Report) {
			Ixsanex_Report ixsanex_Report = (Ixsanex_Report)msg;
			if(logger.isWarnEnabled()){
				logger.warn("发现滑动窗口中超时数据："+ixsanex_Report.getReport().toString());
			}
		}else if (msg instanceof Ixsanex_Deliver) {
			Ixsanex_Deliver ixsanex_Deliver = (Ixsanex_Deliver)msg;
			if(logger.isWarnEnabled()){
				logger.warn("发现滑动窗口中超时数据："+ixsanex_Deliver.getDeliver().toString());
			}
		}else if (msg instanceof Ixsanex_Response) {
			Ixsanex_Response ixsanex_Response = (Ixsanex_Response)msg;
			if(logger.isWarnEnabled()){
				logger.warn("发现滑动窗口中超时数据："+ixsanex_Response.getResponse().toString());
			}
		}
	}

	@Override
	public void controlWindowTimeOutResendFailed(IDataPackageExtend msg) {
		if (msg instanceof Ixsanex_Submit) {
			Ixsanex_Submit ixsanex_Submit = (Ixsanex_Submit)msg;
			try {
				// Submits are re-queued before the warning is logged, while the other types log
				// first; in both orders, a failed send is logged as an error.
				mtBackQueueCache.send(ixsanex_Submit.getSubmit());
			} catch (Exception e) {
				logger.error("滑动窗口超时重发失败数据放回队列失败:"+ixsanex_Submit.getSubmit().toString(), e);
			}
			if(logger.isWarnEnabled()){
				logger.warn("滑动窗口超时重发失败数据:"+ixsanex_Submit.getSubmit().toString());
			}
		}else if (msg instanceof Ixsanex_Report) {
			Ixsanex_Report ixsanex_Report = (Ixsanex_Report)msg;
			if(logger.isWarnEnabled()){
				logger.warn("滑动窗口超时重发失败数据:"+ixsanex_Report.getReport().toString());
			}
			try {
				moBackSendQueue.send(ixsanex_Report.getReport());
			} catch (Exception e) {
				logger.error("滑动窗口超时重发失败数据放回队列失败:"+ixsanex_Report.getReport().toString(), e);
			}
		}else if (msg instanceof Ixsanex_Deliver) {
			Ixsanex_Deliver ixsanex_Deliver = (Ixsanex_Deliver)msg;
			if(logger.isWarnEnabled()){
				logger.warn("滑动窗口超时重发失败数据:"+ixsanex_Deliver.getDeliver().toString());
			}
			try {
				moBackSendQueue.send(ixsanex_Deliver.getDeliver());
			} catch (Exception e) {
				logger.error("滑动窗口超时重发失败数据放回队列失败:"+ixsanex_Deliver.getDeliver().toString(), e);
			}
		}else if (msg instanceof Ixsanex_Response) {
			Ixsanex_Response ixsanex_Response = (Ixsanex_Response)msg;
			if(logger.isWarnEnabled()){
				logger.warn("滑动窗口超时重发失败数据:"+ixsanex_Response.getResponse().toString());
			}
			try {
				moBackSendQueue.send(ixsanex_Response.getResponse());
			} catch (Exception e) {
				logger.error("滑动窗口超时重发失败数据放回队列失败:"+ixsanex_Response.getResponse().toString(), e);
			}
		}
	}

	@Override
	public boolean sendFailed(IDataPackageExtend msg, IDataPackageExtend replyMsg,
			FailedReason reason) {
		// Returns true for every message, reply and reason without reading them.
		return true;
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		// Logs the session description with the full stack trace; nothing is rethrown, and a null
		// message from the cause is printed as the text null.
		if(logger.isErrorEnabled()){
			logger.error("mina封装发生异常:"+cause.getMessage()+" session信息:"+session.toString(), cause);
		}
	}

}
