// Stand-in for an outside library: the status report of a sent message, with the fields that the project sets and reads.
package com.lxt2.base.persist;

public class Report extends AbstractEntity {

	private short clientID;
	private long clientSeq;
	private byte gatewayID;
	private int sysSeq;
	private String mobile;
	private String errorCode;
	private String msgID;
	private byte pkNumber;
	private byte pkTotal;
	private int reportRecvTime;
	private byte reportStatus;
	private String respErrorCode;
	private byte respStatus;
	private byte operatorID;
	private byte msgfmt;
	private String cont;

	public Report() {
		super(0x02);
	}

	public void setClientID(short clientID) {
		this.clientID = clientID;
	}

	public void setClientSeq(long clientSeq) {
		this.clientSeq = clientSeq;
	}

	public void setGatewayID(byte gatewayID) {
		this.gatewayID = gatewayID;
	}

	public void setSysSeq(int sysSeq) {
		this.sysSeq = sysSeq;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public void setPkNumber(byte pkNumber) {
		this.pkNumber = pkNumber;
	}

	public void setPkTotal(byte pkTotal) {
		this.pkTotal = pkTotal;
	}

	public void setReportRecvTime(int reportRecvTime) {
		this.reportRecvTime = reportRecvTime;
	}

	public void setReportStatus(byte reportStatus) {
		this.reportStatus = reportStatus;
	}

	public void setRespErrorCode(String respErrorCode) {
		this.respErrorCode = respErrorCode;
	}

	public void setRespStatus(byte respStatus) {
		this.respStatus = respStatus;
	}

	public void setOperatorID(byte operatorID) {
		this.operatorID = operatorID;
	}

	public void setMsgfmt(byte msgfmt) {
		this.msgfmt = msgfmt;
	}

	public void setCont(String cont) {
		this.cont = cont;
	}

	public String getCont() {
		return cont;
	}
}
