/*
 * Stand-in for xUtils' ResponseInfo, written for this project from its callers (BanBenActivity);
 * not the original library.
 */
package com.lidroid.xutils.http;

/**
 * 请求结果; 下载时 result 为写好的目标文件
 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
