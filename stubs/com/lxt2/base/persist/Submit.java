// Stand-in for an outside library: an MT message to send, with the fields that the project sets and reads.
package com.lxt2.base.persist;

import java.nio.charset.StandardCharsets;

public class Submit extends AbstractEntity {

	private byte cityID;
	private short clientID;
	private long clientSeq;
	private String cont;
	private byte countyID;
	private String custom;
	private byte feeType;
	private int feeValue;
	private byte gatewayID;
	private String individual;
	private String linkID;
	private String longCode;
	private String mobile;
	private short mobileCount;
	private byte operatorID;
	private byte prior;
	private String sign;
	private String serviceCode;
	private int sendTime;
	private byte msgFmt;
	private int sendGroupId;
	private short productID;
	private byte msgType;
	private int overTime;

	public Submit() {
		super(0x01);
	}

	public void setCityID(byte cityID) {
		this.cityID = cityID;
	}

	public void setClientID(short clientID) {
		this.clientID = clientID;
	}

	public short getClientID() {
		return clientID;
	}

	public void setClientSeq(long clientSeq) {
		this.clientSeq = clientSeq;
	}

	public void setCont(String cont) {
		this.cont = cont;
	}

	public String getCont() {
		return cont;
	}

	public void setCountyID(byte countyID) {
		this.countyID = countyID;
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

	public String getLinkID() {
		return linkID;
	}

	public void setLongCode(String longCode) {
		this.longCode = longCode;
	}

	public String getLongCode() {
		return longCode;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobileAll() {
		return mobile;
	}

	public void setMobileCount(short mobileCount) {
		this.mobileCount = mobileCount;
	}

	public short getMobileCount() {
		return mobileCount;
	}

	public void setOperatorID(byte operatorID) {
		this.operatorID = operatorID;
	}

	public void setPrior(byte prior) {
		this.prior = prior;
	}

	public byte getPrior() {
		return prior;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public int getSendTime() {
		return sendTime;
	}

	public byte getMsgFmt() {
		return msgFmt;
	}

	public int getSendGroupId() {
		return sendGroupId;
	}

	public short getProductID() {
		return productID;
	}

	public byte getMsgType() {
		return msgType;
	}

	public int getOverTime() {
		return overTime;
	}

	public byte[] getContArray() {
		return cont.getBytes(StandardCharsets.UTF_8);
	}
}
