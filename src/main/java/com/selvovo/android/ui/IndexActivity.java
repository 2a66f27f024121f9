/*
 * Hosts four bottom tabs (home, column product list, category, mine) as fragments in one
 * container, switched by show/hide transactions driven by a RadioGroup. The mine tab needs a
 * login: without one, the activity starts LoginActivity for a result and re-checks the mine tab on
 * RESULT_OK. A cart badge is refreshed from the server on creation, on each resume and when the
 * product list fragment reports a cart click. The static frags and ColumnJump are shared state:
 * other screens can refresh the mine fragment through frags, and ColumnJump lets a chosen column
 * replace home until back is pressed.
 */
package com.selvovo.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseActivity;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.bean.GetShopIDListBean;
import com.selvovo.android.bean.ShopCartListBean;
import com.selvovo.android.fragment.MainFragment;
import com.selvovo.android.fragment.MainMineFragment;
import com.selvovo.android.fragment.MainTypeFragment;
import com.selvovo.android.fragment.ProductListUnSortFrag;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class IndexActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, MainFragment.OnColumnSelectedListener,
		ProductListUnSortFrag.OnCarClickListener {
	protected static final String TAG = "IndexActivity";

	
	private List<GetShopIDListBean.ProvinceBean> provinces;
	private List<GetShopIDListBean.CityBean> cities;
	private List<GetShopIDListBean.DistrictBean> districts;
	/**
	 * Indexes into frags that match the order in which initWidget adds the fragments, so
	 * reordering those adds changes what every tab shows.
	 */
	public static final int BOTTOM_HOME = 0;
	public static final int BOTTOM_COLUMN = 1;
	public static final int BOTTOM_FENLEI = 2;
	public static final int BOTTOM_MINE = 3;

	private RadioGroup group;

	private final int MAIN_USER_ISLOGIN_REQUEST_CODE = 0x09;
	private final int MAIN_USER_SHOPCAR_ISLOGIN_REQUEST_CODE = 0x08;

	/**
	 * Static so that RefreshMainMineData can reach the mine fragment from another activity;
	 * initWidget rebuilds it each time.
	 */
	public static List<BaseFragment> frags;

	private Intent intent;

	/**
	 * Also used as a child index of group, to re-check the previous tab when the mine tab is
	 * refused.
	 */
	private int mTabIndex = 0;// 标识 首页和我页面 点击跳转到登陆界面 传回结果后 该指向哪里

	private Button home_shopcar_btn;
	private TextView home_shopcar_numb_icon_tv;
	/**
	 * Set to 1 after a column is chosen in MainFragment, so that selecting the home tab shows the
	 * column list instead; a back press from that list resets it to 0.
	 */
	public static int ColumnJump=0;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_index);
		AppManager.getAppManager().addActivity(this);
	}
	private ProductListUnSortFrag unSortFrag;
	@Override
	public void initWidget() {
		frags = new ArrayList<BaseFragment>();
		unSortFrag=(ProductListUnSortFrag) restored(new ProductListUnSortFrag());
		frags.add(restored(new MainFragment()));// 首页
		frags.add(unSortFrag);// 栏目美优
		frags.add(restored(new MainTypeFragment()));// 分类
		frags.add(restored(new MainMineFragment()));// 我

		group = (RadioGroup) findViewById(R.id.main_tab_group);
		home_shopcar_btn = (Button) findViewById(R.id.home_shopcar_btn);
		home_shopcar_numb_icon_tv = (TextView) findViewById(R.id.home_shopcar_numb_icon_tv);
		// The device id is stored before getCart runs because getCart sends it as the cart key.
		TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		DLApplication.getInstance().IMEI =mTm.getDeviceId();
		getCart();
	}

	@Override
	public void startInvoke() {
		group.setOnCheckedChangeListener(this);

		((RadioButton) group.getChildAt(0)).setChecked(true);
		home_shopcar_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(IndexActivity.this,
						ShopCarActivity.class);

				startActivity(intent);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the badge each time the screen comes back to the front, so counts changed on
		// other screens show up here.
		getCart();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MAIN_USER_SHOPCAR_ISLOGIN_REQUEST_CODE:

				break;
			case MAIN_USER_ISLOGIN_REQUEST_CODE:
				// Login succeeded from the mine tab. Checking the fourth radio child fires
				// onCheckedChanged again, which now finds isLogin true and shows the mine
				// fragment.
				mTabIndex = 3;
				((RadioButton) group.getChildAt(mTabIndex)).setChecked(true);
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_main:
			// ColumnJump decides whether the home tab shows the home fragment or the column list
			// left open by OnColumnSelected.
			if(ColumnJump == 0){
				addFragmentStack(BOTTOM_HOME);
			}else{
				addFragmentStack(BOTTOM_COLUMN);
			}			
			
			mTabIndex = 0;
			break;
		case R.id.rb_fenlei:
			addFragmentStack(BOTTOM_FENLEI);

			mTabIndex = 1;
			break;
		case R.id.rb_mine:
			// mTabIndex is not updated here, so it keeps the last tab that needed no login and can
			// be restored if login is declined.
			checkUserIsLogin();

			break;
		}
	}

	/**
	 * Adds the fragment at position to the container on its first use, then shows it and hides all
	 * others in one transaction. For example, position 1 after home: the fragment is not yet
	 * added, so it is added, then 1 is shown and 0, 2 and 3 are hidden.
	 */
	protected void addFragmentStack(int position) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragment = frags.get(position);
		if (!fragment.isAdded()) {
			ft.add(R.id.index_content, fragment, fragment.getClass().getName());
		}
		for (int i = 0; i < frags.size(); i++) {
			if (i == position) {
				// Only when home is shown: the column fragment is removed, so the next column
				// selection adds it to the container again.
				if(i==0&&position==0){
					ft.remove(frags.get(1));
				}
				ft.show(frags.get(i));
			} else {
				ft.hide(frags.get(i));
			}
		}
		ft.commit();
	}

	/**
	 * 判断用户是否登陆
	 */
	private void checkUserIsLogin() {
		if (DLApplication.getInstance().isLogin) {
			addFragmentStack(BOTTOM_MINE);
		} else {
			intent = new Intent(IndexActivity.this, LoginActivity.class);
			startActivityForResult(intent,
					MAIN_USER_ISLOGIN_REQUEST_CODE);
			((RadioButton) group.getChildAt(3)).setChecked(false);
			((RadioButton) group.getChildAt(mTabIndex)).setChecked(true);
		}
	}
	/**
	 * 跳到购物车页面
	 */
	private void goToShopCare() {
		if (DLApplication.getInstance().isLogin) {
			intent = new Intent(IndexActivity.this, ShopCarActivity.class);
			startActivity(intent);
			((RadioButton) group.getChildAt(3)).setChecked(false);
			((RadioButton) group.getChildAt(mTabIndex)).setChecked(true);
		} else {
			intent = new Intent(IndexActivity.this, LoginActivity.class);
			startActivityForResult(intent,
					MAIN_USER_SHOPCAR_ISLOGIN_REQUEST_CODE);
			((RadioButton) group.getChildAt(3)).setChecked(false);
			((RadioButton) group.getChildAt(mTabIndex)).setChecked(true);
		}
	}

	/**
	 * Requests the cart keyed by device id and shop id. A total of "0" hides the badge; any other
	 * string is shown as it is, e.g. "3" shows 3. Failed responses go to error or httpError.
	 */
	private void getCart() {
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().shopID);
		params.put("cartkey", DLApplication.getInstance().IMEI);
		params.put("keytype", "openid");

		HttpInvoke.getInstance().getCart(params, new HttpCallBack() {

			@Override
			public void httpResult(int status_code, String json) {
				if (status_code == 200) {
					ShopCartListBean bean = ParseJson.fromJson(json,
							ShopCartListBean.class);
					if (bean.isSuccess()) {
						if (bean.getItemtotalcnt().equals("0")) {
							home_shopcar_numb_icon_tv.setVisibility(View.GONE);
						} else {
							home_shopcar_numb_icon_tv.setVisibility(View.VISIBLE);
							home_shopcar_numb_icon_tv.setText(bean.getItemtotalcnt());
						}
					} else {
						error(bean.getError());
					}
				} else {
					httpError(status_code, json);
				}
			}
		});
	}

	
	
	/**
	 * Window, in milliseconds, in which a second back press exits; touchTime holds the time of the
	 * last press that showed the toast.
	 */
	long waitTime = 2000;
	long touchTime = 0;
	@Override
	public void onBackPressed() {
		// From the column list, back returns to home instead of starting the exit sequence.
		if (unSortFrag.isVisible()) {
			addFragmentStack(BOTTOM_HOME);
			ColumnJump = 0;
		} else {
			long currentTime = System.currentTimeMillis();
			// Example: the first press at 10000 with touchTime 0 gives 10000 ≥ 2000, so the toast
			// shows and touchTime becomes 10000. A press at 11500 gives 1500 < 2000, so the
			// activity finishes.
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(this, R.string.main_activity_back_exit_text,
						Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} else {
				finish();
			}
		}

	}
	private String enterRoot;
	public int position;
	@Override
	public void OnColumnSelected(String enterRoot,int position) {
		this.enterRoot=enterRoot;
		this.position=position;
		ColumnJump=1;
		addFragmentStack(BOTTOM_COLUMN);
	}

	/**
	 * Created as a field, so it is bound to the thread that builds the activity; a message with
	 * what 1 reloads the cart there.
	 */
	Handler carHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			
			if(msg.what==1){
				getCart();
			}
		};
	};
	@Override
	public void OnCarClickListener() {
		// Queues the cart reload through carHandler instead of calling getCart directly.
		carHandler.sendEmptyMessage(1);
		
	}

	/**
	 * Static so that LoginActivity can call it after a login. The size check skips the refresh
	 * until the mine fragment at index 3 exists.
	 */
	public static void RefreshMainMineData() {
		if (frags.size() > BOTTOM_MINE) {
			MainMineFragment fragment = (MainMineFragment) frags.get(BOTTOM_MINE);
			fragment.refreshUserInfo();
		}
	}

}
