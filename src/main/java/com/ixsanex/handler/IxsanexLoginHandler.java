/*
 * Answers each login by writing a new, default-constructed connect response to the session; this
 * class sets no status on it.
 */
package com.ixsanex.handler;

import com.ixsanex.protocol.ixsanex.Ixsanex_Connect_Resp;
import com.ihandy.socket.common.MsgSendUtil;
import com.ihandy.socket.handler.BaseLoginHandler;

import org.apache.mina.core.session.IoSession;

public class IxsanexLoginHandler extends BaseLoginHandler {

    @Override
    public void afterExecute(IoSession session, Object obj) {
        MsgSendUtil.sessionWrite(session, new Ixsanex_Connect_Resp(), false);

    }
}
