/*
 * Wraps a Report record as a REPORT packet: the 12-byte header from Ixsanex_MsgHead, then the
 * record's sid, core and data byte arrays. Encoding and getPackageLength both read the report
 * field, so it must be set with setReport or getSampleMsg first, or they throw
 * NullPointerException. Decoding replaces the field with a new Report built from the bytes. main
 * runs one encode, flip and decode round trip on the sample.
 */
package com.ixsanex.protocol.ixsanex;

import com.ixsanex.protocol.base.IBaseReport;
import com.ihandy.protocol.codecUtil.CodecUtil;
import com.ihandy.protocol.common.IhandyMsgType;
import com.lxt2.base.persist.Report;
import com.lxt2.base.persist.SID;

import java.nio.ByteBuffer;

/**
 * 平台内容下发后状态报告
 * 
 */
public class Ixsanex_Report extends Ixsanex_MsgHead implements IBaseReport {
	
	private Report report;

	
	public Ixsanex_Report(){
		// Each new instance takes its sequence number from Ixsanex_SeqNum.computeSequence().
		// Decoding overwrites it with the number read from the header.
		super(REPORT,Ixsanex_SeqNum.computeSequence());	
	}
	
	/**
	 * 转换为ByteBuffer流对象
	 * 
	 * @return ByteBuffer
	 */
	@Override
	public ByteBuffer toByteBuffer()throws Exception{
		//构成包头
		CodecUtil bb = new CodecUtil(super.toByteBuffer());
		//写入消息内容		
		bb.put(report.sidArray());
		// The body order here (sid, core, data) must match the read order in fromByteBuffer. It
		// must also match the sum in getPackageLength, which sized the buffer the header was
		// written into.
		bb.put(report.coreArray());
		bb.put(report.dataArray());
		
		return bb.getBuf();
	}
	
	/**
	 * 从ByteBuffer流对象转换
	 * 
	 * @param inBuf
	 * @return int 转换所用的字节数
	 */
	@Override
	public int fromByteBuffer(ByteBuffer inBuf)throws Exception{
		//解析报头 -12个字节
		super.fromByteBuffer(inBuf);
		
		CodecUtil bb = new CodecUtil(inBuf);
		report = new Report();
		report.sidArray(bb.getbytes(SID.LEN));
		// The core length is asked of the Report only after its sid bytes are set. read() then
		// takes the data part from the underlying buffer.
		report.coreArray(bb.getbytes(report.length()));
		report.read(bb.getBuf());
		return 0;
	}

	@Override
	public int getPackageLength() {
		// For example, a 10-byte core and a 20-byte data part give SID.LEN + 10 + 20 + 12. The
		// same value is written as the header's first field.
		return report.sidArray().length
				+
			report.coreArray().length
				+			
			   	report.dataArray().length
			   	+
			   getHeaderLength();
	}


	public IhandyMsgType getType() {
		return msgType;
	}
	
	
	/**
	 * 方便调试用
	 * 
	 * @return String
	 */
	public String toDataString() {
		StringBuilder sb = new StringBuilder();
		// Yields the fixed text "\t\t0\t0", whatever the report holds.
		sb.append("\t\t");
		sb.append(0).append("\t");
		sb.append(0);
		
		return sb.toString();
	}


	
	/**
	 * 获取参数 report 的值
	 * @return the report
	 */
	public Report getReport() {
		return report;
	}

	/**
	 * 设置参数 report 的值
	 * @param report the report to set
	 */
	public void setReport(Report report) {
		this.report = report;
	}

	@Override
	public Ixsanex_Report getSampleMsg() {
		// Sample values: clientID becomes short 12 and operator becomes byte 123. pkTotal 1 serves
		// as both part number and total, and replyStatus 2 serves as both report and response
		// status.
		String cont = "一二三四五六七八九零一二三四五六七八九零一二三";
		int costValue = 12;
		short clientID = (short) costValue;
		int clientSeq = 1001;
		byte gateWayID = 24;
		int sysSeq = 12323;
		String mobile = "1234567890";
		byte msgFmt = 0x0f;
		int sendGroupId = 123;
		byte operator = (byte) sendGroupId;
		byte pkTotal = 1;
		int recvTime = 123213;
		String rid = "12312";
		byte replyStatus = 2;
		String replyErrorCode = "32";
		
		report = new Report();
		
		report.sid(Ixsanex_SeqNum.computeSequence());
		report.setClientID(clientID);
		report.setClientSeq(clientSeq);
		report.setGatewayID(gateWayID);
		report.setSysSeq(sysSeq);
		report.setMobile(mobile);
		report.setErrorCode("-12");
		
		report.setMsgID(rid);
		report.setPkNumber(pkTotal);
		report.setPkTotal(pkTotal);
		report.setReportRecvTime(recvTime);
		report.setReportStatus(replyStatus);
		report.setRespErrorCode(replyErrorCode);
		report.setRespStatus(replyStatus);
		report.setOperatorID(operator);
		report.setMsgfmt(msgFmt);
		
		report.setCont(cont);
				
		return this;
	}
	
	public static void main(String args[]) throws Exception{
		Ixsanex_Report ixsanexReport = new Ixsanex_Report();
		ixsanexReport = ixsanexReport.getSampleMsg();
		ByteBuffer buf = ixsanexReport.toByteBuffer();
		// flip makes the written bytes readable from the start, so decoding begins at the length
		// field.
		buf.flip();
		ixsanexReport.fromByteBuffer(buf);
		
		System.out.println(ixsanexReport.getReport().getCont());
	}
}
