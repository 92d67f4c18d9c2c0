/*
 * Reply to a RESPONSE packet, made of the 12-byte header plus one status byte (13 bytes).
 * isSuccess checks that byte against MsgRespConstant.SUCCESS.
 */
package com.ixsanex.protocol.ixsanex;

import com.ixsanex.protocol.base.IBaseResponseResp;
import com.ihandy.protocol.codecUtil.CodecUtil;
import com.ihandy.protocol.common.IhandyMsgType;

import java.nio.ByteBuffer;

public class Ixsanex_Response_Resp extends Ixsanex_MsgHead implements IBaseResponseResp{
	
	private static int PackageLength = 12 + 1;
	private int status = 0;
	
	/**
	 * 构造函数 
	 */
	public Ixsanex_Response_Resp(Ixsanex_Response ixsanexResponse  ){
		// Reuses the response's sequence number, so the reply shares its key.
		super(RESPONSE_RESP,ixsanexResponse.getSeqNum());
		
	}
	
	/**
	 * 构造函数
	 * 
	 */
	public Ixsanex_Response_Resp(){
		// The sequence number is 0 until decoding sets it.
		super(RESPONSE_RESP );
	}
	
	
	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		// 构成包头
		CodecUtil bb = new CodecUtil(super.toByteBuffer());
		// The cast keeps only the low 8 bits; status 257 goes out as 1.
		bb.put((byte)status);
		return bb.getBuf();
	}
	
	@Override
	public int fromByteBuffer(ByteBuffer inBuf) throws Exception {
		super.fromByteBuffer(inBuf);
		CodecUtil bb = new CodecUtil(inBuf);
		// The byte is sign-extended on read, so 255 on the wire becomes -1.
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
	public Ixsanex_Response_Resp getSampleMsg() {
		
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
