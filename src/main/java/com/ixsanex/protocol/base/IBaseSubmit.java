/*
 * Marker interface for outgoing content that binds msgType to SUBMIT.
 */
package com.ixsanex.protocol.base;

import com.ihandy.protocol.common.IhandyMsgType;

/**
 * 下发内容
 *
 */
public interface IBaseSubmit {
	
	IhandyMsgType msgType= IhandyMsgType.SUBMIT;
}
