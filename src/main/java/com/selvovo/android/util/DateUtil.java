/*
 * Turns a dash-separated date string into the same parts without dashes, padding the middle and
 * last parts to two digits.
 */
package com.selvovo.android.util;

/**
 * 日期处理的工具类
 *
 */

public class DateUtil {
	
	public static String getDate(String date){
		String mDate = date;
		String nian = date.substring(0, mDate.indexOf("-"));
		String yue = date.substring(mDate.indexOf("-")+1, mDate.lastIndexOf("-"));
		// Parsing drops leading zeros, so 7 and 07 both come out as 07; a string with fewer than
		// two dashes or a non-numeric part throws.
		int mYue = Integer.parseInt(yue);
		if(mYue<10){
			yue = "0"+mYue;
		}else{
			yue = ""+mYue;
		}
		String ri = date.substring(mDate.lastIndexOf("-")+1, mDate.length());
		int mRi = Integer.parseInt(ri);
		if(mRi<10){
			ri = "0"+mRi;
		}else{
			ri = ""+mRi;
		}
		return nian+yue+ri;
	}
	
}
