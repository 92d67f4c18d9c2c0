// Stand-in for an outside library: the command that shows a module's figures as JSON.
package com.lxt2.base.module;

import com.lxt2.framework.base.IKPI;
import com.lxt2.framework.command.ICommand;

public class ModuleKPICmd implements ICommand {

	private IKPI kpi;

	public void setKpi(IKPI kpi) {
		this.kpi = kpi;
	}

	public String execute(String param) {
		kpi.refresh(0);
		return kpi.getJsonResult();
	}
}
