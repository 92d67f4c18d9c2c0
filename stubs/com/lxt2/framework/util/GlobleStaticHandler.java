// Stand-in for an outside library: the host's global state.
package com.lxt2.framework.util;

public class GlobleStaticHandler {
	public static final NetworkUnit networkUnit = new NetworkUnit();
}
