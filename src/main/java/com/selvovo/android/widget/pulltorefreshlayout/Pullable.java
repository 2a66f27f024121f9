package com.selvovo.android.widget.pulltorefreshlayout;

/**
 * PullToRefreshLayout 中间的内容控件实现此接口, 告诉布局现在能否下拉或上拉
 */
public interface Pullable {

	/**
	 * 是否可以下拉(内容已在顶部)
	 */
	boolean canPullDown();

	/**
	 * 是否可以上拉(内容已到底部)
	 */
	boolean canPullUp();
}
