// Stand-in for an outside library: the login request a client sends on each new connection.
package com.ihandy.protocol.base;

import com.ihandy.protocol.common.IhandyMsgType;
import com.ihandy.protocol.common.LoginType;

public interface IBaseLogin {
	IhandyMsgType msgType = IhandyMsgType.LOGIN;

	String getUsername();

	void setUsername(String username);

	void setPassword(String password);

	LoginType getLoginType();

	void setLoginType(LoginType type);
}
