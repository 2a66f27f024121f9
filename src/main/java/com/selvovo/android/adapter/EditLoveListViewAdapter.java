/*
 * Lists products the user likes or dislikes, each with a name, an image and a button that cancels
 * the entry. A click passes the product id and the current flag to CancelCallBack, so one adapter
 * serves either list, depending on the flag given to refresh.
 */
package com.selvovo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.bean.LoveListBean;
import com.selvovo.android.net.IImageLoad;

import java.util.List;

public class EditLoveListViewAdapter extends BaseAdapter {

	private Context context;
	private List<LoveListBean.LoveProductsInfo> editLoveListData;
	private CancelCallBack cancelCallBack; // 定义一个回调对象的引用
	/**
	 * Zero until refresh is first called; the constructor does not set it.
	 */
	private int flag;

	static class ViewHolder {
		public TextView editlove_item_name;
		public ImageView editlove_item_img;
		public ImageButton cancel_like_hate_vegetable;
	}

	/**
	 * Replaces the data and the flag together and redraws.
	 */
	public void refresh(List<LoveListBean.LoveProductsInfo> data, int flag) {
		this.editLoveListData = data;
		this.flag = flag;
		notifyDataSetChanged();
	}

	public interface CancelCallBack {
		public void cancelBack(String productId, int value); // 定义一个接口方法
	}

	public EditLoveListViewAdapter(
			List<LoveListBean.LoveProductsInfo> editLoveListData, Context context,
			CancelCallBack cancelCallBack) {
		this.editLoveListData = editLoveListData;
		this.context = context;
		this.cancelCallBack = cancelCallBack;
	}

	@Override
	public int getCount() {
		return editLoveListData.size();
	}

	@Override
	public LoveListBean.LoveProductsInfo getItem(int position) {
		return editLoveListData.get(position);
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
					R.layout.editlove_listview_item, parent, false);
			holder = new ViewHolder();
			holder.editlove_item_name = (TextView) convertView
					.findViewById(R.id.editlove_item_name);
			holder.editlove_item_img = (ImageView) convertView
					.findViewById(R.id.editlove_item_img);
			holder.cancel_like_hate_vegetable = (ImageButton) convertView
					.findViewById(R.id.cancel_like_hate_vegetable);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LoveListBean.LoveProductsInfo info = getItem(position);
		holder.editlove_item_name.setText(info.getProductName());
		IImageLoad.loadImage(info.getProductImageUrl(),
				holder.editlove_item_img);
		String productId = info.getProductId();
		// A new listener is made on each bind and holds this row's product id, so a recycled
		// button cancels the product now shown.
		class MyListener implements android.view.View.OnClickListener {
			int mPosition;
			String productId;

			public MyListener(int inPosition, String productId) {
				this.mPosition = inPosition;
				this.productId = productId;
			}

			@Override
			public void onClick(View v) {

				cancelLikeOrHateVeg(productId);

			}

		}
		MyListener mlistener = new MyListener(position, productId);
		holder.cancel_like_hate_vegetable.setOnClickListener(mlistener);
		return convertView;

	}

	public void cancelLikeOrHateVeg(String productId) {
		// Reads the flag when the click happens, not when the row was bound, so a refresh in
		// between changes the value passed.
		cancelCallBack.cancelBack(productId, flag);
	}

}
