/*
 * A refresh listener that reports SUCCEED at once for both pull-down refresh and load-more, ending
 * either gesture without loading any data.
 */
package com.selvovo.android.widget.pulltorefreshlayout;

/**
 * 默认的刷新监听: 没有要刷新或加载的数据, 直接结束
 */
public class MyListener implements PullToRefreshLayout.OnRefreshListener {

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 上拉加载操作
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}
}
