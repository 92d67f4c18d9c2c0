/*
 * Reply to a link check: the inherited header followed by one result byte, with getPackageLength
 * fixed at 13. toByteBuffer and fromByteBuffer handle the header through the superclass first,
 * then the result byte, so both sides keep the same order.
 */
package com.ixsanex.protocol.ixsanex;

import com.ihandy.protocol.base.IBaseActiveTestResp;
import com.ihandy.protocol.codecUtil.CodecUtil;
import com.ihandy.protocol.common.IhandyMsgType;

import java.nio.ByteBuffer;

/**
 * 链路检测返回
 * 
 */
public class Ixsanex_Active_Test_Resp extends Ixsanex_MsgHead implements IBaseActiveTestResp {

	private static int PackageLength = 13;
	/**
	 * Stays 0 unless fromByteBuffer reads a value; there is no setter.
	 */
	private int  result = 0;

	@Override
	public int getPackageLength() {
		return PackageLength;
	}

	public Ixsanex_Active_Test_Resp() {
		super(ACTIVE_RESP, Ixsanex_SeqNum.computeSequence());
	}

	public Ixsanex_Active_Test_Resp(int SeqNum) {
		super(PackageLength, ACTIVE_RESP, SeqNum);
	}

	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		CodecUtil bb = new CodecUtil(super.toByteBuffer());
		// The cast keeps only the low 8 bits: a result of 200 is written as the byte value -56.
		bb.put((byte)result);
		return bb.getBuf();
	}

	@Override
	public int fromByteBuffer(ByteBuffer inBuf) throws Exception {
		super.fromByteBuffer(inBuf);
		CodecUtil bb = new CodecUtil(inBuf);
		// Runs after the header has been read from the same buffer, so it takes the byte right
		// after the header; the byte is sign-extended, so a wire value of 0xC8 becomes -56.
		result = bb.get();
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder sf = new StringBuilder();
		sf.append(super.toString());
		sf.append("[RESULT= ").append(result).append("]<<<<");
		return sf.toString();
	}

	public IhandyMsgType getType() {
		return msgType;
	}

	public String toDataString() {
		return null;
	}

	@Override
	public Ixsanex_Active_Test_Resp getSampleMsg() {
		return this;
	}


}
