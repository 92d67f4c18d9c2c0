// Stand-in for an outside library: where a client Sender connects, as whom, and how many
// connections of each login type it keeps.
package com.ihandy.socket.common;

import com.ihandy.protocol.common.LoginType;

import java.util.EnumMap;
import java.util.Map;

public class ClientConfig {

	private final String ip;
	private final int port;
	private final String user;
	private final String password;
	private final Map<LoginType, Integer> connectionNum = new EnumMap<>(LoginType.class);

	public ClientConfig(String ip, int port, String user, String password) {
		this.ip = ip;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	public void configConnectionNum(LoginType type, int num) {
		connectionNum.put(type, num);
	}

	public Map<LoginType, Integer> getConnectionNum() {
		return connectionNum;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
