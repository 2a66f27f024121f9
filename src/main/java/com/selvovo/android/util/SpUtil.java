/*
 * Reads and writes string values in the private preferences file "selvovo_sp_util", reaching it
 * through the application instance so no Context has to be passed.
 */
package com.selvovo.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvovo.android.DLApplication;

/**
 * 不需要传 Context 的 SharedPreferences 读写（用 DLApplication）
 */
public class SpUtil {

	private final static String SP_FILE_NAME = "selvovo_sp_util";

	private static SharedPreferences getSp() {
		return DLApplication.getInstance().getSharedPreferences(SP_FILE_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * 读取字符串，没有时返回空串
	 */
	public static String getStringSp(String key) {
		// A missing key gives "", so a caller cannot tell it apart from a saved empty string.
		return getSp().getString(key, "");
	}

	/**
	 * 保存字符串
	 */
	public static boolean saveStringSP(String key, String value) {
		// commit writes synchronously and returns whether the write succeeded.
		return getSp().edit().putString(key, value).commit();
	}
}
