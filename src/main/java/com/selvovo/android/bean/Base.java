/*
 * Parent of several beans here, holding a page name and an error text that isSuccess and myToast
 * both read.
 */
package com.selvovo.android.bean;

import android.content.Context;
import android.widget.Toast;

import com.selvovo.android.util.MessageUtil;

public class Base {
	private String pagename;// 页面ＩＤ
	private String error;// 错误信息
	
	public Base() {
		// A new bean starts out failed: isSuccess is true only when error is exactly empty, so "1"
		// and null both count as failure.
		error = "1";
	}
	
	public Base(String pagename, String error) {
		this.pagename = pagename;
		this.error = error;
	}

	public String getPagename() {
		return pagename;
	}

	public void setPagename(String pagename) {
		this.pagename = pagename;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
	
	public boolean isSuccess() {
		return "".equals(error) ;
	}
	
	/**
	 * 
	 * 功能描述：//显示错误信息
	 *
	 */
	public void myToast(Context context){
		MessageUtil.toastPrint(context, getError(), Toast.LENGTH_SHORT);
	}
}
