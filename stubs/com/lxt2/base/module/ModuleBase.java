// Stand-in for an outside library: the base of a module that the host loads, with its tasks,
// commands and figures.
package com.lxt2.base.module;

import com.lxt2.base.IEntity;
import com.lxt2.framework.base.FunctionStatus;
import com.lxt2.framework.base.IFunction;
import com.lxt2.framework.base.IKPI;
import com.lxt2.framework.command.ICommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ModuleBase implements IFunction {

	private short id;
	private String name;
	private volatile FunctionStatus status = FunctionStatus.STOP;
	private final Map<Short, IFunction> subFunctionMap = new ConcurrentHashMap<>();
	private List<IKPI> kpiList = new ArrayList<>();
	protected Map<String, ICommand> commandMap = new ConcurrentHashMap<>();

	public abstract void pushEntity(IEntity entity);

	public abstract boolean cacheNeedData();

	public abstract void resume() throws Exception;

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

	public Map<Short, IFunction> getSubFunctionMap() {
		return subFunctionMap;
	}

	public void addSubFunction(IFunction function) {
		subFunctionMap.put(function.getId(), function);
	}

	public List<IKPI> getKpiList() {
		return kpiList;
	}

	public void setKpiList(List<IKPI> kpiList) {
		this.kpiList = kpiList;
	}

	public ICommand getCommand(String name) {
		return commandMap.get(name);
	}

	public void pause() throws Exception {
		status = FunctionStatus.PAUSE;
	}

	/** Stops the module's tasks. */
	public void stop() throws Exception {
		for (IFunction function : subFunctionMap.values()) {
			function.stop();
		}
		status = FunctionStatus.STOP;
	}
}
