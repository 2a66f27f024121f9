/*
 * Parses a JSON string into the given class with fastjson, logging the input and returning null
 * when parsing throws.
 */
package com.selvovo.android.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * Json 字符串转换
 */
public class ParseJson {

	public static <T> T fromJson(String json, Class<T> clazz) {
		T t = null;
		try {
			Log.w("返回的json", json);
			t = JSON.parseObject(json, clazz);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ParseJson", "服务器返回json数据错误");
		}
		// Null after any exception, so callers must check the result before use.
		return t;
	}
}
