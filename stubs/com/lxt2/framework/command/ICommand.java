// Stand-in for an outside library: a command that a module answers by name.
package com.lxt2.framework.command;

public interface ICommand {
	Object execute(String param);
}
