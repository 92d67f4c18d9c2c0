// Stand-in for an outside library: why a message was not delivered.
package com.ihandy.socket.common;

public enum FailedReason {
	WrongResp
}
