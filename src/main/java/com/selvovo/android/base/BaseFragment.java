/*
 * Fragment counterpart of BaseActivity. onCreateView creates the BitmapUtils, gets the root view
 * from the subclass's onCreate overload, runs initWidget and then startInvoke on that view, and
 * returns it. The progress dialog and toast helpers mirror the activity's, but take their context
 * from getActivity().
 */
package com.selvovo.android.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.selvovo.android.R;
import com.selvovo.android.util.MessageUtil;

/**
 * 所有Fragment的基类
 * 
 * onCreateView 依次调用 onCreate(inflater, container, savedInstanceState)、initWidget(view)、
 * startInvoke(view): 创建布局、初始化控件、注册事件和发起请求
 */
public abstract class BaseFragment extends Fragment {

	/** 网络图片加载 */
	protected BitmapUtils bitmapUtils;

	/** 请求时的等待框 */
	private ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created on every onCreateView, so a fragment whose view is rebuilt gets a new instance.
		bitmapUtils = new BitmapUtils(getActivity());
		// This overload takes an inflater and returns a view, so it is separate from
		// Fragment.onCreate(Bundle), which still runs earlier in the lifecycle.
		View view = onCreate(inflater, container, savedInstanceState);
		initWidget(view);
		startInvoke(view);
		return view;
	}

	/** 创建布局 */
	public abstract View onCreate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	/** 初始化控件 */
	public abstract void initWidget(View view);

	/** 注册事件、发起请求 */
	public abstract void startInvoke(View view);

	/**
	 * 显示等待框
	 */
	public void showProgressDialog() {
		if (progressDialog == null) {
			// Needs the fragment to be attached, since getActivity() is null otherwise. The same
			// holds for the toast helpers below.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.please_wait));
		}
		progressDialog.show();
	}

	/**
	 * 关闭等待框
	 */
	public void dismissProgressDialog() {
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
		toastPrintShort(getActivity(), msg);
	}

	/**
	 * 请求失败(非200)
	 */
	public void httpError(int statusCode, String json) {
		toastPrintShort(getActivity(), getString(R.string.network_error));
	}
}
