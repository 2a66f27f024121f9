/*
 * Shows the products of one shop category in a pull-to-refresh grid, with a row of subcategory
 * tabs above it, three sort checkboxes and a toggle between a one-column list and a two-column
 * grid. initWidget reads the cached category JSON, picks the subcategories and the starting
 * menuid, and sends the first request; startInvoke then wires the listeners. Each tab, sort or
 * load-more event changes the shared menuid, sortby, from/to range and isclear flag and then calls
 * productList. The response either replaces or extends productSortListData before the grid adapter
 * is notified. Each row's buttons (cart, buy, book, or a status label) are chosen from the item's
 * buytype.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseActivity;
import com.selvovo.android.bean.Base;
import com.selvovo.android.bean.CategoryListBean;
import com.selvovo.android.bean.ProductSortListBean;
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
 * 商品列表，带分类grid
 * 
 */
public class ProductListItemActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnCheckedChangeListener {
	// 搜索
	private EditText common_layout_home_title_search;
	/**
	 * Product grid fed by mAdapter; onCheckedChanged switches its column count between 1 and 2,
	 * and its pull-up load-more comes through refresh_view.
	 */
	private PullableGridView productListGrid;

	// 右上角选择按钮（切换list和grid）
	private CheckBox switch_list_or_grid_btn;

	// 判断列表List_grid展示类型
	private int gridType = 0;

	// gridview顶部
	private GridView product_list_grid_top;
	/**
	 * Adapter for the subcategory tab row; it reads submenuData and highlights the tab passed to
	 * setSelectedPosition.
	 */
	private ProductGridTopAdapter mTopAdapter;

	/**
	 * Subcategories of the chosen top-level category; positions here match the tabs in
	 * product_list_grid_top, so a tab click reads the menuid at the same position.
	 */
	private List<CategoryListBean.SubMenuBeanSecond> submenuData;
	private List<CategoryListBean.SubMenuBeanThird> submenuDataThird;
	/**
	 * Pull-to-refresh container around the product grid; productList reports each response back to
	 * it through loadmoreFinish.
	 */
	private PullToRefreshLayout refresh_view;

	/**
	 * Raw category JSON cached in shared preferences under "category_json_data"; initWidget parses
	 * it into categoryBean.
	 */
	private String categoryJsonData;
	private CategoryListBean categoryBean;
	/**
	 * Index into the shop menu, taken from the "categoryPosition" extra and 0 when the extra is
	 * absent; it must be within the parsed shopmenu list or get() throws.
	 */
	private int categoryPosition;

	/**
	 * Intent reused by several click handlers, each of which replaces it before starting the next
	 * activity.
	 */
	private Intent intent;

	private ImageView top_title_select;
	/**
	 * Subcategory id sent as the "menuid" request parameter; a tab click changes it, and it is
	 * kept across sort changes and load-more.
	 */
	private String menuid;
	/**
	 * Rows shown by mAdapter. A fresh load replaces this reference with the server's list, so the
	 * adapter reads the field on each call rather than holding its own copy.
	 */
	private List<ProductSortListBean.ProductSortBean> productSortListData;
	private ProductGridAdapter mAdapter;

	// 上部商品分类按钮
	private CheckBox product_list_rb_default;
	private CheckBox product_list_rb_new;
	private CheckBox product_list_rb_sell;

	// 排序方法参数（默认、最新、销量)
	private int sortby = 0;
	// 顶部导航点击标志
	private boolean onClickFirst = true;
	/**
	 * onClickFirst to onClickThird record which sort button fired last; each listener sets its own
	 * flag to true just before testing it, so its green text is applied on every call.
	 */
	private boolean onClickSecond = true;
	private boolean onClickThird = true;

	private TextView top_title_back;

	@Override
	public void setContentView() {
		// Inflates the layout, then attaches MyListener to the refresh layout; startInvoke later
		// sets its own OnRefreshListener on the same view.
		setContentView(R.layout.product_list_activity);

		((PullToRefreshLayout) findViewById(R.id.refresh_view))
				.setOnRefreshListener(new MyListener());

		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void initWidget() {
		common_layout_home_title_search = (EditText) findViewById(R.id.common_layout_home_title_search);
		// 不弹出输入法
		common_layout_home_title_search.setInputType(InputType.TYPE_NULL);
		top_title_back = (TextView) findViewById(R.id.top_title_back);

		top_title_select = (ImageView) findViewById(R.id.top_title_select);
		top_title_select.setVisibility(View.GONE);
		switch_list_or_grid_btn = (CheckBox) findViewById(R.id.switch_list_or_grid_btn);
		productListGrid = (PullableGridView) findViewById(R.id.product_list_grid);

		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		product_list_grid_top = (GridView) findViewById(R.id.product_list_grid_top);

		// The category tree is read from preferences rather than fetched, so this screen depends
		// on that value having been stored beforehand.
		categoryJsonData = SharedPreferencesDao.readSPByKey(this,
				"category_json_data");
		categoryBean = ParseJson.fromJson(categoryJsonData,
				CategoryListBean.class);
		categoryPosition = this.getIntent().getIntExtra("categoryPosition", 0);
		// 分类子类列表
		submenuData = categoryBean.getShopmenu().get(categoryPosition)
				.getSubmenu();
		// Defaults to the first subcategory, so submenuData must hold at least one entry or get(0)
		// throws.
		menuid = submenuData.get(0).getMenuid();
		// CategoryActivity, TypeFragment and the "shopmenu" slide pass the chosen menu as "menuid".
		if (getIntent().hasExtra("menuid")) menuid = getIntent().getStringExtra("menuid");
		// Starts empty so both the adapter and getCount report 0 before the first response
		// arrives.
		productSortListData = new ArrayList<ProductSortListBean.ProductSortBean>();

		mAdapter = new ProductGridAdapter();
		// Grid adapter;
		mTopAdapter = new ProductGridTopAdapter();

		productListGrid.setAdapter(mAdapter);
		product_list_grid_top.setAdapter(mTopAdapter);

		// Tab 0 is highlighted at start, matching the default menuid taken from
		// submenuData.get(0).
		mTopAdapter.setSelectedPosition(0);

		// The first request runs while isclear is still false, so its response is appended to the
		// empty list; sortby is 0 and the range is 1 to 10.
		productList();

		// The sort checkboxes are looked up after the first request is sent; their listeners are
		// attached in startInvoke.
		product_list_rb_default = (CheckBox) findViewById(R.id.product_list_rb_default);
		product_list_rb_new = (CheckBox) findViewById(R.id.product_list_rb_new);
		product_list_rb_sell = (CheckBox) findViewById(R.id.product_list_rb_sell);

	}

	@Override
	public void startInvoke() {
		// Tapping the read-only search box opens ProductListUnSortActivity with an empty
		// "inputKey" instead of accepting typing here.
		common_layout_home_title_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(ProductListItemActivity.this,
						ProductListUnSortActivity.class);
				intent.putExtra("inputKey", "");
				startActivity(intent);
			}
		});
		product_list_grid_top
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A tab switch keeps the current sortby but restarts paging at items 1 to
						// 10, and it sets isclear so the response replaces the list.
						menuid = submenuData.get(position).getMenuid();
						mTopAdapter.setSelectedPosition(position);
						mTopAdapter.notifyDataSetChanged();
						listIndexFrom = 1;
						listIndexTo = 10;
						isclear = true;
						productList();
					}
				});
		// 默认、最新、销量
		// 点击按钮切换
		Drawable nav_up = getResources().getDrawable(R.drawable.product_list_orderby_greydrop);
		// setCompoundDrawables draws only within the drawable's bounds, so the bounds are first
		// set to the drawable's minimum size.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                nav_up.getMinimumHeight());
		// Each sort listener runs on both check and uncheck and sets the same sortby either way;
		// the flagFirst to flagThird trio decides whether a request is sent. Example: default
		// fires first (flagFirst is true, a request goes out, flagFirst becomes false). Tapping it
		// again sends nothing. Tapping "new" resets flagFirst and flagThird to true, requests with
		// sortby 1, and clears flagSecond.
		product_list_rb_default.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isclear = true;
				if (isChecked) {
					sortby = 0;
					product_list_rb_default.setCompoundDrawables(null, null,
							nav_up, null);
				} else {
					sortby = 0;
					product_list_rb_default.setCompoundDrawables(null, null,
							nav_up, null);
				}
				// Re-arms the other two sort buttons so that a later tap on either of them sends
				// its request.
				flagSecond = true;
				flagThird = true;
				onClickFirst = true;
				onClickSecond = false;
				onClickThird = false;
				if (onClickFirst) {
					product_list_rb_default.setTextColor(getResources()
							.getColor(R.color.green_title_text));
				}

				// Only the sort button that fired keeps green text; the other two are reset to
				// grey.
				product_list_rb_sell.setTextColor(getResources().getColor(
						R.color.gray_text));
				product_list_rb_new.setTextColor(getResources().getColor(
						R.color.gray_text));
				// Because flagFirst starts true, the setChecked(true) call at the end of
				// startInvoke fires this listener and sends a request with sortby 0 after the one
				// sent from initWidget. The flag is then cleared, so repeated events from this
				// button only recolor.
				if (flagFirst) {
					listIndexFrom = 1;
					listIndexTo = 10;
					productList();
					flagFirst = false;
				}
			}
		});

		// Same scheme as the default button, with sortby 1 and flagSecond as its own request flag.
		product_list_rb_new.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isclear = true;
				if (isChecked) {
					sortby = 1;
					product_list_rb_new.setCompoundDrawables(null, null,
							nav_up, null);
				} else {
					sortby = 1;
					product_list_rb_new.setCompoundDrawables(null, null,
							nav_up, null);
				}
				flagFirst = true;
				flagThird = true;
				onClickFirst = false;
				onClickSecond = true;
				onClickThird = false;
				if (onClickSecond) {
					product_list_rb_new.setTextColor(getResources().getColor(
							R.color.green_title_text));
				}

				product_list_rb_default.setTextColor(getResources().getColor(
						R.color.gray_text));
				product_list_rb_sell.setTextColor(getResources().getColor(
						R.color.gray_text));
				if (flagSecond) {
					listIndexFrom = 1;
					listIndexTo = 10;
					productList();
					flagSecond = false;
				}
			}
		});

		// Same scheme again, with sortby 2 and flagThird as its own request flag.
		product_list_rb_sell.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isclear = true;
				if (isChecked) {
					sortby = 2;
					product_list_rb_sell.setCompoundDrawables(null, null,
							nav_up, null);
				} else {
					sortby = 2;
					product_list_rb_sell.setCompoundDrawables(null, null,
							nav_up, null);
				}
				flagFirst = true;
				flagSecond = true;
				onClickFirst = false;
				onClickSecond = false;
				onClickThird = true;
				if (onClickThird) {
					product_list_rb_sell.setTextColor(getResources().getColor(
							R.color.green_title_text));
				}

				product_list_rb_default.setTextColor(getResources().getColor(
						R.color.gray_text));
				product_list_rb_new.setTextColor(getResources().getColor(
						R.color.gray_text));
				if (flagThird) {
					listIndexFrom = 1;
					listIndexTo = 10;
					productList();
					flagThird = false;
				}
			}
		});
		
		//设置默认选中
		product_list_rb_default.setChecked(true);
		
		top_title_back.setOnClickListener(this);
		// The activity itself handles the list/grid toggle; see onCheckedChanged.
		switch_list_or_grid_btn.setOnCheckedChangeListener(this);

		// Pull-down refresh has an empty handler, so only pull-up sends a request.
		refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more advances the window by 10 and appends the results: 1-10 becomes 11-20,
				// then 21-30. menuid and sortby stay as they are.
				listIndexFrom = listIndexFrom + 10;
				listIndexTo = listIndexTo + 10;
				isclear = false;
				productList();
				
			}

		});
		productListGrid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//添加判断，item如果是套餐的话，跳到套餐详情页
		ProductSortListBean.ProductSortBean info= productSortListData.get(position);
		// A "no_cart" item with itemtype "package" opens the package detail with only its itemid.
		// Any other item opens the product detail with its itemid and buytype. Both strings must
		// be non-null because equals is called on them.
		if(info.getBuytype().equals("no_cart") && info.getItemtype().equals("package"))
		{
			Intent intent = new Intent(this, ProductFoodPackageDetailActivity.class);
			intent.putExtra("itemid",
					((ProductSortListBean.ProductSortBean) parent
							.getAdapter().getItem(position)).getItemid());
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(this, ProductDetailActivity.class);
			intent.putExtra("itemid",
					((ProductSortListBean.ProductSortBean) parent
							.getAdapter().getItem(position)).getItemid());
			intent.putExtra("buytype",
					((ProductSortListBean.ProductSortBean) parent
							.getAdapter().getItem(position)).getBuytype());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back label is routed here, and it closes the screen.
		switch (v.getId()) {
		case R.id.top_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Item range sent as "from" and "to"; every reset restores 1 to 10, and load-more shifts both
	 * bounds by 10.
	 */
	private int listIndexFrom = 1;
	private int listIndexTo = 10;
	/**
	 * When true, the next successful response replaces the list; when false, it is appended. Tab
	 * and sort events set it to true, and load-more sets it to false.
	 */
	private boolean isclear = false;
	/**
	 * One flag per sort button: true means that button's next event sends a request, and the other
	 * two listeners set it back to true.
	 */
	private boolean flagFirst = true;
	private boolean flagSecond = true;
	private boolean flagThird = true;

	/**
	 * 商品列表
	 */
	private void productList() {
		// Builds the request from the shared state (menuid, sortby, listIndexFrom and listIndexTo)
		// at call time, so callers set those fields first.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().getshopID());
		params.put("menuid", menuid);
		// The IMEI held on DLApplication is sent as the identity parameter.
		params.put("identity", DLApplication.getInstance().IMEI);
		params.put("sortby", sortby);// 0:默认、1:最新、2:销量
		// The range bounds are sent as strings, while sortby is sent as an int.
		params.put("from", String.valueOf(listIndexFrom));
		params.put("to", String.valueOf(listIndexTo));
		HttpInvoke.getInstance().itemList(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				// The progress dialog is dismissed before any status check, so every response path
				// closes it.
				dismissProgressDialog();
				if (statusCode == 200) {
					ProductSortListBean bean = ParseJson.fromJson(json,
							ProductSortListBean.class);
					if (bean.isSuccess()) {
						// isclear is read when the response arrives, not when the request was
						// sent; an event that changes it before this callback runs decides how
						// this page is merged.
						if (isclear) {
							productSortListData.clear();
							// The old list is emptied, and then the field points at the server's
							// list; because mAdapter reads the field, it shows the new rows after
							// the notify.
							productSortListData = bean.getShopitems();
						} else {
							productSortListData.addAll(bean.getShopitems());
						}
						mAdapter.notifyDataSetChanged();
						// loadmoreFinish gets 0 on success and 1 on both failure paths below.
						refresh_view.loadmoreFinish(0);
					} else {
						// A parsed response with success false shows the server's error text and
						// keeps the current rows.
						error(bean.getError());
						refresh_view.loadmoreFinish(1);
					}
				} else {
					// Non-200 statuses go to the shared httpError handler along with the raw body.
					httpError(statusCode, json);
					refresh_view.loadmoreFinish(1);
				}
			}
		});
	}
	
	/**
	 * Adds one unit of the item to the cart, using the IMEI as the cart key; success is reported
	 * only by a toast, and the list is not reloaded.
	 */
	private void addcartitem(String itemId) 
	{
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().getshopID());
		params.put("cartkey", DLApplication.getInstance().IMEI);
		params.put("itemid", itemId);
		params.put("cnt", "1");    //数量默认为1
		HttpInvoke.getInstance().addcartitem(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					Base bean = ParseJson.fromJson(json, Base.class);
					if (bean.isSuccess()) {
						toastPrintShort(ProductListItemActivity.this,"成功加入购物车");
					} else {
						error(bean.getError());
					}
				} else
					httpError(statusCode, json);
			}
		});
	}

	// ListView的切换
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows one column with the list row layout (gridType 0); unchecked shows two
		// columns with the grid layout (gridType 1). Setting the adapter again makes the grid
		// build its rows anew. This matters because getView casts a recycled row's tag to the
		// holder type of the current gridType.
		if (isChecked) {
			gridType = 0;
			productListGrid.setNumColumns(1);
			productListGrid.setAdapter(mAdapter);
			
		} else {
			gridType = 1;
			productListGrid.setNumColumns(2);
			productListGrid.setAdapter(mAdapter);
		}
	}

	// gridviewAdapter
	private class ProductGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return productSortListData.size();
		}

		@Override
		public ProductSortListBean.ProductSortBean getItem(int position) {
			return productSortListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Only the holder matching gridType is filled; the other stays null and is never
			// touched in this call.
			ListViewHolder holderList = null;
			GridViewHolder holderGrid = null;

			// A new row is inflated from the layout for the current gridType, and its child views
			// are cached in a holder stored as the row's tag.
			if (convertView == null) {
				switch (gridType) {
				case 0:
					convertView = LayoutInflater.from(
							ProductListItemActivity.this).inflate(
									R.layout.product_list_grid_item_list,
							parent, false);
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
					break;

				case 1:
					convertView = LayoutInflater.from(
							ProductListItemActivity.this).inflate(
							R.layout.product_list_grid_item_grid, parent, false);
					holderGrid = new GridViewHolder();
					holderGrid.product_list_grid_item_img = (ImageView) convertView
							.findViewById(R.id.product_list_grid_item_img);
					holderGrid.product_list_grid_item_title = (TextView) convertView
							.findViewById(R.id.product_list_grid_item_title);
					holderGrid.product_list_grid_item_price = (TextView) convertView
							.findViewById(R.id.product_list_grid_item_price);
					holderGrid.product_list_grid_item_addto_shopcar_btn = (TextView) convertView
							.findViewById(R.id.product_list_grid_item_addto_shopcar_btn);
					holderGrid.product_list_grid_item_buytype_btn = (TextView) convertView
							.findViewById(R.id.product_list_grid_item_buytype_btn);
					convertView.setTag(holderGrid);
					break;
				}
			} else {
				// A recycled row is taken to have the current layout; the tag cast holds because
				// switching modes sets the adapter again.
				switch (gridType) {
				case 0:
					holderList = (ListViewHolder) convertView.getTag();
					break;
				case 1:
					holderGrid = (GridViewHolder) convertView.getTag();
					break;
				}
			}

			// 数据
			ProductSortListBean.ProductSortBean info = getItem(position);

			if (gridType == 0) {
				// bitmapUtils is inherited from the base activity and loads info.getImage() into
				// the view.
				bitmapUtils.display(holderList.product_list_gridlist_item_img,
						info.getImage());
				holderList.product_list_gridlist_item_title.setText(info
						.getName());
				holderList.product_list_gridlist_item_descri.setText(info
						.getIntro());
				holderList.product_list_gridlist_item_price.setText(info
						.getPrice());
				// A recycled row first drops the listener and grey background of the row it showed before.
				holderList.search_result_btn.setOnClickListener(null);
				holderList.search_result_btn.setBackgroundColor(getResources()
						.getColor(R.color.yellow_text));
				// The row's buttons depend on buytype. "cart" shows only the add-to-cart button;
				// the other handled values hide it and use the text button for buying, booking or
				// a status label.
				if (info.getBuytype().equals("cart")) {
					holderList.search_result_addto_shopcar_btn
							.setVisibility(View.VISIBLE);
					holderList.search_result_btn.setVisibility(View.GONE);
					holderList.search_result_addto_shopcar_btn
					.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) {
							// position is final and getItem runs at click time, so the click reads
							// whatever item is at that index of the current list.
							addcartitem(getItem(position).getItemid());
						}
					});
				} else if (info.getBuytype().equals("no_cart") && info.getItemtype().equals("package")) 
				{
					holderList.search_result_addto_shopcar_btn
							.setVisibility(View.GONE);
					holderList.search_result_btn.setVisibility(View.VISIBLE);
					holderList.search_result_btn.setText("立即购买");
					
					holderList.search_result_btn
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Without login, the tap only opens LoginActivity. With login, it
							// opens the package order screen, passing name and alias as the two
							// delivery extras, skuid as "vegboxid" and itemid as "mVegboxid".
							if (!DLApplication.getInstance().isLogin) {
								intent = new Intent(
										ProductListItemActivity.this,
										LoginActivity.class);
								startActivity(intent);
							} else {
								//套餐业务处理到这里
								Intent intent = new Intent(ProductListItemActivity.this, FoodPackageSureOrderActivity.class);
								intent.putExtra("deliverynew_one", getItem(position).getName());
								intent.putExtra("deliverynew_two", getItem(position).getAlias());
								intent.putExtra("vegboxid", getItem(position).getSkuid());
								intent.putExtra("mVegboxid", getItem(position).getItemid());
								startActivity(intent);
							}
						}
					});
					
				} 
				else if(info.getBuytype().equals("no_cart") && info.getItemtype().equals("food"))
				{
					// Food sold outside the cart follows the same login check and then opens
					// SettleAccountsActivity with the itemid as "vegboxid".
					holderList.search_result_addto_shopcar_btn
					.setVisibility(View.GONE);
					holderList.search_result_btn.setVisibility(View.VISIBLE);
					holderList.search_result_btn.setText("立即购买");
					
					holderList.search_result_btn
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!DLApplication.getInstance().isLogin) {
								Intent intent = new Intent(
										ProductListItemActivity.this,
										LoginActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(
										ProductListItemActivity.this,
										SettleAccountsActivity.class);
								intent.putExtra("vegboxid",
										getItem(position).getItemid());
								startActivity(intent);
							}
						}
					});
				}
				else if (info.getBuytype().equals("booking")) {
					// Booking items use the same login check and settle screen as food, with a
					// different label.
					holderList.search_result_addto_shopcar_btn
							.setVisibility(View.GONE);
					holderList.search_result_btn.setVisibility(View.VISIBLE);
					holderList.search_result_btn.setText("立即预订");
					holderList.search_result_btn
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (!DLApplication.getInstance().isLogin) {
										intent = new Intent(
												ProductListItemActivity.this,
												LoginActivity.class);
										startActivity(intent);
									} else {
										intent = new Intent(
												ProductListItemActivity.this,
												SettleAccountsActivity.class);
										intent.putExtra("vegboxid",
												getItem(position).getItemid());
										startActivity(intent);
									}
								}
							});
				} else if (info.getBuytype().equals("soldout")) 
				{
					// Sold-out and unreachable rows show a grey status label with no click
					// handler, since the listener was cleared before the buytype branch.
					holderList.search_result_addto_shopcar_btn
							.setVisibility(View.GONE);
					holderList.search_result_btn.setVisibility(View.VISIBLE);
					holderList.search_result_btn.setText("已售罄");
					// 添加背景
					holderList.search_result_btn
							.setBackgroundColor(getResources().getColor(
									R.color.gray_hint_text));
				} else if (info.getBuytype().equals("unreachable")) {
					holderList.search_result_addto_shopcar_btn
							.setVisibility(View.GONE);
					holderList.search_result_btn.setVisibility(View.VISIBLE);
					holderList.search_result_btn.setText("无法送达");
					// 添加背景
					holderList.search_result_btn
							.setBackgroundColor(getResources().getColor(
									R.color.gray_hint_text));
				} else if (info.getBuytype().equals("promotion")) {
					// In the list layout, a promotion row shows the back label without a handler;
					// in the grid layout below, the same label finishes the activity.
					holderList.search_result_addto_shopcar_btn
							.setVisibility(View.GONE);
					holderList.search_result_btn.setVisibility(View.VISIBLE);
					holderList.search_result_btn.setText("返回");
				}
			} else {

				bitmapUtils.display(holderGrid.product_list_grid_item_img,
						info.getImage());
				holderGrid.product_list_grid_item_title.setText(info.getName());
				holderGrid.product_list_grid_item_price.setText(info.getPrice());
				// Same reset as in the list layout: the previous listener is cleared and the
				// yellow background restored before the buytype branch.
				holderGrid.product_list_grid_item_buytype_btn.setOnClickListener(null);
				holderGrid.product_list_grid_item_buytype_btn
						.setBackgroundColor(getResources().getColor(
								R.color.yellow_text));
				if (info.getBuytype().equals("cart")) {
					holderGrid.product_list_grid_item_addto_shopcar_btn
							.setVisibility(View.VISIBLE);
					holderGrid.product_list_grid_item_buytype_btn
							.setVisibility(View.GONE);
					holderGrid.product_list_grid_item_addto_shopcar_btn
					.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							addcartitem(getItem(position).getItemid());
						}
					});
				} else if (info.getBuytype().equals("no_cart")) {
					// The grid layout does not split "no_cart" by itemtype: packages and food both
					// go to SettleAccountsActivity with the itemid.
					holderGrid.product_list_grid_item_addto_shopcar_btn
							.setVisibility(View.GONE);
					holderGrid.product_list_grid_item_buytype_btn
							.setVisibility(View.VISIBLE);
					holderGrid.product_list_grid_item_buytype_btn.setText("立即购买");
					
					holderGrid.product_list_grid_item_buytype_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!DLApplication.getInstance().isLogin) {
								intent = new Intent(
										ProductListItemActivity.this,
										LoginActivity.class);
								startActivity(intent);
							} else {
								intent = new Intent(
										ProductListItemActivity.this,
										SettleAccountsActivity.class);
								intent.putExtra("vegboxid",
										getItem(position).getItemid());
								startActivity(intent);
							}
						}
					});
				} else if (info.getBuytype().equals("booking")) {
					holderGrid.product_list_grid_item_addto_shopcar_btn
							.setVisibility(View.GONE);
					holderGrid.product_list_grid_item_buytype_btn
							.setVisibility(View.VISIBLE);
					holderGrid.product_list_grid_item_buytype_btn.setText("立即预订");
					
					holderGrid.product_list_grid_item_buytype_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// A toast repeats the button label before the login check and
							// navigation.
							toastPrintShort(ProductListItemActivity.this,"立即预订");
							if (!DLApplication.getInstance().isLogin) {
								intent = new Intent(
										ProductListItemActivity.this,
										LoginActivity.class);
								startActivity(intent);
							} else {
								intent = new Intent(
										ProductListItemActivity.this,
										SettleAccountsActivity.class);
								intent.putExtra("vegboxid",
										getItem(position).getItemid());
								startActivity(intent);
							}
						}
					});				
				} else if (info.getBuytype().equals("soldout")) {
					holderGrid.product_list_grid_item_addto_shopcar_btn
							.setVisibility(View.GONE);
					holderGrid.product_list_grid_item_buytype_btn
							.setVisibility(View.VISIBLE);
					holderGrid.product_list_grid_item_buytype_btn
							.setText("已售罄");
					// 添加背景
					holderGrid.product_list_grid_item_buytype_btn
					.setBackgroundColor(getResources().getColor(
							R.color.gray_hint_text));
				} else if (info.getBuytype().equals("unreachable")) {
					holderGrid.product_list_grid_item_addto_shopcar_btn
					.setVisibility(View.GONE);
					holderGrid.product_list_grid_item_buytype_btn
							.setVisibility(View.VISIBLE);
					holderGrid.product_list_grid_item_buytype_btn
							.setText("无法送达");
					// 添加背景
					holderGrid.product_list_grid_item_buytype_btn
					.setBackgroundColor(getResources().getColor(
							R.color.gray_hint_text));
				} else if (info.getBuytype().equals("promotion")) {
					holderGrid.product_list_grid_item_addto_shopcar_btn
							.setVisibility(View.GONE);
					holderGrid.product_list_grid_item_buytype_btn
							.setVisibility(View.VISIBLE);
					holderGrid.product_list_grid_item_buytype_btn
							.setText("返回");
					holderGrid.product_list_grid_item_buytype_btn
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ProductListItemActivity.this.finish();
						}
					});
				}
			}
			return convertView;
		}

	}
	
	/**
	 * Holder for the single label of a subcategory tab row.
	 */
	private static class ViewHolder {
		// grid上面按钮
		TextView product_list_top_tv;
	}

	// gridviewTopAdapter
	private class ProductGridTopAdapter extends BaseAdapter {

		/**
		 * -2 matches no position, so no tab is highlighted until setSelectedPosition is called.
		 */
		private int selectedPosition = -2;

		/**
		 * Notifies the grid itself, so callers do not have to refresh the tab row afterwards.
		 */
		public void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// One tab per subcategory of the chosen category.
			return submenuData.size();
		}

		@Override
		public CategoryListBean.SubMenuBeanSecond getItem(int position) {
			return submenuData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {

				holder = new ViewHolder();
				convertView = LayoutInflater.from(ProductListItemActivity.this)
						.inflate(R.layout.product_list_top_grid_item, parent,
								false);
				holder.product_list_top_tv = (TextView) convertView
						.findViewById(R.id.product_list_top_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.product_list_top_tv.setText(getItem(position).getMenuname());

			// The selected tab gets white text on the green background, and every other tab gets
			// grey text on the grey background; both are set each time because rows are recycled.
			if (selectedPosition == position) {
				holder.product_list_top_tv.setTextColor(getResources().getColor(
								R.color.top_grid_white));
				convertView.setBackgroundResource(R.drawable.bg_green);
			} else {
				holder.product_list_top_tv.setTextColor(getResources().getColor(
								R.color.top_grid_gray));
				convertView.setBackgroundResource(R.drawable.bg_gray);
			}
			return convertView;
		}

	}

	/**
	 * Grid
	 */
	private static class GridViewHolder {
		// 商品名称
		TextView product_list_grid_item_title;
		// 价格
		TextView product_list_grid_item_price;
		// 商品图片
		ImageView product_list_grid_item_img;
		// 购买方式按钮
		TextView product_list_grid_item_buytype_btn;
		// 加入购物车
		TextView product_list_grid_item_addto_shopcar_btn;
	}

	/**
	 * List
	 */
	private static class ListViewHolder {
		// 商品名称
		TextView product_list_gridlist_item_title;
		// 附标题
		TextView product_list_gridlist_item_descri;
		// 价格
		TextView product_list_gridlist_item_price;
		// 商品图片
		ImageView product_list_gridlist_item_img;
		// 加入购物车
		TextView search_result_addto_shopcar_btn;
		// 文本按钮
		TextView search_result_btn;
	}

}
