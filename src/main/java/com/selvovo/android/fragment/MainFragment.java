/*
 * Builds the shop home screen and fills it from one index request. initWidget finds the views,
 * starts the city location service and requests the index data. startInvoke then wires the click
 * and page listeners, and it relies on the views found in initWidget, so it has to run after it. A
 * reply with status 200 is parsed and cached in shared preferences under "index_json_data". Any
 * other status parses that cache instead. Either path fills the banner and its dots, restarts the
 * announcement timer, fills the column grid and the floor list, and keeps the search lists that
 * the search screen receives.
 */
package com.selvovo.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.adapter.MainFragFloorAdapter;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.bean.BaseItem;
import com.selvovo.android.bean.IndexBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.IImageLoad;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.service.CityLocationService;
import com.selvovo.android.ui.CityLocationActivity;
import com.selvovo.android.ui.ProductDetailActivity;
import com.selvovo.android.ui.ProductListItemActivity;
import com.selvovo.android.ui.SearchActivity;
import com.selvovo.android.ui.SlideJumpActivity;
import com.selvovo.android.util.SharedPreferencesDao;
import com.selvovo.android.widget.BannerPager.AutoScrollViewPager;
import com.selvovo.android.widget.CircleImageView;
import com.selvovo.android.widget.NoScrollListView;
import com.selvovo.android.zxing.MipcaActivityCapture;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so one onClick handles the search field, city and scan views. The
 * host activity must implement OnColumnSelectedListener, as onAttach requires.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Slides of the latest load. jumpTo indexes this list with the banner page position, so it
	 * must match what the banner adapter shows.
	 */
	private List<IndexBean.SlideBean> slideBeans;
	private GridView main_frag_column_grid;
	/**
	 * Column entries of the latest load. The grid adapter and the item click handler both index
	 * into this list by position.
	 */
	private List<IndexBean.ColumnBean> columnListData;
	private List<BaseItem> mData = null;
	/**
	 * Announcements of the latest load. The timer cycles through them, and a null or empty list
	 * means no rotation.
	 */
	private List<IndexBean.NewBean> mNewInfos;
	/**
	 * At most one timer is kept. It is cancelled before each replacement and again in onDestroy.
	 */
	private TextViewCountTimer mCountTimer;
	/**
	 * URL of the announcement the rotation currently points at, set on every tick.
	 */
	private String param;
	private ArrayList<IndexBean.HotSearchBean> hotSearchBeans;
	private ArrayList<IndexBean.SearchRecommendBean> searchRecommendBeans;
	/**
	 * One ImageView per slide, rebuilt on each bind, in the same order as dotLayout's children.
	 */
	private ImageView[] imageViews;
	private LinearLayout dotLayout;
	private AutoScrollViewPager bannerPager;// 滑动图片
	private BannerAdapter bannerAdapter;
	/**
	 * Host activity, cast in onAttach. It receives column taps whose link is empty.
	 */
	private OnColumnSelectedListener mListener;

	// ---几个常量可以在这里设置下------
	public static final String ENTER_TO_PRODUCT_LIST = "1";
	/**
	 * Action string the IntentFilter in startInvoke is built with.
	 */
	public static final String LOCATION_ACTION = "location_action";
	// 时间控制------------
	private final int PAGER_SCROLL_TIME = 7000;
	// SearchBar
	private EditText home_top_search;
	private TextView home_city, home_scan;
	/**
	 * Id of the city chosen in CityLocationActivity, set from the result extras.
	 */
	private String mcityId;

	// 首页面布列表
	private NoScrollListView main_frag_floor_listview;

	/**
	 * Current announcement position. Each tick advances it before reading, so with 3 items the
	 * ticks give 1, 2, 0, 1 and so on.
	 */
	private int announcementContentIndex = 0;

	/**
	 * Replaced by the floor list of each load.
	 */
	private List<IndexBean.FloorBean> floorBeans;
	private Intent intent;
	private MainFragFloorAdapter floorAdapter;
	/**
	 * Cached JSON read when the request does not return 200.
	 */
	private String sPJson;

	/**
	 * The framework recreates fragments through a public no-argument constructor.
	 */
	public MainFragment(){
	}


	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container.
		return inflater.inflate(R.layout.main_fragment_grid, container, false);
	}


	// 初始化控件
	@Override
	public void initWidget(View view) {
		// The location service is started each time the widgets are initialised.
		getActivity().startService(new Intent(getActivity(),CityLocationService.class));
		home_top_search = (EditText) view
				.findViewById(R.id.common_layout_home_title_search);
		home_city = (TextView) view
				.findViewById(R.id.common_layout_home_title_city);
		// Default city shown until the user picks one.
		home_city.setText("上海市");
		home_scan = (TextView) view
				.findViewById(R.id.common_layout_home_title_scan);
		bannerPager = (AutoScrollViewPager) view.findViewById(R.id.index_banner);
		dotLayout = (LinearLayout) view.findViewById(R.id.index_banner_dot_layout);
		// TYPE_NULL keeps the soft keyboard closed, so the field acts as a button that opens
		// SearchActivity through onClick.
		home_top_search.setInputType(InputType.TYPE_NULL);
		
		main_frag_column_grid = (GridView) view.findViewById(R.id.main_frag_column_grid);
		floorBeans = new ArrayList<IndexBean.FloorBean>();
		main_frag_floor_listview = (NoScrollListView) view.findViewById(R.id.main_frag_floor_listview);
		// Loading starts only after every view is found, because the callback writes into them.
		getIndexData();
	}
	
	
	//事件注册
		@Override
		public void startInvoke(View view) {
			IntentFilter filter = new IntentFilter(LOCATION_ACTION);
			
			home_top_search.setOnClickListener(this);
			home_city.setOnClickListener(this);
			home_scan.setOnClickListener(this);
			
			bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int i) {
					// Dot j turns green only when j equals the selected page. For example, with 4
					// slides and page 2 selected, dot 2 is green and dots 0, 1 and 3 are white.
					for (int j = 0; j <dotLayout.getChildCount(); j++) {
						
						if (j == i) {
							((ImageView) dotLayout.getChildAt(j)).setImageResource(R.drawable.banner_dot_green);
						}else{
							((ImageView) dotLayout.getChildAt(j)).setImageResource(R.drawable.banner_dot_white);
						}
					}
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			
			
			
			main_frag_column_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					// An empty column link hands ENTER_TO_PRODUCT_LIST and the position to the
					// host. Any other link is passed to SlideJumpActivity with way "mainfragment".
					if("".equals(columnListData.get(position).getColumnlink())){
						
						mListener.OnColumnSelected(ENTER_TO_PRODUCT_LIST, position);
						
					}else{
						intent = new Intent(getActivity(),SlideJumpActivity.class);
						intent.putExtra("param", columnListData.get(position).getColumnlink()).putExtra("way", "mainfragment");
						startActivity(intent);
					}
				}
			});
		}

		@Override
		public void onAttach(Activity activity){
			super.onAttach(activity);
			try {
				
				
				// A host that does not implement the interface fails here with a
				// ClassCastException.
				mListener = (OnColumnSelectedListener) activity;
			} catch (ClassCastException e) {
				throw new ClassCastException(activity.toString() + " must implementOnArticleSelectedListener");
			}
		}


		
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Cancelling stops the timer from ticking after the fragment is gone.
			if (mCountTimer != null) {
				mCountTimer.cancel();
			}
		}
		

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Activity activity = getActivity();
			// Only OK results are handled. Request code 8 is the one the city click sends.
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case 8:
					home_city.setText(data.getStringExtra("cityName"));
					mcityId = data.getStringExtra("cityid");
					// The old floors are dropped before the reload for the new city.
					floorBeans.clear();
					getIndexData();// 获取首页的数据
					break;
				}
			}
		}
		


	// 获取首页的数据
		private void getIndexData() {
			// The dialog is dismissed in the callback unless the activity is already gone.
			showProgressDialog();
			RequestParams params = new RequestParams();
			// The request carries the shop id and the device identity held by the application
			// instance.
			params.put("shopid", DLApplication.getInstance().shopID);
			params.put("identity", DLApplication.getInstance().IMEI);
			Log.e("数据:", "http://m.shop.example:8082/api/index.htm?" + params.toString());
			
			HttpInvoke.getInstance().getIndex(params, new HttpCallBack() {

				
				@Override
				public void httpResult(int statusCode, String json) {
					// The screen was left before the reply came, so there is nothing to show it on.
					if (getActivity() == null) {
						return;
					}
					dismissProgressDialog();
					// Status 200 parses the reply. Any other status falls back to the cached copy.
					if (statusCode == 200) {
						// 解析json
						System.out.println("首页数据" + json);
						IndexBean indexBean = ParseJson.fromJson(json,IndexBean.class);
						if(indexBean != null){
							slideBeans = indexBean.getSlides();// 广告页的数据数据
							// The banner adapter is made on the first load. Every load binds its
							// slides, so after a reload, such as after a city change, the banner
							// shows the slides that jumpTo reads.
							if(bannerAdapter == null){
								bannerAdapter = new BannerAdapter();
							}
							bindViewPagerAdapter(slideBeans);
							
							mNewInfos = indexBean.getNews(); // 公告列表
							// Runs the announcement rotation for 2 * 60 * 60 * 1000 = 7,200,000 ms
							// (two hours), ticking every PAGER_SCROLL_TIME (7000 ms), which is
							// about 1028 rotations. Each load that returns data cancels the
							// previous timer and starts a new one.
							if (mCountTimer != null) {
								mCountTimer.cancel();
							}
							mCountTimer = new TextViewCountTimer(2 * 60 * 60 * 1000,PAGER_SCROLL_TIME);
							mCountTimer.start();
							
							
							
							floorBeans = indexBean.getFloor(); //楼层数据
							columnListData = indexBean.getColumn();
							
							
							// One column per entry puts every column in a single row. For example,
							// 5 entries give 5 columns.
							main_frag_column_grid.setNumColumns(columnListData.size()); //列表数据
							main_frag_column_grid.setAdapter(new ColumnAdapter());
							
							// The raw JSON is cached only after it parsed into a non-null bean, so
							// the fallback reads data that parsed before.
							SharedPreferencesDao.writeSPByKey(getActivity(), "index_json_data", json);
							
							hotSearchBeans = indexBean.getHotsearch();// 热门搜索
							searchRecommendBeans = indexBean.getSearchrecommend();// 搜索推荐
							getItemData(floorBeans);
							
							
						}
					} else {
							//读取SharedPreferences中的数据
						sPJson = SharedPreferencesDao.readSPByKey(getActivity(), "index_json_data");
						IndexBean indexBean = ParseJson.fromJson(sPJson,IndexBean.class);
						if(indexBean != null){
							slideBeans = indexBean.getSlides();// 广告页的数据数据
							// On the fallback path the adapter is made too when no load has
							// succeeded yet, so the cached slides are shown.
							if(bannerAdapter == null){
								bannerAdapter = new BannerAdapter();
							}
							bindViewPagerAdapter(slideBeans);
							mNewInfos = indexBean.getNews(); // 公告列表
							if (mCountTimer != null) {
								mCountTimer.cancel();
							}
							mCountTimer = new TextViewCountTimer(2 * 60 * 60 * 1000,PAGER_SCROLL_TIME);
							mCountTimer.start();
							floorBeans = indexBean.getFloor(); //楼层数据
							columnListData = indexBean.getColumn();
							main_frag_column_grid.setNumColumns(columnListData.size()); //列表数据
							main_frag_column_grid.setAdapter(new ColumnAdapter());
							hotSearchBeans = indexBean.getHotsearch();// 热门搜索
							searchRecommendBeans = indexBean.getSearchrecommend();// 搜索推荐
							
							getItemData(floorBeans);
						}
						// The error is reported after any cached data has been shown.
						httpError(statusCode, json);
					}
				}
			});
		}

		/** 楼层列表 */
		protected void getItemData(List<IndexBean.FloorBean> floorBeans) {
			// A new adapter is made on each load, so the list shows the newly assigned floors.
			floorAdapter = new MainFragFloorAdapter(getActivity(), floorBeans);
			floorAdapter.notifyDataSetChanged();
			main_frag_floor_listview.setAdapter(floorAdapter);
		}

	
		private void bindViewPagerAdapter(List<IndexBean.SlideBean> slideBeans) {
			// Setting the adapter again makes the pager read the new slide count.
			if (bannerAdapter != null) {
				bannerAdapter.setSlideBeans(slideBeans);
				bannerPager.setAdapter(bannerAdapter);
			}
			// Up to 5 pages stay off screen, and auto-scroll runs every 5000 ms.
			bannerPager.setScrollFactgor(4.0);
			bannerPager.setOffscreenPageLimit(5);
			bannerPager.startAutoScroll(5000);
			// The dots of earlier calls are removed, then one dot is appended per slide. The index
			// of each dot matches the page index that onPageSelected compares against.
			dotLayout.removeAllViews();
			imageViews = new ImageView[slideBeans.size()];
			for (int i = 0; i < imageViews.length; i++) {
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins in LayoutParams are in pixels, so dots sit 30 px apart.
				layoutParams.leftMargin = 30;
				imageView.setLayoutParams(layoutParams);
				imageViews[i] = imageView;
				// The first dot starts green, to match page 0.
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.banner_dot_green);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.banner_dot_white);
				}
				dotLayout.addView(imageView);
			}
		}

			//搜索栏的onclick事件
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.common_layout_home_title_search:
					intent = new Intent(getActivity(),SearchActivity.class);
					// These lists come from the latest load and are null before any load fills
					// them.
					intent.putParcelableArrayListExtra("hotSearch", hotSearchBeans);
					intent.putParcelableArrayListExtra("searchRecommend", searchRecommendBeans);
					startActivity(intent);
					break;
				case R.id.common_layout_home_title_scan: // 扫码
					intent  = new Intent(getActivity(),MipcaActivityCapture.class);
					startActivity(intent);
					break; 
				case R.id.common_layout_home_title_city: // 选择城市
					// Code 8 is matched in onActivityResult to apply the chosen city.
					startActivityForResult(new Intent(getActivity(),CityLocationActivity.class), 8);
					break;
				}
			}
	
	/**
	 * Reads columnListData directly, so its count and items follow whichever list the latest load
	 * assigned.
	 */
	private class ColumnAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return columnListData.size();
		}

		@Override
		public IndexBean.ColumnBean getItem(int i) {
			return columnListData.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// A recycled view already holds its ViewHolder in the tag, so findViewById runs only
			// for newly inflated rows.
			if(null == view){
				view = LayoutInflater.from(getActivity()).inflate(R.layout.main_frag_column_grid_item, viewGroup,false);
				viewHolder = new ViewHolder();
				viewHolder.main_frag_column_img = (CircleImageView) view.findViewById(R.id.main_frag_column_img);
				viewHolder.main_frag_column_text = (TextView) view.findViewById(R.id.main_frag_column_text);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) view.getTag();
			}
			
			//数据加载
			IndexBean.ColumnBean info = getItem(i);
			// The icon URL of the entry is loaded into the circular image.
			IImageLoad.loadImage(info.getColumnicon(),viewHolder.main_frag_column_img);
			viewHolder.main_frag_column_text.setText(info.getColumnname());
			return view;
		}
	}
	
	/**
	 * Caches a grid cell's image and text views between getView calls.
	 */
	static class ViewHolder{
		public CircleImageView main_frag_column_img;
		public TextView main_frag_column_text;
	}

	// 定义接口来实现从子类Fragment到父类Activity通信
	public interface OnColumnSelectedListener {
		public void OnColumnSelected(String data, int position);
	};

	/**
	 * 滑动图片点击跳转
	 * @param pos
	 */
	private void jumpTo(int pos) {
		// The slide's gotomethod chooses the screen: search, shopmenu, poster or shopitem. Any
		// other value opens nothing.
		if (slideBeans.get(pos).getGotomethod().equals("search")) {
			intent = new Intent(getActivity(),SearchActivity.class);
			intent.putParcelableArrayListExtra("hotSearch", hotSearchBeans);
			intent.putParcelableArrayListExtra("searchRecommend", searchRecommendBeans);
			startActivity(intent);
		} else if (slideBeans.get(pos).getGotomethod().equals("shopmenu")) {
			
			intent = new Intent(getActivity(),ProductListItemActivity.class);
			intent.putExtra("menuid", slideBeans.get(pos).getParam());
			startActivity(intent);
		}else if(slideBeans.get(pos).getGotomethod().equals("poster")){
			intent = new Intent(getActivity(),SlideJumpActivity.class);
			intent.putExtra("param", slideBeans.get(pos).getParam()).putExtra("way", "");
			startActivity(intent);
		}else if(slideBeans.get(pos).getGotomethod().equals("shopitem")){
			toastPrintShort(getActivity(), "shopitem");
			intent = new Intent(getActivity(),ProductDetailActivity.class);
			intent.putExtra("itemid", slideBeans.get(pos).getParam());
			startActivity(intent);
		}
	}
	
	
	/**
	 * Pages come from the slide list given through setSlideBeans. Each page opens its slide's
	 * target on tap.
	 */
	private class BannerAdapter extends PagerAdapter{
		/**
		 * The inflater is taken when the adapter is constructed, so an activity must be attached
		 * at that time.
		 */
		private LayoutInflater mLayoutInflater = getActivity().getLayoutInflater();

		private List<IndexBean.SlideBean> slideBeans;
		
		public BannerAdapter(){
		}
		public void setSlideBeans(List<IndexBean.SlideBean> slideBeans){
			this.slideBeans = slideBeans;
		}
		
		@Override
		public int getCount() {
			// setSlideBeans must be called before the pager asks for the count.
			return slideBeans.size();
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// Inflated without attaching. The view is added at index 0 below and returned as the
			// page key.
			View imageLayout = mLayoutInflater.inflate(R.layout.pager_item_main_banner, view,false);
			assert  imageLayout != null;
			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.pager_item_main_banner_image);
			imageLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Positions 0 to 5 call jumpTo. A tap on any later position, for example the
					// seventh slide at position 6, does nothing.
					switch (position) {
					case 0:
						jumpTo(position);
						break;
					case 1:
						jumpTo(position);
						break;
					case 2:
						jumpTo(position);
						break;
					case 3:
						jumpTo(position);
						break;
					case 4:
						jumpTo(position);
						break;
					case 5:
						jumpTo(position);
						break;
						
					}
					
				}
			});
			// The slide's image address is displayed in the page's ImageView.
			bitmapUtils.display(imageView, slideBeans.get(position).getImage());
			view.addView(imageLayout, 0);
			return imageLayout;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object o) {
			// The page key is the view itself, so plain equality identifies it.
			return view.equals(o);
		}
	}
	
	
// 公告广播开始--------------------------------------------------------------		
	private class TextViewCountTimer extends CountDownTimer{
		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive {@link #onTick(long)}
		 *            callbacks.
		 */
		public TextViewCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// 没有公告时不轮换
			if (mNewInfos == null || mNewInfos.isEmpty()) {
				return;
			}

			announcementContentIndex++;

			// Wrapping keeps the index inside the list, including after a reload that returned
			// fewer items.
			if (announcementContentIndex >= mNewInfos.size()) {
				announcementContentIndex = 0;
			}
		
            param=mNewInfos.get(announcementContentIndex).getNewsurl();
		
		}

		@Override
		public void onFinish() {

		}
	}
	// 公告广播结束

}
