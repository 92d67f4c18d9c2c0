/*
 * Handles an incoming deliver message. It passes the inner deliver to the hub and answers the peer
 * with a deliver response whose status reflects the hub result.
 */
package com.ixsanex.handler;

import com.ixsanex.protocol.ixsanex.Ixsanex_Deliver;
import com.ixsanex.protocol.ixsanex.Ixsanex_Deliver_Resp;
import com.ixsanex.protocol.ixsanex.MsgRespConstant;
import com.ihandy.socket.common.MsgSendUtil;
import com.ihandy.socket.handler.BaseDeliverHandler;
import com.lxt2.base.IHub;

import org.apache.mina.core.session.IoSession;

public class IxsanexDeliverHandler extends BaseDeliverHandler {

    private IHub hub;

    @Override
    public void afterExecute(IoSession session, Object obj) {
        Ixsanex_Deliver deliver = (Ixsanex_Deliver) obj;
        Ixsanex_Deliver_Resp resp = new Ixsanex_Deliver_Resp(deliver);
        // Only a result of exactly 0 counts as success; any other value gives FAILURE.
        int result = hub.enter(deliver.getDeliver(), true);
        if (result == 0) {
            resp.setStatus(MsgRespConstant.SUCCESS);
        } else {
            resp.setStatus(MsgRespConstant.FAILURE);
        }
        // The response is written on both branches, so every deliver gets a reply.
        MsgSendUtil.sessionWrite(session, resp, false);
    }

    public void setHub(IHub hub) {
        this.hub = hub;
    }
}
