/*
 * Shows a product grid in one of two modes. When the intent's enterRoot is "1", it lists the items
 * of one home-page column read from cached index JSON; otherwise it runs a keyword search against
 * the server and shows the results in pages of ten. initWidget picks the mode and adapter, and
 * startInvoke wires clicks, the keyboard search action, the clear icon and pull-to-load-more.
 * search() fetches a page and either replaces or extends searchProductListData. A null
 * searchProductListData marks column mode, and the first search of any kind swaps in the search
 * adapter for the rest of the screen's life.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseActivity;
import com.selvovo.android.bean.Base;
import com.selvovo.android.bean.IndexBean;
import com.selvovo.android.bean.SearchProductUnSortListBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;
import com.selvovo.android.util.SharedPreferencesDao;
import com.selvovo.android.widget.pulltorefreshlayout.MyListener;
import com.selvovo.android.widget.pulltorefreshlayout.PullToRefreshLayout;
import com.selvovo.android.widget.pulltorefreshlayout.PullableGridView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * enterRoot=1：首页专区进入专区列表；否则按关键词搜索商品
 */

public class ProductListUnSortActivity extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener,
		AdapterView.OnItemClickListener {

	/**
	 * Pull-to-refresh container around the grid; on this screen only its load-more gesture does
	 * anything.
	 */
	private PullToRefreshLayout refresh_view;

	private TextView top_title_back;
	private ImageView top_title_select;

	/**
	 * Search keyword. It comes from the intent at start, then from the trimmed edit text on each
	 * new search, and is sent as the keyword of every page request.
	 */
	private String inputKey;

	private EditText searchListEdt;
	private TextView home_search_sousuo;

	private ImageView search_clear;

	/**
	 * The one grid both modes share; switching from column items to search results swaps its
	 * adapter.
	 */
	private PullableGridView product_list_grid_unsort;

	private ProductGridUnSortAdapter mAdapter;

	/**
	 * Rows of the search adapter. It stays null in column mode, which onLoadMore and onItemClick
	 * use to tell the modes apart. search() may replace the reference with the server's list, so
	 * the adapter reads this field on every call instead of holding its own list.
	 */
	private List<SearchProductUnSortListBean.SearchProductBean> searchProductListData;
	private List<SearchProductUnSortListBean.SearchProductBean> search2ProductListData;

	/**
	 * Bounds of the page asked from the server: 1 and 10 for the first page, then 11 and 20, 21
	 * and 30, and so on, as each load-more adds 10 to both.
	 */
	private int listIndexFrom = 1;
	private int listIndexTo = 10;

	private String enterRoot;

	// 首页专区列表
	private ColumnGridUnSortAdapter columnAdapter;
	/**
	 * Items of the chosen home-page column, taken once from cached JSON in initWidget; never
	 * filled in search mode.
	 */
	private List<IndexBean.ItemsBean> columnsDataItems;
	/**
	 * Index of the column in the cached index data, read from the intent with 0 as the default.
	 */
	private int position;

	/**
	 * True when the next search response should replace the list (a new query), false when it
	 * should be appended (a load-more).
	 */
	private boolean isclear = true;

	@Override
	public void setContentView() {
		// The refresh container is found here because startInvoke later needs it; the activity is
		// also registered with AppManager.
		setContentView(R.layout.product_list_unsort_activity);

		refresh_view = (PullToRefreshLayout) findViewById(R.id.product_list_grid_unsort_refresh_view);
		// This listener is set first; startInvoke installs its own listener on the same view
		// afterwards.
		refresh_view.setOnRefreshListener(new MyListener());
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void initWidget() {
		// Reads the three extras: the starting keyword, the mode flag and the column index.
		Intent intent = getIntent();
		inputKey = intent.getStringExtra("inputKey");

		enterRoot = intent.getStringExtra("enterRoot");
		position = intent.getIntExtra("position", 0);

		top_title_back = (TextView) findViewById(R.id.top_title_back);

		top_title_select = (ImageView) findViewById(R.id.top_title_select);
		top_title_select.setVisibility(View.INVISIBLE);

		home_search_sousuo = (TextView) findViewById(R.id.home_search_sousuo);
		// The text search button is shown in both modes, so the column list can also be turned
		// into a search.
		home_search_sousuo.setVisibility(View.VISIBLE);

		search_clear = (ImageView) findViewById(R.id.search_clear);

		searchListEdt = (EditText) findViewById(R.id.common_layout_home_title_search);
		searchListEdt.setText(inputKey);

		// GridView
		product_list_grid_unsort = (PullableGridView) findViewById(R.id.product_list_grid_unsort);

		// Column mode: the home page's JSON, stored in shared preferences under index_json_data,
		// is parsed again, and the column at position supplies the items. With position 2, the
		// items of column 2 become the grid's data.
		if (!TextUtils.isEmpty(enterRoot) && enterRoot.equals("1")) {

			String columns = SharedPreferencesDao.readSPByKey(this,
					"index_json_data");
			IndexBean mBean = ParseJson.fromJson(columns, IndexBean.class);
			columnsDataItems = mBean.getColumn().get(position).getItems();

			columnAdapter = new ColumnGridUnSortAdapter();
			product_list_grid_unsort.setAdapter(columnAdapter);

		} else {
			// Search mode: starts with an empty list so the adapter can be attached before the
			// first response, then puts the cursor after the keyword, shows the clear icon and
			// fetches the first page.
			searchProductListData = new ArrayList<SearchProductUnSortListBean.SearchProductBean>();
			mAdapter = new ProductGridUnSortAdapter();
			product_list_grid_unsort.setAdapter(mAdapter);
			searchListEdt.setSelection(inputKey.length());
			search_clear.setVisibility(View.VISIBLE);
			search();
		}
	}

	/**
	 * Wires listeners to views found in setContentView and initWidget, so it has to run after
	 * both.
	 */
	@Override
	public void startInvoke() {

		top_title_back.setOnClickListener(this);
		home_search_sousuo.setOnClickListener(this);

		search_clear.setOnClickListener(this);

		searchListEdt.setOnEditorActionListener(this);

		product_list_grid_unsort.setOnItemClickListener(this);

		// The watcher only toggles the clear icon; it does not search as the user types.
		searchListEdt.addTextChangedListener(myTextWatcher);

		/********************************************* 搜索界面无刷新 ***********************************************/
		refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			// Pull-down refresh does nothing here.
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The column list has no pages, so until a search is made there is nothing to load.
				if (searchProductListData == null) {
					pullToRefreshLayout.loadmoreFinish(0);
					return;
				}
				// Advances both bounds by one page of ten and marks the response for appending,
				// e.g. from 1–10 to 11–20.
				listIndexFrom += 10;
				listIndexTo += 10;
				isclear = false;
				search();
			}
		});
	}

	@Override
	public void onClick(View v) {

		// search_clear empties the field, which also hides the icon through myTextWatcher; the
		// search button runs a new search from the field's text.
		switch (v.getId()) {
		case R.id.search_clear:
			searchListEdt.setText("");
			break;
		case R.id.top_title_back:
			finish();
			break;
		case R.id.home_search_sousuo:
			startSearch(v);
			break;

		default:
			break;
		}
	}

	// 查询商品
	private void search() {
		// Sends one page request built from the current inputKey, listIndexFrom and listIndexTo.
		// Callers set those and isclear first, because the callback reads isclear when the
		// response arrives, not when the request was made.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().getshopID());
		params.put("keyword", inputKey);
		params.put("from", listIndexFrom + "");
		params.put("to", listIndexTo + "");

		// The callback first dismisses the dialog, then handles three cases: a 200 response with a
		// success flag, a 200 with a server error, or any other status.
		HttpInvoke.getInstance().search(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String result) {
				dismissProgressDialog();
				if (statusCode == 200) {
					SearchProductUnSortListBean mSearchProductListBean = ParseJson
							.fromJson(result,
									SearchProductUnSortListBean.class);
					if (mSearchProductListBean.isSuccess()) {

						// New query: the old list is cleared and replaced by the server's page. An
						// empty page only shows a "no matching products" toast.
						if (isclear) {
							searchProductListData.clear();
							// After this assignment the adapter sees the new list, because it
							// reads the field on each call.
							searchProductListData = mSearchProductListBean
									.getShopitems();
							if (searchProductListData.size() == 0) {
								toastPrintShort(ProductListUnSortActivity.this,
										"没有搜索到相符产品");
								return;
							}
						} else {
							// Load-more: the next page is added after the rows already shown.
							searchProductListData
									.addAll(mSearchProductListBean.getShopitems());
						}

						mAdapter.notifyDataSetChanged();
						// The layout is given 0 after a good page and 1 after a server or HTTP
						// error.
						refresh_view.loadmoreFinish(0);

					} else {
						error(mSearchProductListBean.getError());
						refresh_view.loadmoreFinish(1);
					}
				} else {
					httpError(statusCode, result);
					refresh_view.loadmoreFinish(1);
				}

			}
		});
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action starts a search; returning false leaves the event to
		// the framework's default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			startSearch(v);
		}
		return false;
	}

	// 开始搜索
	private void startSearch(View v) {
		// A fresh list and adapter are installed before the input is checked. The grid is
		// therefore emptied even when the keyword is blank, and in column mode this is where the
		// grid switches to search results.
		searchProductListData = new ArrayList<SearchProductUnSortListBean.SearchProductBean>();
		mAdapter = new ProductGridUnSortAdapter();
		product_list_grid_unsort.setAdapter(mAdapter);
		inputKey = searchListEdt.getEditableText().toString().trim();
		// A non-empty keyword resets paging to the first page and to replace mode before
		// requesting.
		if (!TextUtils.isEmpty(inputKey)) {
			listIndexFrom = 1;
			listIndexTo = 10;
			isclear = true;
			hideInput(v);// 隐藏软键盘
			search();
		} else {
			toastPrintShort(ProductListUnSortActivity.this, "请输入搜索词汇");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 专区列表模式下没有搜索数据
		SearchProductUnSortListBean.SearchProductBean mSearchProductBean = searchProductListData != null
				? searchProductListData.get(position) : null;
		// In search mode, a no_cart item of type package opens the package detail screen. Every
		// other row opens the general product detail with its id and buytype. The position
		// parameter here is the tapped row and hides the column index field.
		if (mSearchProductBean != null
				&& mSearchProductBean.getBuytype().equals("no_cart")
				&& mSearchProductBean.getItemtype().equals("package")) {

			Intent intent = new Intent(ProductListUnSortActivity.this,
					ProductFoodPackageDetailActivity.class);
			intent.putExtra("itemid",
					((SearchProductUnSortListBean.SearchProductBean) parent.getAdapter().getItem(position))
							.getItemid());
			startActivity(intent);

		} else {

			Intent intent = new Intent(ProductListUnSortActivity.this,
					ProductDetailActivity.class);

			// The cast must match the adapter on the grid. The column list holds IndexBean.ItemsBean
			// rows until a search puts SearchProductBean rows in its place.
			if (mSearchProductBean == null) {

				intent.putExtra("itemid", ((IndexBean.ItemsBean) parent.getAdapter()
						.getItem(position)).getItemid());
				intent.putExtra("buytype", ((IndexBean.ItemsBean) parent.getAdapter()
						.getItem(position)).getBuytype());
			} else {
				intent.putExtra("itemid", ((SearchProductUnSortListBean.SearchProductBean) parent
						.getAdapter().getItem(position)).getItemid());
				intent.putExtra("buytype", ((SearchProductUnSortListBean.SearchProductBean) parent
						.getAdapter().getItem(position)).getBuytype());
			}
			startActivity(intent);
		}
	}

	// 加入购物车
	private void addcartitem(String itemid) {
		// Adds one unit of the item to the cart for the current shop, keyed by the application's
		// IMEI value, and reports success with a toast or shows the server's error.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().getshopID());
		params.put("cartkey", DLApplication.getInstance().IMEI);
		params.put("itemid", itemid);
		params.put("cnt", "1");

		HttpInvoke.getInstance().addcartitem(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String result) {
				dismissProgressDialog();
				if (statusCode == 200) {
					Base mBase = ParseJson.fromJson(result, Base.class);
					if (mBase.isSuccess()) {
						toastPrintShort(ProductListUnSortActivity.this,
								"成功加入购物车");
					} else {
						error(mBase.getError());
					}
				} else {
					httpError(statusCode, result);
				}

			}
		});
	}

	/**
	 * Shows the clear icon only while the field has both text and focus.
	 */
	TextWatcher myTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!TextUtils.isEmpty(s) && searchListEdt.hasFocus()) {
				search_clear.setVisibility(View.VISIBLE);
			} else {
				search_clear.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Adapter for search results. Every method reads searchProductListData directly, so the list
	 * must be non-null while this adapter is on the grid.
	 */
	private class ProductGridUnSortAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return searchProductListData.size();
		}

		@Override
		public SearchProductUnSortListBean.SearchProductBean getItem(int position) {
			return searchProductListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListViewHolder holderList;
			// On first use, inflates the row and caches its views in a ListViewHolder; recycled
			// rows reuse the holder stored in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						ProductListUnSortActivity.this).inflate(
						R.layout.product_list_grid_item_list, parent, false);
				holderList = new ListViewHolder();

				holderList.product_list_gridlist_item_img = (ImageView) convertView
						.findViewById(R.id.product_list_gridlist_item_img);
				holderList.product_list_gridlist_item_title = (TextView) convertView
						.findViewById(R.id.product_list_gridlist_item_title);
				holderList.product_list_gridlist_item_descri = (TextView) convertView
						.findViewById(R.id.product_list_gridlist_item_descri);
				holderList.product_list_gridlist_item_price = (TextView) convertView
						.findViewById(R.id.product_list_gridlist_item_price);
				holderList.search_result_addto_shopcar_btn = (TextView) convertView
						.findViewById(R.id.search_result_addto_shopcar_btn);
				holderList.search_result_btn = (TextView) convertView
						.findViewById(R.id.search_result_btn);

				convertView.setTag(holderList);
			} else {
				holderList = (ListViewHolder) convertView.getTag();
			}
			// Each button listener below captures position and calls getItem only when clicked, so
			// it acts on whatever the list holds at that index at click time.
			final SearchProductUnSortListBean.SearchProductBean info = getItem(position);

			bitmapUtils.display(holderList.product_list_gridlist_item_img,
					info.getImage());

			holderList.product_list_gridlist_item_title.setText(info.getName());
			holderList.product_list_gridlist_item_descri.setText(info
					.getIntro());
			holderList.product_list_gridlist_item_price
					.setText(info.getPrice());
			// A recycled row first drops the listener and grey background of the row it showed before.
			holderList.search_result_btn.setOnClickListener(null);
			holderList.search_result_btn.setBackgroundColor(getResources()
					.getColor(R.color.yellow_text));

			// The item's buytype decides the row's button. cart shows the add-to-cart button;
			// every other listed type hides it and shows search_result_btn with a label and, for
			// the buying types, a login-guarded action.
			if (info.getBuytype().equals("cart")) {
				// 可放入购物车
				holderList.search_result_addto_shopcar_btn
						.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setVisibility(View.GONE);

				holderList.search_result_addto_shopcar_btn
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								addcartitem(getItem(position).getItemid());
							}
						});

			} else if (info.getBuytype().equals("no_cart")) {
				// no_cart items are split by itemtype: food goes straight to settlement, package
				// goes to the package order screen.
				if (info.getItemtype().equals("food")) {

					holderList.search_result_addto_shopcar_btn
							.setVisibility(View.GONE);
					holderList.search_result_btn.setVisibility(View.VISIBLE);
					holderList.search_result_btn.setText("立即购买");

					holderList.search_result_btn
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Buying requires login; without it, the login screen opens
									// instead.
									if (!DLApplication.getInstance().isLogin) {
										Intent intent = new Intent(
												ProductListUnSortActivity.this,
												LoginActivity.class);
										startActivity(intent);
									} else {
										Intent intent = new Intent(
												ProductListUnSortActivity.this,
												SettleAccountsActivity.class);
										intent.putExtra("vegboxid",
												getItem(position).getItemid());
										startActivity(intent);
									}
								}
							});

				} else if (info.getItemtype().equals("package")) {
					holderList.search_result_addto_shopcar_btn
							.setVisibility(View.GONE);
					holderList.search_result_btn.setVisibility(View.VISIBLE);
					holderList.search_result_btn.setText("立即购买");

					holderList.search_result_btn
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (!DLApplication.getInstance().isLogin) {
										Intent intent = new Intent(
												ProductListUnSortActivity.this,
												LoginActivity.class);
										startActivity(intent);
									} else {
										Intent intent = new Intent(
												ProductListUnSortActivity.this,
												FoodPackageSureOrderActivity.class);

										// The package order screen gets the name, the spec, the
										// skuid as vegboxid and the itemid as mVegboxid.
										intent.putExtra("deliverynew_one",
												getItem(position).getName());
										intent.putExtra("deliverynew_two",
												getItem(position).getSpec());
										intent.putExtra("vegboxid",
												getItem(position).getSkuid());
										intent.putExtra("mVegboxid",
												getItem(position).getItemid());

										startActivity(intent);
									}
								}
							});

				}
			} else if (info.getBuytype().equals("booking")) {
				// 可预购
				holderList.search_result_addto_shopcar_btn
						.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("立即预订");

				holderList.search_result_btn
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								if (!DLApplication.getInstance().isLogin) {
									Intent intent = new Intent(
											ProductListUnSortActivity.this,
											LoginActivity.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent(
											ProductListUnSortActivity.this,
											SettleAccountsActivity.class);
									intent.putExtra("vegboxid",
											getItem(position).getItemid());
									startActivity(intent);
								}

							}
						});

			} else if (info.getBuytype().equals("soldout")) {
				// 已售罄
				holderList.search_result_addto_shopcar_btn
						.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("已售罄");
				// Sold-out and unreachable rows get a grey button with no click action, because
				// the listener was cleared above.
				holderList.search_result_btn.setBackgroundColor(getResources()
						.getColor(R.color.gray_hint_text));

			} else if (info.getBuytype().equals("unreachable")) {
				// 无法送达
				holderList.search_result_addto_shopcar_btn
						.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("无法送达");
				holderList.search_result_btn.setBackgroundColor(getResources()
						.getColor(R.color.gray_hint_text));
			} else if (info.getBuytype().equals("promotion")) {
				// 促销
				holderList.search_result_addto_shopcar_btn
						.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				// Promotion rows show a back label that closes this screen.
				holderList.search_result_btn.setText("返回");

				holderList.search_result_btn
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
			}

			return convertView;
		}

		class lvButtonListener implements View.OnClickListener {

			private int position;

			public lvButtonListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				addcartitem(getItem(position).getItemid());
			}
		}
	}

	/**
	 * Shared by both adapters because they inflate the same row layout.
	 */
	private static class ListViewHolder {
		public ImageView product_list_gridlist_item_img;
		public TextView product_list_gridlist_item_title;
		public TextView product_list_gridlist_item_descri;
		public TextView product_list_gridlist_item_price;
		public TextView search_result_addto_shopcar_btn;
		public TextView search_result_btn;
	}

	// 首页专区列表
	private class ColumnGridUnSortAdapter extends BaseAdapter {

		/**
		 * Sizes the grid from columnsDataItems, which initWidget fills before attaching this
		 * adapter.
		 */
		@Override
		public int getCount() {
			return columnsDataItems.size();
		}

		@Override
		public IndexBean.ItemsBean getItem(int position) {
			return columnsDataItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ListViewHolder holderList;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						ProductListUnSortActivity.this).inflate(
						R.layout.product_list_grid_item_list, parent, false);
				holderList = new ListViewHolder();

				holderList.product_list_gridlist_item_img = (ImageView) convertView
						.findViewById(R.id.product_list_gridlist_item_img);
				holderList.product_list_gridlist_item_title = (TextView) convertView
						.findViewById(R.id.product_list_gridlist_item_title);
				holderList.product_list_gridlist_item_descri = (TextView) convertView
						.findViewById(R.id.product_list_gridlist_item_descri);
				holderList.product_list_gridlist_item_price = (TextView) convertView
						.findViewById(R.id.product_list_gridlist_item_price);
				holderList.search_result_addto_shopcar_btn = (TextView) convertView
						.findViewById(R.id.search_result_addto_shopcar_btn);
				holderList.search_result_btn = (TextView) convertView
						.findViewById(R.id.search_result_btn);

				convertView.setTag(holderList);
			} else {
				holderList = (ListViewHolder) convertView.getTag();
			}
			final IndexBean.ItemsBean info = getItem(position);

			bitmapUtils.display(holderList.product_list_gridlist_item_img,
					info.getImage());

			holderList.product_list_gridlist_item_title.setText(info.getName());
			holderList.product_list_gridlist_item_descri.setText(info
					.getIntro());
			holderList.product_list_gridlist_item_price
					.setText(info.getPrice());
			// A recycled row first drops the listener and grey background of the row it showed before.
			holderList.search_result_btn.setOnClickListener(null);
			holderList.search_result_btn.setBackgroundColor(getResources()
					.getColor(R.color.yellow_text));

			// Same buytype rules as the search adapter, except that every no_cart item goes to
			// settlement whatever its itemtype, and the cart button uses lvButtonListener.
			if (info.getBuytype().equals("cart")) {
				// 可放入购物车
				holderList.search_result_addto_shopcar_btn
						.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setVisibility(View.GONE);

				// lvButtonListener holds the row position and adds that item to the cart on click.
				holderList.search_result_addto_shopcar_btn
						.setOnClickListener(new lvButtonListener(position));

			} else if (info.getBuytype().equals("no_cart")) {
				// 不可放入购物车,最好判断类型是否是“套餐”

				holderList.search_result_addto_shopcar_btn
						.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("立即购买");

				holderList.search_result_btn
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!DLApplication.getInstance().isLogin) {
									Intent intent = new Intent(
											ProductListUnSortActivity.this,
											LoginActivity.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent(
											ProductListUnSortActivity.this,
											SettleAccountsActivity.class);
									intent.putExtra("vegboxid",
											getItem(position).getItemid());
									startActivity(intent);
								}
							}
						});

			} else if (info.getBuytype().equals("booking")) {
				// 可预购
				holderList.search_result_addto_shopcar_btn
						.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("立即预订");

				holderList.search_result_btn
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								if (!DLApplication.getInstance().isLogin) {
									Intent intent = new Intent(
											ProductListUnSortActivity.this,
											LoginActivity.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent(
											ProductListUnSortActivity.this,
											SettleAccountsActivity.class);
									intent.putExtra("vegboxid",
											getItem(position).getItemid());
									startActivity(intent);
								}

							}
						});

			} else if (info.getBuytype().equals("soldout")) {
				// 已售罄
				holderList.search_result_addto_shopcar_btn
						.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("已售罄");
				holderList.search_result_btn.setBackgroundColor(getResources()
						.getColor(R.color.gray_hint_text));

			} else if (info.getBuytype().equals("unreachable")) {
				// 无法送达
				holderList.search_result_addto_shopcar_btn
						.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("无法送达");
				holderList.search_result_btn.setBackgroundColor(getResources()
						.getColor(R.color.gray_hint_text));
			} else if (info.getBuytype().equals("promotion")) {
				// 促销
				holderList.search_result_addto_shopcar_btn
						.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("返回");

				holderList.search_result_btn
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
			}

			return convertView;
		}

		/**
		 * Keeps a row index so the add-to-cart click can look up the item when pressed.
		 */
		class lvButtonListener implements View.OnClickListener {

			private int position;

			public lvButtonListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				addcartitem(getItem(position).getItemid());
			}
		}
	}
}
