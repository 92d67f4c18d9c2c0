/*
 * Handles an incoming Ixsanex_Response. It enters the inner response into the hub and replies with
 * an Ixsanex_Response_Resp whose status depends on the hub result.
 */
package com.ixsanex.handler;

import com.ixsanex.protocol.ixsanex.Ixsanex_Response;
import com.ixsanex.protocol.ixsanex.Ixsanex_Response_Resp;
import com.ixsanex.protocol.ixsanex.MsgRespConstant;
import com.ihandy.protocol.common.IDataPackageExtend;
import com.ihandy.protocol.common.IhandyMsgType;
import com.ihandy.socket.common.MsgSendUtil;
import com.ihandy.socket.handler.AbstractBaseMsgHandler;
import com.lxt2.base.IHub;

import org.apache.mina.core.session.IoSession;

public class IxsanexResponseHandler extends AbstractBaseMsgHandler {

    /**
     * getType reports ContentMMS for this handler.
     */
    private final IhandyMsgType msgType = IhandyMsgType.ContentMMS;
    private IHub hub;

    @Override
    public IhandyMsgType getType() {
        return msgType;
    }

    @Override
    public void afterExecute(IoSession session, Object obj) {
        Ixsanex_Response ixsanex_Response = (Ixsanex_Response) obj;
        Ixsanex_Response_Resp resp = new Ixsanex_Response_Resp(ixsanex_Response);
        // Hub result 0 means SUCCESS; anything else means FAILURE.
        int result = hub.enter(ixsanex_Response.getResponse(), true);
        if (result == 0) {
            resp.setStatus(MsgRespConstant.SUCCESS);
        } else {
            resp.setStatus(MsgRespConstant.FAILURE);
        }
        // Written on both outcomes, so every incoming response is acknowledged.
        MsgSendUtil.sessionWrite(session, resp, false);
    }

    @Override
    public Object beforeExecute(IoSession session, IDataPackageExtend msg, IDataPackageExtend originalMsg) {
        // Returns the message unchanged, which afterExecute casts back to Ixsanex_Response.
        return msg;
    }

    public void setHub(IHub hub) {
        this.hub = hub;
    }
}
