/*
 * Lets the user pick a meal package from a list loaded from the server and returns the chosen
 * package code to the calling activity. initWidget attaches an inner adapter that reads
 * packageListdata directly. startInvoke registers the row click listener and requests the list.
 * The callback points the field at the response's list and notifies the adapter. A tapped row sets
 * RESULT_OK with "packageCode" and finishes.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.GetPackageListBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MealChooseActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

	private ListView packageListView;
	private PackageListAdapter mAdapter;
	/**
	 * The adapter reads this field on every call, so reassigning it and then notifying is enough
	 * to show new data.
	 */
	private List<GetPackageListBean.PackageListBean> packageListdata;

	@Override
	public void setContentView() {

		setContentView(R.layout.activity_meal_choose);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		setActionBarTitle(R.string.foodbox_taocan_choose);

		packageListdata = new ArrayList<GetPackageListBean.PackageListBean>();

		packageListView = (ListView) findViewById(R.id.packageListView);
		mAdapter = new PackageListAdapter();
		packageListView.setAdapter(mAdapter);
	}

	@Override
	public void startInvoke() {
		packageListView.setOnItemClickListener(this);
		getPackageList();
	}

	// 列表点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's getItem returns packageListdata.get(position), so this is the row's bean.
		GetPackageListBean.PackageListBean item = (GetPackageListBean.PackageListBean) parent.getAdapter().getItem(position);
		String packageCode = item.getPackageCode();

		Intent in = new Intent();
		in.putExtra("packageCode", packageCode);
		// The caller reads the code from the "packageCode" extra of the RESULT_OK intent.
		setResult(RESULT_OK, in);

		finish();
	}

	/**
	 * Holds no list of its own; count and items come from the outer field, and each row id is its
	 * position.
	 */
	private class PackageListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return packageListdata.size();
		}

		@Override
		public GetPackageListBean.PackageListBean getItem(int position) {
			return packageListdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row layout is inflated only when no recycled view is given; its TextView is cached
			// in the tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(MealChooseActivity.this).inflate(R.layout.package_listview_item,
						parent, false);
				holder = new ViewHolder();

				holder.package_name = (TextView) convertView.findViewById(R.id.package_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			GetPackageListBean.PackageListBean info = getItem(position);

			holder.package_name.setText(info.getPackageName());

			return convertView;
		}

	}

	private static class ViewHolder {
		TextView package_name;
	}

	// 获取套餐种类
	private void getPackageList() {

		final RequestParams params = new RequestParams();
		// The party id from the application is sent under the memberId key.
		params.put("memberId", DLApplication.getInstance().getmPartyId());

		HttpInvoke.getInstance().getPackageList(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				if (statusCode == 200) {
					GetPackageListBean bean = ParseJson.fromJson(json, GetPackageListBean.class);
					if (bean.isSuccess()) {
						packageListdata = bean.getPackageList();
						mAdapter.notifyDataSetChanged();
					} else {
						error(bean.getMsg());
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});
	}

}
