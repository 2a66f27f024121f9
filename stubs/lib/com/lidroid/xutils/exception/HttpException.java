/*
 * Stand-in for xUtils' HttpException, written for this project from its callers (BanBenActivity);
 * not the original library.
 */
package com.lidroid.xutils.exception;

/**
 * 下载失败: HTTP 状态不是 2xx 或读写出错
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
