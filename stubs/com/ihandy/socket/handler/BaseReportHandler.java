// Stand-in for an outside library: the base of the handler of a status report.
package com.ihandy.socket.handler;

import com.ihandy.protocol.common.IhandyMsgType;

public abstract class BaseReportHandler extends AbstractBaseMsgHandler {

	@Override
	public IhandyMsgType getType() {
		return IhandyMsgType.REPORT;
	}
}
