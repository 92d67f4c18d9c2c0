/*
 * Wraps a Resp record as a RESPONSE packet: the 12-byte header from Ixsanex_MsgHead, then the
 * record's sid, core and data arrays. The response field must be set with setResponse or
 * getSampleMsg before toByteBuffer or getPackageLength runs. fromByteBuffer replaces it with a
 * freshly decoded Resp. getPackageLength sizes the header buffer and supplies its length field.
 * main round-trips the sample and prints the decoded content.
 */
package com.ixsanex.protocol.ixsanex;

import com.ixsanex.protocol.base.IBaseResponse;
import com.ihandy.protocol.codecUtil.CodecUtil;
import com.ihandy.protocol.common.IhandyMsgType;
import com.lxt2.base.persist.Resp;
import com.lxt2.base.persist.SID;

import java.nio.ByteBuffer;

public class Ixsanex_Response extends Ixsanex_MsgHead implements IBaseResponse {
	
	private Resp response;
	
	public Ixsanex_Response(){
		// The sequence number comes from Ixsanex_SeqNum.computeSequence() and is replaced by the
		// wire value on decode.
		super(RESPONSE,Ixsanex_SeqNum.computeSequence());		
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
		bb.put(response.sidArray());
		// The write order sid, core, data mirrors the reads in fromByteBuffer.
		bb.put(response.coreArray());
		bb.put(response.dataArray());
		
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
		response = new Resp();
		response.sidArray(bb.getbytes(SID.LEN));
		// response.length() is called after the sid bytes are set and gives the core size. read()
		// then takes the data part from the underlying buffer.
		response.coreArray(bb.getbytes(response.length()));
		response.read(bb.getBuf());
		
		return 0;
	}

	@Override
	public int getPackageLength() {
		// The total must equal the bytes written, because the header allocation uses this value as
		// the buffer capacity.
		return response.sidArray().length 
				+
			response.coreArray().length
				+
			response.dataArray().length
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
		// Returns the fixed text "\t\t0\t0".
		sb.append("\t\t");
		sb.append(0).append("\t");
		sb.append(0);
		
		return sb.toString();
	}



	/**
	 * 获取参数 response 的值
	 * @return the response
	 */
	public Resp getResponse() {
		return response;
	}

	/**
	 * 设置参数 response 的值
	 * @param response the response to set
	 */
	public void setResponse(Resp response) {
		this.response = response;
	}

	@Override
	public Ixsanex_Response getSampleMsg() {
		// Several sample values are narrowed: gateWayID (byte)241 is -15, options (byte)0xff is -1
		// and operator (byte)123 stays 123. costValue 12 is reused for clientID, feeValue and
		// provinceID.
		String cont = "一二三四五六七八九零一";
		int costValue = 12;
		byte costType = 13;
		short clientID = (short) costValue;  
		int clientSeq = 1001;
		byte gateWayID =(byte) 241;
		String individual = "个性化彩信内容";
		String linkid = "linkID";
		String longcode = "longCode";
		int sysSeq = 12323;
		String mobile = "1234567890";
		byte msgFmt = 0x0f;
		int sendGroupId = 123;
		byte operator = (byte) sendGroupId; 
		byte options = (byte) 0xff;
		int overTime = 123456;
		byte pkTotal = 23; 
		byte prior    = 0;
		short productId = 99;
		int recvTime = 123213;
		int sendTime = 12312312;
		String serviceCode = "serviceCode";
		short serviceCodeId = 231;
		String sign = "一二三四五六七八九零一sign";
		String title = "一二三四五六七八九零一title";
		byte city = 10;
		byte county = 86;
		String rid = "12312";
		String custom = "一二三四五六七八九零custom";
		byte replyStatus = 2;
		
		response = new Resp();
		
		response.sid(Ixsanex_SeqNum.computeSequence());
		response.setClientID(clientID);
		response.setClientSeq(clientSeq);
		// getBytes() uses the platform default charset, so the content array's length depends on
		// it.
		response.setContArray(cont.getBytes());
		response.setCustom(custom);
		response.setFeeType(costType);
		response.setFeeValue(costValue);
		response.setGatewayID(gateWayID);
		response.setIndividual(individual);
		response.setLinkID(linkid);
		response.setLongCode(longcode);
		response.setSysSeq(sysSeq);
		response.setMobile(mobile);
		response.setMsgFmt(msgFmt);
		// msgFmt 0x0f is set as both format and type. Later, operator fills pkNumber and
		// sendCount, and overTime fills respRecvTime.
		response.setMsgType(msgFmt);
		response.setOperatorID(operator);
		response.setOptions(options);
		response.setOverTime(overTime);
		response.setPkNumber(operator);
		response.setPkTotal(pkTotal);
		response.setPrior(prior);
		response.setProductID(productId);
		response.setRecvTime(recvTime);
		response.setSendTime(sendTime);
		response.setServiceCode(serviceCode);
		response.setServiceCodeID(serviceCodeId);
		response.setSign(sign);
		response.setTitle(title);
		response.setSendCount(operator);
		response.setSendGroupId(sendGroupId);
		response.setProvinceID((byte) costValue);
		response.setCityID(city);
		response.setCountyID(county);
		response.setRID(rid);
		response.setMsgID(rid);
		response.setRespRecvTime(overTime);
		response.setRespStatus(replyStatus);
		response.setSubmitSid(1L);
		
		return this;
	}
	
	public static void main(String args[]) throws Exception{
		Ixsanex_Response ixsanexRep = new Ixsanex_Response();
		ixsanexRep = ixsanexRep.getSampleMsg();
		ByteBuffer buf = ixsanexRep.toByteBuffer();
		// flip resets the position to the start of the written bytes before decoding.
		buf.flip();
		ixsanexRep.fromByteBuffer(buf);
		
		System.out.println(ixsanexRep.getResponse().getCont());
	}
}
