// Stand-in for an outside library: each module's queue figures, one map a module, keyed
// "moduleid" and then each queue's name.
package com.lxt2.framework.command;

import com.lxt2.base.module.ModuleBase;
import com.lxt2.framework.base.IFunction;
import com.lxt2.framework.base.IKPI;
import com.lxt2.framework.util.GlobleStaticHandler;
import com.lxt2.queuekc.QueueKPI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QueueMonitorCmd implements ICommand {

	public List<Map<String, Object>> execute(String param) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (IFunction function : GlobleStaticHandler.networkUnit.functionMap.values()) {
			if (function instanceof ModuleBase) {
				Map<String, Object> map = new LinkedHashMap<>();
				map.put("moduleid", function.getId());
				for (IKPI kpi : ((ModuleBase) function).getKpiList()) {
					if (kpi instanceof QueueKPI) {
						QueueKPI queueKPI = (QueueKPI) kpi;
						map.put(queueKPI.getQueue().getQueueName(), queueKPI.getQueue().getQueueCount());
					}
				}
				list.add(map);
			}
		}
		return list;
	}
}
