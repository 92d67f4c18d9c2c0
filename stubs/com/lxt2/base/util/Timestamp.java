// Stand-in for an outside library: the platform's clock, in seconds.
package com.lxt2.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Timestamp {

	public static long nowLxt() {
		return System.currentTimeMillis() / 1000;
	}

	public static String getTime(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}
}
