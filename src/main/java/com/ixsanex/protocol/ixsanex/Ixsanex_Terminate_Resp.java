/*
 * Logout response that is only the message header: both constructors pass LOGOUT_RESP to the
 * header base, encoding and decoding go straight to it, and the package length equals the header
 * length.
 */
package com.ixsanex.protocol.ixsanex;

import com.ihandy.protocol.base.IBaseLogoutResp;
import com.ihandy.protocol.common.IhandyMsgType;

import java.nio.ByteBuffer;

public class Ixsanex_Terminate_Resp extends Ixsanex_MsgHead 
	implements IBaseLogoutResp {

	/**
	 * Takes a new sequence number from Ixsanex_SeqNum; the int constructor below instead keeps the
	 * one given, such as a request's.
	 */
	public Ixsanex_Terminate_Resp(){
		super(LOGOUT_RESP,
				Ixsanex_SeqNum.computeSequence());
	}
	
	public Ixsanex_Terminate_Resp(int SeqNum){
		super(LOGOUT_RESP,
				SeqNum);
	}
	
	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		return super.toByteBuffer();
	}

	@Override
	public int fromByteBuffer(ByteBuffer inBuf) throws Exception{
		return super.fromByteBuffer(inBuf);
	}

	public IhandyMsgType getType() {
		return msgType;
	}

	public String toDataString() {
		return null;
	}

	@Override
	public int getPackageLength() {
		return super.getHeaderLength();
	}

	/**
	 * The sample is this same instance, not a new message.
	 */
	@Override
	public Ixsanex_Terminate_Resp getSampleMsg() {
		return this;
	}

}
