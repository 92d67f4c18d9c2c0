// Stand-in for an outside library: the host's tasks and functions, and its scheduler. Each task
// runs in its own thread: status START, init() once, then start() again and again while START,
// soon after it returns for "@{cycle()}", every N seconds for "@{sch(N)}", until STOP.
package com.lxt2.framework.util;

import com.lxt2.framework.base.BaseTask;
import com.lxt2.framework.base.FunctionStatus;
import com.lxt2.framework.base.IFunction;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkUnit {

	private static final Logger logger = LoggerFactory.getLogger(NetworkUnit.class);
	private static final Pattern SCH = Pattern.compile("@\\{sch\\((\\d+)\\)\\}");
	static final long CYCLE_MILLIS = 10;

	public final Map<Short, BaseTask> taskMap = new ConcurrentHashMap<>();
	public final Map<String, IFunction> functionMap = new ConcurrentHashMap<>();
	private final Set<BaseTask> started = ConcurrentHashMap.newKeySet();

	/** Runs each task of the task map that does not run yet. */
	public void startTasks() {
		for (BaseTask task : taskMap.values()) {
			if (started.add(task)) {
				Thread thread = new Thread(() -> run(task), "task-" + task.getId());
				thread.setDaemon(true);
				thread.start();
			}
		}
	}

	private static void run(BaseTask task) {
		Matcher m = SCH.matcher(String.valueOf(task.getTaskSchRule()));
		long period = m.matches() ? Long.parseLong(m.group(1)) * 1000 : CYCLE_MILLIS;
		task.setStatus(FunctionStatus.START);
		try {
			task.init();
			while (task.getStatus() != FunctionStatus.STOP) {
				if (task.getStatus() == FunctionStatus.START) {
					try {
						task.start();
					} catch (Exception e) {
						logger.error("task " + task.getName() + " failed", e);
					}
				}
				Thread.sleep(task.getStatus() == FunctionStatus.START ? period : CYCLE_MILLIS);
			}
		} catch (Exception e) {
			logger.error("task " + task.getName() + " ended", e);
		}
	}
}
