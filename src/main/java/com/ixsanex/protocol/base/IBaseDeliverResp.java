/*
 * Response marker for uplink messages that binds msgType to DELIVER_RESP.
 */
package com.ixsanex.protocol.base;

import com.ihandy.protocol.base.IResp;
import com.ihandy.protocol.common.IhandyMsgType;

/**
 * 上行返回
 */
public interface IBaseDeliverResp extends IResp {
	
	IhandyMsgType msgType= IhandyMsgType.DELIVER_RESP;
}
