/*
 * Shows the detail screen for a food package product: it reads an item id from the launching
 * intent, asks the server for that item's details, then fills a banner pager, the name, intro,
 * price, favourite icon and up to four spec buttons from the parsed bean. A radio group switches
 * among three footer fragments (intro, weekly menu, comments), each added once and after that only
 * shown or hidden. Tapping a spec button swaps itemid and reruns the same detail request, so the
 * whole screen refreshes from the new answer. startInvoke relies on the views and fragment list
 * that initWidget sets up, so it must run after it. The favourite state lives in shoucan and
 * decides whether a tap sends an add or a delete request.
 */
package com.selvovo.android.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.selvovo.android.fragment.ProductDetailCommentFragment;
import com.selvovo.android.fragment.ProductDetailIntroFragment2;
import com.selvovo.android.fragment.ProductDetailNotesFragment2;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;
import com.selvovo.android.widget.BannerPager.AutoScrollViewPager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for banner page changes, tab changes and button clicks, so one onClick
 * switch serves every button.
 */
public class ProductFoodPackageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener{

	/**
	 * 产品简介
	 */
	public static final int PRODUCT_INTRO = 0;
	/**
	 * 本周菜单
	 */
	public static final int PRODUCT_NOTES = 1;
	/**
	 * 用户评价
	 */
	public static final int PRODUCT_COMMENT = 2;
	
	
	/**
	 * 返回
	 */
	private ImageButton food_package_product_detail_back_btn;
	/**
	 * 产品ID
	 */
	private String itemid;
	/**
	 * Its first child is checked in startInvoke, and the checked id picks which fragment
	 * addFragmentStack shows.
	 */
	private RadioGroup product_detail_radiogroup;
	/**
	 * banner布局下面的小点
	 */
	private LinearLayout dotLayout;
	private AutoScrollViewPager bannerPager;
	private BannerAdapter mAdapter;
	/**
	 * Replaced by the list from each successful answer; BannerAdapter reads this field, not a
	 * copy, each time it counts or builds pages.
	 */
	private List<ProductDetailListBean.SlidesBean> slideBeans;
	/**
	 * 餐品名称
	 */
	private TextView food_package_info;
	/**
	 * 餐品详情
	 */
	private TextView food_package_info_detail;
	/**
	 * 餐品价格
	 */
	private TextView food_package_product_detail_product_price;
	
	/**
	 * 收藏
	 */
	private ImageView food_package_product_detail_like;
	/**
	 * 购买
	 */
	private Button food_package_go_buy;
	/**
	 * 规格选项一
	 */
	private Button food_package_set_one;
	/**
	 * 规格选项二
	 */
	private Button food_package_set_two;
	/**
	 * 规格选项三
	 */
	private Button food_package_set_three;
	/**
	 * 规格选项四
	 */
	private Button food_package_set_four;
	
	
	/**
	 * Null until the first answer arrives, then holds the latest parsed answer, even a failed one;
	 * onClick checks both cases.
	 */
	public ProductDetailListBean bean;
    private Intent intent;
    private EditText food_package_product_detail_numb;
    private LinearLayout product_detail_footer_content;
	private RadioButton product_detail_canshu;
	private View view;
	private int radioType = 0;
	/**
	 * An optional listener that gets each successfully parsed bean once the views are filled.
	 */
	private IntroBack2 introBack;
	/**
	 * 收藏的记录
	 */
	private boolean shoucan=false;
	private String cartkey = "864690029230938";
	/* 以下解决Fragment重影部分代码  */
	private FragmentManager mFragmentManager;
	/**
	 * Begins as a bare Fragment that is never added, so it equals none of the list entries and the
	 * first tab switch always takes the add branch.
	 */
	private Fragment mContent;
	/**
	 * The null check only guards creation; each initFragment call appends three more fragments.
	 */
	private List<BaseFragment> mFragmentList;
	/**
	 * Kept in its own field so it can be handed the item id after it is created.
	 */
	private ProductDetailCommentFragment commentFrag;
	
	
	@Override
	public void setContentView() {
		// Also registers this activity with AppManager.
		setContentView(R.layout.food_package_product_detail_activity);
		//将当前页面加入检测
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void initWidget() {
		// Copied to an application-wide field as well, so code outside this activity can read the
		// item id.
		itemid = getIntent().getStringExtra("itemid");
		DLApplication.getInstance().commentItemId = itemid;
		slideBeans = new ArrayList<ProductDetailListBean.SlidesBean>();
		bannerPager = (AutoScrollViewPager) findViewById(R.id.food_package_myviewpager);
		dotLayout = (LinearLayout) findViewById(R.id.food_package_ll_point);
		
		product_detail_canshu = (RadioButton) findViewById(R.id.product_detail_canshu);
		// Overrides the layout's label for the second tab in code.
		product_detail_canshu.setText("本周菜单");
		
		food_package_product_detail_numb = (EditText) findViewById(R.id.food_package_product_detail_numb);
		food_package_set_one = (Button) findViewById(R.id.food_package_set_one);
		food_package_set_two = (Button) findViewById(R.id.food_package_set_two);
		food_package_set_three = (Button) findViewById(R.id.food_package_set_three);
		food_package_set_four = (Button) findViewById(R.id.food_package_set_four);
		
		// initFragment must run after itemid is read above, because it passes the id to the
		// comment fragment.
		initTopView();
		initFragment();
	}

	private void initTopView() {
		food_package_product_detail_back_btn = (ImageButton) findViewById(R.id.food_package_product_detail_back_btn);
		product_detail_radiogroup = (RadioGroup) findViewById(R.id.product_detail_radiogroup);
		
		food_package_info = (TextView) findViewById(R.id.food_package_info);
		food_package_info_detail = (TextView) findViewById(R.id.food_package_info_detail);
		food_package_product_detail_product_price = (TextView) findViewById(R.id.food_package_product_detail_product_price);
		
		food_package_product_detail_like = (ImageView) findViewById(R.id.food_package_product_detail_like);
        food_package_go_buy = (Button) findViewById(R.id.food_package_go_buy);
        food_package_go_buy.setText("立即购买");
	}

	private void initFragment() {
		/* 以下解决Fragment重影部分代码  */
		if (mFragmentList == null) {
			mFragmentList = new ArrayList<BaseFragment>();
		}
		mContent = new Fragment();
		commentFrag = new ProductDetailCommentFragment();
		mFragmentList.add(new ProductDetailIntroFragment2());
		mFragmentList.add(new ProductDetailNotesFragment2());
		mFragmentList.add(commentFrag);
		// Gets the id read at launch; a later spec switch changes itemid without calling this
		// again.
		commentFrag.setItemId(itemid);
		mFragmentManager = getSupportFragmentManager();
	}

	@Override
	public void startInvoke() {
		// The listener is registered before the first child is checked, so the check reaches
		// onCheckedChanged and shows the intro fragment, as long as that child was not already
		// checked.
		product_detail_radiogroup.setOnCheckedChangeListener(this);
		((RadioButton)product_detail_radiogroup.getChildAt(0)).setChecked(true);
		food_package_product_detail_back_btn.setOnClickListener(this);
		food_package_product_detail_like.setOnClickListener(this);
		food_package_go_buy.setOnClickListener(this);
		
		food_package_set_one.setOnClickListener(this);
		food_package_set_two.setOnClickListener(this);
		food_package_set_three.setOnClickListener(this);
		food_package_set_four.setOnClickListener(this);
		// Fires the first detail request after every listener is in place.
		viewItem();
	}

	/**
	 * 产品详情请求
	 */
	private void viewItem() {
		// The dialog is dismissed inside the callback whatever the status, so each path that shows
		// it also closes it.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().getshopID());
		params.put("itemid",itemid);
		params.put("useragent", "phone");
		params.put("partyid", DLApplication.getInstance().partyid);
		HttpInvoke.getInstance().viewItem(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				// Only HTTP 200 is parsed; any other status goes to httpError with the raw body.
				if (statusCode == 200) {
					System.out.print("产品详情"+json);
					bean = ParseJson.fromJson(json, ProductDetailListBean.class);
					if (bean.isSuccess()) {
						// Empties the list the old adapter was reading just before the field
						// points at the new list.
						slideBeans.clear();
						System.out.print("产品详情2"+bean.getDescimages().size());
						slideBeans = bean.getSlides();
						// The adapter, its dot row and auto-scroll are set up on the first
						// successful response. A later reload may bring another number of slides,
						// so it gets a new adapter with its own dot row.
						if (null == mAdapter) {
							mAdapter = new BannerAdapter(ProductFoodPackageDetailActivity.this);  
							bannerPager.setAdapter(mAdapter);								
							bannerPager.setScrollFactgor(4);
							// ViewPager keeps up to five pages on each side of the current one
							// alive instead of rebuilding them.
							bannerPager.setOffscreenPageLimit(5);
							bannerPager.setOnPageChangeListener(ProductFoodPackageDetailActivity.this);
							// 开始滚动
							bannerPager.startAutoScroll(3000);
						} else {
							// A new BannerAdapter appends one dot per slide in its constructor, so
							// the old dots must go first: two loads of 3 slides would otherwise
							// leave 6 dots.
							dotLayout.removeAllViews();
							mAdapter = new BannerAdapter(ProductFoodPackageDetailActivity.this);
							bannerPager.setAdapter(mAdapter);
						}
						// Views are filled before introBack is told, so a listener that reads the
						// screen sees the new item.
						initViewData();
						if (null!=introBack) {
							introBack.back(bean);
						}
					} else {
						// A 200 answer whose success flag is false shows the server's error text,
						// and the views keep their earlier data.
						error(bean.getError());
					}
				} else {
					httpError(statusCode, json);
				}
			}

		});

	}

	/**
	 * 布局数据绑定
	 */
	private void initViewData() {
		food_package_info.setText(bean.getName());//餐品名称
        food_package_info_detail.setText(bean.getIntro());//基本描述
        food_package_product_detail_product_price.setText(bean.getPrice());
        
	     // Any value other than "1" counts as not a favourite and shows the plain icon.
	     if (bean.getIsfavorite().equals("1")) {//1代表已收藏
	    	 food_package_product_detail_like.setBackgroundResource(R.drawable.love_like_click);
			 shoucan=true;
			} else {
			 food_package_product_detail_like.setBackgroundResource(R.drawable.product_detail_like);
			 shoucan=false;
			}
	     
	    // Only sizes 1 to 4 are handled; each branch writes spec text into the first size buttons
	    // in list order and hides the rest.
	    int size = bean.getSamegroupitems().size();
	    if (size == 1) {
	    	
	    	 food_package_set_one.setText(bean.getSamegroupitems().get(0).getSpec());//产品规格
             food_package_set_two.setVisibility(View.GONE);
             food_package_set_three.setVisibility(View.GONE);
             food_package_set_four.setVisibility(View.GONE);
		}
	    if (size == 2) {
	    	food_package_set_one.setText(bean.getSamegroupitems().get(0).getSpec());//产品规格
	    	food_package_set_two.setText(bean.getSamegroupitems().get(1).getSpec());//产品规格
	    	food_package_set_three.setVisibility(View.GONE);
	    	food_package_set_four.setVisibility(View.GONE);
	    }
	    if (size == 3) {
	    	food_package_set_one.setText(bean.getSamegroupitems().get(0).getSpec());//产品规格
	    	food_package_set_two.setText(bean.getSamegroupitems().get(1).getSpec());//产品规格
	    	food_package_set_three.setText(bean.getSamegroupitems().get(2).getSpec());//产品规格
	    	food_package_set_four.setVisibility(View.GONE);
	    }
	    if (size == 4) {
	    	food_package_set_one.setText(bean.getSamegroupitems().get(0).getSpec());//产品规格
	    	food_package_set_two.setText(bean.getSamegroupitems().get(1).getSpec());//产品规格
	    	food_package_set_three.setText(bean.getSamegroupitems().get(2).getSpec());//产品规格
	    	food_package_set_four.setText(bean.getSamegroupitems().get(3).getSpec());//产品规格
	    }
	    // The button whose text equals the current item's own spec gets the guige_box2 background
	    // and the others guige_box1; hidden buttons are compared too, and two equal spec texts
	    // would both be highlighted.
	    if (bean.getSpec().equals(food_package_set_one.getText().toString())) {//当前拥有的规格与集合中的按钮相等，高亮显示
	    	food_package_set_one.setBackgroundResource(R.drawable.guige_box2);
	    }else {
	    	food_package_set_one.setBackgroundResource(R.drawable.guige_box1);
	    }
	    if (bean.getSpec().equals(food_package_set_two.getText().toString())) {//当前拥有的规格与集合中的按钮相等，高亮显示
	    	food_package_set_two.setBackgroundResource(R.drawable.guige_box2);
	    }else {
	    	food_package_set_two.setBackgroundResource(R.drawable.guige_box1);
	    }
	    if (bean.getSpec().equals(food_package_set_three.getText().toString())) {//当前拥有的规格与集合中的按钮相等，高亮显示
	    	food_package_set_three.setBackgroundResource(R.drawable.guige_box2);
	    }else {
	    	food_package_set_three.setBackgroundResource(R.drawable.guige_box1);
	    }
	    if (bean.getSpec().equals(food_package_set_four.getText().toString())) {//当前拥有的规格与集合中的按钮相等，高亮显示
	    	food_package_set_four.setBackgroundResource(R.drawable.guige_box2);
	    }else {
	    	food_package_set_four.setBackgroundResource(R.drawable.guige_box1);
	    }


	}



	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Picking the weekly-menu tab reloads the item details before showing the notes fragment,
		// so introBack fires again with a fresh bean.
		switch (checkedId) {
		case R.id.product_detail_introo:
			addFragmentStack(PRODUCT_INTRO);
			break;
		case R.id.product_detail_canshu:
			 viewItem();
			 addFragmentStack(PRODUCT_NOTES);
			break;
		case R.id.product_detail_pingjia:
			addFragmentStack(PRODUCT_COMMENT);
			break;
		}
	}


	@Override
	public void onClick(View v) {
		// While bean is null (no answer yet) or holds an error answer, only back works.
		if ((bean == null || !bean.isSuccess()) && v.getId() != R.id.food_package_product_detail_back_btn) {
			return;
		}
		switch (v.getId()) {
		case R.id.food_package_go_buy:
			//立即购买
			Intent intent = new Intent(this, FoodPackageSureOrderActivity.class);
			// These extra keys must match what FoodPackageSureOrderActivity reads.
			intent.putExtra("deliverynew_one", bean.getName());//餐品名称
			// The sku id and the item id go out under separate keys.
			intent.putExtra("deliverynew_two", bean.getSpec());//产品规格
			intent.putExtra("vegboxid", bean.getSkuid());
			intent.putExtra("mVegboxid", bean.getItemid());
			startActivity(intent);
			break;
		case R.id.food_package_product_detail_like:
			//收藏接口
			if (shoucan) {
				delfavoritem(bean.getItemid());//菜品id
				food_package_product_detail_like.setBackgroundResource(R.drawable.product_detail_like);
				shoucan=false;
				// return and break lead to the same place here, since nothing follows the switch.
				return;
			}
			addfavoritem();
			food_package_product_detail_like.setBackgroundResource(R.drawable.love_like_click);
			shoucan=true;
			break;
		case R.id.food_package_product_detail_back_btn:
			finish();
			break;
		case R.id.food_package_set_one:
			// Index n matches button n as filled in initViewData, so a visible button always has a
			// list entry at its index; the new itemid then drives the reload.
			itemid = bean.getSamegroupitems().get(0).getItemid();
			viewItem();//产品详情请求
			break;
		case R.id.food_package_set_two:
			itemid = bean.getSamegroupitems().get(1).getItemid();
			viewItem();//产品详情请求
			break;
		case R.id.food_package_set_three:
			itemid = bean.getSamegroupitems().get(2).getItemid();
			viewItem();//产品详情请求
			break;
		case R.id.food_package_set_four:
			itemid = bean.getSamegroupitems().get(3).getItemid();
			viewItem();//产品详情请求
			break;
		default:
			break;
		}
	}

	/**
	 * 结算
	 */
	private void jumpToSettleAccount() {
		// A user who is not logged in is sent to login instead of settlement, with no item id
		// passed along.
		if (!DLApplication.getInstance().isLogin) {
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}else{
			intent = new Intent(this, SettleAccountsActivity.class);
			intent.putExtra("vegboxid", itemid);
			startActivity(intent);
		}
	}
	

	/**
	 * 广告适配器
	 *
	 */
	private class BannerAdapter extends PagerAdapter {
        /**
         * Builds one dot per slide when constructed, reading slideBeans as it is then, and marks
         * the first dot green to match page 0.
         */
        private Context context;

        public BannerAdapter(Context context) {
        	this.context = context;
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// LayoutParams margins are in pixels, so the dots sit 20 px apart.
			params.leftMargin = 10;
			params.rightMargin = 10;
        	for (int i = 0; i < slideBeans.size(); i++) {
				ImageView dot = new ImageView(context);
				dot.setImageResource(R.drawable.banner_dot_white);
				if (i==0) {
					dot.setImageResource(R.drawable.banner_dot_green);
				}
				dotLayout.addView(dot, params);
			}
        }

        @Override
        public int getCount() {
            // Reads the activity's field live, so the count follows whichever list the last answer
            // put there.
            return slideBeans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
        	// instantiateItem returns the inflated view itself as the page key, so identity
        	// comparison is enough.
        	return view == o;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	View view = LayoutInflater.from(context).inflate(R.layout.pager_item_main_banner, container, false);
        	container.addView(view);
        	ImageView image = (ImageView) view.findViewById(R.id.pager_item_main_banner_image);
        	//加载图片
        	bitmapUtils.display(image, slideBeans.get(position).getImage());
			return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }
    }

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Turns the dot at position green and every other dot white, and relies on there being one
		// dot per page: with 3 dots and page 2 selected, dots 0 and 1 turn white and dot 2 green.
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			if (i == position) {
				((ImageView) dotLayout.getChildAt(i)).setImageResource(R.drawable.banner_dot_green);
			} else {
				((ImageView) dotLayout.getChildAt(i)).setImageResource(R.drawable.banner_dot_white);
			}
		}
	}
	
	/**
	 * 删除收藏的产品
	 * @param itemid
	 */
	private void delfavoritem(String itemid) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		// Uses getmPartyId(), while viewItem sends the partyid field.
		params.put("partyid",DLApplication.getInstance().getmPartyId());
		params.put("itemid", itemid);
		HttpInvoke.getInstance().delfavoritem(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					// This local bean hides the activity field, so the favourite answer never
					// replaces the product details.
					Base bean = ParseJson.fromJson(json, Base.class);
					if (!bean.isSuccess()) {
						error(bean.getError());
					}
				} else {
					httpError(statusCode, json);
				}
			}

		});

	}
	
	
	/**
	 * 收藏当前产品
	 */
	private void addfavoritem() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("partyid",DLApplication.getInstance().getmPartyId());
		// Takes the id from the current bean at call time rather than from a parameter.
		params.put("itemid", bean.getItemid());
		HttpInvoke.getInstance().addfavoritem(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					Base bean = ParseJson.fromJson(json, Base.class);
					if (bean.isSuccess()) {
		               // Only this success path shows a toast; a successful delete says nothing.
		               toastPrintShort(ProductFoodPackageDetailActivity.this,"收藏成功");
					} else {
						error(bean.getError());
					}
				} else {
					httpError(statusCode, json);
				}
			}

		});

	}
	
	/**
	 * 解决Fragment重影的方法
	 * 
	 * @param fragmentIndex
	 */
	private void addFragmentStack(int fragmentIndex) {
		// Example: intro is showing and the comment tab is picked; comment is not yet added, so
		// intro is hidden and comment is added under its class name, then becomes mContent.
		// Picking intro again only hides comment and shows intro, and picking the tab already
		// showing commits an empty transaction.
		FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
		Fragment fragment = mFragmentList.get(fragmentIndex);
		// 先判断是否为当前显示的Fragment
		if (mContent != fragment) {
			if (!fragment.isAdded()) { // 没有add就添加
				mTransaction.hide(mContent)
						.add(R.id.product_detail_footer_content, fragment,
								fragment.getClass().getName());
			} else { // 已经add过就显示
				mTransaction.hide(mContent).show(fragment);
			}
			mContent = fragment;
		}
		// Commits even when no step was queued.
		mTransaction.commit();
	}
	
	
	public IntroBack2 getIntroBack() {
		return introBack;
	}

	public void setIntroBack(IntroBack2 introBack) {
		this.introBack = introBack;
	}

	/**
	 * Implemented by code outside this activity and registered with setIntroBack; back gets every
	 * successfully parsed bean after the screen is updated.
	 */
	public interface IntroBack2{
		public void back(ProductDetailListBean bean);
	}
	
}
