/*
 * Computes the MD5 digest of a byte array and writes each of its 16 bytes as two lowercase hex
 * characters, high nibble first.
 */
package com.selvovo.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 支付签名用的摘要工具
 */
public class OpenAppIDs {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * MD5 摘要，返回 32 位小写十六进制字符串
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(buffer);
			char[] str = new char[digest.length * 2];
			int k = 0;
			for (byte b : digest) {
				// b is sign-extended before the shift and & 0xf keeps only the low four bits; for
				// the byte 0xAB (-85) this yields 'a' then 'b'.
				str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
				str[k++] = HEX_DIGITS[b & 0xf];
			}
			return new String(str);
		} catch (NoSuchAlgorithmException e) {
			// null is returned when MD5 is not available.
			return null;
		}
	}
}
