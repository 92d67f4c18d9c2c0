/*
 * Response marker for status reports that binds msgType to REPORT_RESP.
 */
package com.ixsanex.protocol.base;

import com.ihandy.protocol.base.IResp;
import com.ihandy.protocol.common.IhandyMsgType;

/**
 * 状态报告返回
 */

public interface IBaseReportResp extends IResp {
	
	IhandyMsgType msgType= IhandyMsgType.REPORT_RESP;
}
