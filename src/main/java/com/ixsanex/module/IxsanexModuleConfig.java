/*
 * Holds a module's tunable settings as plain mutable fields with defaults: a response or report
 * timeout, a wait-loop sleep, a resend schedule rule, heartbeat idle time, a speed-count period,
 * server session and buffer limits, and sliding-window parameters. Client settings come in two
 * layers, a default config and a map keyed by node id. getClientConfig combines them by preferring
 * a mapped entry over the default. No setter checks its value, and no access is synchronized.
 */
package com.ixsanex.module;

import java.util.HashMap;
import java.util.Map;

public class IxsanexModuleConfig {
	
	//等待SP返回响应或报告超时时(秒) 缺省3天(259200)
	private int outTime = 60*60*24*3;
	//等待线程自循环毫秒数（未处理完数据会休眠此值时间）
	private long sleepMillisTime = 1000;
	//定时重发任务调度规则
	private String reSendTaskSchRule = "@{sch(30)}";
	//连接会话空闲时间(秒)--心跳检测
	private int idleTime = 60;
	//流速计数线程间隔执行时间
	private long speedCountThreadperiod = 1000;
	
	//最大连接数
	private int maxSessionCount = 200;
	//Server端存储接收数据接收缓存区大小
	private int serverReceiveBufferSize = 10240;
	//Server端存储发送数据缓存区大小
	private int serverSendBufferSize = 10240;
	//Server端发送数据失败后等待休眠时间
	private long sendFailureSleepTime = 1;
	
	//滑动窗口大小
	private int serverControlWindowSize = 16;
	//滑动窗口清理周期
	private int serverControlWindowClearCycle = 30;
	//滑动窗口消息最大存活时间
	private int serverControlWindowMsgMaxTime = 30;
	//滑动窗口消息最大重发
	private int serverControlWindowMsgMaxResend = 0;
	
	//客户端缺省配置
	private IxsanexClientConfig defaultIxsanexClientConfig = new IxsanexClientConfig();
	//客户端配置
	private Map<Short, IxsanexClientConfig> ixsanexClientConfigMap = new HashMap<Short, IxsanexClientConfig>();
	
	//----------------------------------------------------
	
	/**
	 * @return the serverControlWindowSize
	 */
	public int getServerControlWindowSize() {
		return serverControlWindowSize;
	}

	/**
	 * @param serverControlWindowSize the serverControlWindowSize to set
	 */
	public void setServerControlWindowSize(int serverControlWindowSize) {
		// Any int is accepted, including zero or a negative value; no range check is made here or
		// in the other setters.
		this.serverControlWindowSize = serverControlWindowSize;
	}

	/**
	 * @return the serverControlWindowClearCycle
	 */
	public int getServerControlWindowClearCycle() {
		return serverControlWindowClearCycle;
	}

	/**
	 * @param serverControlWindowClearCycle the serverControlWindowClearCycle to set
	 */
	public void setServerControlWindowClearCycle(
			int serverControlWindowClearCycle) {
		this.serverControlWindowClearCycle = serverControlWindowClearCycle;
	}

	/**
	 * @return the serverControlWindowMsgMaxTime
	 */
	public int getServerControlWindowMsgMaxTime() {
		return serverControlWindowMsgMaxTime;
	}

	/**
	 * @param serverControlWindowMsgMaxTime the serverControlWindowMsgMaxTime to set
	 */
	public void setServerControlWindowMsgMaxTime(int serverControlWindowMsgMaxTime) {
		this.serverControlWindowMsgMaxTime = serverControlWindowMsgMaxTime;
	}

	/**
	 * @return the serverControlWindowMsgMaxResend
	 */
	public int getServerControlWindowMsgMaxResend() {
		return serverControlWindowMsgMaxResend;
	}

	/**
	 * @param serverControlWindowMsgMaxResend the serverControlWindowMsgMaxResend to set
	 */
	public void setServerControlWindowMsgMaxResend(
			int serverControlWindowMsgMaxResend) {
		this.serverControlWindowMsgMaxResend = serverControlWindowMsgMaxResend;
	}
	
	/**
	 * @return the defaultIxsanexClientConfig
	 */
	public IxsanexClientConfig getDefaultIxsanexClientConfig() {
		// Returns the same instance that getClientConfig falls back to, so changes made through it
		// reach every node without its own map entry.
		return defaultIxsanexClientConfig;
	}

	/**
	 * @param defaultIxsanexClientConfig the defaultIxsanexClientConfig to set
	 */
	public void setDefaultIxsanexClientConfig(
			IxsanexClientConfig defaultIxsanexClientConfig) {
		// Setting this to null makes getClientConfig return null for any node that has no mapped
		// entry.
		this.defaultIxsanexClientConfig = defaultIxsanexClientConfig;
	}

	/**
	 * @return the ixsanexClientConfigMap
	 */
	public Map<Short, IxsanexClientConfig> getIxsanexClientConfigMap() {
		// Returns the live map, not a copy, so entries added through it are seen by
		// getClientConfig at once.
		return ixsanexClientConfigMap;
	}

	/**
	 * @param ixsanexClientConfigMap the ixsanexClientConfigMap to set
	 */
	public void setIxsanexClientConfigMap(
			Map<Short, IxsanexClientConfig> ixsanexClientConfigMap) {
		// The map is kept by reference; passing null makes the first getClientConfig call throw a
		// NullPointerException on its lookup.
		this.ixsanexClientConfigMap = ixsanexClientConfigMap;
	}

	//取节点对应的客户端配置，未配置时返回缺省配置
	public IxsanexClientConfig getClientConfig(short nodeId){
		// Starts from the default and replaces it only when the map holds a non-null entry, so a
		// node id mapped to null also yields the default.
		IxsanexClientConfig ixsanexClientConfig = defaultIxsanexClientConfig;
		// The short nodeId is boxed to Short to match the map's key type; for example, node 5 with
		// no entry gets the default, and node 5 mapped to config C gets C.
		if(ixsanexClientConfigMap.get(nodeId) != null){
			ixsanexClientConfig = ixsanexClientConfigMap.get(nodeId);
		}
		return ixsanexClientConfig;
	}
	
	public int getServerReceiveBufferSize() {
		return serverReceiveBufferSize;
	}

	public void setServerReceiveBufferSize(int serverReceiveBufferSize) {
		this.serverReceiveBufferSize = serverReceiveBufferSize;
	}

	public int getServerSendBufferSize() {
		return serverSendBufferSize;
	}

	public void setServerSendBufferSize(int serverSendBufferSize) {
		this.serverSendBufferSize = serverSendBufferSize;
	}

	public int getMaxSessionCount() {
		return maxSessionCount;
	}

	public void setMaxSessionCount(int maxSessionCount) {
		this.maxSessionCount = maxSessionCount;
	}

	public long getSpeedCountThreadperiod() {
		return speedCountThreadperiod;
	}

	public void setSpeedCountThreadperiod(long speedCountThreadperiod) {
		this.speedCountThreadperiod = speedCountThreadperiod;
	}

	public int getIdleTime() {
		return idleTime;
	}

	public void setIdleTime(int idleTime) {
		this.idleTime = idleTime;
	}

	/**
	 * The value is in seconds, unlike sleepMillisTime and speedCountThreadperiod, which are in
	 * milliseconds.
	 */
	public int getOutTime() {
		return outTime;
	}

	public void setOutTime(int outTime) {
		this.outTime = outTime;
	}

	public long getSleepMillisTime() {
		return sleepMillisTime;
	}

	public void setSleepMillisTime(long sleepMillisTime) {
		this.sleepMillisTime = sleepMillisTime;
	}

	/**
	 * Returned as stored; this class neither parses nor checks the rule string.
	 */
	public String getReSendTaskSchRule() {
		return reSendTaskSchRule;
	}

	public void setReSendTaskSchRule(String reSendTaskSchRule) {
		this.reSendTaskSchRule = reSendTaskSchRule;
	}

	public long getSendFailureSleepTime() {
		return sendFailureSleepTime;
	}

	public void setSendFailureSleepTime(long sendFailureSleepTime) {
		this.sendFailureSleepTime = sendFailureSleepTime;
	}

	
}
