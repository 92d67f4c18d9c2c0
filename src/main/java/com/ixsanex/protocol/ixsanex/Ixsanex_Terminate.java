/*
 * A LOGOUT packet made of the 12-byte header alone. Encoding and decoding pass straight to
 * Ixsanex_MsgHead, and getPackageLength returns the header length. The length field is therefore
 * written as 12.
 */
package com.ixsanex.protocol.ixsanex;

import com.ihandy.protocol.base.IBaseLogout;
import com.ihandy.protocol.common.IhandyMsgType;

import java.nio.ByteBuffer;

public class Ixsanex_Terminate extends Ixsanex_MsgHead implements IBaseLogout {
	
	
	public Ixsanex_Terminate(){
		super(LOGOUT,Ixsanex_SeqNum.computeSequence());
	}
	
	public Ixsanex_Terminate(int SeqNum){
		// Uses the given sequence number instead of taking a new one.
		super(LOGOUT,SeqNum);
	}
	
	/**
	 * 转换为ByteBuffer流对象
	 * 
	 * @return ByteBuffer
	 * @throws Exception 
	 */
	@Override
	public ByteBuffer toByteBuffer() throws Exception{		
		return super.toByteBuffer();
	}
	
	/**
	 * 从ByteBuffer流对象转换
	 * 
	 * @param inBuf
	 * @return int 转换所用的字节数
	 * @throws Exception 
	 */
	@Override
	public int fromByteBuffer(ByteBuffer inBuf) throws Exception{
		return super.fromByteBuffer(inBuf);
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
	public int getPackageLength() {
		// HeaderLength stays at its default of 12, because neither constructor passes a package
		// length.
		return super.getHeaderLength();
	}

	@Override
	public Ixsanex_Terminate getSampleMsg() {

	    return this;
	}
}
