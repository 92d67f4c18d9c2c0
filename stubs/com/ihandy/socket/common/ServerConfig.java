// Stand-in for an outside library: one port a server Sender listens on.
package com.ihandy.socket.common;

import com.ihandy.protocol.common.LoginType;

public class ServerConfig {

	private final int port;
	private final LoginType loginType;

	public ServerConfig(int port, LoginType loginType) {
		this.port = port;
		this.loginType = loginType;
	}

	public int getPort() {
		return port;
	}

	public LoginType getLoginType() {
		return loginType;
	}
}
