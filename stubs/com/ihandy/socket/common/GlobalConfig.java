// Stand-in for an outside library: the settings of one Sender.
package com.ihandy.socket.common;

import com.ihandy.socket.base.IReciever;

import java.util.ArrayList;
import java.util.List;

public class GlobalConfig {

	private ConfigType configType;
	private int idleTime;
	private long speedCountThreadperiod;
	private int sendBufferSize;
	private int receiveBufferSize;
	private int maxSessionCount = Integer.MAX_VALUE;
	private int controlWindowSize;
	private int controlWindowMsgMaxResend;
	private int controlWindowMsgMaxTime;
	private int controlWindowClearCycle;
	private ClientConfig clientConfig;
	private final List<ServerConfig> serverConfigs = new ArrayList<>();
	private IReciever reciever;

	public ConfigType getConfigType() {
		return configType;
	}

	public void setConfigType(ConfigType configType) {
		this.configType = configType;
	}

	public int getIdleTime() {
		return idleTime;
	}

	public void setIdleTime(int idleTime) {
		this.idleTime = idleTime;
	}

	public void setSpeedCountThreadperiod(long speedCountThreadperiod) {
		this.speedCountThreadperiod = speedCountThreadperiod;
	}

	public int getSendBufferSize() {
		return sendBufferSize;
	}

	public void setSendBufferSize(int sendBufferSize) {
		this.sendBufferSize = sendBufferSize;
	}

	public int getReceiveBufferSize() {
		return receiveBufferSize;
	}

	public void setReceiveBufferSize(int receiveBufferSize) {
		this.receiveBufferSize = receiveBufferSize;
	}

	public int getMaxSessionCount() {
		return maxSessionCount;
	}

	public void setMaxSessionCount(int maxSessionCount) {
		this.maxSessionCount = maxSessionCount;
	}

	public int getControlWindowSize() {
		return controlWindowSize;
	}

	public void setControlWindowSize(int controlWindowSize) {
		this.controlWindowSize = controlWindowSize;
	}

	public int getControlWindowMsgMaxResend() {
		return controlWindowMsgMaxResend;
	}

	public void setControlWindowMsgMaxResend(int controlWindowMsgMaxResend) {
		this.controlWindowMsgMaxResend = controlWindowMsgMaxResend;
	}

	public int getControlWindowMsgMaxTime() {
		return controlWindowMsgMaxTime;
	}

	public void setControlWindowMsgMaxTime(int controlWindowMsgMaxTime) {
		this.controlWindowMsgMaxTime = controlWindowMsgMaxTime;
	}

	public int getControlWindowClearCycle() {
		return controlWindowClearCycle;
	}

	public void setControlWindowClearCycle(int controlWindowClearCycle) {
		this.controlWindowClearCycle = controlWindowClearCycle;
	}

	public ClientConfig getClientConfig() {
		return clientConfig;
	}

	public void setClientConfig(ClientConfig clientConfig) {
		this.clientConfig = clientConfig;
	}

	public List<ServerConfig> getServerConfigs() {
		return serverConfigs;
	}

	public void addServerConfig(ServerConfig serverConfig) {
		serverConfigs.add(serverConfig);
	}

	public IReciever getReciever() {
		return reciever;
	}

	public void setReciever(IReciever reciever) {
		this.reciever = reciever;
	}
}
