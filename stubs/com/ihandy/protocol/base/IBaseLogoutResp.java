// Stand-in for an outside library: the answer to a logout.
package com.ihandy.protocol.base;

import com.ihandy.protocol.common.IhandyMsgType;

public interface IBaseLogoutResp {
	IhandyMsgType msgType = IhandyMsgType.LOGOUT_RESP;
}
