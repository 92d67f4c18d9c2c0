// Stand-in for an outside library: the base of a server's login handler; it records the user
// and login type on the session, which counts it logged in.
package com.ihandy.socket.handler;

import com.ihandy.protocol.base.IBaseLogin;
import com.ihandy.protocol.common.IDataPackageExtend;
import com.ihandy.protocol.common.IhandyMsgType;
import com.ihandy.socket.Sender;

import org.apache.mina.core.session.IoSession;

public abstract class BaseLoginHandler extends AbstractBaseMsgHandler {

	@Override
	public IhandyMsgType getType() {
		return IhandyMsgType.LOGIN;
	}

	@Override
	public IDataPackageExtend beforeReceivedHandle(IoSession session, IDataPackageExtend message) {
		IBaseLogin login = (IBaseLogin) message;
		session.setAttribute(Sender.USER, login.getUsername());
		session.setAttribute(Sender.LOGIN_TYPE, login.getLoginType());
		session.setAttribute(Sender.LOGGED_IN, true);
		logger.info("login: user {}, {}, from {}", login.getUsername(), login.getLoginType(), session.getRemoteAddress());
		return null;
	}
}
