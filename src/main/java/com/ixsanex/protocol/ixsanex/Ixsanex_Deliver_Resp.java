/*
 * Acknowledgement of a Deliver: the inherited header followed by one status byte, with
 * getPackageLength fixed at 13. The constructor that takes an Ixsanex_Deliver copies its sequence
 * number, so the reply carries the number of the message it answers. isSuccess compares the status
 * against MsgRespConstant.SUCCESS.
 */
package com.ixsanex.protocol.ixsanex;

import com.ixsanex.protocol.base.IBaseDeliverResp;
import com.ihandy.protocol.codecUtil.CodecUtil;
import com.ihandy.protocol.common.IhandyMsgType;

import java.nio.ByteBuffer;

/**
 * 上行（响应消息）返回
 * 
 *
 */
public class Ixsanex_Deliver_Resp extends Ixsanex_MsgHead implements IBaseDeliverResp {

	private static int PackageLength = 13;
	private int status = 0;
	
	/**
	 * No sequence number is chosen here, so the header decides it.
	 */
	public Ixsanex_Deliver_Resp() {
		// This constructor does not choose a sequence number.
		super(DELIVER_RESP);
	}
	
	public Ixsanex_Deliver_Resp(Ixsanex_Deliver ixsanexDeliver) {
		// Copies the delivered message's sequence number into this reply.
		super(DELIVER_RESP, ixsanexDeliver.getSeqNum());
	}

	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		CodecUtil bb = new CodecUtil(super.toByteBuffer());
		// Only the low 8 bits of status are written.
		bb.put((byte)status);
		return bb.getBuf();
	}

	@Override
	public int fromByteBuffer(ByteBuffer inBuf) throws Exception {
		super.fromByteBuffer(inBuf);
		CodecUtil bb = new CodecUtil(inBuf);
		// Sign-extended, so a wire byte above 0x7F becomes negative.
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

	public String toDataString() {
		return null;
	}

	@Override
	public boolean isSuccess() {
		// The status defaults to 0 before any decode or setStatus call.
		if(status == MsgRespConstant.SUCCESS)return true;
		return false;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public Ixsanex_Deliver_Resp getSampleMsg() {
		return this;
	}

}
