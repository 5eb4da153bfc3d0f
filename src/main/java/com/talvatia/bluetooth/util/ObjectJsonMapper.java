package com.talvatia.bluetooth.util;

import com.alibaba.fastjson.JSON;

/**
 * Thin wrapper over fastjson JSON using default settings in both directions.
 */
public final class ObjectJsonMapper {

	/**
	 * 将po转换为json
	 * 
	 * @param po
	 * @return
	 */
	public static <T> String toJson(T po) {
		return JSON.toJSONString(po);
	}

	/**
	 * 将json转为po
	 * 
	 * @param json
	 * @param clazz
	 * @return
	 */
	public static <T> T parseJsonObject(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

}
