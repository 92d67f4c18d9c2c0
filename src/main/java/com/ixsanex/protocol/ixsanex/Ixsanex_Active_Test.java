/*
 * Link-check request that carries only the inherited header: no encode or decode method is
 * overridden, so the header's own methods do all the byte work. getPackageLength always reports
 * 12, and getSampleMsg returns the instance unchanged.
 */
package com.ixsanex.protocol.ixsanex;

import com.ihandy.protocol.base.IBaseActiveTest;
import com.ihandy.protocol.common.IhandyMsgType;

/**
 *
 * 链路检测请求 
 * 
 */
public class Ixsanex_Active_Test extends Ixsanex_MsgHead implements IBaseActiveTest {
	/**
	 * Reported by getPackageLength and passed to the header by the sequence-number constructor.
	 */
	private static int PackageLength = 12;

	@Override
	public int getPackageLength() {
		return PackageLength;
	}

	public Ixsanex_Active_Test() {
		// This constructor leaves the length to the header's own default.
		super(ACTIVE, Ixsanex_SeqNum.computeSequence());
	}

	/**
	 * Uses the caller's sequence number instead of drawing a new one from Ixsanex_SeqNum.
	 */
	public Ixsanex_Active_Test(int SeqNum) {
		super(PackageLength, ACTIVE, SeqNum);
	}

	@Override
	public String toString() {
		StringBuilder sf = new StringBuilder();
		sf.append(super.toString());
		sf.append("]<<<<");
		return sf.toString();
	}

	public IhandyMsgType getType() {
		return msgType;
	}

	public String toDataString() {
		return null;
	}

	@Override
	public Ixsanex_Active_Test getSampleMsg() {
		return this;
	}


}
