/*
 * A NoScrollGridView with only the XML constructor, inheriting its full-height measuring.
 */
package com.selvovo.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 全部展开的GridView, 用在ListView的条目里(与NoScrollGridView相同)
 */
public class MyGridView extends NoScrollGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
