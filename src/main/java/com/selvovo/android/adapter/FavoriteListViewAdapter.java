/*
 * Lists favourite items with an image, title, short intro and price. Images load through the
 * shared ImageLoader singleton, using the display options given to the constructor, and refresh
 * swaps the list and redraws.
 */
package com.selvovo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.bean.FavoriteBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FavoriteListViewAdapter extends BaseAdapter {

	private Context context;
	private List<FavoriteBean.FavoritemInfo> favoriteListData;
	/**
	 * Applied to every image request from this adapter.
	 */
	private DisplayImageOptions options;

	private static class ViewHolder {
		public ImageView favorite_item_img;
		public ImageView favorite_item_car;
		public TextView favorite_item_title;
		public TextView favorite_item_intro;
		public TextView favorite_item_price;
	}

	public void refresh(List<FavoriteBean.FavoritemInfo> data) {
		this.favoriteListData = data;
		notifyDataSetChanged();
	}

	public FavoriteListViewAdapter(
			List<FavoriteBean.FavoritemInfo> favoriteListData, Context context,
			DisplayImageOptions options) {
		this.favoriteListData = favoriteListData;
		this.context = context;
		this.options = options;
	}

	@Override
	public int getCount() {
		return favoriteListData.size();
	}

	@Override
	public FavoriteBean.FavoritemInfo getItem(int position) {
		return favoriteListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.favorite_listview_item, parent, false);
			holder = new ViewHolder();
			holder.favorite_item_img = (ImageView) convertView
					.findViewById(R.id.favorite_item_img);
			holder.favorite_item_car = (ImageView) convertView
					.findViewById(R.id.favorite_item_car);
			holder.favorite_item_title = (TextView) convertView
					.findViewById(R.id.favorite_item_title);
			holder.favorite_item_intro = (TextView) convertView
					.findViewById(R.id.favorite_item_intro);
			holder.favorite_item_price = (TextView) convertView
					.findViewById(R.id.favorite_item_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FavoriteBean.FavoritemInfo info = getItem(position);
		// The request is tied to this ImageView, so a recycled row shows the image for its new
		// item.
		ImageLoader.getInstance().displayImage(info.getImage(),
				holder.favorite_item_img, options);
		holder.favorite_item_title.setText(info.getName());
		holder.favorite_item_intro.setText(info.getIntro());
		// The price is put after a fixed currency sign as text; a null price shows as the word
		// null.
		holder.favorite_item_price.setText("￥" + info.getPrice());
		return convertView;

	}

}
