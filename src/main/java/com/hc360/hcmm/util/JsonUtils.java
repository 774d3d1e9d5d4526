/*
 * Gson helpers: ObjectToJsonStr serializes this instance, and JsonStrToObject parses a string into
 * a new instance of the runtime class.
 */
package com.hc360.hcmm.util;

import com.google.gson.Gson;

public class JsonUtils<T> {

	/**
	 * Json字符串转java对象
	 */
	public T JsonStrToObject(String jsonstr) {
		Gson gson = new Gson();
		T t = (T) gson.fromJson(jsonstr, getClass());
		return t;
	}

	/**
	 * java对象转Json字符串
	 */
	public String ObjectToJsonStr() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

}
