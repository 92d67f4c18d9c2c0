// Stand-in for an outside library: a module or task that the host runs.
package com.lxt2.framework.base;

public interface IFunction {
	short getId();

	void setId(short id);

	String getName();

	void setName(String name);

	FunctionStatus getStatus();

	void setStatus(FunctionStatus status);

	void init() throws Exception;

	void start() throws Exception;

	void pause() throws Exception;

	void stop() throws Exception;
}
