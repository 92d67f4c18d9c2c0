// Stand-in for an outside library: the base of the handler of an MO message.
package com.ihandy.socket.handler;

import com.ihandy.protocol.common.IhandyMsgType;

public abstract class BaseDeliverHandler extends AbstractBaseMsgHandler {

	@Override
	public IhandyMsgType getType() {
		return IhandyMsgType.DELIVER;
	}
}
