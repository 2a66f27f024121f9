/*
 * Shows the shop's cart in a swipe list and sends every cart change through the server. initWidget
 * binds the views, puts ShoppingCartAdapter over careItemListData and makes the first getCart
 * call, and onResume calls getCart again each time the screen returns. startInvoke wires the row,
 * swipe, checkout, clear and empty-panel handlers. addCartItem, subCartItem and emptyCart call
 * getCart only when the server reports success. getCart replaces careItemListData with a new list,
 * so the adapter reads that field rather than keeping its own copy. getCart touches the layout
 * views, so initWidget must have bound them first.
 */
package com.selvovo.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.Base;
import com.selvovo.android.bean.ShopCartListBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;
import com.selvovo.android.util.MessageUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the cart for the current shop, keyed by the IMEI held in DLApplication. The list, the
 * totals and bean are replaced only by getCart responses; the +/- buttons (which also give their
 * row the quantity they asked for) and swipe delete send changes to the server and then reload.
 */
public class ShopCarActivity extends BaseTitleActivity {
	/**
	 * Holds whatever the last HTTP 200 getCart reply parsed to, including one whose isSuccess is
	 * false, since it is assigned before that check; checkout reads its item count.
	 */
	private ShopCartListBean bean;
	private SwipeMenuListView shopCartListView;
	private LinearLayout shopcar_none_ll,shopcar_have_ll;
	private TextView shopcar_none_tv;
	private ImageView action_bar_right;
	private Button shopcar_jiesuan;
	private TextView shopcar_listprice,discount_amount_tv;
	private Intent intent;
	/**
	 * shopNumbs is the difference sent by the latest +/- tap, not the new total.
	 */
	private int shopNumbs = 0, shopRealNumbs = 0;
	/**
	 * Starts empty so getCount returns 0 before any reply; getCart later swaps in the reply's own
	 * list rather than copying into this one.
	 */
	private List<ShopCartListBean.CartitemBean> careItemListData;
	private ShoppingCartAdapter mAdapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.shopcar_activity);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the screen comes back to the front, so changes made on the detail,
		// login or settlement screens show here.
		getCart();
	}

	@Override
	public void initWidget() {
		super.initWidget();

		setActionBarTitle(R.string.main_care);

		setActionBarRight(R.drawable.car_delect);
		// This is the action-bar image that startInvoke turns into the clear-cart button.
		action_bar_right = (ImageView) findViewById(R.id.action_bar_right);

		shopCartListView = (SwipeMenuListView) findViewById(R.id.shop_cart_listView);
		// The list must exist before setAdapter, because the adapter's getCount reads it as soon
		// as the view asks for rows.
		careItemListData = new ArrayList<ShopCartListBean.CartitemBean>();
		mAdapter = new ShoppingCartAdapter();

		shopCartListView.setAdapter(mAdapter);
		// Every row gets one swipe action, the delete icon built by deleteItem.
		shopCartListView.setMenuCreator(deleteItem());

		shopcar_none_ll = (LinearLayout) findViewById(R.id.shopcar_none_ll);
		shopcar_have_ll = (LinearLayout) findViewById(R.id.shopcar_have_ll);
		shopcar_none_tv = (TextView) findViewById(R.id.shopcar_none_tv);
		shopcar_listprice = (TextView)findViewById(R.id.shopcar_listprice);
		discount_amount_tv = (TextView)findViewById(R.id.discount_amount_tv);
		shopcar_jiesuan = (Button) findViewById(R.id.shopcar_jiesuan);
		//添加查询购物车
		getCart();
	}

	@Override
	public void startInvoke() {
		/*
		 * 实现侧滑删除
		 */
		shopCartListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Sends the row's full quantity to subCartItem; nothing is removed locally, and
				// whether the row stays is decided by the getCart reload that follows a successful
				// reply.
				subCartItem(careItemListData.get(position).getQuantity(),careItemListData.get(position).getItemid());
				mAdapter.notifyDataSetChanged();
			}
		});
		
		shopCartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				intent = new Intent(ShopCarActivity.this,ProductDetailActivity.class);
				// Both extras come from the tapped row's CartitemBean, fetched through the adapter
				// the list reports.
				intent.putExtra("itemid", ((ShopCartListBean.CartitemBean)parent.getAdapter().getItem(position)).getItemid());
				intent.putExtra("buytype", ((ShopCartListBean.CartitemBean)parent.getAdapter().getItem(position)).getBuytype());
				startActivity(intent);
			}
		});

		/*
		 * 结算
		 */
		shopcar_jiesuan.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// bean comes from the last successful getCart response and is null until one has
				// arrived, when no rows are shown either. The count is a string and is compared with
				// "0".
				if(bean == null || bean.getItemtotalcnt().equals("0")){
					toastPrintShort(ShopCarActivity.this,"请先加入商品");
				}else{
					// Checkout needs a login; without one the tap opens LoginActivity instead, and
					// onResume reloads the cart on return.
					if(DLApplication.getInstance().isLogin){
						intent = new Intent(ShopCarActivity.this,SettleAccountsActivity.class);
						startActivity(intent);
					}else{
						intent = new Intent(ShopCarActivity.this,LoginActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		/*
		 * 清空购物车
		 */
		action_bar_right.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is built only when MessageUtil.isTaskTopActivity reports this
				// activity as on top.
				if (MessageUtil.isTaskTopActivity(ShopCarActivity.this)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ShopCarActivity.this);
					// Not cancelable, so back or an outside tap does not close it and one of the
					// two buttons must be chosen.
					builder.setCancelable(false);
					builder.setTitle("提示");
					builder.setMessage("确认清空购物车吗");
					// The confirm label sits on the negative button, which is the one that calls
					// emptyCart; the positive button with the cancel label only closes the dialog.
					builder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
									emptyCart();
								}
							});
					builder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();

				}
			}
		});
		// 跳转至首页
		shopcar_none_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopCarActivity.this,IndexActivity.class);
				// NEW_TASK together with CLEAR_TASK clears the existing task, this activity
				// included, so IndexActivity becomes its only screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});
	}

	// 获得购物车列表
	private void getCart() {
		// The filled panel is shown up front; the empty panel comes back only for a zero count or
		// a failed reply, and on an HTTP error the panels stay as set here.
		showProgressDialog();
		shopcar_none_ll.setVisibility(View.GONE);
		shopcar_have_ll.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().shopID);
		params.put("cartkey", DLApplication.getInstance().IMEI);
		params.put("keytype", "openid");
		HttpInvoke.getInstance().getCart(params, new HttpCallBack() {
			
			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					Log.i("==", "json=="+json);
					bean = ParseJson.fromJson(json, ShopCartListBean.class);
					if (bean.isSuccess()) {
						// For a count of "0" the empty panel shows, but the list and totals below
						// are still replaced.
						if (bean.getItemtotalcnt().equals("0")) {
							shopcar_none_ll.setVisibility(View.VISIBLE);
							shopcar_have_ll.setVisibility(View.GONE);
						}

						// Rows come from the reply's list itself; notifyDataSetChanged then makes
						// the adapter reread the field.
						careItemListData = bean.getCartitems();
						shopcar_listprice.setText(bean.getListprice());
						discount_amount_tv.setText(bean.getDiscountamount());
						mAdapter.notifyDataSetChanged();
					} else {
						error(bean.getError());
						shopcar_none_ll.setVisibility(View.VISIBLE);
						shopcar_have_ll.setVisibility(View.GONE);
					}
				} else {
					// On a non-200 status bean and the list keep their previous values.
					httpError(statusCode,json);
				}
			}
		});
	}

	/*
	 * 添加购物车
	 */
	private void addCartItem(int cnt,String itemid) {
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().shopID);
		params.put("cartkey", DLApplication.getInstance().IMEI);
		params.put("itemid", itemid);
		// cnt is the amount to add, the difference worked out by the plus button, not the new
		// total.
		params.put("cnt", cnt+"");

		HttpInvoke.getInstance().addcartitem(params, new HttpCallBack() {
			
			@Override
			public void httpResult(int statusCode, String json) {
				if (statusCode == 200) {
					Base bean = ParseJson.fromJson(json, Base.class);
					if (bean.isSuccess()) {
						// Add and subtract show no progress dialog of their own; the one shown by
						// getCart covers the reload.
						getCart();
					} else {
						error(bean.getError());
					}
				} else {
					httpError(statusCode,json);
				}
			}
		});
	}
	
	/*
	 * 减少购物车
	 */
	private void subCartItem(int cnt,String itemid) {
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().shopID);
		params.put("cartkey", DLApplication.getInstance().IMEI);
		params.put("itemid", itemid);
		// As for adding, cnt is the amount to take off: one minus step, or the row's whole
		// quantity from swipe delete.
		params.put("cnt", cnt+"");

		HttpInvoke.getInstance().subcartitem(params, new HttpCallBack() {
			
			@Override
			public void httpResult(int statusCode, String json) {
				if (statusCode == 200) {
					Base bean = ParseJson.fromJson(json, Base.class);
					if (bean.isSuccess()) {
						getCart();
					} else {
						error(bean.getError());
					}
				} else {
					httpError(statusCode,json);
				}
			}
		});
	}
	
	// 清空购物车
	private void emptyCart() {
		// This dialog is dismissed when the reply arrives, and a successful reply opens another
		// one through getCart.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().shopID);
		params.put("cartkey", DLApplication.getInstance().IMEI);

		HttpInvoke.getInstance().emptyCart(params,new HttpCallBack() {
					@Override
					public void httpResult(int statusCode, String json) {
						dismissProgressDialog();
						if (statusCode == 200) {
							Base bean = ParseJson.fromJson(json, Base.class);
							if (bean.isSuccess()) {
								getCart();
							} else {
								error(bean.getError());
							}
						} else {
							httpError(statusCode, json);
						}
					}
				});
	}
	
	public SwipeMenuCreator deleteItem() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(ShopCarActivity.this);
				deleteItem.setWidth(dp2px(70));
				deleteItem.setIcon(R.drawable.car_delect);
				menu.addMenuItem(deleteItem);

			}
		};
		return creator;
	}

	/**
	 * Converts dp to pixels for the screen density; at density 2.0, 70 dp gives 140 px, and the
	 * cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	
	private class ShoppingCartAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return careItemListData.size();
		}

		@Override
		public ShopCartListBean.CartitemBean getItem(int position) {
			return  careItemListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, since a row's itemid is a string.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are recycled: a new view is inflated and tagged with its ViewHolder only
			// when none is offered, otherwise the holder comes from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(ShopCarActivity.this).inflate(
						R.layout.list_view_item_shopping_cart, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Final so the click listeners below capture this position's item; they are set again
			// on every bind, so a recycled view acts on its current row.
			final ShopCartListBean.CartitemBean info = getItem(position);
			
			bitmapUtils.display(holder.shopcar_item_img, info.getImage());
			holder.shopcar_item_title.setText(info.getName());
			holder.shopcar_item_intro.setText(info.getIntro());
			holder.shopcar_item_price.setText("￥"+info.getPrice());
			holder.shopcar_detail_numb.setText(info.getQuantity()+"");
			
			// The holder rides on the button's tag so the listener reaches the quantity field of
			// the view it was tapped in.
			holder.shopcar_numb_dele.setTag(holder);
			holder.shopcar_numb_dele.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ViewHolder viewHolder=(ViewHolder) v.getTag();
					// A field that is empty or holds no whole number (up to nine digits always fits
					// an int) counts as the row's quantity.
					String typed = viewHolder.shopcar_detail_numb.getEditableText().toString();
					int num = typed.matches("\\d{1,9}") ? Integer.parseInt(typed) : info.getQuantity();
					num--;
					// With quantity 3 and the field showing 3, num becomes 2 and 1 is subtracted.
					// If the field was already edited to 2, num becomes 1 and 2 are subtracted.
					// The row then holds num, so a second tap before the reload subtracts only 1.
					shopNumbs = info.getQuantity()-num;
					info.setQuantity(num);
					// The server gets only the difference, while the field shows num at once
					// without waiting for the reload.
					subCartItem(shopNumbs, info.getItemid());
					viewHolder.shopcar_detail_numb.setText(String.valueOf(num));

				}
			});
			holder.shopcar_detail_numb_add.setTag(holder);
			holder.shopcar_detail_numb_add.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ViewHolder viewHolder = (ViewHolder) v.getTag();
							String typed = viewHolder.shopcar_detail_numb.getEditableText().toString();
							int num = typed.matches("\\d{1,9}") ? Integer.parseInt(typed) : info.getQuantity();
							num++;
							viewHolder.shopcar_detail_numb.setText(String.valueOf(num));
							// With quantity 3 and the field showing 3, num becomes 4 and 1 is
							// added. The row then holds num, as for minus.
							shopNumbs = num-info.getQuantity();
							info.setQuantity(num);
							// The reload from getCart after a successful reply replaces the
							// quantity set here with the server's.
							addCartItem(shopNumbs, info.getItemid());
						}
					});
			return convertView;
		}
	}
	
	/**
	 * Caches the row's child views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		public TextView shopcar_item_title,shopcar_item_intro,shopcar_item_price,shopcar_numb_dele,shopcar_detail_numb_add;
		public ImageView shopcar_item_img;
		public LinearLayout shopcar_update_ll;
		public EditText shopcar_detail_numb;
		
		public ViewHolder(View view){
			shopcar_item_title = (TextView)view.findViewById(R.id.shopcar_item_title);
			shopcar_item_intro = (TextView)view.findViewById(R.id.shopcar_item_intro);
			shopcar_item_price = (TextView)view.findViewById(R.id.shopcar_item_price);
			shopcar_item_img = (ImageView)view.findViewById(R.id.shopcar_item_img);
			shopcar_update_ll = (LinearLayout)view.findViewById(R.id.shopcar_update_ll);
			shopcar_detail_numb = (EditText)view.findViewById(R.id.shopcar_detail_numb);
			shopcar_numb_dele = (TextView)view.findViewById(R.id.shopcar_numb_dele);
			shopcar_detail_numb_add = (TextView)view.findViewById(R.id.shopcar_detail_numb_add);
		}
	}
}
