// Stand-in for an outside library: the figures of one queue.
package com.lxt2.queuekc;

import com.lxt2.framework.base.IKPI;
import com.techcenter.util.JsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class QueueKPI implements IKPI {

	private CacheQueue queue;
	private final Map<String, Object> kpiMap = new LinkedHashMap<>();

	public void setQueue(CacheQueue queue) {
		this.queue = queue;
	}

	public CacheQueue getQueue() {
		return queue;
	}

	public void init() {
		refresh(0);
	}

	public void refresh(int seconds) {
		kpiMap.put("queueName", queue.getQueueName());
		kpiMap.put("count", queue.getQueueCount());
		kpiMap.put("sendAl", queue.getSendAl().get());
		kpiMap.put("receiveAl", queue.getReceiveAl().get());
	}

	public Map<String, Object> getKpiMap() {
		return kpiMap;
	}

	public String getJsonResult() {
		return JsonUtil.convert2Json(kpiMap);
	}
}
