/*
 * In initWidget, replaces the action bar content with the custom comm_top_title layout and keeps
 * references to its left, title and right views for the setters. The setters therefore work only
 * after super.initWidget() has run. Only the left view gets this activity as its click listener,
 * and that click goes through closeSelf so subclasses can change how the screen exits.
 */
package com.selvovo.android.base;

import android.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovo.android.R;

/**
 * 带标题栏的页面
 * 
 * 标题栏(comm_top_title)放在 ActionBar 上: 左边返回, 中间标题, 右边图片或文字按钮。
 * 子类在 initWidget() 里先调用 super.initWidget(), onClick 里先调用 super.onClick();
 * 右边按钮的点击由子类自己注册和处理。
 */
public abstract class BaseTitleActivity extends BaseActivity implements
		View.OnClickListener {

	private View actionBarLeft;
	private TextView actionBarTitle;
	private ImageView actionBarRight;
	private TextView actionBarRightText;

	/**
	 * 初始化 action bar
	 */
	@Override
	public void initWidget() {
		// Needs a theme that has an action bar, since getActionBar() returns null otherwise.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		// Inflated without a parent, so the full-size layout params are passed explicitly to
		// setCustomView.
		View titleView = getLayoutInflater().inflate(R.layout.comm_top_title,
				null);
		actionBar.setCustomView(titleView, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		actionBarLeft = titleView.findViewById(R.id.action_bar_left);
		actionBarTitle = (TextView) titleView.findViewById(R.id.action_bar_title);
		actionBarRight = (ImageView) titleView.findViewById(R.id.action_bar_right);
		actionBarRightText = (TextView) titleView
				.findViewById(R.id.action_bar_right_text);
		actionBarLeft.setOnClickListener(this);
	}

	public void setActionBarTitle(int resId) {
		actionBarTitle.setText(resId);
	}

	public void setActionBarTitle(String title) {
		actionBarTitle.setText(title);
	}

	/**
	 * 右边的图片按钮
	 */
	public void setActionBarRight(int resId) {
		// The right image and the right text become visible only once their setter runs.
		actionBarRight.setImageResource(resId);
		actionBarRight.setVisibility(View.VISIBLE);
	}

	/**
	 * 右边的文字按钮
	 */
	public void setRightText(String text) {
		actionBarRightText.setText(text);
		actionBarRightText.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击标题栏的返回时关闭页面, 子类可以重写(例如带结果返回)
	 */
	public void closeSelf() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Any other id falls through to default, so subclass overrides handle their own views
		// after calling super.
		switch (v.getId()) {
		case R.id.action_bar_left:
			closeSelf();
			break;
		default:
			break;
		}
	}
}
