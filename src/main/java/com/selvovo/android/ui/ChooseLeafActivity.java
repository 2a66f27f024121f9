/*
 * Lets a member pick dishes for an order, up to an allowed count. initWidget reads orderId and the
 * number already picked, then getChooseCount fetches the allowed count, and only after that
 * canChooseLeaf fetches the dish list and builds the adapter with both numbers. The adapter calls
 * back into addBack and subBack to update the picked number shown, and into onTouch to drop a
 * marker view down the screen through paowuxian. The done button compares the shown picked and
 * allowed numbers, joins the picked dishes into a "productId:num" list, sends it with ChoosedLeaf
 * and finishes with RESULT_OK on success.
 */
package com.selvovo.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.adapter.ChooseLeafListViewAdapter;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.ChooseCountBean;
import com.selvovo.android.bean.ChooseLeafBean;
import com.selvovo.android.bean.ChoosedLeafBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class ChooseLeafActivity extends BaseTitleActivity implements
		ChooseLeafListViewAdapter.OnViewTouchListener,
		ChooseLeafListViewAdapter.AddCallBack,
		ChooseLeafListViewAdapter.SubCallBack,
		ChooseLeafListViewAdapter.GiftCallBack {
	private Button afressh_choose;
	private Button choose_done;
	private TextView choose_sum;
	private TextView choose_num;
	private ListView choose_listview;
	/**
	 * The allowed number of picks for the order, parsed from the count response; addBack uses it
	 * as the upper bound.
	 */
	private int count;
	private int choose_yet; // 已经点了多少道菜
	private String orderId;
	private ChooseLeafListViewAdapter mAdapter;
	private List<ChooseLeafBean.dishItem> dishItems;
	private RelativeLayout layout;
	private DisplayMetrics dm;
	/**
	 * Set once the dish list has been requested; the reset button also sets it, so after a reset a
	 * later count response no longer requests the dish list.
	 */
	private boolean flag = false;
	private String productId = "";
	private boolean if_afressh_choose = false;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_choose_leaf);
		// The screen metrics are kept because paowuxian uses the screen height as the bottom of
		// the drop.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		intent.putExtra("refresh", "refresh");
		finish();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle(R.string.choose_leaf);
		orderId = getIntent().getStringExtra("orderId");
		// Defaults to -1 when the extra is absent, and startInvoke then shows "-1" as the picked
		// number.
		choose_yet = getIntent().getIntExtra("choose_yet", -1);
		afressh_choose = (Button) findViewById(R.id.afressh_choose);
		choose_done = (Button) findViewById(R.id.choose_done);
		choose_sum = (TextView) findViewById(R.id.choose_sum);
		choose_num = (TextView) findViewById(R.id.choose_numb);
		choose_listview = (ListView) findViewById(R.id.choose_listview);
		layout = (RelativeLayout) findViewById(R.id.choose_layout);
		// The dish list is requested once the count has come, because the adapter is built with it.
		getChooseCount();
	}

	private void getChooseCount() {
		RequestParams params = new RequestParams();
		params.put("memberId", DLApplication.getInstance().getmPartyId());
		params.put("orderId", orderId);
		HttpInvoke.getInstance().chooseCount(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				if (statusCode == 200) {
					ChooseCountBean bean = ParseJson.fromJson(json, ChooseCountBean.class);
					if (bean.isSuccess()) {
						// The count arrives as a string; a value that is not a whole number makes
						// parseInt throw here.
						count = Integer.parseInt(bean.getCount());
						choose_sum.setText(bean.getCount());
						// flag keeps the dish list from being requested again.
						if (!flag) {
							canChooseLeaf();
							flag = true;
						}
					} else {
						error(bean.getMsg());
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});

	}

	private void canChooseLeaf() {
		RequestParams params = new RequestParams();
		params.put("memberId", DLApplication.getInstance().getmPartyId());
		params.put("orderId", orderId);
		HttpInvoke.getInstance().canChooseLeaf(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				if (statusCode == 200) {
					ChooseLeafBean bean = ParseJson.fromJson(json, ChooseLeafBean.class);
					if (bean.isSuccess()) {
						dishItems = bean.getDishItem();
						// The adapter is built only now, so before this response mAdapter and
						// dishItems are null and the reset and done buttons do nothing beyond
						// their texts and toast. The activity itself fills every listener slot.
						mAdapter = new ChooseLeafListViewAdapter(dishItems, count, choose_yet, ChooseLeafActivity.this, ChooseLeafActivity.this, ChooseLeafActivity.this, ChooseLeafActivity.this, ChooseLeafActivity.this);
						mAdapter.notifyDataSetChanged();
						choose_listview.setAdapter(mAdapter);
					} else {
						error(bean.getMsg());
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});
	}

	@Override
	public void startInvoke() {
		afressh_choose.setOnClickListener(this);
		choose_done.setOnClickListener(this);
		// Shows the starting picked number as text, for example 3 becomes "3".
		choose_num.setText(new StringBuilder(String.valueOf(choose_yet)) + "");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.afressh_choose:
			flag = true;
			choose_num.setText("0");
			// The reset zeroes only the shown number here. The adapter's own refresh clears the
			// per-dish picks, once the dish list has come.
			if (mAdapter != null) {
				mAdapter.refresh();
			}
			break;
		case R.id.choose_done:
			// Compares the displayed texts, so submitting is allowed only when the dish list has
			// come and the picked number shown equals the allowed count shown.
			if (dishItems != null && choose_num.getText().toString()
					.equals(choose_sum.getText().toString())) {
				int size = dishItems.size();
				String params = "";
				for (int i = 0; i < size; i++) {
					// Each dish's current pick is kept as a string and parsed here, so a
					// non-numeric value throws.
					int currentNum = Integer.parseInt(dishItems.get(i)
							.getCurrentNum());
					if (currentNum > 0) {
							// Only dishes flagged "1" or "2" with at least one pick go into the
							// request, as entries of the form productId:num.
							if (dishItems.get(i).getFlag().equals("1")||dishItems.get(i).getFlag().equals("2")) {
								String productId = dishItems.get(i)
										.getProductId();
								String num = dishItems.get(i).getCurrentNum();
								params += productId + ":" + num + ",";
							}						
					}

				}
				// Drops the trailing comma. For example, "12:2,34:1," becomes "12:2,34:1"; with no
				// dish picked it stays "".
				String param = params.isEmpty() ? params : params.substring(0, params.length() - 1);
				ChoosedLeaf(param);
			} else {
				Toast.makeText(getApplicationContext(), "没有选完菜", Toast.LENGTH_LONG)
						.show();
			}
			break;
		}
	}

	/**
	 * Rebuilds the adapter from the same dish list but with zero already picked.
	 */
	private void afresshChooseLeaf() {
		mAdapter = new ChooseLeafListViewAdapter(dishItems, count, 0, this, this, this, this,this);
		mAdapter.notifyDataSetChanged();
		choose_listview.setAdapter(mAdapter);
	}

	/**
	 * Posts the joined pick list for the order; on success it shows the server message, sets
	 * RESULT_OK and finishes, otherwise it shows the error.
	 */
	private void ChoosedLeaf(String param) {
		RequestParams params = new RequestParams();
		params.put("memberId", DLApplication.getInstance().getmPartyId());
		params.put("orderId", orderId);
		params.put("param", param);
		HttpInvoke.getInstance().chooseLeaf(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				if (statusCode == 200) {
					ChoosedLeafBean bean = ParseJson.fromJson(json,ChoosedLeafBean.class);
					if (bean.isSuccess()) {
						toastPrintShort(ChooseLeafActivity.this,bean.getMsg());
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}else{
						error(bean.getMsg());
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});
	}

	int moveY;

	@Override
	public void onTouch(View view, int itemHeight) {
		int loc[] = new int[2];
		view.getLocationOnScreen(loc);
		final TextView moveView = new TextView(this);
		moveView.setBackgroundResource(R.drawable.love_all_press);
		layout.addView(moveView);
		moveView.setX(loc[0]);
		// Subtracts the action bar height from the tapped row's screen y before placing the new
		// view in the layout.
		moveY = loc[1] - this.getActionBar().getHeight();
		moveView.setY(moveY);
		paowuxian(moveView, itemHeight);
	}

	float time = 1.0f;

	public void paowuxian(final View view, final int itemHeight) {
		int loc[] = new int[2];
		view.getLocationOnScreen(loc);
		ValueAnimator valueAnimator = new ValueAnimator();
		valueAnimator.setDuration((long) (time * 1000));
		valueAnimator.setObjectValues(new PointF());
		valueAnimator.setInterpolator(new LinearInterpolator());
		// S is the distance from the marker's screen y to the bottom of the screen, and a = 2S/t²
		// makes y = a(t·fraction)²/2 reach S at the end. For example, with t = 1 and S = 800, a is
		// 1600, so the offset is 200 at fraction 0.5 and 800 at fraction 1.
		float S = (dm.heightPixels - loc[1]);
		final float acceleration = 2 * S / time / time;
		valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
			@Override
			public PointF evaluate(float fraction, PointF startValue,
					PointF endValue) {
				PointF point = new PointF();
				// x moves linearly from the marker's start x to 0 while y accelerates, which draws
				// the falling curve.
				point.x = loc[0] * (1 - fraction);
				point.y = acceleration * (time * fraction * (time * fraction))
						/ 2.0f;
				// Adds the start y so the path runs from the marker's position down to the screen
				// bottom.
				point.y = point.y + loc[1];
				if (fraction == 0) {
					System.out.println(point.y);
				}
				return point;
			}
		});
		valueAnimator.start();
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						PointF point = (PointF) animation.getAnimatedValue();
						view.setX(point.x);
						// The row height is subtracted on every frame, shifting the whole path up
						// by one item.
						view.setY(point.y - itemHeight);

					}
				});
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The marker is only hidden at the end, not removed, so each tap leaves one more
				// gone view in the layout.
				view.setVisibility(View.GONE);

			}
		});
	}

	@Override
	public void addBack(int addNum, int position) {
		// The picked number is shown only while it stays within the allowed count; larger values
		// leave the text unchanged.
		if (addNum <= count) {
			choose_num.setText(new StringBuilder(String.valueOf(addNum)));
		}
	}

	@Override
	public void subBack(int subNum, int position) {
		// Negative values are ignored, so the shown number never drops below 0.
		if (subNum >= 0) {
			choose_num.setText(new StringBuilder(String.valueOf(subNum)));
		}

	}

	@Override
	public void giftBack(String productId) {
		this.productId = productId;
	}
}
