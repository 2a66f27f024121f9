/*
 * Lists the member's delivery addresses and lets a row either become the selected address or open
 * for editing. The list is fetched again in every onResume, so coming back from the add or edit
 * screen shows the server's current data. When enterRoot is not "333", a row tap writes that
 * address into the application-wide selection fields and closes the screen. With "333" it opens
 * AddressEditextActivity, passing on the same enterRoot and the row's address id.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.adapter.AdressChooseListViewAdapter;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.AddressListBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class AdressManagerActivity extends BaseTitleActivity {

	private ImageView action_bar_right;
	private ListView address_manager_listview;
	private AdressChooseListViewAdapter mAdapter;
	/**
	 * Replaced as a whole by each list response and handed to the adapter, so row positions in the
	 * click handler index the same list the adapter shows.
	 */
	private List<AddressListBean.AddressBean> addressListData;
	private String enterRoot;
	private Intent intent;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_adress_manager);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle(R.string.shouhuo_adress);
		setActionBarRight(R.drawable.adress_add);
		action_bar_right = (ImageView) findViewById(R.id.action_bar_right);
		enterRoot = getIntent().getStringExtra("enterRoot");

		// An empty list gives the adapter something to show before the first response arrives.
		addressListData = new ArrayList<AddressListBean.AddressBean>();

		address_manager_listview = (ListView) findViewById(R.id.address_manager_listview);
		mAdapter = new AdressChooseListViewAdapter(addressListData, this);
		address_manager_listview.setAdapter(mAdapter);
	}

	@Override
	public void startInvoke() {
		action_bar_right.setOnClickListener(this);
		address_manager_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passing "333" on means AddressEditextActivity sees none of "1" to "3", so its
				// bottom button deletes the address.
				if(!enterRoot.equals("333")){
					DLApplication.getInstance().isShow = "1";
					DLApplication.getInstance().name = addressListData.get(position).getReceivername();
					DLApplication.getInstance().phone = addressListData.get(position).getMobile();
					DLApplication.getInstance().address = addressListData.get(position).getDeliveryaddress();
					DLApplication.getInstance().memberaddressid = addressListData.get(position).getAddressid();
					finish();
				}else {
					intent = new Intent(AdressManagerActivity.this, AddressEditextActivity.class);
					intent.putExtra("enterRoot", enterRoot);
					intent.putExtra("addressid", addressListData.get(position).getAddressid());
					startActivity(intent);	
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching here rather than once in initWidget picks up additions, edits and removals
		// made on screens opened from this one.
		addressList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.action_bar_right:
			Intent intent = new Intent(AdressManagerActivity.this, AddAdressActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void addressList() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		// Addresses are requested for the member whose partyid is held in application state.
		params.put("partyid", DLApplication.getInstance().partyid);
		HttpInvoke.getInstance().addressList(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					AddressListBean bean = ParseJson.fromJson(json, AddressListBean.class);
					if (bean.isSuccess()) {
						// The field is reassigned before refresh so later clicks read the new
						// list.
						addressListData = bean.getAddresses();
						mAdapter.refresh(addressListData);
					} else {
						error(bean.getError());
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});
	}
}
