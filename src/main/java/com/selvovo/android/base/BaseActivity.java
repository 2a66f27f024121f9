/*
 * Fixes the start-up order of every screen. onCreate creates the BitmapUtils first, then runs the
 * subclass's setContentView, initWidget and startInvoke hooks in that order, so views exist before
 * listeners and requests touch them. The class also offers a shared progress dialog built on first
 * use, toast helpers for server and HTTP errors, a network check, reuse of restored fragments
 * after recreation, and keyboard hiding.
 */
package com.selvovo.android.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.selvovo.android.R;
import com.selvovo.android.bean.Base;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.MessageUtil;

/**
 * 所有页面的基类
 * 
 * onCreate 依次调用 setContentView()、initWidget()、startInvoke():
 * 设置布局、初始化控件、注册事件和发起请求
 */
public abstract class BaseActivity extends FragmentActivity {

	/** 网络图片加载 */
	protected BitmapUtils bitmapUtils;

	/** 请求时的等待框 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the hooks run, so initWidget and startInvoke can already load images.
		bitmapUtils = new BitmapUtils(this);
		setContentView();
		initWidget();
		startInvoke();
	}

	/** 设置布局 */
	public abstract void setContentView();

	/** 初始化控件 */
	public abstract void initWidget();

	/** 注册事件、发起请求 */
	public abstract void startInvoke();

	/**
	 * When the screen is created again (for example after rotation), the fragment manager has
	 * already brought back the fragments added under their class names; those are used instead.
	 */
	protected BaseFragment restored(BaseFragment fragment) {
		// Only finds fragments that were added with their class name as the tag. If none is found,
		// the fresh instance passed in is returned.
		Fragment added = getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName());
		return added != null ? (BaseFragment) added : fragment;
	}

	/**
	 * 显示等待框
	 */
	public void showProgressDialog() {
		// One dialog per activity, built on first use and reused afterwards.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.please_wait));
		}
		progressDialog.show();
	}

	/**
	 * 关闭等待框
	 */
	public void dismissProgressDialog() {
		// Does nothing if the dialog was never built or is not showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public static void toastPrintShort(Context context, String msg) {
		MessageUtil.toastPrint(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 服务器返回的错误信息
	 */
	public void error(String msg) {
		toastPrintShort(this, msg);
	}

	/**
	 * 从返回的json中取出错误信息并显示
	 */
	public void msgError(String json) {
		// Parses the json as Base and lets Base's own myToast show the message.
		ParseJson.fromJson(json, Base.class).myToast(this);
	}

	/**
	 * 请求失败(非200)
	 */
	public void httpError(int statusCode, String json) {
		// statusCode and json are not used, so every failure shows the same network-error text.
		toastPrintShort(this, getString(R.string.network_error));
	}

	/**
	 * 网络是否可用
	 */
	public boolean checkNetworkState() {
		return HttpInvoke.getInstance().isNetworkConnected(this);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the given view's window token, so the view must be attached to a window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
