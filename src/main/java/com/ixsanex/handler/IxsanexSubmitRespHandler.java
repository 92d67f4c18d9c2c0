/*
 * Processes submit acknowledgements. The original submit is taken from the session's sliding
 * window by the response key. A failed response leads the configured receiver to pick between
 * resending the submit and dropping its window entry. A successful response for an Ixsanex_Submit
 * makes the hub discard that submit's sid. The ControlWindow must be present on the session as the
 * attribute ControlWindow.
 */
package com.ixsanex.handler;

import com.ixsanex.protocol.ixsanex.Ixsanex_Submit;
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

public class IxsanexSubmitRespHandler extends AbstractBaseMsgHandler {

    private Logger logger = LoggerFactory.getLogger(IxsanexSubmitRespHandler.class);
    private final IhandyMsgType msgType = IhandyMsgType.SUBMIT_RESP;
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
        IResp resp = (IResp) message;
        Comparable<?> key = message.getKey();
        // Read with no null check, so a session without the attribute fails at getMsg.
        ControlWindow controlWindow = (ControlWindow) session.getAttribute("ControlWindow");
        if (logger.isDebugEnabled()) {
            logger.debug("开始从滑动窗口中取数据 {}", key);
        }
        // The success flag is passed along with the key; a null result means no window entry
        // matched.
        IDataPackageExtend originalMsg = controlWindow.getMsg(key, resp.isSuccess());
        if (originalMsg != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("滑动窗口取数据成功:{}", originalMsg);
            }
        }
        if (!resp.isSuccess()) {
            // 异常响应处理
            boolean reSend = config.getReciever().sendFailed(originalMsg, message, FailedReason.WrongResp);
            // On resend the entry is left in the window; removeMsg runs only when sendFailed
            // returns false.
            if (reSend) {
                session.write(originalMsg);
            } else {
                controlWindow.removeMsg(key);
            }
        } else {
            // instanceof rejects null and other types, so only a matched Ixsanex_Submit leads to a
            // hub discard.
            if (originalMsg instanceof Ixsanex_Submit) {
                Ixsanex_Submit ixsanex_Submit = (Ixsanex_Submit) originalMsg;
                if (logger.isDebugEnabled()) {
                    logger.debug("分布式接收submitresp:{}", resp);
                }

                hub.discard(ixsanex_Submit.getSubmit().sid());
            }
        }
        return originalMsg;
    }

    @Override
    public Object beforeExecute(IoSession session, IDataPackageExtend msg, IDataPackageExtend originalMsg) {
        // Returns the response unchanged; afterExecute is empty, so no further work follows.
        return msg;
    }

    public void setHub(IHub hub) {
        this.hub = hub;
    }
}
