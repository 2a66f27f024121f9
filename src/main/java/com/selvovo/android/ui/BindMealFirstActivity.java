/*
 * Lists the user's cards and vouchers fetched from the checkmyvegbox service and opens a detail
 * screen for the tapped one. The request is made in initWidget and again in every onResume, so the
 * list reloads when the user comes back, for example after a detail screen closes. A successful
 * response replaces myVegBoxListData, bean and partyId together, and the adapter reads
 * myVegBoxListData directly. The click handler copies the tapped item's fields, plus the
 * response's receiver address and party id, into the detail intent.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.BindMealListBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐卡和代金券列表
 */

public class BindMealFirstActivity extends BaseTitleActivity {

	private BindMealAdapter mAdapter;
	private ListView bindMealListView;
	private LinearLayout defaultBgLayout;
	/**
	 * Last successful response; only its receiver address template is read, when an item is
	 * tapped. Items exist only after a success, so it is set by then.
	 */
	private BindMealListBean bean;
	/**
	 * Starts empty, so the adapter reports zero rows before the first response. Each success
	 * replaces it rather than appending to it.
	 */
	private List<BindMealListBean.MyVegBoxBean> myVegBoxListData;
	private String partyId;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_bind_meal_first);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle(R.string.bindmeal);
		defaultBgLayout = (LinearLayout) findViewById(R.id.default_bg_layout);
		myVegBoxListData = new ArrayList<BindMealListBean.MyVegBoxBean>();
		bindMealListView = (ListView) findViewById(R.id.bind_meal_listview);
		mAdapter = new BindMealAdapter();
		bindMealListView.setAdapter(mAdapter);
		checkmyvegbox();
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkmyvegbox();
	}

	@Override
	public void startInvoke() {
		bindMealListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Each field is sent as a string extra under the key that
						// BindMealDetailActivity reads back.
						Intent intent = new Intent(BindMealFirstActivity.this,
								BindMealDetailActivity.class);
						intent.putExtra("image",
								((BindMealListBean.MyVegBoxBean) parent
										.getAdapter().getItem(position))
										.getImage());
						intent.putExtra("itemname",
								((BindMealListBean.MyVegBoxBean) parent
										.getAdapter().getItem(position))
										.getItemname());
						intent.putExtra("cardtype",
								((BindMealListBean.MyVegBoxBean) parent
										.getAdapter().getItem(position))
										.getCardtype());
						intent.putExtra("totalcount",
								((BindMealListBean.MyVegBoxBean) parent
										.getAdapter().getItem(position))
										.getTotalcount());
						intent.putExtra("ownername",
								((BindMealListBean.MyVegBoxBean) parent
										.getAdapter().getItem(position))
										.getOwnername());
						intent.putExtra("cardno",
								((BindMealListBean.MyVegBoxBean) parent
										.getAdapter().getItem(position))
										.getCardno());
						intent.putExtra("activatetime",
								((BindMealListBean.MyVegBoxBean) parent
										.getAdapter().getItem(position))
										.getActivatetime());
						// The address template comes from the whole response, not from the item,
						// so every item opens with the same address fields.
						intent.putExtra("receiveraddress", bean.getReceiveraddress());
						intent.putExtra("partyId", partyId);
						startActivity(intent);

					}
				});
	}

	/**
	 * 套餐卡和代金券列表
	 */
	private void checkmyvegbox() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		// Only the device IMEI identifies the user for this request.
		params.put("openid", DLApplication.getInstance().IMEI);
		HttpInvoke.getInstance().checkmyvegbox(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					BindMealListBean vegBoxBean = ParseJson.fromJson(json, BindMealListBean.class);
					// On failure the previous list, and the response it came with, are kept and the
					// empty-state layout is made visible.
					if (vegBoxBean.isSuccess()) {
						bean = vegBoxBean;
						myVegBoxListData = bean.getMyvegbox();
						partyId = bean.getPartyid();
						// Needed because the adapter holds no copy of the list; it re-reads the
						// new list on redraw.
						mAdapter.notifyDataSetChanged();
					} else {
						defaultBgLayout.setVisibility(View.VISIBLE);
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});
	}

	private class BindMealAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return myVegBoxListData.size();
		}

		@Override
		public BindMealListBean.MyVegBoxBean getItem(int position) {
			return myVegBoxListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// ViewHolder pattern: a recycled row keeps its child views in its tag, so findViewById
			// runs only when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(BindMealFirstActivity.this)
						.inflate(R.layout.bind_meal_listview_item, parent,
								false);

				holder = new ViewHolder();
				holder.bind_meal_img = (ImageView) convertView
						.findViewById(R.id.bind_meal_img);
				holder.bind_meal_itemname = (TextView) convertView
						.findViewById(R.id.bind_meal_itemname);
				holder.bind_meal_ownername = (TextView) convertView
						.findViewById(R.id.bind_meal_ownername);
				holder.bind_meal_totalcount = (TextView) convertView
						.findViewById(R.id.bind_meal_totalcount);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BindMealListBean.MyVegBoxBean info = getItem(position);
			// Images here load through the base class's bitmapUtils, while the detail screen uses
			// ImageLoader.
			bitmapUtils.display(holder.bind_meal_img, info.getImage());
			holder.bind_meal_itemname.setText(info.getItemname());
			holder.bind_meal_ownername.setText(info.getOwnername());
			holder.bind_meal_totalcount.setText(info.getTotalcount());
			return convertView;

		}
	}

	/**
	 * Static, so it holds no reference to the activity.
	 */
	private static class ViewHolder {

		ImageView bind_meal_img; // 套餐卡或代金券图片
		TextView bind_meal_itemname; // 套餐卡或代金券名称
		TextView bind_meal_ownername; // 拥有者
		TextView bind_meal_totalcount; // 数量

	}
}
