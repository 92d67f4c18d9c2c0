// Stand-in for an outside library: the answer to a heartbeat.
package com.ihandy.protocol.base;

import com.ihandy.protocol.common.IhandyMsgType;

public interface IBaseActiveTestResp {
	IhandyMsgType msgType = IhandyMsgType.ACTIVE_TEST_RESP;
}
