/*
 * Binds a list of OrderInfo rows to a recycled row layout. The four child views are cached in a
 * ViewHolder stored as the row's tag, so later binds skip findViewById. refresh swaps the backing
 * list and redraws. setListViewHeight fixes a ListView's height to the sum of its rows so the list
 * can sit inside another scrolling container.
 */
package com.selvovo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.bean.OrderInfo;
import com.selvovo.android.net.IImageLoad;

import java.util.List;

/**
 * 订单中的商品列表：图片、名称、单价、数量
 */
public class OrderListViewAdapter extends BaseAdapter {

	private Context context;
	private List<OrderInfo> orderInfos;

	/**
	 * One holder is created per inflated row and kept in the view's tag. getView relies on every
	 * convertView it receives carrying one.
	 */
	private static class ViewHolder {
		ImageView order_item_img;
		TextView order_item_content;
		TextView order_item_price;
		TextView order_item_number;
	}

	public OrderListViewAdapter(List<OrderInfo> orderInfos, Context context) {
		this.orderInfos = orderInfos;
		this.context = context;
	}

	public void refresh(List<OrderInfo> data) {
		// Keeps the caller's list reference, so later changes to that list show on the next
		// redraw. A null list would throw in getCount.
		this.orderInfos = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderInfos.size();
	}

	@Override
	public OrderInfo getItem(int position) {
		return orderInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_order_item, parent, false);
			holder = new ViewHolder();
			holder.order_item_img = (ImageView) convertView.findViewById(R.id.order_item_img);
			holder.order_item_content = (TextView) convertView.findViewById(R.id.order_item_content);
			holder.order_item_price = (TextView) convertView.findViewById(R.id.order_item_price);
			holder.order_item_number = (TextView) convertView.findViewById(R.id.order_item_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderInfo info = getItem(position);
		IImageLoad.loadImage(info.getImage(), holder.order_item_img);
		holder.order_item_content.setText(info.getItemname());
		// Price and quantity are shown as returned. For example, price "12.5" and quantity 2
		// display as "￥12.5" and "x2".
		holder.order_item_price.setText("￥" + info.getPrice());
		holder.order_item_number.setText("x" + info.getQuantity());
		return convertView;
	}

	/**
	 * 列表嵌在另一个列表或滚动视图里时，按全部行的高度撑开
	 */
	public void setListViewHeight(ListView listView) {
		// Measures with whatever adapter the ListView holds, which need not be this one, and does
		// nothing if the ListView has no adapter.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
				// Passing null forces a fresh row for each position. measure(0, 0) is an
				// UNSPECIFIED spec in both directions, so each row reports its natural height.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Adds one divider between each pair of rows. For example, 3 rows of 80 px with a 2 px
			// divider give 244 px. Call this again after refresh, because the height is fixed at
			// the time of the call.
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}
}
