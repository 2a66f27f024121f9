/*
 * Lists the user's favourite items for the current shop in a swipe-menu list. Swiping a row
 * reveals a delete button, tapping a row opens its product detail, and the row's cart icon adds
 * one unit to the cart. favoritems loads the list into favoriteListData, which the inner adapter
 * reads on every call. After a delete succeeds, favoritems runs again instead of the row being
 * removed locally. The list is requested in initWidget and again on every onResume, so returning
 * from the detail screen shows fresh data.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.Base;
import com.selvovo.android.bean.FavoriteBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseTitleActivity {

	private SwipeMenuListView favoriteListView;
	private FavoriteListViewAdapter mAdapter;

	/**
	 * Replaced wholesale by each load. Because the adapter reads this field directly, replacing it
	 * and calling notifyDataSetChanged is enough to redraw.
	 */
	private List<FavoriteBean.FavoritemInfo> favoriteListData;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_favorite);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle(R.string.favorite);
		favoritems();
		favoriteListView = (SwipeMenuListView) findViewById(R.id.favorite_listview);
		favoriteListData = new ArrayList<FavoriteBean.FavoritemInfo>();
		mAdapter = new FavoriteListViewAdapter();
		favoriteListView.setAdapter(mAdapter);
		// Each row's swipe menu comes from deleteItem, which adds a single delete button.
		favoriteListView.setMenuCreator(deleteItem());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen comes back to the front, for example after a product detail
		// page is closed.
		favoritems();
	}

	@Override
	public void startInvoke() {
		favoriteListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// position indexes favoriteListData, which is what the adapter shows.
						// index is ignored because the menu holds only the delete item.
						delfavoritem(favoriteListData.get(position).getItemid());
					}
				});
		favoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FavoriteActivity.this,
						ProductDetailActivity.class);
				// The item comes from the adapter, which reads the same list, so the id and buy
				// type match the tapped row.
				intent.putExtra("itemid", ((FavoriteBean.FavoritemInfo) parent
						.getAdapter().getItem(position)).getItemid());
				intent.putExtra("buytype", ((FavoriteBean.FavoritemInfo) parent
						.getAdapter().getItem(position)).getBuytype());
				startActivity(intent);
			}
		});
	}

	// 删除收藏夹
	public SwipeMenuCreator deleteItem() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						FavoriteActivity.this);
				// 70 dp is converted to pixels, giving 140 px on a screen with density 2.0.
				deleteItem.setWidth(dp2px(70));
				deleteItem.setIcon(R.drawable.editlove_delect_selector);
				menu.addMenuItem(deleteItem);
			}
		};
		return creator;
	}

	/**
	 * dp to px
	 */
	private int dp2px(int dp) {
		// applyDimension returns a float; the cast drops the fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private class FavoriteListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return favoriteListData.size();
		}

		@Override
		public FavoriteBean.FavoritemInfo getItem(int position) {
			return favoriteListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then reused through the holder kept in the tag.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(FavoriteActivity.this)
						.inflate(R.layout.favorite_listview_item, parent,
								false);
				holder = new ViewHolder();
				holder.favorite_item_img = (ImageView) convertView
						.findViewById(R.id.favorite_item_img);
				holder.favorite_item_car = (ImageView) convertView
						.findViewById(R.id.favorite_item_car);
				holder.favorite_item_title = (TextView) convertView
						.findViewById(R.id.favorite_item_title);
				holder.favorite_item_intro = (TextView) convertView
						.findViewById(R.id.favorite_item_intro);
				holder.favorite_item_price = (TextView) convertView
						.findViewById(R.id.favorite_item_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			FavoriteBean.FavoritemInfo info = getItem(position);

			bitmapUtils.display(holder.favorite_item_img, info.getImage());
			holder.favorite_item_title.setText(info.getName());
			holder.favorite_item_intro.setText(info.getIntro());
			// The price is shown after a yuan sign, with no formatting applied.
			holder.favorite_item_price.setText("￥" + info.getPrice());

			// A new listener is made on every getView so it holds this call's position. A recycled
			// row keeps no stale position from an earlier item.
			holder.favorite_item_car.setOnClickListener(new lvButtonListener(
					position));
			return convertView;
		}

		private class ViewHolder {
			public ImageView favorite_item_img;
			public ImageView favorite_item_car;
			public TextView favorite_item_title;
			public TextView favorite_item_intro;
			public TextView favorite_item_price;
		}

		class lvButtonListener implements View.OnClickListener {
			private int position;

			public lvButtonListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// The item is looked up at click time, so it comes from whatever list is current
				// then.
				addcartitem(getItem(position).getItemid());
			}
		}
	}

	/**
	 * 获取收藏夹列表
	 */
	private void favoritems() {
		showProgressDialog();
		RequestParams param = new RequestParams();
		param.put("partyid", DLApplication.getInstance().getmPartyId());
		param.put("shopid", DLApplication.getInstance().getshopID());
		HttpInvoke.getInstance().favoritems(param, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String httpString) {
				dismissProgressDialog();
				if (statusCode == HttpStatus.SC_OK) {
					FavoriteBean bean = ParseJson.fromJson(httpString,
							FavoriteBean.class);
					if (bean.isSuccess()) {
						favoriteListData = bean.getFavoritems();
						// An empty result shows a toast, but the adapter is still notified so old
						// rows disappear.
						if (favoriteListData.size() == 0) {
							toastPrintShort(FavoriteActivity.this, "暂无收藏记录");
						}
						mAdapter.notifyDataSetChanged();
					} else {
						error(bean.getError());
					}
				} else {
					httpError(statusCode, httpString);
				}
			}
		});
	}

	/**
	 * 删除收藏表
	 */
	private void delfavoritem(String itemid) {
		showProgressDialog();
		RequestParams param = new RequestParams();
		param.put("partyid", DLApplication.getInstance().getmPartyId());
		param.put("itemid", itemid);
		HttpInvoke.getInstance().delfavoritem(param, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String httpString) {
				dismissProgressDialog();
				if (statusCode == HttpStatus.SC_OK) {
					Base bean = ParseJson.fromJson(httpString, Base.class);
					if (bean.isSuccess()) {
						// On success the whole list is fetched again rather than the deleted row
						// being removed locally.
						favoritems();
					} else {
						error(bean.getError());
					}
				} else {
					httpError(statusCode, httpString);
				}
			}
		});
	}

	/**
	 * 添加单个商品到购物车
	 */
	private void addcartitem(String itemId) {
		showProgressDialog();
		RequestParams param = new RequestParams();
		param.put("shopid", DLApplication.getInstance().getshopID());
		// The application's IMEI field serves as the cart key, and cnt fixes the quantity added at
		// one.
		param.put("cartkey", DLApplication.getInstance().IMEI);
		param.put("itemid", itemId);
		param.put("cnt", "1");
		HttpInvoke.getInstance().addcartitem(param, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String httpString) {
				dismissProgressDialog();
				if (statusCode == HttpStatus.SC_OK) {
					Base bean = ParseJson.fromJson(httpString, Base.class);
					if (bean.isSuccess()) {
						toastPrintShort(FavoriteActivity.this, "成功加入购物车");
					} else {
						error(bean.getError());
					}
				} else {
					httpError(statusCode, httpString);
				}
			}
		});
	}
}
