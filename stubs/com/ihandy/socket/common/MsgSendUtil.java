// Stand-in for an outside library: writes a message on a session.
package com.ihandy.socket.common;

import com.ihandy.protocol.common.IDataPackageExtend;

import org.apache.mina.core.session.IoSession;

public class MsgSendUtil {

	/** With inWindow the message is kept in the session's window first; false when it is full. */
	public static boolean sessionWrite(IoSession session, IDataPackageExtend msg, boolean inWindow) {
		if (inWindow) {
			ControlWindow window = (ControlWindow) session.getAttribute(ControlWindow.KEY);
			if (window == null || !window.put(msg)) {
				return false;
			}
		}
		session.write(msg);
		return true;
	}
}
