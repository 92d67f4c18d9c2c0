// Stand-in for an outside library: the base of the handler of an MT message.
package com.ihandy.socket.handler;

import com.ihandy.protocol.common.IhandyMsgType;

public abstract class BaseSubmitHandler extends AbstractBaseMsgHandler {

	@Override
	public IhandyMsgType getType() {
		return IhandyMsgType.SUBMIT;
	}
}
