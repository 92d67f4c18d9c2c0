/*
 * Uplink message that wraps a Deliver record: after the header, the body is the record's sid
 * bytes, then its core bytes, then its data bytes. fromByteBuffer rebuilds a fresh Deliver from
 * the same three parts, and getPackageLength adds the array sizes to the header length, so the
 * length always follows the current record. getSampleMsg fills the record with fixed test values,
 * and main uses it for an encode and decode round trip.
 */
package com.ixsanex.protocol.ixsanex;

import com.ixsanex.protocol.base.IBaseDeliver;
import com.ihandy.protocol.codecUtil.CodecUtil;
import com.ihandy.protocol.common.IhandyMsgType;
import com.lxt2.base.persist.Deliver;
import com.lxt2.base.persist.SID;

import java.nio.ByteBuffer;

/**
 * 上行（响应）消息
 * 
 *
 */
public class Ixsanex_Deliver extends Ixsanex_MsgHead implements IBaseDeliver {

	/**
	 * Null until setDeliver, getSampleMsg or fromByteBuffer assigns it; toByteBuffer and
	 * getPackageLength dereference it.
	 */
	private Deliver deliver;

	public Ixsanex_Deliver() {
		super(DELIVER, Ixsanex_SeqNum.computeSequence());
	}

	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		
		CodecUtil bb = new CodecUtil(super.toByteBuffer());
		// Written as sid, core, data; fromByteBuffer reads them back in the same order.
		bb.put(deliver.sidArray());
		bb.put(deliver.coreArray());
		bb.put(deliver.dataArray());
		
		return bb.getBuf();
	}

	@Override
	public int fromByteBuffer(ByteBuffer inBuf) throws Exception {
		super.fromByteBuffer(inBuf);
		CodecUtil bb = new CodecUtil(inBuf);
		
		// Each decode replaces any earlier record instead of updating it.
		deliver = new Deliver();
		// The sid is read at the fixed width SID.LEN.
		deliver.sidArray(bb.getbytes(SID.LEN));
		// How many core bytes to read comes from deliver.length(), called after the sid has been
		// set.
		deliver.coreArray(bb.getbytes(deliver.length()));
		// The remaining data section is read by Deliver itself from the buffer's current position.
		deliver.read(bb.getBuf());
		
		return 0;
	}

	@Override
	public int getPackageLength() {
		// Computed on each call from the current arrays, so it follows any change to the record.
		return deliver.sidArray().length + deliver.coreArray().length
				+ deliver.dataArray().length + this.getHeaderLength();
	}

	public IhandyMsgType getType() {
		return msgType;
	}

	public String toDataString() {
		// Always returns the fixed text "\t\t0\t0", whatever the record holds.
		StringBuilder sb = new StringBuilder();
		sb.append("\t\t");
		sb.append(0).append("\t");
		sb.append(0);
		return sb.toString();
	}

	public Deliver getDeliver() {
		return deliver;
	}

	public void setDeliver(Deliver deliver) {
		this.deliver = deliver;
	}

	@Override
	public Ixsanex_Deliver getSampleMsg() {
		// Twenty-one characters of sample content.
		String content = "一二三四五六七八九零一二三四五六七八九零一";
		int feeValue =12;
		// The client ID is the fee value cast to short, so both are 12.
		short clientID = (short) feeValue;
		byte gatewayID = 54;
		String linkID = "linkID";
		String longCode = "longCode";
		int sysSeq = 12323;
		String mobile = "1234567890";
		byte msgFmt = 15;
		byte operatorID = 123;
		short productID = 99;
		int recvTime = 123213;
		String servicecode = "serviceCode";
		short servicecodeID = 231;
		byte cityID = 10;
		byte countyID = 86;
		String rID = "12312";
		byte respStatus = 2;
		String respErrorCode = "32";
		byte provinceID = 32;

		deliver = new Deliver();
		// The record's sid draws its own new sequence number, separate from the one the header got
		// in the constructor.
		deliver.sid(Ixsanex_SeqNum.computeSequence());
		deliver.setCont(content);
		deliver.setClientID(clientID);
		deliver.setCont(content);
		deliver.setMsgID(rID);
		deliver.setGatewayID(gatewayID);
		deliver.setLinkID(linkID);
		deliver.setLongCode(longCode);
		deliver.setSysSeq(sysSeq);
		deliver.setMessageType(msgFmt);
		deliver.setMobile(mobile);
		deliver.setMsgFormt(msgFmt);
		deliver.setOperatorID(operatorID);
		deliver.setProductID(productID);
		deliver.setRecvTime(recvTime);
		deliver.setServicecodeID(servicecodeID);
		deliver.setServiceCode(servicecode);
		deliver.setRespStatus(respStatus);
		deliver.setRespErrorCode(respErrorCode);
		deliver.setCityID(cityID);
		deliver.setProvinceID(provinceID);
		deliver.setCountyID(countyID);
		// Returns this after replacing the record, so callers can chain from the constructor.
		return this;
	}
	
	/**
	 * Round-trip check: encode the sample, decode it into the same object, then print the decoded
	 * content.
	 */
	public static void main(String[] args) throws Exception {
		Ixsanex_Deliver ixsanexDeliver = new Ixsanex_Deliver();
		ixsanexDeliver = ixsanexDeliver.getSampleMsg();
		//序列化
		ByteBuffer bb = ixsanexDeliver.toByteBuffer();
		//反序列化
		bb.flip();
		ixsanexDeliver.fromByteBuffer(bb);
				
		// Prints the content of the newly decoded record, not the sample that was encoded.
		System.out.println(ixsanexDeliver.getDeliver().getCont());
		
	}
}
