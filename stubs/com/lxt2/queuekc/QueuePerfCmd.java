// Stand-in for an outside library: the command that shows each queue's figures as JSON.
package com.lxt2.queuekc;

import com.lxt2.framework.command.ICommand;
import com.techcenter.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueuePerfCmd implements ICommand {

	private List<QueueKPI> kpiQueueList = new ArrayList<>();

	public void setKpiQueueList(List<QueueKPI> kpiQueueList) {
		this.kpiQueueList = kpiQueueList;
	}

	public String execute(String param) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (QueueKPI kpi : kpiQueueList) {
			kpi.refresh(0);
			list.add(kpi.getKpiMap());
		}
		return JsonUtil.convert2Json(list);
	}
}
