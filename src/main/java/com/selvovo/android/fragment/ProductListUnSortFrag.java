/*
 * Shows one home-page column's products in a grid and lets the user replace them with paged
 * keyword search results from the shop server. onResume rebuilds the column grid from index JSON
 * cached in shared preferences, picking the column at IndexActivity's position, while startSearch
 * installs a second adapter over a list that search() fills from the server. The isenter flag
 * records which adapter is installed, and onItemClick and onLoadMore both branch on it; isclear
 * and the from/to window decide whether a search response replaces or extends the result list.
 * Each row's button depends on the item's buy type and leads to add-to-cart, login or an order
 * screen, and an add-to-cart click also notifies the host activity through OnCarClickListener.
 */
package com.selvovo.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.bean.Base;
import com.selvovo.android.bean.IndexBean;
import com.selvovo.android.bean.SearchProductUnSortListBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.ui.FoodPackageSureOrderActivity;
import com.selvovo.android.ui.IndexActivity;
import com.selvovo.android.ui.LoginActivity;
import com.selvovo.android.ui.ProductDetailActivity;
import com.selvovo.android.ui.SettleAccountsActivity;
import com.selvovo.android.util.SharedPreferencesDao;
import com.selvovo.android.widget.pulltorefreshlayout.MyListener;
import com.selvovo.android.widget.pulltorefreshlayout.PullToRefreshLayout;
import com.loopj.android.http.RequestParams;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Overrides BaseFragment's onCreate, initWidget and startInvoke hooks to build, look up and wire
 * the view, and acts as its own click, editor-action and grid-item listener.
 */
public class ProductListUnSortFrag extends BaseFragment implements
		View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

	private GridView product_list_grid_unsort;
	/**
	 * Index of the column in the cached index data, copied from IndexActivity on each resume;
	 * onItemClick and the adapters use their own position parameters instead.
	 */
	private int position;
	/**
	 * Search rows shown by ProductGridUnSortAdapter; startSearch makes it a fresh empty list, a
	 * first page replaces it and later pages are appended to it.
	 */
	private List<SearchProductUnSortListBean.SearchProductBean> searchProductListData;
	private List<SearchProductUnSortListBean.SearchProductBean> search2ProductListData;
	/**
	 * Recreated by every startSearch; search() notifies it after each page that adds rows.
	 */
	private ProductGridUnSortAdapter mAdapter;
	private EditText searchListEdt;
	private ImageView search_clear;
	private String enterRoot;
	private InputMethodManager imm;
	/**
	 * Trimmed keyword taken when a search starts; load-more pages reuse it, so editing the box
	 * without searching again does not change later pages.
	 */
	private String inputKey;
	private TextView home_search_sousuo;
	private PullToRefreshLayout product_list_grid_unsort_refresh_view;
	/**
	 * Items of the chosen column, read by ColumnGridUnSortAdapter.
	 */
	private List<IndexBean.ItemsBean> columnsDataItems;
	private ColumnGridUnSortAdapter columnAdapter;
	/**
	 * True while the column grid is shown and false after a search starts; onItemClick casts grid
	 * items by it and onLoadMore requests nothing while it is true.
	 */
	private boolean isenter = true;
	/**
	 * Window sent to the server as from and to, starting at 1 and 10 and moved together by 10 on
	 * each load more.
	 */
	private int listIndexFrom = 1;
	private int listIndexTo = 10;
	/**
	 * Host activity, cast in onAttach; told after each add-to-cart click.
	 */
	private OnCarClickListener mListener;
	private ImageView top_title_select;
	/**
	 * True when the next search response should replace the rows, false when it should be
	 * appended.
	 */
	private boolean isclear = true;
	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
		// Inflated without a parent and not attached, so the returned view is placed by the
		// caller.
		View layoutView = inflater.inflate(R.layout.product_list_unsort_activity,
				null, false);
		return layoutView;
	}

	@Override
	public void initWidget(View view) {
		view.findViewById(R.id.top_title_back).setOnClickListener(this);
		// MyListener is set here, and startInvoke later sets its own refresh listener on the same
		// layout.
		product_list_grid_unsort_refresh_view = (PullToRefreshLayout) view
				.findViewById(R.id.product_list_grid_unsort_refresh_view);
		// 设置下拉刷新和加载更多的监听
		product_list_grid_unsort_refresh_view.setOnRefreshListener(new MyListener());
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		enterRoot = getActivity().getIntent().getStringExtra("enterRoot");
		top_title_select = (ImageView) view.findViewById(R.id.top_title_select);
		// On this screen the title's select icon is hidden and the search text button is shown.
		top_title_select.setVisibility(View.INVISIBLE);
		home_search_sousuo = (TextView) view.findViewById(R.id.home_search_sousuo);
		home_search_sousuo.setVisibility(View.VISIBLE);
		search_clear = (ImageView) view.findViewById(R.id.search_clear);
		searchListEdt = (EditText) view
				.findViewById(R.id.common_layout_home_title_search);
		product_list_grid_unsort = (GridView) view
				.findViewById(R.id.product_list_grid_unsort);
	}

	@Override
	public void startInvoke(View view) {
		// The text watcher added below shows or hides the clear icon as the user types.
		home_search_sousuo.setOnClickListener(this);
		search_clear.setOnClickListener(this);
		searchListEdt.setOnEditorActionListener(this);
		product_list_grid_unsort.setOnItemClickListener(this);
		searchListEdt.addTextChangedListener(myTextWatcher);
		// Pull-down does nothing here; pull-up fetches the next search page.
		product_list_grid_unsort_refresh_view
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						// 下拉刷新操作
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						// The column grid has no pages, so there is nothing to load while it shows.
						if (isenter) {
							// Reports success at once so the pull-up indicator is released without
							// sending a request.
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							return;
						}
						// The first page asks for 1..10, so the next asks for 11..20, then 21..30.
						listIndexFrom += 10;
						listIndexTo += 10;
						// Tells search() to append this page instead of replacing the rows.
						isclear = false;
						//上拉加载更多操作
						search();
					}
				});

	}
	/**
	 * Callback the host activity implements; the cart buttons call it right after sending the
	 * add-to-cart request, before the response arrives.
	 */
	public interface  OnCarClickListener{
		public void OnCarClickListener();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A host that does not implement the callback fails here at attach time, not on the first
		// cart click.
		try {
			mListener = (OnCarClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implementOnArticleSelectedListener");
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each resume goes back to the column grid, so search results shown before are no longer
		// displayed.
		isenter = true;
		// Clearing the box also fires the text watcher if it is already registered, which hides
		// the clear icon.
		searchListEdt.setText("");
		// Requires the host to be an IndexActivity, besides implementing OnCarClickListener.
		position= ((IndexActivity)getActivity()).position;
		// The column list comes from this stored copy of the index JSON, not from a network call
		// here.
		String data = SharedPreferencesDao
				.readSPByKey(getActivity(), "index_json_data");
		// 解析网络请求到的数据
		IndexBean bean = ParseJson.fromJson(data, IndexBean.class);
		columnsDataItems = new ArrayList<IndexBean.ItemsBean>();
		// Replaces the empty list made above with the items of the column at position; position 2
		// picks the third column.
		columnsDataItems = bean.getColumn().get(position).getItems();
		columnAdapter = new ColumnGridUnSortAdapter();
		product_list_grid_unsort.setAdapter(columnAdapter);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ProductDetailActivity.class);
		// The grid's adapter holds IndexBean items while isenter is true and search beans
		// otherwise, so this cast must follow the same flag that startSearch and onResume set.
		if (isenter){
			intent.putExtra("itemid",
					((IndexBean.ItemsBean) parent.getAdapter().getItem(position)).getItemid());
			intent.putExtra("buytype",((IndexBean.ItemsBean) parent.getAdapter().getItem(position)).getBuytype());
		}else{
			intent.putExtra("itemid",
					((SearchProductUnSortListBean.SearchProductBean) parent.getAdapter().getItem(position)).getItemid());
			intent.putExtra("buytype",((SearchProductUnSortListBean.SearchProductBean) parent.getAdapter().getItem(position)).getBuytype());
		}
		// Both branches open the detail screen with the item's id and buy type.
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_clear:
			searchListEdt.setText("");
			break;
		case R.id.top_title_back:
			// Leaves through the activity's back handling, then hides the keyboard using the back
			// view's window token.
			getActivity().onBackPressed();
			hideInput(v);
			break;
		case R.id.home_search_sousuo:
			startSearch(v);
			break;
		}
	}

	// 添加到购物车功能
	private void addcartitem(String itemId) {
		showProgressDialog();
		// Requests one unit of the item for the cart keyed by the app's IMEI value in the current
		// shop; the progress dialog is dismissed in the callback on every response.
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().getshopID());
		params.put("cartkey", DLApplication.getInstance().IMEI);
		params.put("itemid", itemId);
		params.put("cnt", "1");
		HttpInvoke.getInstance().addcartitem(params, new HttpCallBack() {
			@Override
			public void httpResult(int codeState, String json) {
				dismissProgressDialog();
				// Non-200 responses go to httpError; a 200 whose body reports failure goes to
				// error with the server's message.
				if (codeState == HttpURLConnection.HTTP_OK) {
					// 解析网络请求到的数据
					Base bean = ParseJson.fromJson(json, Base.class);

					if (bean.isSuccess()) {
						// 打印“成功加入购物车”
						toastPrintShort(getActivity(), "成功加入购物车");
					} else {
						error(bean.getError());
					}
				} else {
					httpError(codeState, json);
				}
			}
		});
	}

	// 商品搜索请求
	private void search() {
		// Sends the shop, the current keyword and the from/to window; the callback replaces or
		// appends rows according to isclear and then ends the load-more indicator.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().getshopID());
		params.put("keyword", inputKey);
		params.put("from", listIndexFrom + "");
		params.put("to", listIndexTo + "");
		HttpInvoke.getInstance().search(params, new HttpCallBack() {
			@Override
			public void httpResult(int codeState, String json) {
				dismissProgressDialog();
				if (codeState == HttpURLConnection.HTTP_OK) {
					// 解析网络请求到的数据
					SearchProductUnSortListBean bean = ParseJson.fromJson(json,
							SearchProductUnSortListBean.class);
					if (bean.isSuccess()) {
						// On a first page the list field is pointed at the response's list, which
						// the adapter reads through the field on its next refresh.
						if (isclear){
							searchProductListData.clear();
							searchProductListData = bean.getShopitems();
							// An empty first page shows a toast and returns before notifying the
							// adapter or finishing the load-more indicator.
							if (searchProductListData.size() == 0) {
								// 打印“没有搜索到相符产品”
								toastPrintShort(
										getActivity(),
										"没有搜索到相符产品");
								return;
							}
						}else{
							// A later page is appended, so the grid shows items 11..20 after the
							// first 10.
							searchProductListData.addAll(bean.getShopitems());
						}

						// Reached for a non-empty first page and for every appended page.
						mAdapter.notifyDataSetChanged();
						// 上拉加载更多结束
						product_list_grid_unsort_refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else {
						error(bean.getError());
						// Server-reported failures and non-200 responses both end the pull-up
						// indicator with FAIL.
						product_list_grid_unsort_refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
				} else {
					httpError(codeState, json);
					product_list_grid_unsort_refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			}
		});
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action starts a search; returning false leaves the event
		// unconsumed so the editor's default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			startSearch(v);
		}
		return false;
	}

	private void startSearch(View v) {
		// The grid switches to a new, empty search adapter before the keyword is checked, so even
		// an empty keyword leaves the grid empty until the next resume.
		isenter = false;
		searchProductListData = new ArrayList<SearchProductUnSortListBean.SearchProductBean>();
		mAdapter = new ProductGridUnSortAdapter();
		product_list_grid_unsort.setAdapter(mAdapter);
		// The text is trimmed, so a box holding only spaces counts as empty.
		inputKey = searchListEdt.getEditableText().toString().trim();
		if (!TextUtils.isEmpty(inputKey)) {
			// A new keyword starts again at 1..10, and its first page replaces the rows.
			listIndexFrom = 1;
			listIndexTo = 10;
			isclear = true;
			hideInput(v);
			search();
		} else {
			// 打印“请输入搜索词汇”
			toastPrintShort(getActivity(),
					"请输入搜索词汇");

		}
	}

	// 软件盘的隐藏
	public void hideInput(View view) {

		// The window token comes from whichever view triggered the action.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}

	/**
	 * Binds search beans to the row layout; getCount and getItem read searchProductListData on
	 * each call, so reassigning that field in search() changes what this adapter shows.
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
			// The row index doubles as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
                            ViewGroup parent) {
			ListViewHolder holderList;
			// Holder pattern: child views are looked up once per inflated row and reused through
			// the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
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
			final	SearchProductUnSortListBean.SearchProductBean info = getItem(position);
			// bitmapUtils is inherited from BaseFragment and loads the image from the bean's image
			// value.
			bitmapUtils.display(holderList.product_list_gridlist_item_img,
					info.getImage());
			holderList.product_list_gridlist_item_title.setText(info.getName());
			holderList.product_list_gridlist_item_descri.setText(info.getIntro());
			holderList.product_list_gridlist_item_price.setText(info.getPrice());
			// A recycled row first drops the listener and grey background of the row it showed before.
			holderList.search_result_btn.setOnClickListener(null);
			holderList.search_result_btn.setBackgroundColor(getResources().getColor(R.color.yellow_text));
			// cart shows the add-to-cart button; the other types hide it and reuse
			// search_result_btn with a label, and only no_cart food, no_cart package and booking
			// get a click handler. A buy type matching no branch keeps the recycled row's
			// visibility and text.
			if (info.getBuytype().equals("cart")){
				holderList.search_result_addto_shopcar_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setVisibility(View.GONE);
				holderList.search_result_addto_shopcar_btn
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// getItem(position) runs on click, not at bind time, so it reads
								// whatever list the field holds then.
								addcartitem(getItem(position).getItemid());
								// The host is notified right after the request is sent, without
								// waiting for the server's answer.
								mListener.OnCarClickListener();
							}
						});
			}else if(info.getBuytype().equals("no_cart") && info.getItemtype().equals("food")){
				holderList.search_result_addto_shopcar_btn.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("立即购买");
				holderList.search_result_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Buying needs a logged-in user; otherwise the login screen opens and no
						// order screen starts.
						if (!DLApplication.getInstance().isLogin) {
							// 跳转到登录界面
							Intent mainIntent = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(mainIntent);
						} else {
							Intent intent = new Intent();
							intent.setClass(getActivity(), SettleAccountsActivity.class);
							// For food the settle screen receives the item id under vegboxid.
							intent.putExtra("vegboxid", getItem(position).getItemid());
							startActivity(intent);
						}
					}
				});
			}else if(info.getBuytype().equals("no_cart") && info.getItemtype().equals("package")){
				holderList.search_result_addto_shopcar_btn.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("立即购买");
				holderList.search_result_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!DLApplication.getInstance().isLogin) {
							// 跳转到登录界面
							Intent mainIntent = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(mainIntent);
						} else {
							Intent intent = new Intent();
							// A package sends its name and spec, its skuid as vegboxid and its
							// item id as mVegboxid, unlike the food and booking cases.
							intent.setClass(getActivity(), FoodPackageSureOrderActivity.class);
							intent.putExtra("deliverynew_one", getItem(position).getName());
							intent.putExtra("deliverynew_two", getItem(position).getSpec());
							intent.putExtra("vegboxid", getItem(position).getSkuid());
							intent.putExtra("mVegboxid", getItem(position).getItemid());
							startActivity(intent);
						}
					}
				});
			}else if(info.getBuytype().equals("booking")){
				holderList.search_result_addto_shopcar_btn.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("立即预订");
				holderList.search_result_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!DLApplication.getInstance().isLogin) {
							// 跳转到登录界面
							Intent mainIntent = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(mainIntent);
						} else {
							Intent intent = new Intent();
							intent.setClass(getActivity(), SettleAccountsActivity.class);
							intent.putExtra("vegboxid", getItem(position).getItemid());
							startActivity(intent);
						}
					}
				});
			}else if(info.getBuytype().equals("soldout")){
				holderList.search_result_addto_shopcar_btn.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("已售罄");
				// Grey marks a row that cannot be bought; no handler is set here, so the null set
				// above leaves the button without a click action.
				holderList.search_result_btn.setBackgroundColor(getResources().getColor(R.color.gray_hint_text));
			}else if(info.getBuytype().equals("unreachable")){
				holderList.search_result_addto_shopcar_btn.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("无法送达");
				holderList.search_result_btn.setBackgroundColor(getResources().getColor(R.color.gray_hint_text));
			}else if(info.getBuytype().equals("promotion")){
				holderList.search_result_addto_shopcar_btn.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				// Promotion rows get only a label and no handler.
				holderList.search_result_btn.setText("返回");
			}
			return convertView;
		}
		class lvButtonListener implements View.OnClickListener{
			private int position;
			public lvButtonListener(int pos){
				position = pos;
			}
			@Override
			public void onClick(View v) {
				addcartitem(getItem(position).getItemid());
			}
		}
	}
	/**
	 * Shows the clear icon only while the box has text.
	 */
	TextWatcher myTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if (!TextUtils.isEmpty(s)) {
				search_clear.setVisibility(View.VISIBLE);
			} else {
				search_clear.setVisibility(View.GONE);
			}

		}
	};
	/**
	 * Shared by both adapters because they inflate the same row layout and fill the same six child
	 * views.
	 */
	static class ListViewHolder {
		public ImageView product_list_gridlist_item_img;
		public TextView product_list_gridlist_item_title;
		public TextView product_list_gridlist_item_descri;
		public TextView product_list_gridlist_item_price;
		public TextView search_result_addto_shopcar_btn,search_result_btn;
	}
	/**
	 * Binds the column's IndexBean items; unlike the search adapter, no_cart opens the settle
	 * screen without checking item type, and the cart button uses lvButtonListener.
	 */
	private class ColumnGridUnSortAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
                            ViewGroup parent) {
			ListViewHolder holderList;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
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
			IndexBean.ItemsBean info = getItem(position);
			bitmapUtils.display(holderList.product_list_gridlist_item_img,
					info.getImage());
			holderList.product_list_gridlist_item_title.setText(info.getName());
			holderList.product_list_gridlist_item_descri.setText(info.getIntro());
			holderList.product_list_gridlist_item_price.setText(info.getPrice());
			// A recycled row first drops the listener and grey background of the row it showed before.
			holderList.search_result_btn.setOnClickListener(null);
			holderList.search_result_btn.setBackgroundColor(getResources().getColor(R.color.yellow_text));
			if (info.getBuytype().equals("cart")){
				holderList.search_result_addto_shopcar_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setVisibility(View.GONE);
				// The listener keeps the row's position and looks the item up when clicked.
				holderList.search_result_addto_shopcar_btn.setOnClickListener(new lvButtonListener(position));
			}else if(info.getBuytype().equals("no_cart")){
				holderList.search_result_addto_shopcar_btn.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("立即购买");
				holderList.search_result_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!DLApplication.getInstance().isLogin) {
							// 跳转到登录界面
							Intent mainIntent = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(mainIntent);
						} else {
							Intent intent = new Intent();
							intent.setClass(getActivity(), SettleAccountsActivity.class);
							intent.putExtra("vegboxid", getItem(position).getItemid());
							startActivity(intent);
						}
					}
				});
			}else if(info.getBuytype().equals("booking")){
				holderList.search_result_addto_shopcar_btn.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("立即预订");
				holderList.search_result_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!DLApplication.getInstance().isLogin) {
							// 跳转到登录界面
							Intent mainIntent = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(mainIntent);
						} else {
							Intent intent = new Intent();
							intent.setClass(getActivity(), SettleAccountsActivity.class);
							intent.putExtra("vegboxid", getItem(position).getItemid());
							startActivity(intent);
						}
					}
				});
			}else if(info.getBuytype().equals("soldout")){
				holderList.search_result_addto_shopcar_btn.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("已售罄");
				holderList.search_result_btn.setBackgroundColor(getResources().getColor(R.color.gray_hint_text));
			}else if(info.getBuytype().equals("unreachable")){
				holderList.search_result_addto_shopcar_btn.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("无法送达");
				holderList.search_result_btn.setBackgroundColor(getResources().getColor(R.color.gray_hint_text));
			}else if(info.getBuytype().equals("promotion")){
				holderList.search_result_addto_shopcar_btn.setVisibility(View.GONE);
				holderList.search_result_btn.setVisibility(View.VISIBLE);
				holderList.search_result_btn.setText("返回");
			}
			return convertView;
		}
		/**
		 * Adds the item at the stored position to the cart, then notifies the host activity.
		 */
		class lvButtonListener implements View.OnClickListener{
			private int position;
			public lvButtonListener(int pos){
				position = pos;
			}
			@Override
			public void onClick(View v) {
				addcartitem(getItem(position).getItemid());
				mListener.OnCarClickListener();
			}
		}
	}

}
