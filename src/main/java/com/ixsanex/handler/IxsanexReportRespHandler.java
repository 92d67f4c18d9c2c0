/*
 * Processes report acknowledgements. The response key is used to pull the original report from the
 * session's sliding window. A failed response goes to the configured receiver, which chooses
 * between resending the original and dropping its window entry. A successful response for an
 * Ixsanex_Report makes the hub discard that report's sid. The same steps appear in the deliver,
 * response and submit acknowledgement handlers, so a change to this flow likely belongs in all
 * four.
 */
package com.ixsanex.handler;

import com.ixsanex.protocol.ixsanex.Ixsanex_Report;
import com.ihandy.protocol.base.IResp;
import com.ihandy.protocol.common.IDataPackageExtend;
import com.ihandy.protocol.common.IhandyMsgType;
import com.ihandy.socket.common.ControlWindow;
import com.ihandy.socket.common.FailedReason;
import com.ihandy.socket.handler.AbstractBaseMsgHandler;
import com.lxt2.base.IHub;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IxsanexReportRespHandler extends AbstractBaseMsgHandler {

    private Logger logger = LoggerFactory.getLogger(IxsanexReportRespHandler.class);
    private final IhandyMsgType msgType = IhandyMsgType.REPORT_RESP;
    private IHub hub;

    @Override
    public IhandyMsgType getType() {
        return msgType;
    }

    @Override
    public void afterExecute(IoSession session, Object obj) {
    }

    @Override
    public IDataPackageExtend beforeReceivedHandle(IoSession session, IDataPackageExtend message) {
        super.beforeReceivedHandle(session, message);

        Comparable<?> key = message.getKey();
        IResp resp = (IResp) message;
        // Cast to ControlWindow without a null check; the session attribute must be set before
        // responses arrive.
        ControlWindow controlWindow = (ControlWindow) session.getAttribute("ControlWindow");
        if (logger.isDebugEnabled()) {
            logger.debug("开始从滑动窗口中取数据{}", key);
        }
        // Returns null when the key is unknown; the null is still passed to sendFailed and
        // returned.
        IDataPackageExtend originalMsg = controlWindow.getMsg(key, resp.isSuccess());
        if (originalMsg != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("滑动窗口取数据成功:{}", originalMsg);
            }
        }

        if (!resp.isSuccess()) {
            // 异常响应处理
            boolean reSend = config.getReciever().sendFailed(originalMsg, message, FailedReason.WrongResp);
            if (reSend) {
                session.write(originalMsg);
            } else {
                // The window entry is removed only when sendFailed declines a resend.
                controlWindow.removeMsg(key);
            }
        } else {
            // A null or other message type skips the discard, so nothing in the hub changes.
            if (originalMsg instanceof Ixsanex_Report) {
                Ixsanex_Report ixsanex_Report = (Ixsanex_Report) originalMsg;
                hub.discard(ixsanex_Report.getReport().sid());
                if (logger.isDebugEnabled()) {
                    logger.debug("分布式接收Report_resp:{}", ixsanex_Report.getReport());
                }
            }
        }
        return originalMsg;
    }

    @Override
    public Object beforeExecute(IoSession session, IDataPackageExtend msg, IDataPackageExtend originalMsg) {
        // Returns the response itself; afterExecute does nothing with it.
        return msg;
    }

    public void setHub(IHub hub) {
        this.hub = hub;
    }
}
