/*
 * Shows one product: it loads the item's details from the server and fills in the name, price, up
 * to three spec choices, a favourite heart and an auto-scrolling image banner with dots. Below
 * these it switches between intro, notes and comment fragments. Widgets are found in initWidget
 * and wired in startInvoke, which then calls viewItem. Each successful reply replaces the shared
 * bean, the button text and the sibling item ids that the spec buttons read, and picking a spec
 * sets itemid and loads again. The main button's action depends on buytype, the quantity field
 * feeds the cart request, and onResume refreshes the cart badge.
 */
package com.selvovo.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseActivity;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.bean.Base;
import com.selvovo.android.bean.ProductDetailListBean;
import com.selvovo.android.bean.ShopCartListBean;
import com.selvovo.android.fragment.ProductDetailCommentFragment;
import com.selvovo.android.fragment.ProductDetailIntroFragment;
import com.selvovo.android.fragment.ProductDetailNotesFragment;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;
import com.selvovo.android.widget.BannerPager.AutoScrollViewPager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for banner page changes, both radio groups and every clickable widget,
 * so each callback dispatches on the checked id or view id.
 */
public class ProductDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private RadioGroup product_detail_spec_radiogroup;
	private AutoScrollViewPager bannerPager;
	private LinearLayout dotLayout;
	private BannerAdapter mAdapter;
	private List<ProductDetailListBean.SlidesBean> slideBeans;
	private ImageView[] imageViews;

	private TextView product_detail_shopcar_numb_icon_tv;
	private ImageButton product_detail_back_btn;
	private ImageView product_detail_like;
	private ImageView product_detail_gerycart;
	private Button product_detail_add_to_shopcare;
	private EditText product_detail_numb;// 商品的数量
	private TextView product_detail_numb_dele;// 数量减一
	private TextView product_detail_numb_add;// 数量加一
	private TextView product_detail_productname;
	private TextView product_detail_productadress;
	private TextView product_detail_product_price;
	private Intent intent;
	/**
	 * True while the item is shown as a favourite; set from isfavorite on each load and flipped by
	 * the heart.
	 */
	private boolean shoucan = false;

	private RadioButton spec_rb1;
	private RadioButton spec_rb2;
	private RadioButton spec_rb3;

	private List<BaseFragment> mFragmentList;
	private Fragment mContent;
	private FrameLayout product_detail_footer_content;
	private ProductDetailCommentFragment commentFrag;
	/**
	 * Id of the item on screen: first the intent extra, then a sibling id when a spec is picked.
	 * viewItem sends it and jumpToSettleAccount passes it on.
	 */
	private String itemid;
	private FragmentManager mFragmentManager;
	private RadioGroup product_detail_radiogroup;
	/**
	 * Indices into mFragmentList, matching the order initFragment adds the fragments, and passed
	 * to addFragmentStack.
	 */
	public static final int PRODUCT_INTRO = 0;
	public static final int PRODUCT_NOTES = 1;
	public static final int PRODUCT_COMMENT = 2;
	private int radioType = PRODUCT_INTRO;

	private String cartkey = "864690029230938";
	/**
	 * Latest item reply; null until the first reply arrives, which onClick checks before cart, buy
	 * or favourite actions.
	 */
	public ProductDetailListBean bean;
	/**
	 * Starts as the intent extra and is overwritten by the server value on each successful load;
	 * it picks both the button text and what a button press does.
	 */
	private String buytype;
	private String state;
	/**
	 * Item ids of the first three same-group items, filled on each load in list order; spec_rb1 to
	 * spec_rb3 load them.
	 */
	private String itemid_first;
	private String itemid_second;
	private String itemid_third;
	/**
	 * True from initWidget until the first successful load, so the spec_rb1 check made in
	 * startInvoke does not start a second request alongside viewItem.
	 */
	private boolean isFirst = false;
	TextWatcher myTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Keeps the quantity at least 1. For "0" or "-1" the text becomes "1" and the cursor goes
		// after it, since setText moves it. Text that is not a number, such as an empty field, is
		// left as is and only logged.
		@Override
		public void afterTextChanged(Editable s) {
			try {
				int NumbEdit = Integer.parseInt(s.toString());
				if (NumbEdit < 1) {
					product_detail_numb.setText("1");
					product_detail_numb.setSelection(1);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Static, so it holds the sku of the last item loaded by any instance of this screen; parsed
	 * from the reply's skuid on each success.
	 */
	public static long skuId;

	@Override
	public void setContentView() {
		setContentView(R.layout.product_detail_activity);
		// Registers this screen with the app-wide activity manager.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void initWidget() {
		isFirst = true;
		// itemid and buytype come from the launching intent; the id is also stored app-wide, where
		// the comment code can read it.
		itemid = getIntent().getStringExtra("itemid");
		Log.i("==", "itemid==" + itemid);
		DLApplication.getInstance().commentItemId = itemid;
		buytype = getIntent().getStringExtra("buytype");
		slideBeans = new ArrayList<ProductDetailListBean.SlidesBean>();
		bannerPager = (AutoScrollViewPager) findViewById(R.id.myviewpager);
		dotLayout = (LinearLayout) findViewById(R.id.ll_point);
		product_detail_spec_radiogroup = (RadioGroup) findViewById(R.id.product_detail_spec_radiogroup);
		product_detail_radiogroup = (RadioGroup) findViewById(R.id.product_detail_radiogroup);

		spec_rb1 = (RadioButton) findViewById(R.id.spec_rb1);
		spec_rb2 = (RadioButton) findViewById(R.id.spec_rb2);
		spec_rb3 = (RadioButton) findViewById(R.id.spec_rb3);

		product_detail_numb = (EditText) findViewById(R.id.product_detail_numb);
		product_detail_numb_dele = (TextView) findViewById(R.id.product_detail_numb_dele);
		product_detail_numb_add = (TextView) findViewById(R.id.product_detail_numb_add);

		// Views must be found here before startInvoke attaches listeners, and the fragment list
		// must exist before the first tab check calls addFragmentStack.
		initTopView();

		initFragment();
	}

	private void initTopView() {
		product_detail_back_btn = (ImageButton) findViewById(R.id.product_detail_back_btn);
		product_detail_productname = (TextView) findViewById(R.id.product_detail_productname);
		product_detail_productadress = (TextView) findViewById(R.id.product_detail_productadress);
		product_detail_product_price = (TextView) findViewById(R.id.product_detail_product_price);
		product_detail_like = (ImageView) findViewById(R.id.product_detail_like);

		product_detail_gerycart = (ImageView) findViewById(R.id.product_detail_gerycart);
		product_detail_shopcar_numb_icon_tv = (TextView) findViewById(R.id.product_detail_shopcar_numb_icon_tv);
		product_detail_add_to_shopcare = (Button) findViewById(R.id.product_detail_add_to_shopcare);

	}

	/**
	 * Nothing changes when buytype is empty. State "off" takes priority over any buytype and also
	 * makes the button not clickable; any other state makes it clickable and green again, as a
	 * spec switch may come from an item that was off.
	 */
	private void initButtonText(String state, String buytype) {
		if (!TextUtils.isEmpty(buytype))
			if (state.equals("off")) {
				product_detail_add_to_shopcare.setText("商品已下架");
				product_detail_add_to_shopcare.setBackgroundColor(Color.LTGRAY);
				product_detail_add_to_shopcare.setClickable(false);
			} else {
				product_detail_add_to_shopcare.setBackgroundColor(getResources().getColor(
						R.color.green_title_text));
				product_detail_add_to_shopcare.setClickable(true);
				if (buytype.equals("cart")) {
					product_detail_add_to_shopcare.setText("加入购物车");

				} else if (buytype.equals("no_cart")) {
					product_detail_add_to_shopcare.setText("立即购买");
				} else if (buytype.equals("booking")) {
					product_detail_add_to_shopcare.setText("立即预订");
				} else if (buytype.equals("soldout")) {
					product_detail_add_to_shopcare.setText("已售罄");
					product_detail_add_to_shopcare
							.setBackgroundColor(getResources().getColor(
									R.color.gray_hint_text));
				}else if(buytype.equals("unreachable")){
					product_detail_add_to_shopcare.setText("无法送达");
					product_detail_add_to_shopcare
							.setBackgroundColor(getResources().getColor(
									R.color.gray_hint_text));
				}else if(buytype.equals("promotion")){
					product_detail_add_to_shopcare.setText("返回");
				}

			}

	}

	/**
	 * Builds the three tab fragments in PRODUCT_INTRO, PRODUCT_NOTES, PRODUCT_COMMENT order; none
	 * is attached until addFragmentStack first shows it. The comment fragment is given the itemid
	 * current at creation.
	 */
	private void initFragment() {
		if (mFragmentList == null) {
			mFragmentList = new ArrayList<BaseFragment>();
		}
		mContent = new Fragment();
		commentFrag = new ProductDetailCommentFragment();
		mFragmentList.add(new ProductDetailIntroFragment());
		mFragmentList.add(new ProductDetailNotesFragment());
		mFragmentList.add(commentFrag);
		commentFrag.setItemId(itemid);
		mFragmentManager = getSupportFragmentManager();

	}

	@Override
	public void startInvoke() {
		// Listeners are set before each first child is checked, so the checks run
		// onCheckedChanged: the intro tab is shown, and spec_rb1 is skipped because isFirst is
		// still true.
		product_detail_radiogroup.setOnCheckedChangeListener(this);
		((RadioButton) product_detail_radiogroup.getChildAt(0)).setChecked(true);
		product_detail_spec_radiogroup.setOnCheckedChangeListener(this);
		((RadioButton) product_detail_spec_radiogroup.getChildAt(0))
				.setChecked(true);
		product_detail_back_btn.setOnClickListener(this);
		product_detail_like.setOnClickListener(this);
		product_detail_gerycart.setOnClickListener(this);
		product_detail_add_to_shopcare.setOnClickListener(this);
		product_detail_numb_dele.setOnClickListener(this);
		product_detail_numb_add.setOnClickListener(this);
		product_detail_numb.addTextChangedListener(myTextWatcher);
		// Loads the item last, once every listener is in place.
		viewItem();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the cart badge each time the screen comes to the front, for example after
		// returning from the cart screen.
		getCart();
	}

	/**
	 * A single optional listener, given each loaded bean; a later setIntroBack replaces it.
	 */
	private IntroBack introBack;

	/**
	 * Shows a progress dialog and requests the item for the current shop, itemid and party. The
	 * dialog is dismissed on every reply before the status is checked. Non-200 replies go to
	 * httpError and unsuccessful bodies to error, with the views left as they were.
	 */
	private void viewItem() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().getshopID());
		params.put("itemid", itemid);
		params.put("useragent", "phone");
		params.put("partyid", DLApplication.getInstance().partyid);
		HttpInvoke.getInstance().viewItem(params, new HttpCallBack() {

			@Override
			public void httpResult(int httpStatus, String json) {
				dismissProgressDialog();
				if (httpStatus == 200) {
					System.out.print("产品详情" + json);
					bean = ParseJson.fromJson(json,
							ProductDetailListBean.class);

					if (bean.isSuccess()) {
						isFirst = false;
						System.out.print("产品详情2" + bean.getDescimages().size());
						buytype = bean.getBuytype();
						state = bean.getState();
						initButtonText(state, buytype);
						// Stored in the static skuId after the button text is set.
						skuId = Long.parseLong(bean.getSkuid());

						// Only the first three same-group items are kept. With two items,
						// itemid_third keeps whatever it held before, which is null at first.
						for (int i = 0; i < bean.getSamegroupitems().size(); i++) {
							switch (i) {
							case 0:
								itemid_first = bean.getSamegroupitems().get(i)
										.getItemid();
								break;
							case 1:
								itemid_second = bean.getSamegroupitems().get(i)
										.getItemid();
								break;
							case 2:
								itemid_third = bean.getSamegroupitems().get(i)
										.getItemid();
								break;
							default:
								break;
							}
						}

						// The banner is built once, so later loads from spec changes keep the
						// first item's slides and dots. slideBeans must be filled before the
						// adapter is built, because its constructor adds one dot per slide.
						if (mAdapter == null) {

							slideBeans.clear();
							slideBeans.addAll(bean.getSlides());
							mAdapter = new BannerAdapter(
									ProductDetailActivity.this);
							bannerPager.setAdapter(mAdapter);
							bannerPager.setScrollFactgor(4);
							bannerPager.setOffscreenPageLimit(5);
							bannerPager
									.setOnPageChangeListener(ProductDetailActivity.this);
							// Pages advance every 3000 ms; page changes reach onPageSelected,
							// which recolours the dots.
							bannerPager.startAutoScroll(3000);
						}

						initViewData();

						if (introBack != null) {

							// Handed over after the views are filled, so the listener gets the
							// same bean the screen shows.
							introBack.back(bean);
						}
					} else {
						error(bean.getError());
					}
				} else {
					httpError(httpStatus, json);
				}
			}
		});

	}

	/**
	 * Fills the header from bean. Spec labels follow the same-group list: with two entries,
	 * spec_rb1 and spec_rb2 get labels and spec_rb2 is made visible. A fourth or later entry is
	 * ignored.
	 */
	private void initViewData() {
		product_detail_productname.setText(bean.getName());
		product_detail_productadress.setText(bean.getIntro());
		product_detail_product_price.setText(bean.getPrice());
		List<ProductDetailListBean.SamegroupitemsBean> samegroupitems = bean.getSamegroupitems();
		for (int i = 0; i < samegroupitems.size(); i++) {
			switch (i) {
			case 0:
				spec_rb1.setText(samegroupitems.get(i).getSpec());
				break;
			case 1:
				spec_rb2.setVisibility(View.VISIBLE);
				spec_rb2.setText(samegroupitems.get(i).getSpec());

				break;
			case 2:
				spec_rb3.setVisibility(View.VISIBLE);
				spec_rb3.setText(samegroupitems.get(i).getSpec());
				break;

			default:
				break;
			}
		}
		// An isfavorite of "1" shows the filled heart and sets shoucan; any other value shows the
		// empty one.
		if (bean.getIsfavorite().equals("1")) {

			product_detail_like.setBackgroundResource(R.drawable.love_like_click);
			shoucan = true;
		} else {
			product_detail_like.setBackgroundResource(R.drawable.product_detail_like);
			shoucan = false;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tab ids show a fragment. Spec ids switch itemid and reload, so the next reply refreshes
		// the button, the header and the sibling ids.
		switch (checkedId) {
		case R.id.product_detail_introo:
			addFragmentStack(PRODUCT_INTRO);
			break;
		case R.id.product_detail_canshu:
			addFragmentStack(PRODUCT_NOTES);
			break;
		case R.id.product_detail_pingjia:
			addFragmentStack(PRODUCT_COMMENT);
			break;
		case R.id.spec_rb1:
			// Only spec_rb1 is guarded by isFirst, since it is the button checked in startInvoke
			// before the first load.
			if (!isFirst) {
				itemid = itemid_first;
				viewItem();
				Log.i("==", "rb1==");
			}
			break;
		case R.id.spec_rb2:
			itemid = itemid_second;
			viewItem();
			Log.i("==", "rb2==");
			break;
		case R.id.spec_rb3:
			itemid = itemid_third;
			viewItem();
			Log.i("==", "rb3==");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.product_detail_add_to_shopcare:// 加入购物车
			// Nothing happens before the item has loaded, as cart and buy send its id.
			if (bean == null) {
				break;
			}
			// For no_cart, InstantlyBuy runs emptyCart, then addcartitem, then checkout, so the
			// cart holds just this item when checkout opens.
			if (!TextUtils.isEmpty(buytype) && buytype.equals("cart")) {
				addcartitem();
			} else if (!TextUtils.isEmpty(buytype)
					&& buytype.equals("no_cart")) {
				// 清空购物车
				InstantlyBuy();
			} else if (!TextUtils.isEmpty(buytype)
					&& buytype.equals("booking")) {
				// 预定结算
				jumpToSettleAccount();
			} else if (!TextUtils.isEmpty(buytype)
					&& buytype.equals("soldout")) {
				toastPrintShort(ProductDetailActivity.this,
						"该商品已售罄");
			}else if (!TextUtils.isEmpty(buytype)
					&& buytype.equals("unreachable")) {
				toastPrintShort(ProductDetailActivity.this,
						"该商品无法送达");
			}else if (!TextUtils.isEmpty(buytype)
					&& buytype.equals("promotion")) {
				toastPrintShort(ProductDetailActivity.this,
						"该商品为赠品");
			}
			break;

		case R.id.product_detail_like: {
			// The heart and shoucan switch at once, before the server replies. A failed request
			// shows an error but does not undo the change. Before the item has loaded there is
			// no item to favour.
			if (bean == null) {
				break;
			}
			if (shoucan) {
				delfavoritem(bean.getItemid());
				product_detail_like
						.setBackgroundResource(R.drawable.product_detail_like);
				shoucan = false;
			} else {
				addfavoritem();
				product_detail_like
						.setBackgroundResource(R.drawable.love_like_click);
				shoucan = true;
			}
			break;
		}
		// Opens the cart screen; onResume refreshes the badge on return.
		case R.id.product_detail_gerycart:
			intent = new Intent(ProductDetailActivity.this,
					ShopCarActivity.class);
			startActivity(intent);
			break;

		case R.id.product_detail_back_btn:
			this.finish();
			break;
		// 编辑框减的按钮
		case R.id.product_detail_numb_dele:
			// An emptied field counts as 0, here and for the plus button. Minus then sets -1,
			// which the watcher turns into 1.
			String numbText = product_detail_numb.getEditableText().toString();
			int numb = TextUtils.isEmpty(numbText) ? 0 : Integer.parseInt(numbText);
			// Example: "3" becomes "2"; at "1" only a toast shows and the field stays.
			if (numb == 1) {
				toastPrintShort(ProductDetailActivity.this, "最少一个起售");
			} else {
				if (numb != 1) {
					numb -= 1;
				}
				product_detail_numb.setText(numb + "");
			}
			break;
		// 编辑框加的按钮
		case R.id.product_detail_numb_add:
			String numText = product_detail_numb.getEditableText().toString();
			int num = TextUtils.isEmpty(numText) ? 0 : Integer.parseInt(numText);
			// Example: "4" becomes "5"; an empty field becomes "1".
			num += 1;
			product_detail_numb.setText(num + "");
			break;
		default:
			break;
		}
	}

	private void InstantlyBuy() {
		emptyCart();
	}

	/**
	 * Booking skips the cart: logged-in users go to checkout with the item id sent as vegboxid,
	 * and others go to login.
	 */
	private void jumpToSettleAccount() {
		if (!DLApplication.getInstance().isLogin) {
			intent = new Intent(ProductDetailActivity.this,
					LoginActivity.class);
			startActivity(intent);
		} else {
			intent = new Intent(ProductDetailActivity.this,
					SettleAccountsActivity.class);
			intent.putExtra("vegboxid", itemid);
			startActivity(intent);
		}
	}

	private class BannerAdapter extends PagerAdapter {
		private Context context;
		private LayoutInflater mLayoutInflater;

		/**
		 * Adds one dot per slide to dotLayout with 10 px side margins, the first one green to
		 * match page 0.
		 */
		public BannerAdapter(Context context) {
			this.context = context;
			mLayoutInflater = ((Activity) context).getLayoutInflater();
			LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imgParam.leftMargin = 10;
			imgParam.rightMargin = 10;
			for (int i = 0; i < slideBeans.size(); i++) {
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.banner_dot_white);
				if (i == 0)
					imageView.setImageResource(R.drawable.banner_dot_green);
				dotLayout.addView(imageView, imgParam);
			}

		}

		@Override
		public int getCount() {
			return slideBeans.size();

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflates a page without attaching it, loads the slide image into it, then adds it to
			// the container. The returned view is the key that isViewFromObject compares and
			// destroyItem removes.
			View imageLayout = mLayoutInflater.inflate(
					R.layout.pager_item_main_banner, view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.pager_item_main_banner_image);
			bitmapUtils.display(imageView, slideBeans.get(position).getImage());
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view.equals(o);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * Turns the dot at position green and all others white; page 2 of 4 gives white, white, green,
	 * white.
	 */
	@Override
	public void onPageSelected(int position) {

		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			if (i == position) {
				((ImageView) dotLayout.getChildAt(i))
						.setImageResource(R.drawable.banner_dot_green);
			} else {
				((ImageView) dotLayout.getChildAt(i))
						.setImageResource(R.drawable.banner_dot_white);
			}
		}
	}

	// 隐藏软键盘
	private void closeInputMethod() {
		// isActive reports whether the input method is active; only then is the hide requested,
		// for the quantity field's window.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			// With HIDE_NOT_ALWAYS, a keyboard the user opened explicitly stays open.
			imm.hideSoftInputFromWindow(product_detail_numb.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 清空购物车 **/
	private void emptyCart() {
		// First step of the no_cart purchase: clears the cart for this device key and, on success,
		// adds this item through addcartitem. A failure shows the error and stops the chain.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().shopID);
		params.put("cartkey", DLApplication.getInstance().IMEI);
		HttpInvoke.getInstance().emptyCart(params, new HttpCallBack() {

			@Override
			public void httpResult(int httpStatus, String json) {
				dismissProgressDialog();
				if (httpStatus == 200) {
					Base bean = ParseJson.fromJson(json, Base.class);
					if (bean.isSuccess()) {
						addcartitem();
					} else {
						error(bean.getError());
					}
				} else {
					httpError(httpStatus, json);
				}
			}
		});
	}

	/** 增加菜品到购物车 **/
	private void addcartitem() {
		// Sends the quantity text as cnt for the item in bean. On success the outcome depends on
		// buytype when the reply arrives: cart shows a toast and refreshes the badge, and no_cart
		// opens checkout or login.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().getshopID());
		params.put("cartkey", DLApplication.getInstance().IMEI);
		params.put("itemid", bean.getItemid());
		params.put("cnt", product_detail_numb.getEditableText().toString());
		HttpInvoke.getInstance().addcartitem(params, new HttpCallBack() {

			@Override
			public void httpResult(int httpStatus, String json) {
				dismissProgressDialog();
				if (httpStatus == 200) {
					// This local bean shadows the field; only the field holds the item.
					Base bean = ParseJson.fromJson(json, Base.class);
					if (bean.isSuccess()) {
						if (buytype.equals("cart")) {
							toastPrintShort(ProductDetailActivity.this, "成功加入购物车");
							getCart();
						} else if (buytype.equals("no_cart")) {
							if (DLApplication.getInstance().isLogin) {
								intent = new Intent(ProductDetailActivity.this,
										SettleAccountsActivity.class);
								startActivity(intent);
							} else {
								intent = new Intent(ProductDetailActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}
						}
					} else {
						error(bean.getError());
					}
				} else {
					httpError(httpStatus, json);
				}
			}
		});
	}

	/**
	 * Reads the cart for this device key without a progress dialog, since it runs on every resume.
	 * An itemtotalcnt of "0" hides the badge; any other value, such as "3", is shown as its text.
	 */
	private void getCart() {
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().getshopID());
		params.put("cartkey", DLApplication.getInstance().IMEI);
		params.put("keytype", "openid");
		HttpInvoke.getInstance().getCart(params, new HttpCallBack() {

			@Override
			public void httpResult(int httpStatus, String json) {
				if (httpStatus == 200) {
					ShopCartListBean bean = ParseJson.fromJson(json,
							ShopCartListBean.class);
					if (bean.isSuccess()) {
						if (bean.getItemtotalcnt().equals("0")) {
							product_detail_shopcar_numb_icon_tv
									.setVisibility(View.GONE);
						} else {
							product_detail_shopcar_numb_icon_tv
									.setVisibility(View.VISIBLE);
							product_detail_shopcar_numb_icon_tv.setText(bean
									.getItemtotalcnt());
						}
					} else {
						error(bean.getError());
					}
				} else {
					httpError(httpStatus, json);
				}
			}
		});
	}

	/**
	 * Removes the favourite for the given item. Success shows nothing, since onClick has already
	 * flipped the heart.
	 */
	private void delfavoritem(String itemid) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("partyid", DLApplication.getInstance().getmPartyId());
		params.put("itemid", itemid);
		HttpInvoke.getInstance().delfavoritem(params, new HttpCallBack() {

			@Override
			public void httpResult(int httpStatus, String json) {
				dismissProgressDialog();
				if (httpStatus == 200) {
					Base bean = ParseJson.fromJson(json, Base.class);
					if (bean.isSuccess()) {
					} else {
						error(bean.getError());
					}
				} else {
					httpError(httpStatus, json);
				}
			}
		});

	}

	/**
	 * Adds the loaded item to the favourites and shows a toast on success.
	 */
	private void addfavoritem() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("partyid", DLApplication.getInstance().getmPartyId());
		params.put("itemid", bean.getItemid());

		HttpInvoke.getInstance().addfavoritem(params, new HttpCallBack() {

			@Override
			public void httpResult(int httpStatus, String json) {
				dismissProgressDialog();
				if (httpStatus == 200) {
					Base bean = ParseJson.fromJson(json, Base.class);
					if (bean.isSuccess()) {
						toastPrintShort(ProductDetailActivity.this, "收藏成功");
					} else {
						error(bean.getError());
					}
				} else {
					httpError(httpStatus, json);
				}
			}
		});
	}

	// 添加fragment到fragmentStack
	protected void addFragmentStack(int position) {
		// The fragment at position is added to the footer container the first time it is chosen
		// and kept afterwards, so switching tabs reuses instances instead of recreating them. The
		// transaction is committed when the loop reaches position.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		Fragment fragment = mFragmentList.get(position);
		if (!fragment.isAdded()) {
			ft.add(R.id.product_detail_footer_content, fragment);
		}
		for (int i = 0; i < mFragmentList.size(); i++) {
			if (i == position) {
				ft.show(mFragmentList.get(i)).commit();
			} else {
				ft.hide(mFragmentList.get(i));
			}
		}
	}

	public IntroBack getIntroBack() {
		return introBack;
	}

	public void setIntroBack(IntroBack introBack) {
		this.introBack = introBack;
	}

	/**
	 * Implemented by whatever registers through setIntroBack; back is called with the new bean
	 * after each successful load.
	 */
	public interface IntroBack {
		void back(ProductDetailListBean bean);
	}

}
