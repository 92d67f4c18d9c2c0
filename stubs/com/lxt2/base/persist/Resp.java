// Stand-in for an outside library: the response to an MT request, with the fields that the project sets and reads.
package com.lxt2.base.persist;

public class Resp extends AbstractEntity {

	private short clientID;
	private long clientSeq;
	private byte[] contArray;
	private String custom;
	private byte feeType;
	private int feeValue;
	private byte gatewayID;
	private String individual;
	private String linkID;
	private String longCode;
	private int sysSeq;
	private String mobile;
	private byte msgFmt;
	private byte msgType;
	private byte operatorID;
	private short options;
	private int overTime;
	private byte pkNumber;
	private byte pkTotal;
	private byte prior;
	private short productID;
	private int recvTime;
	private int sendTime;
	private String serviceCode;
	private short serviceCodeID;
	private String sign;
	private String title;
	private byte sendCount;
	private int sendGroupId;
	private byte provinceID;
	private byte cityID;
	private byte countyID;
	private String rID;
	private String msgID;
	private int respRecvTime;
	private byte respStatus;
	private long submitSid;

	public Resp() {
		super(0x04);
	}

	public void setClientID(short clientID) {
		this.clientID = clientID;
	}

	public void setClientSeq(long clientSeq) {
		this.clientSeq = clientSeq;
	}

	public void setContArray(byte[] contArray) {
		this.contArray = contArray;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public void setFeeType(byte feeType) {
		this.feeType = feeType;
	}

	public void setFeeValue(int feeValue) {
		this.feeValue = feeValue;
	}

	public void setGatewayID(byte gatewayID) {
		this.gatewayID = gatewayID;
	}

	public void setIndividual(String individual) {
		this.individual = individual;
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

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMsgFmt(byte msgFmt) {
		this.msgFmt = msgFmt;
	}

	public void setMsgType(byte msgType) {
		this.msgType = msgType;
	}

	public void setOperatorID(byte operatorID) {
		this.operatorID = operatorID;
	}

	public void setOptions(short options) {
		this.options = options;
	}

	public void setOverTime(int overTime) {
		this.overTime = overTime;
	}

	public void setPkNumber(byte pkNumber) {
		this.pkNumber = pkNumber;
	}

	public void setPkTotal(byte pkTotal) {
		this.pkTotal = pkTotal;
	}

	public void setPrior(byte prior) {
		this.prior = prior;
	}

	public void setProductID(short productID) {
		this.productID = productID;
	}

	public void setRecvTime(int recvTime) {
		this.recvTime = recvTime;
	}

	public void setSendTime(int sendTime) {
		this.sendTime = sendTime;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setServiceCodeID(short serviceCodeID) {
		this.serviceCodeID = serviceCodeID;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSendCount(byte sendCount) {
		this.sendCount = sendCount;
	}

	public void setSendGroupId(int sendGroupId) {
		this.sendGroupId = sendGroupId;
	}

	public void setProvinceID(byte provinceID) {
		this.provinceID = provinceID;
	}

	public void setCityID(byte cityID) {
		this.cityID = cityID;
	}

	public void setCountyID(byte countyID) {
		this.countyID = countyID;
	}

	public void setRID(String rID) {
		this.rID = rID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public void setRespRecvTime(int respRecvTime) {
		this.respRecvTime = respRecvTime;
	}

	public void setRespStatus(byte respStatus) {
		this.respStatus = respStatus;
	}

	public void setSubmitSid(long submitSid) {
		this.submitSid = submitSid;
	}

	public String getCont() {
		return new String(contArray);
	}
}
