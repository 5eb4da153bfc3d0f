/*
 * Thin static wrappers that turn objects into JSON text and parse JSON into a given class using
 * fastjson.
 */
package com.talvatia.merchant.platform.utils.json;

import com.alibaba.fastjson.JSON;

public final class JsonUtils {

	public static <T> String toJson(T obj) {
		return JSON.toJSONString(obj);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}
}
