/*
 * Response marker that binds msgType to IhandyMsgType.ContentMMS_Resp, inherited by every
 * implementing class as a constant.
 */
package com.ixsanex.protocol.base;

import com.ihandy.protocol.base.IResp;
import com.ihandy.protocol.common.IhandyMsgType;

/**     
 * @ClassName: IBaseResponseResp 
 * @Description: MT响应请求的返回
 *
 */
public interface IBaseResponseResp extends IResp {
	
	IhandyMsgType msgType= IhandyMsgType.ContentMMS_Resp;
}
