/*
 * Wraps one private preferences file that stores strings and booleans under the key constants
 * declared here. Every call looks the file up again through the given Context. Writes use commit,
 * which blocks until the value is stored.
 */
package com.selvovo.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 *
 */
public class SharedPreferencesDao {
	
	/**
	 * SharedPreferences配置文件名字
	 */
	private final static String SHARE_PREFRENCES_FILE_NAME = "selvovo_sp_file";
	/**
	 * Keys for the cached login fields, the JSON payloads and the last chosen city and store;
	 * SelectCityDialog reads ADDRESS_JSON_DATA.
	 */
	public final static String LOGIN__INFO_USERNAME = "login_info_username";
	public final static String LOGIN__INFO_PASSWD = "login_info_passwd";
	public final static String INDEX_JSON_DATA = "index_json_data";
    public final static String CATEGORY_JSON_DATA = "category_json_data";
    public final static String ADDRESS_JSON_DATA = "address_json_data";
    public final static String CHOOSE_CITY_ID = "choose_city_id";
    public final static String CHOOSE_CITY_NAME = "choose_city_name";
    public final static String USER_LAST_STORE_ID = "user_last_store_id";

	/**
	 * 获取SharedPreferences
	 * 
	 * @param context
	 *            上下文
	 * @return SharedPreferences
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(SHARE_PREFRENCES_FILE_NAME,
				Context.MODE_PRIVATE);
	}

	public static void writeSPByKey(Context context, String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(key, value).commit();
	}

	/**
	 * 读取SharedPreferences保存的数据
	 * 
	 * @param context
	 *            上下文对象
	 * @param key
	 *            SharedPreferences的键
	 * @return 如果成功则返回SharedPreferences获取到的值，如果失败则返回空
	 */
	public static String readSPByKey(Context context, String key) {
		// A missing key reads as the empty string rather than null.
		return getSharedPreferences(context).getString(key, "");
	}

	public static boolean getBooleanSp(Context context, String key) {
		// A key that was never saved reads as true.
		boolean defValue = true;
		return getSharedPreferences(context).getBoolean(key, defValue);
	}

	public static boolean saveBooleanSP(Context context, String key,
			boolean save) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		// Returns commit's result, so false means the value was not written.
		return editor.putBoolean(key, save).commit();
	}

}
