// Stand-in for an outside library: a task that the host's scheduler runs by its rule,
// "@{cycle()}" or "@{sch(N)}".
package com.lxt2.framework.base;

public abstract class BaseTask implements IFunction {

	private short id;
	private String name;
	private volatile FunctionStatus status = FunctionStatus.STOP;
	private String taskSchRule;

	public short getId() {
		return id;
	}

	public void setId(short id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FunctionStatus getStatus() {
		return status;
	}

	public void setStatus(FunctionStatus status) {
		this.status = status;
	}

	public String getTaskSchRule() {
		return taskSchRule;
	}

	public void setTaskSchRule(String taskSchRule) {
		this.taskSchRule = taskSchRule;
	}

	public void pause() {
		status = FunctionStatus.PAUSE;
	}

	public void stop() {
		status = FunctionStatus.STOP;
	}
}
