/*
 * Marker interface for uplink messages that binds msgType to DELIVER.
 */
package com.ixsanex.protocol.base;

import com.ihandy.protocol.common.IhandyMsgType;

/**
 * 上行消息
 *
 */
public interface IBaseDeliver {
	
	IhandyMsgType msgType= IhandyMsgType.DELIVER;
}
