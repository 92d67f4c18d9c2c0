// Stand-in for an outside library: what the socket library hands back to its user.
package com.ihandy.socket.base;

import com.ihandy.protocol.common.IDataPackageExtend;
import com.ihandy.socket.common.FailedReason;

import java.util.Map;

import org.apache.mina.core.session.IoSession;

public interface IReciever {
	void afterSessionClose(Map<Comparable<?>, IDataPackageExtend> map);

	void controlWindowTimeOut(IDataPackageExtend msg);

	void controlWindowTimeOutResendFailed(IDataPackageExtend msg);

	boolean sendFailed(IDataPackageExtend msg, IDataPackageExtend replyMsg, FailedReason reason);

	void exceptionCaught(IoSession session, Throwable cause) throws Exception;
}
