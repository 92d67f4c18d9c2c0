/*
 * Processes deliver acknowledgements. The original message is looked up in the session's sliding
 * window by the response key. On a failed response, the configured receiver decides whether to
 * resend it or remove it from the window. On a successful one, the hub discards the delivered item
 * by sid. A ControlWindow must already be stored on the session under the attribute ControlWindow,
 * or the lookup dereferences null.
 */
package com.ixsanex.handler;

import com.ixsanex.protocol.ixsanex.Ixsanex_Deliver;
import com.ihandy.protocol.base.IResp;
import com.ihandy.protocol.common.IDataPackageExtend;
import com.ihandy.protocol.common.IhandyMsgType;
import com.ihandy.socket.common.ControlWindow;
import com.ihandy.socket.common.FailedReason;
import com.ihandy.socket.handler.AbstractBaseMsgHandler;
import com.lxt2.base.IHub;

import org.apache.mina.core.session.IoSession;

public class IxsanexDeliverRespHandler extends AbstractBaseMsgHandler {

    private final IhandyMsgType msgType = IhandyMsgType.DELIVER_RESP;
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
        ControlWindow controlWindow = (ControlWindow) session.getAttribute("ControlWindow");
        logger.debug("开始从滑动窗口中取数据{}", key);
        // originalMsg may be null when no window entry matches the key; that null still reaches
        // sendFailed and the return value.
        IDataPackageExtend originalMsg = controlWindow.getMsg(key, resp.isSuccess());
        if (originalMsg != null) {
            logger.debug("滑动窗口取数据成功:{}", originalMsg);
        }

        if (!resp.isSuccess()) {
            // 异常响应处理
            boolean reSend = config.getReciever().sendFailed(originalMsg, message, FailedReason.WrongResp);
            // removeMsg is called only when no resend is made, so a resent message keeps its
            // window entry.
            if (reSend) {
                session.write(originalMsg);
            } else {
                controlWindow.removeMsg(key);
            }
        } else {
            // instanceof also rejects a null originalMsg, so an unmatched success response
            // discards nothing.
            if (originalMsg instanceof Ixsanex_Deliver) {
                Ixsanex_Deliver ixsanex_Deliver = (Ixsanex_Deliver) originalMsg;
                hub.discard(ixsanex_Deliver.getDeliver().sid());
            }
        }
        return originalMsg;
    }

    @Override
    public Object beforeExecute(IoSession session, IDataPackageExtend msg, IDataPackageExtend originalMsg) {
        // Passes the response through unchanged; afterExecute is empty, so all the work happens in
        // beforeReceivedHandle.
        return msg;
    }

    public void setHub(IHub hub) {
        this.hub = hub;
    }
}
