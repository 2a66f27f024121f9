/*
 * Binds a list of coupons to rows that show the amount, ticket number and valid-from date.
 * Background and status label come from one coupon type shared by all rows. The constructor and
 * refrsh set the type together with the list, and rows are recycled through a ViewHolder kept in
 * the view tag.
 */
package com.selvovo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.bean.TicketInfo;

import java.util.List;

/**
 * @function 优惠券大列表
 */
public class TicketListViewAdapter extends BaseAdapter {

	public TicketListViewAdapter(List<TicketInfo.EticketsBean> ticketList, Context context,int couponType) {
		this.ticketListData = ticketList;
		this.context = context;
		this.mCouponType = couponType;
	}

	/**
	 * 1 means usable, 2 used and 3 expired, and every row of the list uses the same value.
	 */
	private int mCouponType;


	private Context context;
	private List<TicketInfo.EticketsBean> ticketListData;

	/**
	 * Replaces the list and the type together and redraws every row.
	 */
	public void refrsh(List<TicketInfo.EticketsBean> data,int couponType) {
		this.ticketListData = data;
		this.mCouponType = couponType;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ticketListData.size();
	}

	@Override
	public TicketInfo.EticketsBean getItem(int position) {
		return ticketListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ticket_listview_item, parent, false);
			holder = new ViewHolder();

			holder.ll_ticket_type_bg = (LinearLayout) convertView.findViewById(R.id.ll_ticket_type_bg);
			holder.ticket_value = (TextView) convertView.findViewById(R.id.ticket_value);
			holder.ticket_numb = (TextView) convertView.findViewById(R.id.ticket_numb);
			holder.ticket_date = (TextView) convertView.findViewById(R.id.ticket_date);
			holder.ticket_state = (TextView) convertView.findViewById(R.id.ticket_state);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TicketInfo.EticketsBean info = getItem(position);
		// Any other type sets neither background nor label, so a recycled row keeps the look of
		// the row it showed before.
		if (mCouponType == 1)
		{
			holder.ll_ticket_type_bg.setBackgroundResource(R.drawable.ticket_unused);
			holder.ticket_state.setText("可使用");
		}
		else if (mCouponType == 2)
		{
			holder.ll_ticket_type_bg.setBackgroundResource(R.drawable.ticket_used);
			holder.ticket_state.setText("已使用");
		}
		else if (mCouponType == 3)
		{
			holder.ll_ticket_type_bg.setBackgroundResource(R.drawable.ticket_expire);
			holder.ticket_state.setText("已过期");
		}
		// An amount of 20 is shown as ￥20.
		holder.ticket_value.setText("￥"+info.getAmount());
		holder.ticket_numb.setText(info.getTicketno());
		// Only the start of the validity period is shown.
		holder.ticket_date.setText(info.getValidfrom());

		return convertView;
	}

	static class ViewHolder {
		public LinearLayout ll_ticket_type_bg;//整体背景
		public TextView ticket_value;
		public TextView ticket_numb;
		public TextView ticket_date;
		public TextView ticket_state;//可用，已使用，已过期
	}

}
