// Stand-in for an outside library: JSON text of an object, through Gson.
package com.techcenter.util;

import com.google.gson.Gson;

public class JsonUtil {

	private static final Gson GSON = new Gson();

	public static String convert2Json(Object obj) {
		return GSON.toJson(obj);
	}
}
