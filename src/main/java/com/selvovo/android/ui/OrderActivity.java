/*
 * Lists the user's orders, filtered by status tabs in a radio group. initWidget reads the starting
 * tab index from the application. startInvoke sets the listener and checks that tab, which fires
 * onCheckedChanged. Each tab sets listtype to 1–4 and calls queryMyOrder. Its callback passes the
 * returned orders, together with the current listtype, to the adapter's refresh.
 */
package com.selvovo.android.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.adapter.OrderBigListViewAdapter;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.MineOrderListBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseTitleActivity implements RadioGroup.OnCheckedChangeListener {

	private ListView orderListViewBig;// 大的ListView
	private OrderBigListViewAdapter mAdapter;
	private RadioGroup order_radiogroup;
	private List<MineOrderListBean.OrderBean> orders;
	private int listtype = 1;// 订单列表查询的条件,1=待付款,2=待发货,3=待收货,4=已完成
	/**
	 * Index of the radio child checked on start. getChildAt returns null for an index outside the
	 * group's children, and the cast-and-check would then fail.
	 */
	private int index = 0;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_order);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle(R.string.mine_dingdan);

		index = DLApplication.getInstance().index;

		order_radiogroup = (RadioGroup) findViewById(R.id.order_radiogroup);

		orderListViewBig = (ListView) findViewById(R.id.orderListViewBig);

		orders = new ArrayList<MineOrderListBean.OrderBean>();

		// The adapter is built with listtype 1 and is told the real type on each refresh.
		mAdapter = new OrderBigListViewAdapter(orders, listtype, this);
		orderListViewBig.setAdapter(mAdapter);
	}

	@Override
	public void startInvoke() {

		// Registered before the check below so that checking the starting tab triggers the first
		// query.
		order_radiogroup.setOnCheckedChangeListener(this);

		((RadioButton) order_radiogroup.getChildAt(index)).setChecked(true);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.order_pay_rb:// 待付款
			listtype = 1;
			queryMyOrder();
			break;
		case R.id.order_send_rb:// 待发货
			listtype = 2;
			queryMyOrder();
			break;
		case R.id.order_cancle_rb:// 待收货
			listtype = 3;
			queryMyOrder();
			break;
		case R.id.order_complect_rb:// 已完成
			listtype = 4;
			queryMyOrder();
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Only the base class handles clicks here.
		super.onClick(v);
	}

	private void queryMyOrder() {

		// The callback dismisses this dialog on every status code.
		showProgressDialog();

		final RequestParams params = new RequestParams();
		params.put("customerid", DLApplication.getInstance().getmPartyId());
		// 订单列表查询的条件,1=待付款,2=待发货,3=待收货,4=已完成
		params.put("listtype", listtype + "");

		HttpInvoke.getInstance().queryMyOrder(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String info) {
				dismissProgressDialog();

				if (statusCode == 200) {
					MineOrderListBean bean = ParseJson.fromJson(info, MineOrderListBean.class);
					if (bean.isSuccess()) {

						orders = bean.getOrders();
						// listtype is read when the callback runs, so the adapter gets the tab
						// selected at that moment.
						mAdapter.refresh(orders, listtype);

					} else {

						error(bean.getError());
					}
				} else {
					httpError(statusCode, info);
				}
			}
		});
	}

}
