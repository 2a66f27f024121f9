/*
 * Binds a list of order-box entries to list rows, one row per box, and reuses inflated rows
 * through a ViewHolder kept in each row's tag. The list given to the constructor or to refresh is
 * read directly by getCount, getItem and getView, so the caller owns it and it must not be null.
 * Each row shows the box's place in the order, its delivery date and time span, its status,
 * description, order code and picture. The status color comes from the status text and the
 * choose-dish flag.
 */
package com.selvovo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.bean.OrderBoxListBean;
import com.selvovo.android.net.IImageLoad;

import java.util.List;

/**
 * @function 食物盒子条目
 */
public class FoodBoxListViewAdapter extends BaseAdapter {

    private Context context;
	/**
	 * Read directly by every adapter method; refresh replaces the reference rather than copying
	 * the entries.
	 */
	private  List<OrderBoxListBean.OrderBoxBean> foodBoxListData;

	public FoodBoxListViewAdapter(List<OrderBoxListBean.OrderBoxBean> foodBoxList,Context context) {
		this.foodBoxListData=foodBoxList;
		this.context=context;
	}

	/**
	 * Swaps in the new list and asks the attached list view to redraw every row; the new list must
	 * not be null, since getCount reads its size.
	 */
	public void refresh(List<OrderBoxListBean.OrderBoxBean>data)
	{
		this.foodBoxListData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return foodBoxListData.size();
	}

	@Override
	public OrderBoxListBean.OrderBoxBean getItem(int position) {
		return foodBoxListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so the same id can name a different box after a refresh.
		return position;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		// Inflation and the findViewById lookups run only for a new row; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.foodbox_listview_item, parent, false);
            holder = new ViewHolder();

            holder.foodbox_item_total = (TextView) convertView.findViewById(R.id.foodbox_item_total);
			holder.foodbox_item_senddate = (TextView) convertView.findViewById(R.id.foodbox_item_senddate);
			holder.foodbox_item_state = (TextView) convertView.findViewById(R.id.foodbox_item_state);
			holder.foodbox_item_title = (TextView) convertView.findViewById(R.id.foodbox_item_title);
			holder.foodbox_item_numb = (TextView) convertView.findViewById(R.id.foodbox_item_numb);
			holder.foodbox_item_ordernum = (TextView) convertView.findViewById(R.id.foodbox_item_ordernum);
			holder.foodbox_right_choose = (TextView) convertView.findViewById(R.id.foodbox_right_choose);

			holder.foodbox_item_img = (ImageView) convertView.findViewById(R.id.foodbox_item_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		final OrderBoxListBean.OrderBoxBean info = getItem(position);
		// For a box with current number 2 and total 5 this shows 第2箱/共5箱.
		holder.foodbox_item_total.setText("第"+info.getCurrentNum()+"箱/共"+info.getTotalNum()+"箱");
		// Date and time span are joined with no separator between them.
		holder.foodbox_item_senddate.setText(info.getDeliveryDate()+info.getDeliveryTimeSpan());

		// A recycled row may show the choose indicator of another box, so it starts hidden here.
		holder.foodbox_right_choose.setVisibility(View.GONE);
		// Status text containing 订单出库 is shown in blue whatever the choose-dish flag says;
		// otherwise the flag decides between yellow with the choose indicator and green.
		if (info.getStatusName().contains("订单出库"))
		{
			holder.foodbox_item_state.setText(info.getStatusName());
			holder.foodbox_item_state.setTextColor(context.getResources().getColor(R.color.blue_text));
		}
		else
		{
			// The flag is compared as a string, so only the exact text "true" counts, and the
			// value must not be null.
			if (info.getCanChooseDish().equals("true"))
			{
				holder.foodbox_item_state.setText(info.getStatusName());
				holder.foodbox_item_state.setTextColor(context.getResources().getColor(R.color.yellow_text));

				holder.foodbox_right_choose.setVisibility(View.VISIBLE);
			}
			else {
				holder.foodbox_item_state.setText(info.getStatusName());
				holder.foodbox_item_state.setTextColor(context.getResources().getColor(R.color.green_title_text));
			}
		}

		IImageLoad.loadImage(info.getWeixinPictureUrl(), holder.foodbox_item_img);//图片加载

		holder.foodbox_item_title.setText(info.getItemDesc());
		holder.foodbox_item_ordernum.setText(info.getOrderCode());




		return convertView;
	}
	private static class ViewHolder{
		TextView foodbox_item_total;
		TextView foodbox_item_senddate;
		TextView foodbox_item_state;
		TextView foodbox_item_title;
		TextView foodbox_item_numb;
		TextView foodbox_item_ordernum;
		TextView foodbox_right_choose;

		ImageView foodbox_item_img;

	}
}
