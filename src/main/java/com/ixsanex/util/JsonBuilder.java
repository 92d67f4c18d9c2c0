package com.ixsanex.util;

import com.techcenter.util.JsonUtil;

import java.util.List;

/**
 * JSON 文本生成
 */
public class JsonBuilder {

	/**
	 * Map 列表的 JSON 文本
	 */
	public static String genFromListForMap(List list) {
		// A raw List is accepted, and its elements decide the JSON shape.
		return JsonUtil.convert2Json(list);
	}
}
