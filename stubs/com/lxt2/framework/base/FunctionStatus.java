// Stand-in for an outside library: the state of a module or task.
package com.lxt2.framework.base;

public enum FunctionStatus {
	START, PAUSE, STOP
}
