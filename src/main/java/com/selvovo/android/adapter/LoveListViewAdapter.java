/*
 * Shows products as rows with a picture, a name and two check boxes for like and dislike that
 * exclude each other. Each row's like flag is "1" for like, "0" for dislike and "" for neither.
 * getView copies the flag onto the boxes, and the box listeners write it back. Checking a box
 * sends a like or dislike request for the product, and unchecking one hands the product id to the
 * SetCallBack given to the constructor. The Context must be a BaseActivity, because failed
 * requests are reported through it.
 */
package com.selvovo.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseActivity;
import com.selvovo.android.bean.SelVegetableCateogryList;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.IImageLoad;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * @function 喜爱管理条目
 */
public class LoveListViewAdapter extends BaseAdapter {
	protected static final String TAG = "LoveListViewAdapter";
	private Context context;
	/**
	 * Read on every adapter call and replaced whole by refresh, while the listeners change each
	 * entry's like flag in place.
	 */
	private  List<SelVegetableCateogryList.ProductsInfo> loveListData;

	public LoveListViewAdapter(List<SelVegetableCateogryList.ProductsInfo> wishlist,Context context,SetCallBack setCallBack) {
		this.loveListData = wishlist;
		this.context=context;
		this.setCallBack=setCallBack;
	}

	public void refresh(List<SelVegetableCateogryList.ProductsInfo>data)
	{
		this.loveListData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return loveListData.size();
	}

	@Override
	public SelVegetableCateogryList.ProductsInfo getItem(int position) {
		return loveListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private boolean firstShow=true;

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.love_listview_item, parent, false);
            holder = new ViewHolder();

            holder.love_item_img = (ImageView) convertView.findViewById(R.id.love_item_img);
            holder.love_item_name = (TextView) convertView.findViewById(R.id.love_item_name);
			holder.love_item_like = (CheckBox) convertView.findViewById(R.id.love_item_like);
			holder.love_item_hate = (CheckBox) convertView.findViewById(R.id.love_item_hate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		// Captured by the two listeners built below; they are rebuilt on each bind, so a recycled
		// box always acts on the product it now shows.
		final SelVegetableCateogryList.ProductsInfo info = getItem(position);
		IImageLoad.loadImage(info.getProductImageUrl(), holder.love_item_img);//图片加载
		holder.love_item_name.setText(info.getProductName());


		final CheckBox likeCheckBox = holder.love_item_like;
		final CheckBox hateCheckBox = holder.love_item_hate;
		CompoundButton.OnCheckedChangeListener likeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
				{
					// Unchecking the other box first fires its listener, which calls the callback
					// and clears the flag. Setting "1" only after that keeps the new like from
					// being wiped.
					hateCheckBox.setChecked(false);

					info.setLikeFlag("1");
					likeVege(info.getProductId());
				}
				else
				{
					// The callback runs while the flag still holds its old value, and the flag is
					// cleared only afterwards.
					setLikeOrHateVege(info.getProductId());
					info.setLikeFlag("");
				}
			}
		};

		CompoundButton.OnCheckedChangeListener hateListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
				{
					likeCheckBox.setChecked(false);

					info.setLikeFlag("0");
					disLikeVege(info.getProductId());
				}
				else
				{
					setLikeOrHateVege(info.getProductId());
					info.setLikeFlag("");
				}
			}
		};

		// The boxes take the row's flag with no listener, so showing a row sends no request.
		likeCheckBox.setOnCheckedChangeListener(null);
		hateCheckBox.setOnCheckedChangeListener(null);
		// A flag other than "1", "0" or "" matches none of the three branches, so the boxes keep
		// the state of the row this view showed before.
		if (info.getLikeFlag().equals("1")) {
			likeCheckBox.setChecked(true);
			hateCheckBox.setChecked(false);
		}

		if (info.getLikeFlag().equals("0"))
		{
			hateCheckBox.setChecked(true);
			likeCheckBox.setChecked(false);
		}

		if (info.getLikeFlag().equals(""))
		{
			hateCheckBox.setChecked(false);
			likeCheckBox.setChecked(false);
		}
		// From here on, a tap on one box also unchecks the other through these listeners.
		likeCheckBox.setOnCheckedChangeListener(likeListener);
		hateCheckBox.setOnCheckedChangeListener(hateListener);

		return convertView;
	}

	/**
	 * Set once by the constructor and called on every uncheck, so it must not be null.
	 */
	private SetCallBack setCallBack;

	protected void setLikeOrHateVege(String productId) {
		setCallBack.setBack(productId);
	}
	/**
	 * Lets the owner of the list react when a like or dislike is withdrawn, given only the product
	 * id.
	 */
	public interface SetCallBack
	{
		void setBack(String productId);
	}
	//喜欢菜
	private void likeVege(String productId) {
		// Sends the logged-in party id from the application together with the product id. A 200
		// reply is only logged, and any other status goes to the activity's httpError.
		RequestParams params = new RequestParams();
		params.put("partyId", DLApplication.getInstance().getmPartyId());
		params.put("productId", productId);
		HttpInvoke.getInstance().likeVege(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				if (statusCode == 200) {
					Log.d(TAG, "设置喜好菜:" + json);
				} else {
					((BaseActivity)context).httpError(statusCode, json);
				}
			}
		});
	}

	//不喜欢菜
	private void disLikeVege(String productId) {
		// Same request shape as likeVege but sent through disLikeVege. The flag was already set to
		// "0" before the reply arrives, and an error reply does not change it back.
		RequestParams params = new RequestParams();
		params.put("partyId", DLApplication.getInstance().getmPartyId());
		params.put("productId", productId);
		HttpInvoke.getInstance().disLikeVege(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				if (statusCode == 200) {
					Log.d(TAG, "设置忌口菜:" + json);
				} else {
					((BaseActivity)context).httpError(statusCode, json);
				}
			}
		});
	}
	static class ViewHolder{
		public ImageView love_item_img;
		public TextView love_item_name;
		public CheckBox	love_item_like;
		public CheckBox love_item_hate;
	}

}
