/*
 * Reply to a REPORT packet, made of the 12-byte header plus one status byte, 13 bytes in all.
 * isSuccess compares that byte with MsgRespConstant.SUCCESS.
 */
package com.ixsanex.protocol.ixsanex;

import com.ixsanex.protocol.base.IBaseReportResp;
import com.ihandy.protocol.codecUtil.CodecUtil;
import com.ihandy.protocol.common.IhandyMsgType;

import java.nio.ByteBuffer;

public class Ixsanex_Report_Resp extends Ixsanex_MsgHead implements IBaseReportResp{
	
	private static int PackageLength = 12 + 1;

	private int status = 0;
	/**
	 * 构造函数
	 * 
	 * @param ixsanexReport
	 *            Ixsanex_Report对象 设置序列号
	 */
	public Ixsanex_Report_Resp(Ixsanex_Report ixsanexReport){
		// Copies the report's sequence number, so the reply has the same key as the report, since
		// getKey returns the sequence number.
		super(REPORT_RESP,ixsanexReport.getSeqNum());
	}
	
	public Ixsanex_Report_Resp(){
		// The sequence number stays 0 until fromByteBuffer reads one.
		super(REPORT_RESP);
	}
		
	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		// 构成包头
		CodecUtil bb = new CodecUtil(super.toByteBuffer());
		// Only the low 8 bits go out; status 300 is sent as 44.
		bb.put((byte)status);
		return bb.getBuf();
	}
	
	@Override
	public int fromByteBuffer(ByteBuffer inBuf) throws Exception {
		super.fromByteBuffer(inBuf);
		CodecUtil bb = new CodecUtil(inBuf);
		// The byte is sign-extended, so a status of 200 reads back as -56.
		status = bb.get();
		return 0;
	}

	@Override
	public int getPackageLength() {
		return PackageLength;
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
		return null;
	}
	
	@Override
	public boolean isSuccess() {
		if( status==MsgRespConstant.SUCCESS ) {
			return true;
		}
		return false;
	}

	@Override
	public Ixsanex_Report_Resp getSampleMsg() {
		
		return this;
	}

	/**
	 * 获取 status 字段的值
	 *
	 * @return 返回 status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * 设置 status 字段的值
	 *
	 * @param status 设为 status
	 */
	public void setStatus(int status) {
		this.status = status;
	}
}
