package com.ixsanex.protocol.ixsanex;

import com.ixsanex.protocol.base.IBaseSubmitResp;
import com.ihandy.protocol.codecUtil.CodecUtil;
import com.ihandy.protocol.common.IhandyMsgType;

import java.nio.ByteBuffer;

/**
 * Acknowledgement of a submit: header plus one status byte.
 */
public class Ixsanex_Submit_Resp extends Ixsanex_MsgHead  implements IBaseSubmitResp {
	
	private int status = 0;
	/**
	 * 12 header bytes and a 1-byte status make 13.
	 */
	private static int PackageLength = 12 + 1;

	/**
	 * 构造函数
	 * 
	 * @param ixsanexSubmit
	 *            Ixsanex_Submit对象 设置序列号
	 */
	public Ixsanex_Submit_Resp(Ixsanex_Submit ixsanexSubmit) {
		// Takes the sequence number of the submit it answers so the two share a key.
		super(SUBMIT_RESP, ixsanexSubmit.getSeqNum());
	}

	/**
	 * 默认构造函数
	 */
	public Ixsanex_Submit_Resp() {
		super(SUBMIT_RESP);
	}

	/**
	 * 转换为ByteBuffer流对象
	 * 
	 * @return ByteBuffer
	 */
	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		// 构成包头
		CodecUtil bb = new CodecUtil(super.toByteBuffer());
		// 写入消息内容
		bb.put((byte)status);
		return bb.getBuf();
	}

	/**
	 * 从ByteBuffer流对象转换
	 * 
	 * @param inBuf
	 * @return int 转换所用的字节数
	 */
	@Override
	public int fromByteBuffer(ByteBuffer inBuf) throws Exception {
		// 解析报头 -12个字节
		super.fromByteBuffer(inBuf);
		CodecUtil bb = new CodecUtil(inBuf);
		// The status byte is signed, so values above 127 read back negative.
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
		if (status == MsgRespConstant.SUCCESS) {
			return true;
		}
		return false;
	}

	@Override
	public Ixsanex_Submit_Resp getSampleMsg() {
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
	 * @param status
	 *            设为 status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

}
