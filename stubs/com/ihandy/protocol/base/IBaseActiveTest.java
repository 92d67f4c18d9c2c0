// Stand-in for an outside library: the heartbeat sent on an idle session.
package com.ihandy.protocol.base;

import com.ihandy.protocol.common.IhandyMsgType;

public interface IBaseActiveTest {
	IhandyMsgType msgType = IhandyMsgType.ACTIVE_TEST;
}
