/*
 * Input checks for mobile, email and password, each matching a precompiled regex against the whole
 * string and returning false for null; isAbcOrIsNum instead checks characters one by one.
 */
package com.selvovo.android.util;

import java.util.regex.Pattern;

/**
 * 注册、登录、找回密码时的输入检查
 */
public class LoginUtil {

	/** 手机号：1 开头的 11 位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	/** 邮箱 */
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	/** 登录密码：必须包含数字和字母，只能是数字和字母，长度 6-16 位 */
	private static final Pattern PASSWORD = Pattern
			.compile("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z0-9]{6,16}$");

	/**
	 * 是否为手机号
	 */
	public static boolean isMobilePhone(String phone) {
		// "13800138000" passes; "23800138000" (wrong first digit) and a 12-digit number fail.
		return phone != null && MOBILE.matcher(phone).matches();
	}

	/**
	 * 是否为邮箱地址
	 */
	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * 登录密码是否合法：包含数字和字母且长度 6-16 位
	 */
	public static boolean isVerifyPassword(String password) {
		// "abc123" passes; "123456" fails for lack of a letter, "abc12" for being 5 long, and
		// "abc_123" for the underscore.
		return password != null && PASSWORD.matcher(password).matches();
	}

	/**
	 * 是否只有数字或字母（不查长度，长度由调用处检查；空串为 true）
	 */
	public static boolean isAbcOrIsNum(StringBuffer str) {
		// Only ASCII letters and digits count, so full-width digits or other scripts give false.
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
				return false;
			}
		}
		return true;
	}
}
