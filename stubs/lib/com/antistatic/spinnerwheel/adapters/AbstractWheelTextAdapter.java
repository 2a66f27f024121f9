/*
 * Stand-in for the spinner-wheel library's AbstractWheelTextAdapter, written for this project from
 * its callers (ProviceAdapter); not the original library.
 */
package com.antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字 adapter: 子类给出条数和每条的文字, 每条显示在一个居中的 TextView 里
 */
public abstract class AbstractWheelTextAdapter {

	/** 默认字号(sp) */
	private static final int DEFAULT_TEXT_SIZE = 24;

	protected Context context;
	private int textSize = DEFAULT_TEXT_SIZE;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/**
	 * 字号, 单位 sp
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 第 index 条的视图; 越界时返回 null
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView textView = convertView instanceof TextView ? (TextView) convertView
				: new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		textView.setText(getItemText(index));
		return textView;
	}
}
