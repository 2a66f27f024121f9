/*
 * Wraps Toast display, with a short-duration default, and tells whether an activity is the top
 * live one registered with AppManager.
 */
package com.selvovo.android.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息工具类
 */
public class MessageUtil {

	/**
	 * 显示提示
	 * 
	 * @param duration
	 *            Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
	 */
	public static void toastPrint(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/**
	 * 显示短提示
	 */
	public static void toastPrint(Context context, String msg) {
		toastPrint(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * activity 是否在最上层（AppManager 登记的界面中最上面一个未结束的），不在时不弹对话框
	 */
	public static boolean isTaskTopActivity(Activity activity) {
		// Reference comparison: an activity never passed to addActivity is never the top one, and
		// when currentActivity returns null any non-null argument gives false.
		return activity == AppManager.getAppManager().currentActivity();
	}
}
