/*
 * Marker interface that binds msgType to IhandyMsgType.ContentMMS, as an interface constant.
 */
package com.ixsanex.protocol.base;

import com.ihandy.protocol.common.IhandyMsgType;

/**     
 * @ClassName: IBaseResponse 
 * @Description: MT请求的返回
 *
 */
public interface IBaseResponse {
	
	IhandyMsgType msgType= IhandyMsgType.ContentMMS;
}
