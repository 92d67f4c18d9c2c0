/*
 * Marker interface for status reports that binds msgType to REPORT.
 */
package com.ixsanex.protocol.base;

import com.ihandy.protocol.common.IhandyMsgType;

/**
 * 状态报告的上报内容
 *
 */
public interface IBaseReport {
	
	IhandyMsgType msgType= IhandyMsgType.REPORT;
}
