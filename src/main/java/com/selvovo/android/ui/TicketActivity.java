/*
 * Lists the party's e-tickets filtered by a three-way radio tab and reloads them from the server
 * each time the tab changes. The checked tab sets mCouponType, and myTickets sends that value as
 * listtype, then hands the returned list and the same type to TicketListViewAdapter.
 */
package com.selvovo.android.ui;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.adapter.TicketListViewAdapter;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.TicketInfo;
import com.selvovo.android.bean.TicketInfo.EticketsBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class TicketActivity extends BaseTitleActivity implements OnCheckedChangeListener{

	private RadioGroup ticket_radiogroup;
	private ListView ticketListView;
	private List<EticketsBean> eticketListData;
	private TicketListViewAdapter mAdapter;
	/**
	 * Ticket filter: 1 unused, 2 used, 3 expired, set by the tab handler and read by myTickets and
	 * the adapter.
	 */
	private int mCouponType = 1;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_ticket);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle(R.string.ticket);
		
		ticket_radiogroup = (RadioGroup) findViewById(R.id.ticket_radiogroup);
		ticketListView = (ListView) findViewById(R.id.ticket_listview);
		eticketListData = new ArrayList<EticketsBean>();
		
		mAdapter = new TicketListViewAdapter(eticketListData, this,mCouponType);
		ticketListView.setAdapter(mAdapter);

	}

	@Override
	public void startInvoke() {
		// The listener must be attached before the first child is checked, because checking that
		// button is what fires onCheckedChanged and so the first load.
		ticket_radiogroup.setOnCheckedChangeListener(this);
		((RadioButton) ticket_radiogroup.getChildAt(0)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		//未使用
		case R.id.ticket_unuse_rb:
			mCouponType = 1;
			myTickets();
			break;
	    //已使用
		case R.id.ticket_useed_rb:
			mCouponType = 2;
			myTickets();
			break;
		//已过期
		case R.id.ticket_outdate_rb:
			mCouponType = 3;
			myTickets();
			break;
		}
		
	}

	/**
	 * Unlike the card pages, this request uses the public partyid field and the lowercase key
	 * partyid.
	 */
	private void myTickets() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("partyid", DLApplication.getInstance().partyid);
		params.put("listtype", mCouponType+"");
		HttpInvoke.getInstance().myTickets(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				// The dialog is dismissed first, so it closes for every status code and for both
				// success and error bodies.
				dismissProgressDialog();
				if (statusCode == 200) {
					TicketInfo bean = ParseJson.fromJson(json,
							TicketInfo.class);
					if (bean.isSuccess()) {
						eticketListData = bean.getEtickets();
						// The adapter gets the new list and the type together, so rows are drawn
						// for the tab that made the request.
						mAdapter.refrsh(eticketListData, mCouponType);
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
