/*
 * Shows every comment for the current product SKU in a list. initWidget resets the list and page
 * index and calls itemComments, which asks for one page. Each non-empty reply is appended and
 * triggers a request for the next page, so paging continues on its own until a page comes back
 * empty or a request fails. If nothing at all was loaded, a default background is shown instead of
 * the list.
 */
package com.selvovo.android.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.bean.CommentListBean_;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.ui.ProductDetailActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品评论列表
 * 
 */
public class ProductDetailCommentFragment extends BaseFragment {
	private String itemId;
	private LinearLayout defaultBgLayout;// 默认背景
	private ListView commentListView;// 评论listview
	private CommentAdapter mAdapter;
	private List<CommentListBean_.CommentData> commentdata;
	/**
	 * 当前页索引
	 */
	private int mPageIndex = 1;

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_detail_comment_frag, null, false);
		return view;
	}

	@Override
	public void initWidget(View view) {
		defaultBgLayout = (LinearLayout) view.findViewById(R.id.default_bg_layout);
		commentListView = (ListView) view.findViewById(R.id.commentListView);
		// 评论list, loaded again from the first page whenever the view is made
		commentdata = new ArrayList<CommentListBean_.CommentData>();
		mPageIndex = 1;
		mAdapter = new CommentAdapter();
		mAdapter.setCommentdata(commentdata);
		commentListView.setAdapter(mAdapter);
		itemComments();
	}

	@Override
	public void startInvoke(View view) {

	}

	// 获取商城--》评论 数据
	private void itemComments() {
		// A progress dialog is shown for each page and dismissed in that page's reply, so it stays
		// up across the whole chain of requests.
		showProgressDialog();
		RequestParams params = new RequestParams();
		// The SKU comes from the static ProductDetailActivity.skuId.
		params.put("skuId", ProductDetailActivity.skuId);

		// 当前页
		params.put("currentPage", mPageIndex);
		HttpInvoke.getInstance().itemComments(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				// The screen was left before the reply came, so no further page is asked for.
				if (getActivity() == null) {
					return;
				}
				dismissProgressDialog();
				if (statusCode == 200) {
					System.out.print("评论：" + json);
					CommentListBean_ bean = ParseJson.fromJson(json, CommentListBean_.class);

					// 评论
					if (bean != null && bean.getCommentDataList().size() > 0) {
						commentdata.addAll(bean.getCommentDataList());
						Log.i("==", "commentdata.size==" + commentdata.size());
						// The adapter already holds this same list object, so the appended rows
						// appear once notifyDataSetChanged runs.
						mAdapter.setCommentdata(commentdata);
						mAdapter.notifyDataSetChanged();
						// 请求下一页
						mPageIndex++;
						itemComments();
					} else if (commentdata.isEmpty()) {
						defaultBgLayout.setVisibility(View.VISIBLE);
					}
				} else {
					// A failed page stops the chain and keeps the comments loaded so far.
					httpError(statusCode, json);
				}
			}
		});
	}

	/**
	 * 评论列表
	 * 
	 * 
	 */
	private class CommentAdapter extends BaseAdapter {

		/**
		 * Points at the fragment's commentdata list, since both setCommentdata calls pass that
		 * same object.
		 */
		private List<CommentListBean_.CommentData> commentdata;

		public void setCommentdata(List<CommentListBean_.CommentData> commentdata) {

			this.commentdata = commentdata;
		}

		@Override
		public int getCount() {
			return commentdata.size();
		}

		@Override
		public CommentListBean_.CommentData getItem(int position) {
			return commentdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_listview_item, parent, false);

				holder = new ViewHolder();
				holder.comment_item_ratingbar = (RatingBar) convertView.findViewById(R.id.comment_item_ratingbar);
				holder.comment_item_content = (TextView) convertView.findViewById(R.id.comment_item_content);
				holder.comment_item_nikename = (TextView) convertView.findViewById(R.id.comment_item_nikename);
				holder.comment_item_time = (TextView) convertView.findViewById(R.id.comment_item_time);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CommentListBean_.CommentData info = commentdata.get(position);
			// getPoint must be a numeric string, since parseFloat throws otherwise. The value sets
			// how many stars are filled.
			holder.comment_item_ratingbar.setRating(Float.parseFloat(info.getPoint()));
			// 评论内容
			holder.comment_item_content.setText(info.getContent());
			holder.comment_item_nikename.setText(info.getMemberName());
			holder.comment_item_time.setText(info.getReleaseTime());

			return convertView;
		}

	}

	private class ViewHolder {
		public RatingBar comment_item_ratingbar;
		public TextView comment_item_content;
		public TextView comment_item_nikename;
		public TextView comment_item_time;
	}

}
