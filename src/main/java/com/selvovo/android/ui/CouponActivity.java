/*
 * Lets the user pick any number of their service tickets from a list and returns the choice to the
 * caller. initWidget asks the server for the tickets through myCoupon and binds an adapter to the
 * list. The response replaces the adapter's list and fills ticketno with one empty slot per
 * ticket. Each row tap calls setSelectedPosition, which toggles that ticket's slot in ticketno and
 * moves couponAccount by its amount. The commit button joins the chosen numbers, puts the total,
 * the numbers and a matching placeholder list into the result intent, and finishes the activity.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.TicketInfo;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.widget.MyCheckBox;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseTitleActivity implements
		AdapterView.OnItemClickListener {

	private ListView youhuiquan_listview;
	private Button youhuiquan_commit;

	/**
	 * Holds the list shown by the adapter; the server response replaces it, so the adapter is
	 * handed the new list through refrsh.
	 */
	private List<TicketInfo.EticketsBean> eticketListData;
	/**
	 * Parallel to the ticket list by index: an empty string marks an unchosen ticket, otherwise
	 * the slot holds that ticket's number.
	 */
	private List<String> ticketno;

	private CouponListViewAdapter mAdapter;

	/**
	 * Running total of the chosen amounts, held negative while tickets are chosen and made
	 * positive only on commit.
	 */
	private double couponAccount = 0;
	private String ticketNo = "";
	/**
	 * Scratch builders for the commit button; each chosen ticket appends an entry and a comma, and
	 * the trailing comma is cut when they are copied into ticketNo and ticketPassWordStr.
	 */
	private String mticketNo = "";
	private String ticketPassWordStr = "";
	private String mTicketPassWordStr = "";
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_youhuiquan);
	}

	public void initWidget() {
		super.initWidget();
		setActionBarTitle(R.string.youhuiquan);

		// Created before the request is sent, so the response can append one slot per ticket to
		// it.
		ticketno = new ArrayList<String>();
		myCoupon();// 获取后台数据

		eticketListData = new ArrayList<TicketInfo.EticketsBean>();// 坑,不为空,适配器如果初始化了,但是setAdapter之后,改变列表数据后,记得notifyDataSetChanged()
		youhuiquan_commit = (Button) findViewById(R.id.youhuiquan_commit);
		youhuiquan_listview = (ListView) findViewById(R.id.youhuiquan_listview);
		// The adapter starts on an empty list, so getCount returns zero until the response
		// arrives.
		mAdapter = new CouponListViewAdapter(eticketListData);
		youhuiquan_listview.setAdapter(mAdapter);

	}

	public void startInvoke() {
		// This anonymous listener is the one registered on the list; every row tap goes through it
		// to setSelectedPosition.
		youhuiquan_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("==", "position==" + position);
				mAdapter.setSelectedPosition(position);

			}
		});
		youhuiquan_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset on every tap of commit, so a second tap does not append to the previous
				// join.
				mticketNo="";
				mTicketPassWordStr="";
				// Example: ticketno holding "", "A1", "", "B2" gives ticketNo "A1,B2" and
				// ticketPassWordStr "UNDEFINED,UNDEFINED", one placeholder per chosen number; with
				// nothing chosen both stay empty.
				if (ticketno.size() != 0) {
					int size = ticketno.size();
					for (int i = 0; i < size; i++) {
						if (!ticketno.get(i).equals("")) {
							mticketNo = mticketNo + ticketno.get(i) + ",";
							mTicketPassWordStr = mTicketPassWordStr + "UNDEFINED" + ",";
						}
					}
					// An empty builder means no slot was filled, and substring with length minus
					// one would throw, so both results are set empty instead.
					if (mticketNo.length() != 0) {
						ticketNo = mticketNo.substring(0, mticketNo.length() - 1);
						ticketPassWordStr = mTicketPassWordStr.substring(0, mTicketPassWordStr.length() - 1);
					} else {
						ticketNo = "";
						ticketPassWordStr = "";
					}
				} else {
					ticketNo = "";
					ticketPassWordStr = "";
				}

				Intent intent = new Intent();
				// Selecting coupons drives the total negative (see setSelectedPosition). Picking 5
				// and then 3 gives -8, which is sent as "8.0".
				couponAccount = Math.abs(couponAccount);
				intent.putExtra("couponAccount", couponAccount + "");
				Log.i("==", "ticket==" + ticketNo);
				Log.i("==", "ticketPassWordStr==" + ticketPassWordStr);

				intent.putExtra("ticketNo", ticketNo);
				intent.putExtra("ticketPassWordStr", ticketPassWordStr);
				// The caller gets couponAccount as a string plus the two comma-joined lists under
				// these keys.
				CouponActivity.this.setResult(RESULT_OK, intent);
				CouponActivity.this.finish();
			}
		});
	}

	/**
	 * 我的服务券
	 *
	 */
	private void myCoupon() {
		// The dialog is dismissed at the start of the callback, whatever the status.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("partyid", DLApplication.getInstance().partyid);
		// Asks for the tickets of the current party, with listtype fixed at "1".
		params.put("listtype", "1");
		HttpInvoke.getInstance().myTickets(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String body) {
				dismissProgressDialog();
				if (statusCode == 200) {
					TicketInfo ticketBean = ParseJson.fromJson(body, TicketInfo.class);
					// A 200 response can still report failure in its body, which goes to error;
					// any other status goes to httpError.
					if (ticketBean.isSuccess()) {
						eticketListData = ticketBean.getEtickets();
						int size = eticketListData.size();
						for (int i = 0; i < size; i++) {
							// One empty slot per ticket keeps ticketno index-aligned with the
							// list; a chosen ticket's slot holds its number.
							ticketno.add("");
						}
						// The adapter keeps its own reference to the list, so the new list must be
						// passed in before the view refreshes.
						mAdapter.refrsh(eticketListData);
					} else {
						error(ticketBean.getError());
					}
				} else {
					httpError(statusCode, body);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("==", "position==" + position);
		// Does the same as the registered listener: toggles the tapped row through the adapter.
		mAdapter.setSelectedPosition(position);
	}

	/**
	 * Shows the tickets and, through setSelectedPosition, writes the outer ticketno and
	 * couponAccount.
	 */
	private class CouponListViewAdapter extends BaseAdapter {

		private List<TicketInfo.EticketsBean> eticketListData;

		public CouponListViewAdapter(List<TicketInfo.EticketsBean> eticketListData) {
			this.eticketListData = eticketListData;
		}

		/**
		 * A tap chooses the row's ticket in ticketno or drops it, and moves the total by its amount
		 * once: down when now chosen, up when not. Float.parseFloat throws on a non-numeric amount.
		 */
		public void setSelectedPosition(int position) {
			float value = Float.parseFloat(getItem(position).getAmount());
			if (ticketno.get(position).equals("")) {
				ticketno.set(position, getItem(position).getTicketno());
				couponAccount = couponAccount - value;
			} else {
				ticketno.set(position, "");
				couponAccount = couponAccount + value;
			}
			Log.i("==", "==couponAccount" + couponAccount);
			notifyDataSetChanged();
		}

		public void refrsh(List<TicketInfo.EticketsBean> eticketListData) {
			this.eticketListData = eticketListData;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return eticketListData.size();
		}

		@Override
		public TicketInfo.EticketsBean getItem(int position) {
			return eticketListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled: their views are looked up once when a row is inflated, then
			// cached in its tag.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(CouponActivity.this).inflate(R.layout.coupon_listview_item, parent, false);
				viewHolder = new ViewHolder();

				viewHolder.coupon_value = (TextView) convertView.findViewById(R.id.coupon_value);
				viewHolder.coupon_numb = (TextView) convertView.findViewById(R.id.coupon_numb);
				viewHolder.coupon_date = (TextView) convertView.findViewById(R.id.coupon_date);
				viewHolder.coupon_choose_state = (MyCheckBox) convertView.findViewById(R.id.coupon_choose_state);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final TicketInfo.EticketsBean eticket = getItem(position);
			// Rows are recycled, so the checkbox shows this row's choice from ticketno.
			viewHolder.coupon_choose_state.setChecked(!ticketno.get(position).equals(""));
			viewHolder.coupon_choose_state.setTicket(eticket.getTicketno());
			// The amount is shown as the server sent it, after a yuan sign, with no number
			// formatting here.
			viewHolder.coupon_value.setText("￥" + eticket.getAmount());
			viewHolder.coupon_numb.setText(eticket.getTicketno());
			viewHolder.coupon_date.setText(eticket.getValidfrom());
			return convertView;
		}

	}

	/**
	 * Cached row views, attached to each inflated row through setTag.
	 */
	private class ViewHolder {

		private TextView coupon_value;
		private TextView coupon_numb;
		private TextView coupon_date;
		private MyCheckBox coupon_choose_state;

	}

}
