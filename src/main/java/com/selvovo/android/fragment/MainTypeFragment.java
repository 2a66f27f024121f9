/*
 * Lists the product categories of the current shop and opens a product list when one is tapped.
 * initWidget starts the category request, then builds the list around an empty data list. When the
 * reply succeeds, the callback swaps in the server's list and tells the adapter to redraw. The raw
 * reply is also saved to shared preferences under category_json_data.
 */
package com.selvovo.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.bean.CategoryListBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.IImageLoad;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.ui.ProductListItemActivity;
import com.selvovo.android.util.SharedPreferencesDao;
import com.selvovo.android.widget.CircleImageView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MainTypeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	protected static final String TAG = "MainTypeFragment";
	private ListView category_listview;
	private CategoryAdapter mAdapter;
	/**
	 * Backing data for the adapter, which reads this field on each call, so replacing the
	 * reference is enough for a refresh.
	 */
	private List<CategoryListBean.ShopMenuBeanSub> shopmenu;

	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_type_fragment, null, false);
		return v;
	}

	@Override
	public void initWidget(View view) {
		// The request starts before the list view and adapter exist. Because the callback uses
		// mAdapter, it depends on the reply arriving after initWidget has finished.
		mainCategory();
		category_listview = (ListView) view.findViewById(R.id.category_listview);

		shopmenu = new ArrayList<CategoryListBean.ShopMenuBeanSub>();
		mAdapter = new CategoryAdapter();
		category_listview.setAdapter(mAdapter);
	}

	@Override
	public void startInvoke(View view) {
		category_listview.setOnItemClickListener(this);
	}

	// ListView item Click
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(getActivity(), ProductListItemActivity.class);
		// The opened screen gets only the row index, not the category data itself.
		intent.putExtra("categoryPosition", position);
		startActivity(intent);

	}

	/*
	 * 获取店铺的产品分类
	 */
	private void mainCategory() {

		Log.d(TAG, "店铺ID：" + DLApplication.getInstance().getshopID());
		RequestParams requestParams = new RequestParams();
		requestParams.put("shopid", DLApplication.getInstance().getshopID());
		Log.e("wqw", requestParams.toString());
		HttpInvoke.getInstance().category(requestParams, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				if (statusCode == 200) {
					System.out.print("输出分类：" + json);
					CategoryListBean bean = ParseJson.fromJson(json, CategoryListBean.class);
					// 存入本地
					SharedPreferencesDao.writeSPByKey(getActivity(), "category_json_data", json);

					if (bean.isSuccess()) {
						// When the success flag is false, the list and adapter are left as they
						// were.
						shopmenu = bean.getShopmenu();
						Log.d(TAG, "*********************************输出分类da：" + shopmenu.size());
						mAdapter.notifyDataSetChanged();

					}
				} else {
					httpError(statusCode, json);
				}

			}
		});
	}

	private class CategoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return shopmenu.size();
		}

		@Override
		public CategoryListBean.ShopMenuBeanSub getItem(int position) {
			return shopmenu.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A fresh row is inflated only when no recycled one is offered. Its views are looked
			// up once and kept in a ViewHolder tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.main_type_fragment_list_item, parent, false);

				holder = new ViewHolder();
				holder.category_img = (CircleImageView) convertView.findViewById(R.id.category_img);
				holder.category_menu_title = (TextView) convertView.findViewById(R.id.category_menu_title);
				holder.category_menu_intro = (TextView) convertView.findViewById(R.id.category_menu_intro);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CategoryListBean.ShopMenuBeanSub info = getItem(position);
			IImageLoad.loadImage(info.getPicture(), holder.category_img);
			holder.category_menu_title.setText(info.getMenuname());
			holder.category_menu_intro.setText(info.getIntro());

			return convertView;
		}

	}

	/**
	 * Holds one row's views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		// 分类图片
		private CircleImageView category_img;
		// 菜单名
		private TextView category_menu_title;
		// 菜单简介
		private TextView category_menu_intro;

	}

}
