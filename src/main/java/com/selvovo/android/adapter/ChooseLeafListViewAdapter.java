/*
 * Shows dishes to pick, with add and delete buttons on each row, and keeps a running total of
 * picks shared by all rows. Rows with flag "1" are counted against the limit count and the stock;
 * flag "2" rows are gifts, of which one at most is picked; flag "3" rows only show their count.
 * Each change is written back to the bean's currentNum so rebinding restores it, and is reported
 * through AddCallBack, SubCallBack or GiftCallBack. OnViewTouchListener hears every button click
 * first, with the height of the row.
 */
package com.selvovo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovo.android.R;
import com.selvovo.android.bean.ChooseLeafBean;
import com.selvovo.android.net.IImageLoad;

import java.util.List;

public class ChooseLeafListViewAdapter extends BaseAdapter {

	private Context context;
	private List<ChooseLeafBean.dishItem> chooseLeafListData;
	private OnViewTouchListener listener;
	private AddCallBack addBack; // 定义一个回调对象的引用
	private SubCallBack subBack;
	private GiftCallBack gifBack;
	/**
	 * Upper limit on the total of flag "1" picks across all rows.
	 */
	private int count;
	/**
	 * Running total of flag "1" picks across all rows; passing it to the constructor lets a screen
	 * resume with an earlier total.
	 */
	private int numed;
	private boolean if_afressh_choose = false;

	public interface OnViewTouchListener {
		/**
		 * 触摸事件
		 * 
		 * @param v
		 * @param height
		 */
		public void onTouch(View v, int height);
	}

	static class ViewHolder {
		public TextView choose_item_add;
		public TextView choose_item_delect;
		public TextView choose_item_buy_count;
		public ImageView choose_item_img;
		public TextView choose_item_name;
		public TextView choose_item_numb;
		LinearLayout layout;
	}

	/*
	 * 供外部调用的，更新UI 的方法
	 */
	public void refresh() {
		// Resets the total and every row, gifts included, to "0" and redraws. No callback fires,
		// so listeners are not told of the reset.
		numed = 0;
		for (int i = 0, size = chooseLeafListData.size(); i < size; i++) {
			chooseLeafListData.get(i).setCurrentNum("0");
		}
		this.notifyDataSetChanged();
	}

	public static interface AddCallBack {
		public void addBack(int value, int position); // 定义一个接口方法
	}

	public static interface SubCallBack {
		public void subBack(int value, int position); // 定义一个接口方法
	}

	public static interface GiftCallBack {
		public void giftBack(String productId); // 定义一个接口方法
	}

	public ChooseLeafListViewAdapter(
			List<ChooseLeafBean.dishItem> chooseLeafListData, int count,
			int numed, OnViewTouchListener listener, AddCallBack addBack,
			SubCallBack subBack, GiftCallBack gifBack, Context context) {
		this.chooseLeafListData = chooseLeafListData;
		this.context = context;
		this.listener = listener;
		this.addBack = addBack;
		this.subBack = subBack;
		this.gifBack = gifBack;
		this.count = count;
		this.numed = numed;
	}

	@Override
	public int getCount() {
		return chooseLeafListData.size();
	}

	@Override
	public ChooseLeafBean.dishItem getItem(int position) {
		return chooseLeafListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.choose_leaf_listview_item, parent, false);
			holder = new ViewHolder();
			holder.choose_item_name = (TextView) convertView
					.findViewById(R.id.choose_item_name);
			holder.choose_item_img = (ImageView) convertView
					.findViewById(R.id.choose_item_img);
			holder.choose_item_numb = (TextView) convertView
					.findViewById(R.id.choose_item_numb);
			holder.choose_item_buy_count = (TextView) convertView
					.findViewById(R.id.choose_item_buy_count);
			holder.choose_item_delect = (TextView) convertView
					.findViewById(R.id.choose_item_delect);
			holder.choose_item_add = (TextView) convertView
					.findViewById(R.id.choose_item_add);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.choose_layout_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ChooseLeafBean.dishItem info = getItem(position);
		holder.choose_item_name.setText(info.getProductName());
		holder.choose_item_numb.setText("库存" + info.getStockNum() + "件");
		// The row layout is stored in the tag of each button so the click handlers can report its
		// height.
		holder.choose_item_add.setTag(holder.layout);
		holder.choose_item_delect.setTag(holder.layout);
		final TextView buy_count = holder.choose_item_buy_count;
		final TextView item_delect = holder.choose_item_delect;
		final TextView item_add = holder.choose_item_add;
		// Listeners are made again on every bind and capture this position and bean, so a recycled
		// row acts on the item it now shows.
		holder.choose_item_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onTouch(v, ((LinearLayout) v.getTag()).getHeight());
				// A count or stock that is not a number throws NumberFormatException here.
				int num = Integer.parseInt(buy_count.getText().toString());
				int newnum = Integer.parseInt(info.getCurrentNum());
				int stocknum = Integer.parseInt(info.getStockNum());
				// The stock check holds only for flag "1". With stock 5 and currentNum 5, the
				// click shows a toast and nothing changes.
				if (newnum >= stocknum && info.getFlag().equals("1")) {
					Toast.makeText(context, "超过库存", Toast.LENGTH_SHORT).show();
				} else {
					if (info.getFlag().equals("1")) {
						// With count 3 and numed 2, the click raises numed to 3 and calls
						// addBack(3, position); the next add on any row shows the limit toast.
						if (numed < count) {
							numed = numed + 1;
							addBack.addBack(numed, position);
							num = num + 1;
							buy_count.setText(num + "");
							info.setCurrentNum(num + "");
							if (num > 0) {
								item_delect.setVisibility(View.VISIBLE);
							}
						} else {
							Toast.makeText(context, "超过可选菜数量",
									Toast.LENGTH_SHORT).show();
						}
					}
					if (info.getFlag().equals("2")) {
						// A gift row fixes its count at 1 and hides the add button, and picking it
						// clears any other gift, so only one can be picked. Delete then clears it
						// by passing "".
						for (int i = 0, size = chooseLeafListData.size(); i < size; i++) {
							if (chooseLeafListData.get(i).getFlag().equals("2")) {
								chooseLeafListData.get(i).setCurrentNum("0");
							}
						}
						gifBack.giftBack(info.getProductId());
						num = 1;
						buy_count.setText(num + "");
						info.setCurrentNum(num + "");
						item_delect.setVisibility(View.VISIBLE);
						item_add.setVisibility(View.GONE);
						// The full redraw is needed so other gift rows, just set to "0" in their
						// beans, drop their counts on screen.
						notifyDataSetChanged();
					}
				}
			}
		});
		holder.choose_item_delect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onTouch(v, ((LinearLayout) v.getTag()).getHeight());
				int num = Integer.parseInt(buy_count.getText().toString());
				if (info.getFlag().equals("1")) {
					// The numed != 0 check keeps the shared total from going below zero even if a
					// row still shows a count.
					if (num > 0 && numed != 0) {
						numed = numed - 1;
						subBack.subBack(numed, position);
						num = num - 1;
						buy_count.setText(num + "");
						info.setCurrentNum(num + "");
						if (num == 0) {
							item_delect.setVisibility(View.GONE);
						}
					}
				}
				// Only this row changes, so no full redraw is made; an empty product id tells the
				// listener that no gift is picked.
				if (info.getFlag().equals("2")) {
					gifBack.giftBack("");
					num = 0;
					buy_count.setText(num + "");
					info.setCurrentNum(num + "");
					item_delect.setVisibility(View.GONE);
					item_add.setVisibility(View.VISIBLE);
				}
			}
		});
		// Add and delete visibility and the count are set on every bind, because recycled rows
		// keep the previous row's state.
		if (info.getCurrentNum().equals("0")
				&& (info.getFlag().equals("1") || info.getFlag().equals("2"))) {
			holder.choose_item_delect.setVisibility(View.GONE);
			holder.choose_item_add.setVisibility(View.VISIBLE);
			holder.choose_item_buy_count.setText("0");
		} else if (!info.getCurrentNum().equals("0")
				&& (info.getFlag().equals("1") || info.getFlag().equals("2"))) {
			holder.choose_item_delect.setVisibility(View.VISIBLE);
			// A picked gift hides add so it cannot rise past 1; a picked normal dish keeps add
			// visible.
			holder.choose_item_add.setVisibility(info.getFlag().equals("2") ? View.GONE : View.VISIBLE);
			holder.choose_item_buy_count.setText(info.getCurrentNum());
		} else if (info.getFlag().equals("3")) {
			holder.choose_item_delect.setVisibility(View.GONE);
			holder.choose_item_add.setVisibility(View.GONE);
			holder.choose_item_buy_count.setText(info.getCurrentNum());
		}
		IImageLoad.loadImage(info.getProductImageUrl(), holder.choose_item_img);
		return convertView;

	}

}
