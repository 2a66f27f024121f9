/*
 * Shows a grid of head images loaded from the server, marks the tapped one, and saves it as the
 * user's head icon on a click. onCreate builds the grid around an adapter that reads
 * myMemberImages and starts the image request. onItemClick records headIconUrl and moves the check
 * mark. onClick posts the save. A successful save stores the URL in the application's headIcon
 * field, returns it as "headIconUrl" with RESULT_OK and finishes. Failures are shown as short
 * toasts.
 */
package com.selvovo.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.bean.BaseBox;
import com.selvovo.android.bean.MyPicListBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.IImageLoad;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.MessageUtil;
import com.selvovo.android.widget.CircleImageView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyPicSelectDialogActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private GridView my_header_pic;
	private HeadIconAdapter mAdapter;
	private List<String> myMemberImages;
	/**
	 * Stays null until a grid item is tapped; onClick sends whatever it holds at that moment.
	 */
	private String headIconUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypic_selection_dialog_layout);

		my_header_pic = (GridView) findViewById(R.id.my_header_pic);
		myMemberImages = new ArrayList<String>();
		mAdapter = new HeadIconAdapter();
		my_header_pic.setAdapter(mAdapter);

		getMemberImages();

		my_header_pic.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Reads the same list the adapter shows, so position maps directly to the URL under it.
		headIconUrl = myMemberImages.get(position);

		// 选中后的背景
		mAdapter.setSelectedPosition(position);

	}

	@Override
	public void onClick(View v) {

		// The view id is not checked, so any click routed to this listener starts a save.
		saveMemberImage();

	}

	// 获取用户头像
	private void getMemberImages() {

		HttpInvoke.getInstance().getMemberImages(new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {

				if (statusCode == 200) {
					MyPicListBean bean = ParseJson.fromJson(json, MyPicListBean.class);
					if (bean.isSuccess()) {
						// The adapter reads this field, so reassigning it and notifying refreshes
						// the grid.
						myMemberImages = bean.getMemberImages();
						mAdapter.notifyDataSetChanged();
					} else {
						MessageUtil.toastPrint(MyPicSelectDialogActivity.this, bean.getErrorMsg(), Toast.LENGTH_SHORT);
					}
				} else {
					MessageUtil.toastPrint(MyPicSelectDialogActivity.this,
							getString(R.string.network_error),
							Toast.LENGTH_SHORT);
				}

			}
		});
	}

	// 保存用户头像
	private void saveMemberImage() {

		final RequestParams params = new RequestParams();
		params.put("userId", DLApplication.getInstance().getmPartyId());
		params.put("userImage", headIconUrl);

		HttpInvoke.getInstance().saveMemberImage(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {

				if (statusCode == 200) {
					BaseBox bean = ParseJson.fromJson(json, BaseBox.class);
					if (bean.isSuccess()) {

						// The application-wide field is updated before the result is returned, so
						// other screens can read the new icon.
						DLApplication.getInstance().headIcon = headIconUrl;
						Intent intent = new Intent();
						intent.putExtra("headIconUrl", headIconUrl);
						setResult(RESULT_OK, intent);
						finish();

					} else {
						MessageUtil.toastPrint(MyPicSelectDialogActivity.this,
								bean.getErrorMsg(),
								Toast.LENGTH_SHORT);
					}
				} else {
					MessageUtil.toastPrint(MyPicSelectDialogActivity.this,
							getString(R.string.network_error),
							Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private class HeadIconAdapter extends BaseAdapter {

		/**
		 * Grid positions start at 0, so -2 leaves every item unmarked until the first tap.
		 */
		private int selectedPosition = -2;

		/**
		 * Redraws the grid so that only the newly selected item shows the check mark.
		 */
		public void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return myMemberImages.size();
		}

		@Override
		public String getItem(int position) {
			return myMemberImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(MyPicSelectDialogActivity.this).inflate(R.layout.head_icon_grid_item, parent, false);
				holder = new ViewHolder();

				holder.headImg = (CircleImageView) convertView.findViewById(R.id.image);
				holder.right_iv_item = (ImageView) convertView.findViewById(R.id.right_iv_item);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The image is loaded on every bind, including when a recycled view is reused.
			IImageLoad.loadImage(getItem(position), holder.headImg);

			// The mark is explicitly hidden in the else branch because a recycled view may still
			// show it from another position.
			if (selectedPosition == position) {
				holder.right_iv_item.setVisibility(View.VISIBLE);
			} else {
				holder.right_iv_item.setVisibility(View.GONE);
			}

			return convertView;
		}

	}

	private static class ViewHolder {

		CircleImageView headImg;
		ImageView right_iv_item;
	}

}
