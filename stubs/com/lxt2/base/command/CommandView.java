// Stand-in for an outside library: the names of the figures that commands show.
package com.lxt2.base.command;

public enum CommandView {
	MODULE_ID("moduleId"), MODULE_STATUS("moduleStatus"), QUEUE_COUNT("queueCount"), MODULE_PROCSPEED("procSpeed"),
	IXSANEX_CLIENTS_INFO("ixsanexClients"), IXSANEX_SERVER_NODEID("serverNodeId"), IXSANEX_SERVER_IP("serverIp"),
	IXSANEX_SERVER_PORT("serverPort"), IXSANEX_CLIENT_TASKID("taskId"), IXSANEX_CLIENT_CONNECT_STATUS("connected"),
	IXSANEX_CLIENTS_STATUS("clients");

	private final String key;

	CommandView(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
