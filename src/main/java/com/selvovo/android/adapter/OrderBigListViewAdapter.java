/*
 * Lists orders, each row holding an order number, a creation time, a nested list of the order's
 * dishes and one footer section. One list type, shared by all rows, picks the footer. The
 * constructor and refresh set the type, and values 1 to 4 show the pay, delivering, unbought or
 * completed footer while hiding the other three. Clicks open the order detail, the shopping cart
 * or the evaluation screen. They pass the order code and, for the detail screen, the type as a
 * string. Rows are recycled through a ViewHolder, but footer views are looked up again on every
 * bind.
 */
package com.selvovo.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.bean.MineOrderListBean;
import com.selvovo.android.ui.EvaluateActivity;
import com.selvovo.android.ui.OrderDetailActivity;
import com.selvovo.android.ui.ShopCarActivity;

import java.util.List;

/**
 * @function 订单大列表
 */
public class OrderBigListViewAdapter extends BaseAdapter {

    /**
     * Overwritten on every getView, so it only refers to the adapter of the last row bound.
     */
    private OrderListViewAdapter itemAdapter;
    private Context context;
	private  List<MineOrderListBean.OrderBean> orders;
	/**
	 * Applies to every row at once; it picks each row's footer and is sent to the detail screen as
	 * orderType.
	 */
	private int listtype;
	public OrderBigListViewAdapter(List<MineOrderListBean.OrderBean> orderList,int listType,Context context) {
		this.orders=orderList;
		this.context=context;
		this.listtype=listType;
	}
	/**
	 * Replaces the orders and the type together before redrawing, so rows never pair the new list
	 * with the old footer type.
	 */
	public void refresh(List<MineOrderListBean.OrderBean>data,int listtype)
	{
		this.orders = data;
		this.listtype=listtype;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public MineOrderListBean.OrderBean getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_big_listitem, parent, false);
            holder = new ViewHolder();
            holder.order_center_info= (RelativeLayout) convertView.findViewById(R.id.order_center_info);

			holder.mine_order_num = (TextView) convertView.findViewById(R.id.mine_order_num);
			holder.mine_order_create_time = (TextView) convertView.findViewById(R.id.mine_order_create_time);
			
			holder.orderListView = (ListView) convertView.findViewById(R.id.orderListView);

			holder.ll_pay = (LinearLayout) convertView.findViewById(R.id.ll_pay);
			
			holder.rl_send = (RelativeLayout) convertView.findViewById(R.id.rl_send);
			holder.ll_unBuy = (LinearLayout) convertView.findViewById(R.id.ll_unBuy);
			holder.rl_complect = (RelativeLayout) convertView.findViewById(R.id.rl_complect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		//给订单整个添加点击事件
		holder.order_center_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,OrderDetailActivity.class);
				intent.putExtra("ordercode", getItem(position).getOrdercode());
				// The type travels as a string, e.g. type 1 is sent as "1".
				intent.putExtra("orderType",listtype+"");
				context.startActivity(intent);
				
				Log.i("==","type1=="+listtype);
			}
		});
		
		final MineOrderListBean.OrderBean info = getItem(position);
		info.getItems();
		holder.mine_order_num.setText(info.getOrdercode());//订单编号 
		holder.mine_order_create_time.setText(info.getCreatetime());//创建时间
		
		// 菜信息列表
		itemAdapter = new OrderListViewAdapter(info.getItems(),context);
		holder.orderListView.setAdapter(itemAdapter);
		// Called only after setAdapter, once the nested list holds this order's items.
		itemAdapter.setListViewHeight(holder.orderListView);
		
		// 根据不同状态进行布局
		switch (listtype) {
		//待支付
		case 1:
			holder.ll_pay.setVisibility(View.VISIBLE);
			holder.rl_send.setVisibility(View.GONE);
			holder.rl_complect.setVisibility(View.GONE);
			holder.ll_unBuy.setVisibility(View.GONE);
			
			// Footer views are looked up here on each bind instead of at inflation, and the holder
			// fields keep only the latest lookup.
			holder.mine_order_pay_gotopay = (Button) convertView.findViewById(R.id.mine_order_pay_gotopay);
			holder.mine_order_pay_totalPrice = (TextView) convertView.findViewById(R.id.mine_order_pay_totalPrice);
			
			// A payable amount of 35.5 is shown as ￥35.5.
			holder.mine_order_pay_totalPrice.setText("￥"+info.getAmountpayable()); // 实付价格
			//前往支付   跳转到订单详情页....
			holder.mine_order_pay_gotopay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("==","type2=="+listtype);
					Intent intent=new Intent(context,OrderDetailActivity.class);
					intent.putExtra("ordercode", getItem(position).getOrdercode());
					intent.putExtra("orderType",listtype+"");
					context.startActivity(intent);
				}
			});
			
			break;
		//配送中
		case 2:
			holder.rl_send.setVisibility(View.VISIBLE);
			holder.ll_pay.setVisibility(View.GONE);
			holder.rl_complect.setVisibility(View.GONE);
			holder.ll_unBuy.setVisibility(View.GONE);

			holder.mine_order_send_totalPrice = (TextView) convertView.findViewById(R.id.mine_order_send_totalPrice); // 实付价格
			holder.order_send_last_date = (TextView) convertView.findViewById(R.id.order_send_last_date); // 运达日期
			
			holder.mine_order_send_totalPrice.setText("￥"+info.getAmountpayable());
			// Keeps the first ten characters, so a time like "YYYY-MM-DD hh:mm:ss" shows as
			// "YYYY-MM-DD". A string shorter than ten characters throws
			// StringIndexOutOfBoundsException.
			holder.order_send_last_date.setText(info.getCreatetime().subSequence(0, 10)); // 年/月/日
			
			break;
		//未购买
		case 3:
			holder.ll_unBuy.setVisibility(View.VISIBLE);
			holder.ll_pay.setVisibility(View.GONE);
			holder.rl_send.setVisibility(View.GONE);
			holder.rl_complect.setVisibility(View.GONE);

			holder.mine_order_unBuy_totalPrice = (TextView) convertView.findViewById(R.id.mine_order_unBuy_totalPrice); // 实付价格
			holder.order_last_date_unbuy =(TextView) convertView.findViewById(R.id.order_last_date_unbuy);	// 运达日期
			holder.mine_order_unbuy_buy = (TextView) convertView.findViewById(R.id.mine_order_unbuy_buy);// 去购买

			holder.mine_order_unBuy_totalPrice.setText("￥"+info.getAmountpayable()); // 实付价格
			
			holder.order_last_date_unbuy.setText(info.getCreatetime().subSequence(0, 10));
			
			// Opens the shopping cart with no extras, so the cart is not told which order was
			// tapped.
			holder.mine_order_unbuy_buy.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ShopCarActivity.class);
					context.startActivity(intent);
					
				}
			});
			break;
		//已完成
		case 4:
			holder.rl_complect.setVisibility(View.VISIBLE);
			holder.rl_send.setVisibility(View.GONE);
			holder.ll_pay.setVisibility(View.GONE);
			holder.ll_unBuy.setVisibility(View.GONE);


			holder.mine_order_complect_totalPrice = (TextView) convertView.findViewById(R.id.mine_order_complect_totalPrice); // 实付价格
			holder.order_complect_last_date = (TextView) convertView.findViewById(R.id.order_complect_last_date); // 运达日期
			
			holder.order_complect_comment_btn = (Button) convertView.findViewById(R.id.order_complect_comment_btn);  // 按钮

			holder.mine_order_complect_totalPrice.setText("￥"+info.getAmountpayable()); //  实付价格
			holder.order_complect_last_date.setText(info.getCreatetime().subSequence(0, 10)); // 运达日期
			
			//去评价    跳转到评价页
			holder.order_complect_comment_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,EvaluateActivity.class);
					intent.putExtra("ordercode", info.getOrdercode());
					context.startActivity(intent);
					
				}
			});
			
			break;

		default:
			break;
		}

		return convertView;
	}
	/**
	 * Only the order number, creation time, nested list and the four footer containers are filled
	 * at inflation; the price, date and button fields are set by the switch in getView.
	 */
	static class ViewHolder{
        private RelativeLayout order_center_info;

		//订单详情 所需要的
		public TextView mine_order_num;	  			// 订单编号
		public TextView mine_order_create_time;   		// 订单创建时间
		public ListView orderListView; 		// 具体菜 列表
	
		//待支付所需的
		public LinearLayout ll_pay;				// 背景
		public Button mine_order_pay_gotopay;	// 去支付按钮
		public TextView mine_order_pay_totalPrice;	// 订单总价	

		//配送中所需的 控件
		public RelativeLayout rl_send;
		public TextView mine_order_send_totalPrice; // 实付价格
		public TextView order_send_last_date; // 运达日期
		
		//未购买 所需的 控件
		public LinearLayout ll_unBuy;	  	// 背景
        public TextView mine_order_unBuy_totalPrice;	// 实付价格
        public TextView order_last_date_unbuy; // 运达日期
        public TextView mine_order_unbuy_buy;	// 去购买
        
        //完成 所需控件
        public RelativeLayout rl_complect;
        public TextView mine_order_complect_totalPrice;
        public TextView order_complect_last_date;
        public Button order_complect_comment_btn;  //评论按钮
	}
}
