/*
 * Shows the user's vegetable preference list, filtered by a category picked in a radio group, and
 * lets the user cancel a single preference or open an editor. initWidget binds an adapter to an
 * empty product list. startInvoke wires the listeners and checks the first radio button, which
 * fires onCheckedChanged and so does the first load. Each radio choice sets productCagegoryId and
 * calls selVegeListAll or selVegeList; their callbacks replace products and refresh the adapter.
 * The editor's result goes through the same two calls, chosen by the category id it returns. Rows
 * report a cancel through setBack, which posts the request.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.adapter.LoveListViewAdapter;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.CancelLikeOrHateVegeBean;
import com.selvovo.android.bean.LoveBean;
import com.selvovo.android.bean.SelVegetableCateogryList;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class LoveActivity extends BaseTitleActivity implements RadioGroup.OnCheckedChangeListener,
		LoveListViewAdapter.SetCallBack {

	private List<LoveBean> loveListData;
	private List<SelVegetableCateogryList.ProductsInfo> products;
	private ListView love_listview;
	private LoveListViewAdapter mAdapter;
	private Intent intent;
	private ImageView action_bar_right;
	private int mLoveType = 0;// 0=所有, 1=叶菜, 2=根茎, 3=瓜果
	/**
	 * Pairs the startActivityForResult call in onClick with the requestCode check in
	 * onActivityResult.
	 */
	private final int REQUEST_CODE = 0;
	private RadioGroup love_radiogroup;
	/**
	 * Current category filter: 0 loads everything through selVegeListAll, and the radio cases set
	 * 8, 9 or 10 for selVegeList. The same value is passed to the editor and read back from its
	 * result.
	 */
	private int productCagegoryId = 0;
	/**
	 * Set true by every radio case and never reset to false here. A load callback replaces
	 * products only while it is true.
	 */
	private boolean isclear = false;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_love);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle(R.string.love);
		setActionBarRight(R.drawable.love_btn);

		action_bar_right = (ImageView) findViewById(R.id.action_bar_right);
		love_radiogroup = (RadioGroup) findViewById(R.id.love_radiogroup);
		love_listview = (ListView) findViewById(R.id.love_listview);

		products = new ArrayList<SelVegetableCateogryList.ProductsInfo>();
		loveListData = new ArrayList<LoveBean>();
		loveListData.add(new LoveBean("青江菜", "0"));
		loveListData.add(new LoveBean("西芹", "1"));

		// The adapter starts with the empty products list, and the activity is passed as its
		// setBack callback target.
		mAdapter = new LoveListViewAdapter(products, this, this);
		love_listview.setAdapter(mAdapter);
	}

	@Override
	public void startInvoke() {

		// The listener must be set before the first button is checked, so that checking it
		// triggers the first load.
		action_bar_right.setOnClickListener(this);
		love_radiogroup.setOnCheckedChangeListener(this);
		((RadioButton) love_radiogroup.getChildAt(0)).setChecked(true);
		// Only a non-200 status is acted on here; a successful body is not parsed.
		selVegetableCateogryList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.action_bar_right:
			intent = new Intent(LoveActivity.this, EditLoveActivity.class);
			// Sends the current filter so the editor can start on the same category.
			intent.putExtra("productCagegoryId", productCagegoryId);
			startActivityForResult(intent, REQUEST_CODE);
			break;

		default:
			break;
		}
	}

	// 获取编辑页面返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			// A missing extra gives -1, which, like any nonzero id, goes to selVegeList. For
			// example, an editor that returns 0 reloads the full list.
			productCagegoryId = data.getIntExtra("productCagegoryId", -1);
			if (productCagegoryId == 0) {
				selVegeListAll();
			} else {
				selVegeList();
			}
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.love_all_rb:
			mLoveType = 0;
			isclear = true;
			productCagegoryId = 0;

			selVegeListAll();
			break;
		case R.id.love_leaf_rb:
			isclear = true;
			mLoveType = 1;
			// 叶菜
			productCagegoryId = 8;
			selVegeList();
			break;
		case R.id.love_root_rb:
			isclear = true;
			mLoveType = 2;
			// 根茎
			productCagegoryId = 9;
			selVegeList();
			break;
		case R.id.love_fruit_rb:
			isclear = true;
			mLoveType = 3;
			// 瓜果
			productCagegoryId = 10;
			selVegeList();
			break;
		default:
			break;
		}

	}

	private void selVegeListAll() {

		showProgressDialog();
		final RequestParams params = new RequestParams();
		// The full list is queried by party only, with no category parameter.
		params.put("partyId", DLApplication.getInstance().getmPartyId());

		HttpInvoke.getInstance().selVegeListAll(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String info) {
				dismissProgressDialog();
				if (statusCode == 200) {
					SelVegetableCateogryList bean = ParseJson.fromJson(info, SelVegetableCateogryList.class);
					if (bean.isSuccess()) {
						// clear() empties the old list object, which the adapter may still hold.
						// The field then points at the response's list, and refresh is given that
						// list.
						if (isclear) {
							products.clear();
							products = bean.getProducts();
						}
						mAdapter.refresh(products);
					} else {
						error(bean.getErrorMsg());
					}
				} else {
					httpError(statusCode, info);
				}
			}
		});

	}

	// 查询可选蔬菜种类

	private void selVegetableCateogryList() {

		HttpInvoke.getInstance().selVegetableCateogryList(new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String info) {
				if (statusCode != 200) {
					httpError(statusCode, info);
				}
			}
		});

	}

	// 根据菜的类别id,查询所有菜,
	private void selVegeList() {

		showProgressDialog();
		final RequestParams params = new RequestParams();
		// The int is sent as text, so category 8 becomes "8".
		params.put("productCagegoryId", productCagegoryId + "");
		params.put("partyId", DLApplication.getInstance().getmPartyId());
		HttpInvoke.getInstance().selVegeList(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String info) {
				dismissProgressDialog();
				if (statusCode == 200) {
					SelVegetableCateogryList bean = ParseJson.fromJson(info, SelVegetableCateogryList.class);
					if (bean.isSuccess()) {
						if (isclear) {
							products.clear();
							products = bean.getProducts();
						}
						mAdapter.refresh(products);
					} else {
						error(bean.getErrorMsg());
					}
				} else {
					httpError(statusCode, info);
				}
			}
		});

	}

	// 取消蔬菜喜好设置
	@Override
	public void setBack(String productId) {
		// No progress dialog is shown and the list is not reloaded. Only a failure status or an
		// unsuccessful body is reported.
		final RequestParams params = new RequestParams();
		params.put("partyId", DLApplication.getInstance().getmPartyId());
		params.put("productId", productId);
		HttpInvoke.getInstance().cancelVegeSetting(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String info) {
				if (statusCode == 200) {
					CancelLikeOrHateVegeBean bean = ParseJson.fromJson(info, CancelLikeOrHateVegeBean.class);
					if (!bean.isSuccess()) {

						error(bean.getErrorMsg());
					}
				} else {
					httpError(statusCode, info);
				}
			}
		});
	}
}
