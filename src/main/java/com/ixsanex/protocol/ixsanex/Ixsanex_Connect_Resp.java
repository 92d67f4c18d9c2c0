/*
 * Login reply: the inherited header followed by one status byte, with getPackageLength fixed at
 * 13. The single constructor always draws a new sequence number from Ixsanex_SeqNum. isSuccess
 * compares the status against MsgRespConstant.SUCCESS.
 */
package com.ixsanex.protocol.ixsanex;

import com.ihandy.protocol.base.IBaseLoginResp;
import com.ihandy.protocol.codecUtil.CodecUtil;
import com.ihandy.protocol.common.IhandyMsgType;

import java.nio.ByteBuffer;

/**
 * 连接请求返回
 * 
 *
 */
public class Ixsanex_Connect_Resp extends Ixsanex_MsgHead implements IBaseLoginResp {

	/**
	 * Defaults to 0 until setStatus or fromByteBuffer changes it.
	 */
	private int status = 0;
	private static int PackageLength = 13;

	public Ixsanex_Connect_Resp() {
		super(LOGIN_RESP, Ixsanex_SeqNum.computeSequence());
	}

	@Override
	public int getPackageLength() {
		return PackageLength;
	}


	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		CodecUtil bb = new CodecUtil(super.toByteBuffer());
		// status is put as one byte, as fromByteBuffer reads it.
		bb.put((byte)status);
		return bb.getBuf();
	}


	@Override
	public int fromByteBuffer(ByteBuffer inBuf) throws Exception {
		super.fromByteBuffer(inBuf);
		CodecUtil bb = new CodecUtil(inBuf);
		// The byte is sign-extended, so a wire value above 0x7F becomes negative.
		this.setStatus(bb.get());
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder sf = new StringBuilder();
		sf.append(super.toString());
		sf.append("[Stat = ").append(status).append("]<<<<");
		return sf.toString();
	}

	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public IhandyMsgType getType() {
		return msgType;
	}


	public boolean isSuccess() {
		if(status==MsgRespConstant.SUCCESS)return true;
		return false;
	}

	public String toDataString() {
		return null;
	}


	@Override
	public Ixsanex_Connect_Resp getSampleMsg() {
		return this;
	}


}
