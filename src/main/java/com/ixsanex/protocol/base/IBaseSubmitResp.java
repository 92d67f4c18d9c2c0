/*
 * Response marker for outgoing content that binds msgType to SUBMIT_RESP.
 */
package com.ixsanex.protocol.base;

import com.ihandy.protocol.base.IResp;
import com.ihandy.protocol.common.IhandyMsgType;

/**
 * 下发返回
 *
 */
public interface IBaseSubmitResp extends IResp {
	
	IhandyMsgType msgType= IhandyMsgType.SUBMIT_RESP;
}
