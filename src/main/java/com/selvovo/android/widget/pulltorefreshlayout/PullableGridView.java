/*
 * Tells PullToRefreshLayout whether the grid sits at its top or bottom edge, judging from the
 * visible child views; an empty grid allows pulling in both directions.
 */
package com.selvovo.android.widget.pulltorefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 可下拉刷新、上拉加载的GridView
 */
public class PullableGridView extends GridView implements Pullable {

	public PullableGridView(Context context) {
		super(context);
	}

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			// 没有条目时可以下拉
			return true;
		}
		View first = getChildAt(0);
		// The top edge means item 0 is visible and not scrolled partly above the grid.
		return getFirstVisiblePosition() == 0 && first != null
				&& first.getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			// 没有条目时可以上拉
			return true;
		}
		if (getLastVisiblePosition() == getCount() - 1) {
			// getChildAt counts visible children only, so with positions 10–19 visible the last
			// item is child 9.
			View last = getChildAt(getLastVisiblePosition()
					- getFirstVisiblePosition());
			return last != null && last.getBottom() <= getMeasuredHeight();
		}
		return false;
	}
}
