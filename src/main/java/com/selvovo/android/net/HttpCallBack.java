/*
 * Single-method callback that hands back a response's integer status code and its text result.
 */
package com.selvovo.android.net;

public interface HttpCallBack {
	void httpResult(int statusCode,String result);
}
