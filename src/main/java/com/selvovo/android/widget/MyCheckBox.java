/*
 * A CheckBox that carries a ticket string through a getter and setter; the box itself never reads
 * the value.
 */
package com.selvovo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 带优惠券号的CheckBox
 */
public class MyCheckBox extends CheckBox {

	/** 优惠券号 */
	private String ticket;

	public MyCheckBox(Context context) {
		super(context);
	}

	public MyCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
}
