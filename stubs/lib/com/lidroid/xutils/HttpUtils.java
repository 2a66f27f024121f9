/*
 * Stand-in for xUtils' HttpUtils, written for this project from its callers (BanBenActivity);
 * not the original library.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载: 在后台线程用 HTTP GET 把 url 写到 target, 回调都发到主线程
 */
public class HttpUtils {

	/** 两次进度回调的最小间隔(毫秒) */
	private static final long LOADING_INTERVAL = 200;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * autoResume、autoRename 只为与调用方一致: 总是从头下载, 总是写到 target 本身
	 * (调用方按自己给的文件名去找下载结果)。
	 */
	public void download(final String url, final String target, boolean autoResume,
			boolean autoRename, final RequestCallBack<File> callBack) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		// Every call starts its own thread and returns nothing. xUtils instead runs downloads on a
		// shared executor and returns an HttpHandler that callers can use to cancel, so a download
		// here cannot be stopped once begun.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(target);
				try {
					fetch(url, file, callBack);
				} catch (final IOException e) {
					file.delete();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					});
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(new ResponseInfo<File>(file));
					}
				});
			}
		}, "HttpUtils-download").start();
	}

	private void fetch(String url, File file, final RequestCallBack<File> callBack)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			final long total = conn.getContentLengthLong();
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long current = 0;
				long last = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					current += n;
					long now = SystemClock.uptimeMillis();
					if (now - last >= LOADING_INTERVAL) {
						last = now;
						postLoading(callBack, total, current);
					}
				}
				postLoading(callBack, total, current);
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private void postLoading(final RequestCallBack<File> callBack, final long total,
			final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}
}
