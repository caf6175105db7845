/*
 * Converts a bean into a Map by serialising it to JSON text and parsing that text back.
 */
package com.ai.bss.infrastructure.util;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 公共工具类
 */
public class CommonUtils {

	/**
	 * 将Bean的非空属性转换为Map
	 */
	public static Map<String, Object> beanToMap(Object bean) {
		return JSONObject.parseObject(JSONObject.toJSONString(bean));
	}
}
