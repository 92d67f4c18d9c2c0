// Stand-in for an outside library: the node settings, loaded from a properties file:
//   local.node=<id>          nodes=<id>,<id>...       module.mt / module.report / module.mo=<mid>
//   node.<id>.ip, node.<id>.port, node.<id>.type (S, C or N), node.<id>.mids=<mid>,<mid>...
package com.lxt2.base;

import com.lxt2.common.common.model.NodeConfig;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

public class CommunicateHelper {

	private static NodeConfig localNodeConfig;
	private static List<NodeConfig> nodeList = new ArrayList<>();
	private static Properties settings = new Properties();

	public static void load(String path) throws IOException {
		Properties p = new Properties();
		try (Reader reader = new FileReader(path)) {
			p.load(reader);
		}
		List<NodeConfig> nodes = new ArrayList<>();
		for (String id : p.getProperty("nodes").split(",")) {
			String key = "node." + id.trim() + ".";
			Set<Integer> mids = Arrays.stream(p.getProperty(key + "mids", "").split(",")).map(String::trim)
					.filter(s -> !s.isEmpty()).map(Integer::valueOf).collect(Collectors.toSet());
			nodes.add(new NodeConfig(Short.parseShort(id.trim()), p.getProperty(key + "ip"),
					Integer.parseInt(p.getProperty(key + "port", "0")), p.getProperty(key + "type", "N"), mids));
		}
		short local = Short.parseShort(p.getProperty("local.node"));
		localNodeConfig = nodes.stream().filter(n -> n.getId() == local).findFirst()
				.orElseThrow(() -> new IOException("local.node " + local + " is not in nodes"));
		nodeList = nodes;
		settings = p;
	}

	public static NodeConfig getLocalNodeConfig() {
		return localNodeConfig;
	}

	public static List<NodeConfig> getNodeList() {
		return nodeList;
	}

	/** The node that hosts the module mid, or null. */
	public static NodeConfig getNodeConfigByMid(int mid) {
		return nodeList.stream().filter(n -> n.getMids().contains(mid)).findFirst().orElse(null);
	}

	public static int getMTPModuleId() {
		return Integer.parseInt(settings.getProperty("module.mt", "0"));
	}

	public static int getRPTPModuleId() {
		return Integer.parseInt(settings.getProperty("module.report", "0"));
	}

	public static int getMOPModuleId() {
		return Integer.parseInt(settings.getProperty("module.mo", "0"));
	}
}
