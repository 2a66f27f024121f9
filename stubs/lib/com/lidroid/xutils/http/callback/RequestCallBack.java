/*
 * Stand-in for xUtils' RequestCallBack, written for this project from its callers (BanBenActivity);
 * not the original library.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 请求回调, 全部在主线程调用
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/**
	 * 进度: total 为总字节数(服务器未给出长度时为 -1), current 为已下载字节数
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
