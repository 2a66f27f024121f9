/*
 * Shows one row for each food box section, binding the section's leaf type text into a row that
 * also holds a GridView. The list given to the constructor is read on every call and there is no
 * refresh method, so changing that list in place and calling notifyDataSetChanged redraws it.
 */
package com.selvovo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.bean.FoodBoxDetailListViewBean;

import java.util.List;

public class FoodBoxDetailListViewAdapter extends BaseAdapter {

	private Context context;
	private List<FoodBoxDetailListViewBean> foodBoxDetailListViewData;

	static class ViewHolder {
		public TextView foodbox_detail_leaf_type;
		public GridView foodbox_detail_gridview;
	}

	public FoodBoxDetailListViewAdapter(
			List<FoodBoxDetailListViewBean> foodBoxDetailListViewData, Context context) {
		this.foodBoxDetailListViewData = foodBoxDetailListViewData;
		this.context = context;
	}

	@Override
	public int getCount() {
		return foodBoxDetailListViewData.size();
	}

	@Override
	public FoodBoxDetailListViewBean getItem(int position) {
		return foodBoxDetailListViewData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.foodboxdetail_listview_item, parent, false);
			holder = new ViewHolder();
			holder.foodbox_detail_leaf_type = (TextView) convertView
					.findViewById(R.id.foodbox_detail_leaf_type);
			holder.foodbox_detail_gridview = (GridView) convertView
					.findViewById(R.id.foodbox_detail_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FoodBoxDetailListViewBean info = getItem(position);
		// The leaf type label is the only content set on each bind.
		holder.foodbox_detail_leaf_type.setText(info.getLeafType());
		return convertView;

	}

}
