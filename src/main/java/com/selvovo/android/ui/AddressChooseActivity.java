/*
 * Loads the member's food-box addresses and lists them; tapping a row returns that entry's
 * memberAddressId with RESULT_OK and closes. initWidget starts with an empty list and adapter, and
 * startInvoke sets the item listener before sending the request. The callback keeps the raw
 * entries in boxAddressList and maps each one, in order, to an AddressListBean.AddressBean for the
 * adapter, so a row position indexes the same entry in both lists. Failures are shown through
 * error or httpError and the list stays as it was.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.adapter.AdressChooseListViewAdapter;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.AddressListBean;
import com.selvovo.android.bean.FoodBoxAddressListBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜箱的地址选择：列出会员的送菜地址，点选后把 "memberAddressId" 交回调用页面并关闭。
 */
public class AddressChooseActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

	private ListView address_choose_listview;
	private AdressChooseListViewAdapter mAdapter;
	/**
	 * Raw server entries; onItemClick reads this list by row position, so it must hold the same
	 * items in the same order as the adapter rows.
	 */
	private List<FoodBoxAddressListBean.FoodBoxAddressBean> boxAddressList;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_address_choose);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("地址选择");
		boxAddressList = new ArrayList<FoodBoxAddressListBean.FoodBoxAddressBean>();
		address_choose_listview = (ListView) findViewById(R.id.address_choose_listview);
		// The adapter starts empty; rows appear only after getBoxAddressList succeeds and calls
		// refresh.
		mAdapter = new AdressChooseListViewAdapter(new ArrayList<AddressListBean.AddressBean>(), this);
		address_choose_listview.setAdapter(mAdapter);
	}

	@Override
	public void startInvoke() {
		address_choose_listview.setOnItemClickListener(this);
		getBoxAddressList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The position maps straight into boxAddressList because the mapping loop adds exactly one
		// row per entry in the same order.
		intent.putExtra("memberAddressId", boxAddressList.get(position).getMemberAddressId());
		setResult(RESULT_OK, intent);
		finish();
	}

	// 获取菜箱地址
	private void getBoxAddressList() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("memberId", DLApplication.getInstance().getmPartyId());
		HttpInvoke.getInstance().getBoxAddressList(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					FoodBoxAddressListBean bean = ParseJson.fromJson(json, FoodBoxAddressListBean.class);
					if (bean.isSuccess()) {
						// Replaces the empty list created in initWidget with the server's list
						// before the rows are built from it.
						boxAddressList = bean.getAddressList();
						// 列表行沿用收货地址的样式：收件人、电话、地址
						List<AddressListBean.AddressBean> addresses = new ArrayList<AddressListBean.AddressBean>();
						// Copies receiver, mobile and delivery address into the bean type the
						// adapter draws, with the member address id stored as the address id.
						for (FoodBoxAddressListBean.FoodBoxAddressBean boxAddress : boxAddressList) {
							AddressListBean.AddressBean address = new AddressListBean.AddressBean();
							address.setAddressid(boxAddress.getMemberAddressId());
							address.setReceivername(boxAddress.getReceiverName());
							address.setMobile(boxAddress.getReceiverMobile());
							address.setDeliveryaddress(boxAddress.getDeliveryAddress());
							addresses.add(address);
						}
						mAdapter.refresh(addresses);
					} else {
						// A failed result shows the server's message text and leaves the list
						// unchanged.
						error(bean.getMsg());
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});
	}
}
