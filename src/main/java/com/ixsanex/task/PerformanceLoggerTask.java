/*
 * Logs queue monitor statistics. init asks QueueMonitorCmd for the modules and makes one logger
 * per module id. Each start call runs the command again and writes every value of every module map
 * as one tab-separated line at debug level.
 */
package com.ixsanex.task;

import com.lxt2.framework.base.BaseTask;
import com.lxt2.framework.command.QueueMonitorCmd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PerformanceLoggerTask extends BaseTask{
	private Logger logger = LoggerFactory.getLogger(PerformanceLoggerTask.class);

	private Map<Short, Logger> moduleLoggers = new HashMap<>();
	
	private static final String tabStr = "\t";
	
	public void init() throws Exception {
		QueueMonitorCmd cmd = new QueueMonitorCmd();
		List<Map<String, Object>> moduleList = cmd.execute(null);
		StringBuffer sb = new StringBuffer();
		for(Map<String, Object> map : moduleList){
			// moduleid must be a Short in each map, or the cast fails and init throws.
			Short key = (Short)map.get("moduleid");
			moduleLoggers.put(key, LoggerFactory.getLogger(key.toString()));
			for(String titleKey : map.keySet()){
				sb.append(titleKey).append(tabStr);
			}
		}
	}
	
	public void start() throws Exception {
		QueueMonitorCmd cmd = new QueueMonitorCmd();
		List<Map<String, Object>> moduleList = cmd.execute(null);
		StringBuffer sb = new StringBuffer();
		for(Map<String, Object> map : moduleList){
			for(String key : map.keySet()){
				// Values follow each map's key iteration order, so the columns depend on how the
				// map is built.
				sb.append(map.get(key)).append(tabStr);
			}
		}
		sb.append(tabStr);
		if(logger.isDebugEnabled()){
			logger.debug(sb.toString());
		}
	}
	
}
