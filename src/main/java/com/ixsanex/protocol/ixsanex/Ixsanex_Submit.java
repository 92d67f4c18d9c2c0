/*
 * Wraps a Submit record as a SUBMIT packet: the 12-byte header, then the record's sid, core and
 * data arrays. Encode, decode and length work the same way as for the other record packets: submit
 * must be set first, and decoding replaces it. toDataString flattens the record into one
 * tab-separated line of 39 columns, with many fixed zeros and the current time in several places.
 */
package com.ixsanex.protocol.ixsanex;

import com.ixsanex.protocol.base.IBaseSubmit;
import com.ihandy.protocol.codecUtil.CodecUtil;
import com.ihandy.protocol.common.IhandyMsgType;
import com.lxt2.base.persist.SID;
import com.lxt2.base.persist.Submit;
import com.lxt2.base.util.Timestamp;

import java.nio.ByteBuffer;
import java.util.Date;

public class Ixsanex_Submit extends Ixsanex_MsgHead implements IBaseSubmit {

	private Submit submit;
	
	public Ixsanex_Submit(){
		// The sequence number comes from Ixsanex_SeqNum.computeSequence().
		super(SUBMIT,Ixsanex_SeqNum.computeSequence());
		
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
		bb.put(submit.sidArray());
		// The order sid, core, data must match fromByteBuffer and the sum in getPackageLength.
		bb.put(submit.coreArray());
		bb.put(submit.dataArray());
		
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
		submit = new Submit();
		submit.sidArray(bb.getbytes(SID.LEN));
		// submit.length() is read after the sid bytes are set and gives the core size.
		submit.coreArray(bb.getbytes(submit.length()));
		submit.read(bb.getBuf());
		
		return 0;
	}

	@Override
	public int getPackageLength() {
		// This value both sizes the header buffer and is written as the header's length field.
		return
			submit.sidArray().length   /*sid*/
				+
			submit.coreArray().length
				+
			submit.dataArray().length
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
		// Columns are numbered 0 to 38 by the trailing comments. Column 0 is empty because the
		// line starts with a tab, and the last column has no trailing tab. Dates use the pattern
		// yyyy-MM-dd HH:mm:ss.
		StringBuilder sb = new StringBuilder();
		sb.append("\t");//0
		sb.append(0).append("\t");//1
		sb.append(submit.getClientID()).append("\t");//2 
		sb.append(0).append("\t");//3
		sb.append(Ixsanex_MsgHead.formatDate(new Date())).append("\t");//4
		sb.append(Timestamp.getTime(submit.getSendTime())).append("\t");//5
		sb.append(0).append("\t");//6
		sb.append(submit.getLongCode() != null?submit.getLongCode():"").append("\t");//7
		sb.append(submit.getPrior()).append("\t");//8
		sb.append(0).append("\t");//9
		sb.append(submit.getMsgFmt()).append("\t");//10
		sb.append(submit.getLinkID() != null?submit.getLinkID():"").append("\t");//11
		sb.append(0).append("\t");//12
		sb.append(submit.getSendGroupId()).append("\t");//13
		sb.append(submit.getProductID()).append("\t");//14
		sb.append(0).append("\t");//15
		sb.append(submit.getMsgType()).append("\t");//16
		sb.append(0).append("\t");//17
		sb.append(0).append("\t");//18
		sb.append(0).append("\t");//19
		sb.append(0).append("\t");//20
		sb.append(submit.getMobileCount()).append("\t");//21
		sb.append(submit.getMobileAll()).append("\t");//22
		// This is the byte length of the content array, not its character count.
		sb.append(submit.getContArray().length).append("\t");//23
		// Newlines, single quotes, carriage returns and tabs become spaces, so the content stays
		// within one column and one line. A null content would throw, because replaceString calls
		// indexOf on it.
		String temp = replaceString(submit.getCont(),"\n"," ");
		temp = replaceString(temp,"'"," ");
		temp = replaceString(temp,"\r"," ");
		temp = replaceString(temp,"\t"," ");
		sb.append(temp).append("\t"); //24
		sb.append(0).append("\t");//25
		sb.append(Ixsanex_MsgHead.formatDate(new Date())).append("\t");//26
		sb.append(0).append("\t");//27
		sb.append(0).append("\t");//28
		sb.append(Ixsanex_MsgHead.formatDate(new Date())).append("\t");//29
		sb.append(Ixsanex_MsgHead.formatDate(new Date())).append("\t");//30
		sb.append(0).append("\t");//31
		sb.append("").append("\t");//32
		sb.append(0).append("\t");//33
		sb.append("").append("\t");//34
		sb.append("").append("\t");//35
		// Only a positive overTime is formatted through Timestamp.getTime. Zero or a negative
		// value falls back to the current time.
		if( submit.getOverTime() > 0) {
			sb.append(Timestamp.getTime(submit.getOverTime())).append("\t");//36
		} else {
			sb.append(Ixsanex_MsgHead.formatDate(new Date())).append("\t");//36
		}
			
		sb.append(0).append("\t");//37
		sb.append(0);//38
		
		return sb.toString();
	}


	/**
	 * 获取 submit 字段的值
	 *
	 * @return 返回 submit
	 */
	public Submit getSubmit() {
		return submit;
	}


	/**
	 * 设置参数 submit 的值
	 * @param submit the submit to set
	 */
	public void setSubmit(Submit submit) {
		this.submit = submit;
	}


	@Override
	public Ixsanex_Submit getSampleMsg() {
		submit = new Submit();
		submit.setCityID( (byte) 1);
		submit.setClientID( (short) 100);
		submit.setClientSeq(111111111L);
		submit.setCont("测试短信");
		submit.setCountyID( (byte) 1);
		submit.setCustom("bbbbbb");
		submit.setFeeType( (byte) 1);
		submit.setFeeValue(1);
		submit.setGatewayID((byte) 2);
		submit.setIndividual("");		
		submit.setLinkID("200");		
		submit.setLongCode("95585");		
		submit.setMobile("13900000000");		
		submit.setMobileCount((short) 1);		
		submit.setOperatorID((byte) 1);
		// The sample uses the fixed sid 1233333 rather than a computed sequence.
		submit.sid(1233333L);		
		submit.setPrior((byte) 1);		
		submit.setSign("dddddd");		
		submit.setServiceCode("eeeeee");	
		
		submit.proc((short)1054);
		
		return this;
	}
	
	public static void main(String args[]) throws Exception{
		Ixsanex_Submit submit = new Ixsanex_Submit();
		submit  = submit.getSampleMsg();
		ByteBuffer buf = submit.toByteBuffer();
		buf.flip();
		submit.fromByteBuffer(buf);
		// Prints the mobile list taken from the decoded record.
		System.out.println(submit.getSubmit().getMobileAll());
	}
	

	
}
