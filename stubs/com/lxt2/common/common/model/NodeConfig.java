// Stand-in for an outside library: one node of the platform as the local node sees it.
package com.lxt2.common.common.model;

import java.util.Set;

public class NodeConfig {

	private final short id;
	private final String ip;
	private final int port;
	private final String ixsanexType;
	private final Set<Integer> mids;

	public NodeConfig(short id, String ip, int port, String ixsanexType, Set<Integer> mids) {
		this.id = id;
		this.ip = ip;
		this.port = port;
		this.ixsanexType = ixsanexType;
		this.mids = mids;
	}

	public short getId() {
		return id;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	/** "S": it listens; "C": the local node connects to it; "N": neither. */
	public String getIxsanexType() {
		return ixsanexType;
	}

	public Set<Integer> getMids() {
		return mids;
	}
}
