/*
 * Matches ContentMMS_Resp acknowledgements against sent Ixsanex_Response messages held in the
 * session's sliding window. A failed acknowledgement lets the configured receiver choose between
 * resending and removing the window entry. A successful one makes the hub discard the response by
 * its sid.
 */
package com.ixsanex.handler;

import com.ixsanex.protocol.ixsanex.Ixsanex_Response;
import com.ihandy.protocol.base.IResp;
import com.ihandy.protocol.common.IDataPackageExtend;
import com.ihandy.protocol.common.IhandyMsgType;
import com.ihandy.socket.common.ControlWindow;
import com.ihandy.socket.common.FailedReason;
import com.ihandy.socket.handler.AbstractBaseMsgHandler;
import com.lxt2.base.IHub;

import org.apache.mina.core.session.IoSession;

/**
 * Matches ContentMMS_Resp acknowledgements to the sent Ixsanex_Response in the sliding window.
 */
public class IxsanexResponseRespHandler extends AbstractBaseMsgHandler {

    private final IhandyMsgType msgType = IhandyMsgType.ContentMMS_Resp;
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
        // The ControlWindow attribute must already be on the session, or getMsg dereferences null.
        ControlWindow controlWindow = (ControlWindow) session.getAttribute("ControlWindow");
        logger.debug("开始从滑动窗口中取数据{}", key);
        // originalMsg is null when no window entry has this key; that null then flows to
        // sendFailed and to the return.
        IDataPackageExtend originalMsg = controlWindow.getMsg(key, resp.isSuccess());
        if (originalMsg != null) {
            logger.debug("滑动窗口取数据成功:{}", originalMsg);
        }

        if (!resp.isSuccess()) {
            // 异常响应处理
            boolean reSend = config.getReciever().sendFailed(originalMsg, message, FailedReason.WrongResp);
            if (reSend) {
                session.write(originalMsg);
            } else {
                // removeMsg runs only when no resend happens, so a resent message stays in the
                // window.
                controlWindow.removeMsg(key);
            }
        } else {
            // The instanceof check also screens out null, so an unmatched success response changes
            // nothing in the hub.
            if (originalMsg instanceof Ixsanex_Response) {
                Ixsanex_Response ixsanex_Response = (Ixsanex_Response) originalMsg;
                hub.discard(ixsanex_Response.getResponse().sid());
            }
        }
        return originalMsg;
    }

    @Override
    public Object beforeExecute(IoSession session, IDataPackageExtend msg, IDataPackageExtend originalMsg) {
        // Returns the acknowledgement unchanged; afterExecute is empty.
        return msg;
    }

    public void setHub(IHub hub) {
        this.hub = hub;
    }
}
