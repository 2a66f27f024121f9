/*
 * Lists saved delivery addresses to choose from. Each row shows the receiver name, mobile number
 * and delivery address of one AddressBean, and rows are recycled through a ViewHolder stored in
 * the view's tag.
 */
package com.selvovo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.bean.AddressListBean;

import java.util.List;

public class AdressChooseListViewAdapter extends BaseAdapter {

	private Context context;
	private List<AddressListBean.AddressBean> adressChooseListData;

	private static class ViewHolder {
		TextView adress_choose_name;
		TextView adress_choose_phone;
		TextView adress_choose_address;
	}

	/**
	 * Swaps in the new list reference and redraws; a null list makes getCount throw.
	 */
	public void refresh(List<AddressListBean.AddressBean> data) {
		this.adressChooseListData = data;
		notifyDataSetChanged();
	}

	public AdressChooseListViewAdapter(
			List<AddressListBean.AddressBean> adressChooseListData,
			Context context) {
		this.adressChooseListData = adressChooseListData;
		this.context = context;
	}

	@Override
	public int getCount() {
		return adressChooseListData.size();
	}

	@Override
	public AddressListBean.AddressBean getItem(int position) {
		return adressChooseListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its holder in its tag, which avoids repeated findViewById calls;
		// all three fields are overwritten on every bind.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.address_choose_listview_item, parent, false);
			holder = new ViewHolder();
			holder.adress_choose_name = (TextView) convertView
					.findViewById(R.id.adress_choose_name);
			holder.adress_choose_phone = (TextView) convertView
					.findViewById(R.id.adress_choose_phone);
			holder.adress_choose_address = (TextView) convertView
					.findViewById(R.id.adress_choose_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddressListBean.AddressBean info = getItem(position);
		holder.adress_choose_name.setText(info.getReceivername());
		holder.adress_choose_phone.setText(info.getMobile());
		// A fixed label is put before the address text.
		holder.adress_choose_address.setText("收货地址："
				+ info.getDeliveryaddress());
		return convertView;

	}
}
