// Stand-in for an outside library: the answer to a login.
package com.ihandy.protocol.base;

import com.ihandy.protocol.common.IhandyMsgType;

public interface IBaseLoginResp extends IResp {
	IhandyMsgType msgType = IhandyMsgType.LOGIN_RESP;
}
