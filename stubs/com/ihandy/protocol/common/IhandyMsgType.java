// Stand-in for an outside library: the socket library's message types, one per handler.
package com.ihandy.protocol.common;

public enum IhandyMsgType {
	LOGIN, LOGIN_RESP, LOGOUT, LOGOUT_RESP, ACTIVE_TEST, ACTIVE_TEST_RESP,
	SUBMIT, SUBMIT_RESP, DELIVER, DELIVER_RESP, REPORT, REPORT_RESP, ContentMMS, ContentMMS_Resp
}
