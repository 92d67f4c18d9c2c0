package com.ixsanex.protocol.ixsanex;

import com.ihandy.protocol.codecUtil.CodecUtil;
import com.ihandy.protocol.common.AbstractIDataPackageExtend;
import com.ihandy.protocol.common.IDataPackageExtend;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base for every message in this protocol: a 12-byte header of package length, command id and
 * sequence number, each a 4-byte int written in that order.
 */
public abstract class Ixsanex_MsgHead extends AbstractIDataPackageExtend {
	//信息头格式
	private int HeaderLength = 12;		//	信息头长度，默认为12个字节
	
	
	private int CmdId;					// 	协议命令码 （4字节）
	private int SeqNum;					//	序列号  	（4字节）
	
	/************************命令码列表************************************/
	public static final int LOGIN 				= 0x00000001;		// 	请求或登陆
	/**
	 * Each response code is its request code with the top bit set, so LOGIN 0x00000001 pairs with
	 * LOGIN_RESP 0x80000001.
	 */
	public static final int LOGIN_RESP			= 0x80000001;		// 	请求或登陆 响应
	public static final int LOGOUT				= 0x00000002;		// 	退出
	public static final int LOGOUT_RESP			= 0x80000002;		// 	退出 响应
	public static final int ACTIVE				= 0x00000003;		// 	心跳
	public static final int ACTIVE_RESP			= 0x80000003;		//	心跳 响应
	public static final int DELIVER				= 0x00000004;		// 	用户内容提交
	public static final int DELIVER_RESP		= 0x80000004;		// 	用户内容 响应
	public static final int SUBMIT				= 0x00000005;		// 	平台内容提交
	public static final int SUBMIT_RESP			= 0x80000005;		// 	平台内容提交响应
	public static final int RESPONSE			= 0x00000006;		// 平台内容下发
	public static final int RESPONSE_RESP		= 0x80000006;		// 平台内容下发响应
	public static final int REPORT				= 0x00000007;		// 平台内容下发后状态报告
	public static final int REPORT_RESP			= 0x80000007;		// 平台内容下发后状态报告 响应
	
			
	/**
	 * 构造函数
	 * @param CmdId 命令码
	 */
	public Ixsanex_MsgHead(int CmdId){
		this.CmdId = CmdId;
	}
	
	/**
	 * 构造函数
	 * @param CmdId			命令码
	 * @param SeqNum		序列号
	 */
	public Ixsanex_MsgHead(int CmdId,int SeqNum){
		this.CmdId 	= CmdId;
		this.SeqNum = SeqNum;
	}

	
	/**
	 * 构造函数
	 * @param PackageLength 信息包长度，
	 * @param CmdId			命令码
	 * @param SeqNum		序列号
	 */
	public Ixsanex_MsgHead(int PackageLength,int CmdId,int SeqNum){
		// The first argument is stored as the header length, not as the package length, so
		// getHeaderLength returns it and any subclass adding it to its body size counts it in
		// place of 12.
		this.HeaderLength = PackageLength;
		this.CmdId 	= CmdId;
		this.SeqNum = SeqNum;
	}
	
	/**
	 * 转换为ByteBuffer流对象
	 * @return ByteBuffer
	 */
	public ByteBuffer toByteBuffer()throws Exception{
		// The buffer is sized to the whole package, but only the 12 header bytes are written here;
		// subclasses append their body into the same buffer.
		CodecUtil bb = CodecUtil.allocate(getPackageLength());
		
		bb.putInt(getPackageLength());
		bb.putInt(CmdId);
		bb.putInt(SeqNum);
		
		return bb.getBuf();
	}
	
	/**
	 * 从ByteBuffer流对象转换
	 * @param inBuf
	 * @return int 转换所用的字节数
	 */
	public int fromByteBuffer(ByteBuffer inBuf)throws Exception{
		CodecUtil bb = new CodecUtil(inBuf);
		
		// The header is read relative to the current position, so the buffer must already sit at
		// the start of a package.
		int position_old = bb.position();
		
		// 跳过包长度
		bb.getInt();
		
		// The length read just before is discarded; callers that need it must frame the package
		// themselves.
		setCmdId(bb.getInt());
		
		setSeqNum(bb.getInt());
		
		// Always 12 when three ints are read, since each getInt advances the position by 4.
		return bb.position() - position_old;
	}
	
	/**
	 * 设置方法
	 * @param seqNum = seqNum
	 */
	public void setSeqNum(int seqNum) {
		SeqNum = seqNum;
	}
	
	/**
	 * 设置方法
	 * @param cmdID = cmdID
	 */
	private void setCmdId(int cmdID) {
		CmdId = cmdID;
	}


	/**
	 * 从定界符文本数据中获得对象
	 * @param dataStr String
	 */
	public IDataPackageExtend fromDataStr(String dataStr){
		return null;
	}
	
	
	
	/**
	 * 获取命令id
	 * @return int
	 */
	public int getCmdId()
	{
		return CmdId;
	}
	
	
	
	/**
	 * 方便调试用
	 * @return String  
	 */	
	public String toString()
	{
		StringBuffer sf = new StringBuffer();
		sf.append("[Head = ").append(Integer.toHexString(CmdId)).append(",");

		sf.append(this.getPackageLength()).append(",");
		sf.append(SeqNum).append("]");
		
		return sf.toString();
	}
	
	
	
	
	public int getHeaderLength() {
		return HeaderLength;
	}

	@Override
	public Comparable<?> getKey() {
		// Messages are keyed by sequence number, so a request and a response built from it share a
		// key.
		return getSeqNum();
	}
	
	/**
	 * 获取序列号
	 * @return int
	 */
	public int getSeqNum()
	{
		return SeqNum;
	}
	
	
	/**
	 * Replaces every occurrence of strFrom, scanning left to right without rescanning replaced
	 * text: replacing "a" with "aa" in "aba" gives "aabaa". An empty strFrom matches at 0 on every
	 * pass and never shortens the source, so the loop does not end.
	 */
	public static String replaceString(String strSource, String strFrom, String strTo) {
		String strDest = "";
		int intFromLen = strFrom.length();
		int intPos;

		while( ( intPos = strSource.indexOf(strFrom) ) != -1 ) {
			strDest = strDest + strSource.substring(0,intPos);
			strDest = strDest + strTo;
			strSource = strSource.substring(intPos + intFromLen);
		}

		strDest = strDest + strSource;

		return strDest;	
	}
	
	
	public static String formatDate(Date dt){
		return formatDate(dt,"yyyy-MM-dd HH:mm:ss");
	}
	
	public static String formatDate(Date dt, String sf){
		// A new formatter is made on every call, since SimpleDateFormat instances are not safe to
		// share between threads.
		SimpleDateFormat sdf = new SimpleDateFormat(sf);
		return sdf.format(dt);
	}
	
	

}
