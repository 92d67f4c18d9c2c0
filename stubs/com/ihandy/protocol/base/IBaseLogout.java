// Stand-in for an outside library: the logout request.
package com.ihandy.protocol.base;

import com.ihandy.protocol.common.IhandyMsgType;

public interface IBaseLogout {
	IhandyMsgType msgType = IhandyMsgType.LOGOUT;
}
