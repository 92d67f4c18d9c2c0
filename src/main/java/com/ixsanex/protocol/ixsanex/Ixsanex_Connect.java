/*
 * Login request: after the header come a 16-byte username, a 16-byte password, one login-type byte
 * and the timestamp as a 4-byte int, and fromByteBuffer reads them back in that order. The
 * timestamp is kept as a string of MMddHHmmss digits taken from the local clock, and it is turned
 * into an int on encode and back into a padded string on decode. getLoginType and setLoginType map
 * the numeric type to and from LoginType. isSuccess only reflects what setMsgStatus stored.
 */
package com.ixsanex.protocol.ixsanex;

import com.ihandy.protocol.base.IBaseLogin;
import com.ihandy.protocol.codecUtil.CodecUtil;
import com.ihandy.protocol.common.IhandyMsgType;
import com.ihandy.protocol.common.LoginType;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 *
 * 连接请求 
 * 
 */
public class Ixsanex_Connect extends Ixsanex_MsgHead implements IBaseLogin {

	/**
	 * Returned by getPackageLength for every instance, whatever the field contents.
	 */
	private static int PackageLength = 49;

	private String userName;  
	/**
	 * getLoginType maps any value other than 1 or 2 to MoMt.
	 */
	private int ixsanexLoginType = 3;  //1:Mo，2:Mt，3:Mo和Mt。
	/**
	 * Captured when the object is built, not when it is encoded.
	 */
	private String timestamp = getSysDate();
	private String password = "";
	/**
	 * Set only by setMsgStatus and read only by isSuccess; it defaults to 0.
	 */
	private int status;

	@Override
	public int getPackageLength() {
		return PackageLength;
	}

	public Ixsanex_Connect() {
		super(LOGIN, Ixsanex_SeqNum.computeSequence());
	}

	public Ixsanex_Connect(int SeqNum) {
		super(PackageLength, LOGIN, SeqNum);
	}

	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		CodecUtil bb = new CodecUtil(super.toByteBuffer());
		// userName must be set before encoding, because getUsername calls trim on it.
		bb.putstr(this.getUsername(), 16);
		bb.putstr(this.getPassword(), 16);
		bb.put((byte)ixsanexLoginType);
		// The digit string becomes an int, so "0315142305" is written as 315142305; the largest
		// possible value, 1231235959, fits below Integer.MAX_VALUE.
		bb.putInt(Integer.parseInt(timestamp));
		return bb.getBuf();
	}

	@Override
	public int fromByteBuffer(ByteBuffer inBuf) throws Exception {
		super.fromByteBuffer(inBuf);
		CodecUtil bb = new CodecUtil(inBuf);
		this.setUsername(bb.getstr(16));
		this.setPassword(bb.getstr(16));
		this.setIxsanexLoginType(bb.get());
		// The read int has lost its leading zero, so timeStampHelp adds it back.
		this.setTimestamp(timeStampHelp(bb.getInt()));
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder sf = new StringBuilder();
		sf.append(super.toString());
		sf.append("[SPID = ").append(userName).append(']');
		sf.append("[Ver = ").append(ixsanexLoginType).append(']');
		// The password is masked so log output never shows it.
		sf.append("[Key = ").append("******").append(']');
		sf.append("[timetamp = ").append(timestamp).append("]<<<<");
		return sf.toString();
	}
	
	public String getTimestamp() {
		return timestamp;
	}


	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}


	/**
	 * Each part is padded to two digits and joined as MMddHHmmss; MONTH is zero-based, hence the
	 * +1. For example, March 5 at 09:07:03 gives "0305090703".
	 */
	public static String getSysDate() {
		GregorianCalendar cal = new GregorianCalendar();
		String month = "";
		String day = "";
		String hour = "";
		String minute = "";
		String second = "";
		month = String.valueOf(cal.get(Calendar.MONTH) + 1);
		day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		minute = String.valueOf(cal.get(Calendar.MINUTE));
		second = String.valueOf(cal.get(Calendar.SECOND));
		if (month.length() < 2) {
			month = "0" + month;
		}
		if (day.length() < 2) {
			day = "0" + day;
		}
		if (hour.length() < 2) {
			hour = "0" + hour;
		}
		if (minute.length() < 2) {
			minute = "0" + minute;
		}
		if (second.length() < 2) {
			second = "0" + second;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(month).append(day).append(hour).append(minute).append(second);
		return sb.toString();
	}
	
	/**
	 * Adds at most one zero: 315142305 (9 digits) becomes "0315142305", while an 8-digit value
	 * would only reach 9 characters.
	 */
	private String timeStampHelp(int time) {
		String timeStr = String.valueOf(time);
		if (timeStr.length() < 10) {
			timeStr = "0" + timeStr;
		}
		return timeStr;
	}


	public String getUsername() {
		// Trims the stored value on every call; the field itself keeps any padding.
		return userName.trim();
	}


	public void setUsername(String username) {
		this.userName = username;
	}


	public String getPassword() {
		return password;
	}


	public void setPassword(String password) {
		this.password = password;
	}
	

	/**
	 * Values outside 1 to 3 fall through to MoMt, the same as 3.
	 */
	public LoginType getLoginType() {
		LoginType type = LoginType.MoMt;
		switch(getIxsanexLoginType()){
			case 1:
				type = LoginType.Mo;
				break;
			case 2:
				type = LoginType.Mt;
				break;
			case 3:
				type = LoginType.MoMt;
				break;
			default:			
				type = LoginType.MoMt;
				break;
		}
		return type;

	}


	/**
	 * Inverse of getLoginType: Mo becomes 1, Mt becomes 2, and MoMt or anything else becomes 3.
	 */
	public void setLoginType(LoginType type) {
		switch(type){
			case Mo:
				setIxsanexLoginType(1);
				break;
			case Mt:
				setIxsanexLoginType(2);
				break;
			case MoMt:
				setIxsanexLoginType(3);
				break;
			default:			
				setIxsanexLoginType(3);
				break;
		}

	}


	public IhandyMsgType getType() {
		return msgType;
	}


	/**
	 * With status at its default of 0, the result depends on what MsgRespConstant.SUCCESS holds.
	 */
	public boolean isSuccess() {
		if(status==MsgRespConstant.SUCCESS)return true;
		return false;
	}

	public int getIxsanexLoginType() {
		return ixsanexLoginType;
	}


	public void setIxsanexLoginType(int ixsanexLoginType) {
		this.ixsanexLoginType = ixsanexLoginType;
	}

	public void setMsgStatus(int status){
		this.status=status; 
	}

	public String toDataString() {
		return null;
	}


	@Override
	public Ixsanex_Connect getSampleMsg() {
		return this;
	}


}
