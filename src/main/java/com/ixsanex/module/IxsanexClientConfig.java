/*
 * Holds the settings for one outbound client connection: how many connections to open for each
 * LoginType, the socket buffer sizes, and the sliding-window parameters. Every value is a plain
 * mutable field with a getter and setter, and the constructor seeds the connection counts with 1
 * Mo and 2 Mt.
 */
package com.ixsanex.module;

import com.ihandy.protocol.common.LoginType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 客户端配置缓存
 */
public class IxsanexClientConfig {

	//客户端连接参数
	private Map<LoginType,Integer> connectPara=new ConcurrentHashMap<LoginType, Integer>();
	/**
	 * The default is 10*1024 = 10240. The same default applies to sendBufferSize below.
	 */
	private int receiveBufferSize=10*1024;
	private int sendBufferSize=10*1024;
	private int controlWindowSize=16;// 滑动窗口大小
	private int controlWindowClearCycle=30;// 滑动窗口清除周期
	private int controlWindowMsgMaxTime=30;//滑动窗口中存在的消息的最大时间
	private int controlWindowMsgMaxResend=0;//是否存在重发次数规则 0不存在，重发次数>0
	
	/**
	 * The constructor seeds Mo and Mt only. MoMt has no entry until setMoMtCount is called, so a
	 * caller that iterates the map sees exactly two keys by default.
	 */
	public IxsanexClientConfig() {
		//默认创建MO1个链接，MT2个链接
		this.connectPara.put(LoginType.Mo, 1);
		this.connectPara.put(LoginType.Mt, 2);
	}
	
	public int getControlWindowSize() {
		return controlWindowSize;
	}

	public void setControlWindowSize(int controlWindowSize) {
		this.controlWindowSize = controlWindowSize;
	}

	public int getControlWindowClearCycle() {
		return controlWindowClearCycle;
	}

	public void setControlWindowClearCycle(int controlWindowClearCycle) {
		this.controlWindowClearCycle = controlWindowClearCycle;
	}

	public int getControlWindowMsgMaxTime() {
		return controlWindowMsgMaxTime;
	}

	public void setControlWindowMsgMaxTime(int controlWindowMsgMaxTime) {
		this.controlWindowMsgMaxTime = controlWindowMsgMaxTime;
	}

	public int getControlWindowMsgMaxResend() {
		return controlWindowMsgMaxResend;
	}

	public void setControlWindowMsgMaxResend(int controlWindowMsgMaxResend) {
		this.controlWindowMsgMaxResend = controlWindowMsgMaxResend;
	}

	/**
	 * Returns the live map rather than a copy, so a put through the returned reference changes
	 * this configuration directly.
	 */
	public Map<LoginType, Integer> getConnectPara() {
		return connectPara;
	}

	/**
	 * Replaces the whole map, defaults included. Passing null makes the three count setters below
	 * throw NullPointerException on their put.
	 */
	public void setConnectPara(Map<LoginType, Integer> connectPara) {
		this.connectPara = connectPara;
	}
	
	/**
	 * 客户端创建MT链接的个数
	 * 
	 * @param connectionNum
	 *            连接个数
	 */
	public void setMtCount(int connectionNum) {
		// Overwrites any earlier Mt count. For example, setMtCount(4) after construction replaces
		// the default 2 with 4.
		this.connectPara.put(LoginType.Mt, connectionNum);
	}

	/**
	 * 客户端创建MO链接的个数
	 * 
	 * @param connectionNum
	 *            连接个数
	 */
	public void setMoCount(int connectionNum) {
		this.connectPara.put(LoginType.Mo, connectionNum);
	}

	/**
	 * 客户端创建MOMT通道链接的个数
	 * 
	 * @param connectionNum
	 *            连接个数
	 */
	public void setMoMtCount(int connectionNum) {
		this.connectPara.put(LoginType.MoMt, connectionNum);
	}

	public int getReceiveBufferSize() {
		return receiveBufferSize;
	}

	public void setReceiveBufferSize(int receiveBufferSize) {
		this.receiveBufferSize = receiveBufferSize;
	}

	public int getSendBufferSize() {
		return sendBufferSize;
	}

	public void setSendBufferSize(int sendBufferSize) {
		this.sendBufferSize = sendBufferSize;
	}
	
}
