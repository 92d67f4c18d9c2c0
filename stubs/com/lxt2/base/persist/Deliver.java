// Stand-in for an outside library: an MO message from a user, with the fields that the project sets and reads.
package com.lxt2.base.persist;

public class Deliver extends AbstractEntity {

	private String cont;
	private short clientID;
	private String msgID;
	private byte gatewayID;
	private String linkID;
	private String longCode;
	private int sysSeq;
	private short messageType;
	private String mobile;
	private byte msgFormt;
	private byte operatorID;
	private short productID;
	private int recvTime;
	private short servicecodeID;
	private String serviceCode;
	private byte respStatus;
	private String respErrorCode;
	private byte cityID;
	private byte provinceID;
	private byte countyID;

	public Deliver() {
		super(0x08);
	}

	public void setCont(String cont) {
		this.cont = cont;
	}

	public String getCont() {
		return cont;
	}

	public void setClientID(short clientID) {
		this.clientID = clientID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public void setGatewayID(byte gatewayID) {
		this.gatewayID = gatewayID;
	}

	public void setLinkID(String linkID) {
		this.linkID = linkID;
	}

	public void setLongCode(String longCode) {
		this.longCode = longCode;
	}

	public void setSysSeq(int sysSeq) {
		this.sysSeq = sysSeq;
	}

	public void setMessageType(short messageType) {
		this.messageType = messageType;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMsgFormt(byte msgFormt) {
		this.msgFormt = msgFormt;
	}

	public void setOperatorID(byte operatorID) {
		this.operatorID = operatorID;
	}

	public void setProductID(short productID) {
		this.productID = productID;
	}

	public void setRecvTime(int recvTime) {
		this.recvTime = recvTime;
	}

	public void setServicecodeID(short servicecodeID) {
		this.servicecodeID = servicecodeID;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setRespStatus(byte respStatus) {
		this.respStatus = respStatus;
	}

	public void setRespErrorCode(String respErrorCode) {
		this.respErrorCode = respErrorCode;
	}

	public void setCityID(byte cityID) {
		this.cityID = cityID;
	}

	public void setProvinceID(byte provinceID) {
		this.provinceID = provinceID;
	}

	public void setCountyID(byte countyID) {
		this.countyID = countyID;
	}
}
