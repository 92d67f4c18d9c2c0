// Stand-in for an outside library: a session's sliding window, the messages sent and not yet
// answered, by key.
package com.ihandy.socket.common;

import com.ihandy.protocol.common.IDataPackageExtend;
import com.ihandy.socket.base.IReciever;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.session.IoSession;

public class ControlWindow {

	public static final String KEY = "ControlWindow";

	private static class Entry {
		final IDataPackageExtend msg;
		long sentAt = System.currentTimeMillis();
		int resends;

		Entry(IDataPackageExtend msg) {
			this.msg = msg;
		}
	}

	private final int size;
	private final Map<Comparable<?>, Entry> entries = new LinkedHashMap<>();

	public ControlWindow(int size) {
		this.size = size;
	}

	/** Keeps the message; false when the window is full. */
	public synchronized boolean put(IDataPackageExtend msg) {
		if (entries.size() >= size) {
			return false;
		}
		entries.put(msg.getKey(), new Entry(msg));
		return true;
	}

	/** The message kept under key, or null; an answer that succeeded takes it out. */
	public synchronized IDataPackageExtend getMsg(Comparable<?> key, boolean success) {
		Entry e = success ? entries.remove(key) : entries.get(key);
		return e == null ? null : e.msg;
	}

	public synchronized void removeMsg(Comparable<?> key) {
		entries.remove(key);
	}

	/** Empties the window and gives back what it held. */
	public synchronized Map<Comparable<?>, IDataPackageExtend> clear() {
		Map<Comparable<?>, IDataPackageExtend> map = new LinkedHashMap<>();
		entries.forEach((k, e) -> map.put(k, e.msg));
		entries.clear();
		return map;
	}

	/**
	 * Hands each message older than the max time to the receiver; sends it again while its
	 * resends are under the max, and else takes it out and hands it on as failed.
	 */
	public void checkTimeOut(IoSession session, GlobalConfig config) {
		IReciever reciever = config.getReciever();
		long now = System.currentTimeMillis();
		List<IDataPackageExtend> timedOut = new ArrayList<>();
		List<IDataPackageExtend> resend = new ArrayList<>();
		List<IDataPackageExtend> failed = new ArrayList<>();
		synchronized (this) {
			for (Iterator<Entry> it = entries.values().iterator(); it.hasNext();) {
				Entry e = it.next();
				if (now - e.sentAt >= config.getControlWindowMsgMaxTime() * 1000L) {
					timedOut.add(e.msg);
					if (e.resends < config.getControlWindowMsgMaxResend()) {
						e.resends++;
						e.sentAt = now;
						resend.add(e.msg);
					} else {
						it.remove();
						failed.add(e.msg);
					}
				}
			}
		}
		timedOut.forEach(reciever::controlWindowTimeOut);
		resend.forEach(session::write);
		failed.forEach(reciever::controlWindowTimeOutResendFailed);
	}
}
