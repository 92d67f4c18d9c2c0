// Stand-in for an outside library: a set of figures that a command shows.
package com.lxt2.framework.base;

import java.util.Map;

public interface IKPI {
	void refresh(int seconds);

	Map<String, Object> getKpiMap();

	String getJsonResult();
}
