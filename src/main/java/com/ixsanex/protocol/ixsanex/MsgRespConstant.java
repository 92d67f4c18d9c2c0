/*
 * Result codes for send handling, 0 for success and 1 for failure.
 */
package com.ixsanex.protocol.ixsanex;

public class MsgRespConstant {
	//发送处理结果
	public static final int SUCCESS = 0; 	//成功
	public static final int FAILURE  = 1; 	//失败
}
