/*
 * Collects a food package's delivery schedule (a first delivery date, plus a weekday and time slot
 * for one or two boxes) and returns it to the caller. initWidget reads the package json, box id
 * and weekly count from the launching intent. It shows the second box's rows only when the count
 * is "2" and requests the delivery rule set, whose raw response is later passed to the date
 * picker. Each row opens a picker with its own request code, and onActivityResult stores the
 * returned values and labels. Save checks that every needed choice is present and that box 2 falls
 * later in the week than box 1, then returns all values as extras.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.DeliveryRuleSetBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;
import com.loopj.android.http.RequestParams;

//套餐选择配送时间
public class FoodPackageDeliveryTimeActivity extends BaseTitleActivity {
	private RelativeLayout delivery_time_first_date;//首配日期
	private TextView delivery_time_first_date_tv;//首配日期tv
	private RelativeLayout delivery_time_foodbox_one_week;//菜篮1配送日
	private TextView delivery_time_foodbox_one_week_tv;//菜篮1配送日
	private RelativeLayout delivery_time_foodbox_one_period;//菜篮1配送时段
	private TextView delivery_time_foodbox_one_period_tv;//菜篮1配送时段
	private RelativeLayout delivery_time_foodbox_two_week;//菜篮2配送日
	private TextView delivery_time_foodbox_two_week_tv;//菜篮2配送日
	private RelativeLayout delivery_time_foodbox_two_period;//菜篮2配送时段
	private TextView delivery_time_foodbox_two_period_tv;//菜篮2配送时段
	private RelativeLayout delivery_time_foodbox_two_rl;
	private Button delivery_time_food_package_saveBtn;
	
	private String json;
	/**
	 * Raw rule-set response; stays null until the request below succeeds, and is passed unchanged
	 * to the date picker.
	 */
	private String jsonAvailabledays;
	private String mVegboxid;
	
	/**
	 * Request codes tell onActivityResult which picker answered; both week codes open the same
	 * picker, so the code alone tells box 1 and box 2 apart.
	 */
	private final int DELIVERY_TIME_TO_CHOOSE_DATE = 12;
	private final int DELIVERY_TIME_TO_CHOOSE_WEEK = 13;
	private final int DELIVERY_TIME_TO_CHOOSE_PERIOD = 14;
	private final int DELIVERY_TIME_TO_CHOOSE_WEEK_TWO = 15;
	private final int DELIVERY_TIME_TO_CHOOSE_PERIOD_TWO = 16;
	private String first_delivery_date;
	private String first_delivery_period;
	private String delivery_week;
	/**
	 * -1 means no day chosen yet; after a pick it holds 1 (Monday) to 7 (Sunday).
	 */
	private int whichweekFlag = -1;
	/**
	 * timeSpanId and timeSpanIdTwo come from the period pickers, timespanId from the date picker;
	 * they are returned under different keys.
	 */
	private String timeSpanId;
	private String timeSpanIdTwo;
	private String timespanId;
	/**
	 * Day value from the date picker, -1 if it sends none.
	 */
	private int day;
	private String firstDate;
	private String delivery_period;
	/**
	 * Weekly delivery count from the caller, "1" or "2"; it must be present, since equals is
	 * called on it here, in startInvoke and in onClick.
	 */
	private String week_delivery_times;
	
	private String delivery_week_two;
	private int whichweekFlagTwo = -1;
	private String delivery_period_two;
	
	private Intent intent;
	private DeliveryRuleSetBean bean;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_delivery_time);
		AppManager.getAppManager().addActivity(this);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("配送时间");      
		json = getIntent().getStringExtra("foodpackdeliverytime");
		mVegboxid = getIntent().getStringExtra("mVegboxid");
		week_delivery_times = getIntent().getStringExtra("week_delivery_times");
		delivery_time_first_date = (RelativeLayout) findViewById(R.id.delivery_time_first_date);
		delivery_time_first_date_tv = (TextView) findViewById(R.id.delivery_time_first_date_tv);
		delivery_time_foodbox_one_week = (RelativeLayout) findViewById(R.id.delivery_time_foodbox_one_week);
		delivery_time_foodbox_one_week_tv = (TextView) findViewById(R.id.delivery_time_foodbox_one_week_tv);
		delivery_time_foodbox_one_period = (RelativeLayout) findViewById(R.id.delivery_time_foodbox_one_period);
		delivery_time_foodbox_one_period_tv = (TextView) findViewById(R.id.delivery_time_foodbox_one_period_tv);
		delivery_time_foodbox_two_week = (RelativeLayout) findViewById(R.id.delivery_time_foodbox_two_week);
		delivery_time_foodbox_two_week_tv = (TextView) findViewById(R.id.delivery_time_foodbox_two_week_tv);
		delivery_time_foodbox_two_period = (RelativeLayout) findViewById(R.id.delivery_time_foodbox_two_period);
		delivery_time_foodbox_two_period_tv = (TextView) findViewById(R.id.delivery_time_foodbox_two_period_tv);
		delivery_time_food_package_saveBtn = (Button) findViewById(R.id.delivery_time_food_package_saveBtn);
		delivery_time_foodbox_two_rl = (RelativeLayout) findViewById(R.id.delivery_time_foodbox_two_rl);
		// Any other value leaves the second box's visibility as the layout sets it.
		if (week_delivery_times.equals("2")) {
			delivery_time_foodbox_two_rl.setVisibility(View.VISIBLE);
		}
		if (week_delivery_times.equals("1")) {
			delivery_time_foodbox_two_rl.setVisibility(View.GONE);
		}
		deliveryRuleSet();
	}
	
	/**
	 * Posts shop, address and box id; the progress dialog is dismissed in every callback path
	 * before the status is checked.
	 */
	private void deliveryRuleSet(){
		showProgressDialog();
		RequestParams params = new RequestParams();
	     params.put("shopid",DLApplication.getInstance().shopID);
	     params.put("addressid",DLApplication.getInstance().memberaddressid);
	     params.put("vegboxid",mVegboxid);
	     HttpInvoke.getInstance().deliveryRuleSet(params, new HttpCallBack(){

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					// A 200 reply can still carry a failure flag; only a successful reply is kept,
					// otherwise its error text is shown.
					bean = ParseJson.fromJson(json,DeliveryRuleSetBean.class);
					if (bean.isSuccess()) {
						jsonAvailabledays = json;
					} else {
						error(bean.getError());
					}

				} else {
					httpError(statusCode, json);
				}
				
			}
	     });
	}
	@Override
	public void startInvoke() {
		delivery_time_first_date.setOnClickListener(this);
		delivery_time_foodbox_one_week.setOnClickListener(this);
		delivery_time_foodbox_one_period.setOnClickListener(this);
		delivery_time_food_package_saveBtn.setOnClickListener(this);
		// Second-box rows react to taps only for two deliveries a week.
		if (week_delivery_times.equals("2")) {
			delivery_time_foodbox_two_week.setOnClickListener(this);
			delivery_time_foodbox_two_period.setOnClickListener(this);
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.delivery_time_first_date://选择首配日期
			intent = new Intent(FoodPackageDeliveryTimeActivity.this, FoodPackageDeliveryChooseDateActivity.class);
			intent.putExtra("liverytimetochoosedate", json);
			intent.putExtra("mVegboxid", mVegboxid);
			// Null if the rule-set request has not finished or did not succeed.
			intent.putExtra("availabledays", jsonAvailabledays);
			startActivityForResult(intent, DELIVERY_TIME_TO_CHOOSE_DATE);
			break;
		case R.id.delivery_time_foodbox_one_week://选择菜包1配送周
			intent = new Intent(FoodPackageDeliveryTimeActivity.this, FoodPackageDeliveryChooseWeekActivity.class);
			startActivityForResult(intent, DELIVERY_TIME_TO_CHOOSE_WEEK);
			break;
		case R.id.delivery_time_foodbox_one_period://选择菜包1配送时段
			intent = new Intent(FoodPackageDeliveryTimeActivity.this, FoodPackageDeliveryChoosePeriodActivity.class);
			intent.putExtra("liverytimetochooseperiod", json);
			startActivityForResult(intent, DELIVERY_TIME_TO_CHOOSE_PERIOD);
			break;
		case R.id.delivery_time_foodbox_two_week://选择菜包2配送周
			intent = new Intent(FoodPackageDeliveryTimeActivity.this, FoodPackageDeliveryChooseWeekActivity.class);
			startActivityForResult(intent, DELIVERY_TIME_TO_CHOOSE_WEEK_TWO);
			break;
		case R.id.delivery_time_foodbox_two_period://选择菜包2配送时段
			intent = new Intent(FoodPackageDeliveryTimeActivity.this, FoodPackageDeliveryChoosePeriodActivity.class);
			intent.putExtra("liverytimetochooseperiod", json);
			startActivityForResult(intent, DELIVERY_TIME_TO_CHOOSE_PERIOD_TWO);
			break;
		case R.id.delivery_time_food_package_saveBtn://保存
			// Checks run in order and only the first missing choice is reported, so one toast
			// shows per tap.
			if (first_delivery_date == null) {
				toastPrintShort(FoodPackageDeliveryTimeActivity.this, "请选择首配日期");
			} else if (delivery_week == null) {
				toastPrintShort(FoodPackageDeliveryTimeActivity.this, "请选择菜箱1的固定配送周");
			} else if (delivery_period == null) {
				toastPrintShort(FoodPackageDeliveryTimeActivity.this, "请选择菜箱1的配送时段");
			} else if(week_delivery_times.equals("2") && delivery_week_two == null){
				toastPrintShort(FoodPackageDeliveryTimeActivity.this, "请选择菜箱2的固定配送周");
			} else if(week_delivery_times.equals("2") && delivery_period_two == null){
				toastPrintShort(FoodPackageDeliveryTimeActivity.this, "请选择菜箱2的配送时段");
			} else if(week_delivery_times.equals("2") && whichweekFlagTwo <= whichweekFlag) {
				toastPrintShort(FoodPackageDeliveryTimeActivity.this, "菜箱1的配送日不得大于等于菜箱2的配送日");
			} else {
							Intent intent = new Intent();
							intent.putExtra("delivery_period", delivery_period);
							intent.putExtra("delivery_week", delivery_week);
							intent.putExtra("first_delivery_date", first_delivery_date);
							intent.putExtra("first_delivery_period", first_delivery_period);
							intent.putExtra("chooseDay", day);
							intent.putExtra("firstDate", firstDate);
							intent.putExtra("firsttimespanId", timespanId);
							// Sent with Sunday as 7, not the picker's 0.
							intent.putExtra("whichweekFlag", whichweekFlag);
							intent.putExtra("timeSpanId", timeSpanId);
							
							// With one weekly delivery these are null and whichweekFlag_two is -1.
							intent.putExtra("delivery_period_two", delivery_period_two);
							intent.putExtra("delivery_week_two", delivery_week_two);
							intent.putExtra("whichweekFlag_two", whichweekFlagTwo);
							intent.putExtra("timeSpanIdTwo", timeSpanIdTwo);
							setResult(RESULT_OK, intent);
							finish();
					
				}
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled pickers leave earlier choices untouched.
		if (requestCode == DELIVERY_TIME_TO_CHOOSE_DATE && resultCode == RESULT_OK) {
			// chooseDate and chooseTime form the row label; chooseDateTwo, chooseDay and
			// timespanid are only kept for the result.
			String date = data.getStringExtra("chooseDate");
			firstDate = data.getStringExtra("chooseDateTwo");
			String timeSpan = data.getStringExtra("chooseTime");
			day = data.getIntExtra("chooseDay",-1);
			timespanId = data.getStringExtra("timespanid");
			
			first_delivery_date = date;
			first_delivery_period = timeSpan;
			delivery_time_first_date_tv.setText(first_delivery_date + " "+first_delivery_period);
		}
		// Raw picker flag: 0 for Sunday, -1 if the extra is missing.
		int flag;
		if (requestCode == DELIVERY_TIME_TO_CHOOSE_WEEK && resultCode == RESULT_OK) {
			delivery_week = data.getStringExtra("whichweek");
			flag = data.getIntExtra("whichweekFlag", -1);
			// Sunday (0) is sorted after Saturday
			if (flag == 0) {
			whichweekFlag = 7;
		} else {
			whichweekFlag = flag;
		}
			delivery_time_foodbox_one_week_tv.setText(delivery_week);
		}
		if (requestCode == DELIVERY_TIME_TO_CHOOSE_WEEK_TWO && resultCode == RESULT_OK) {
			// Reads the second key set that the week picker returns alongside the first.
			delivery_week_two = data.getStringExtra("whichWeekTwo");
			flag = data.getIntExtra("whichweekFlagTwo", -1);
			// Same Sunday remap as box 1, so both flags share the 1 to 7 scale the save check
			// compares.
			if (flag == 0) {
				whichweekFlagTwo = 7;
			} else {
				whichweekFlagTwo = flag;
			}
			
			delivery_time_foodbox_two_week_tv.setText(delivery_week_two);
		}
		if (requestCode == DELIVERY_TIME_TO_CHOOSE_PERIOD && resultCode == RESULT_OK) {
			delivery_period = data.getStringExtra("period");
			timeSpanId = data.getStringExtra("timespanid");
			delivery_time_foodbox_one_period_tv.setText(delivery_period);
		} 
		if (requestCode == DELIVERY_TIME_TO_CHOOSE_PERIOD_TWO && resultCode == RESULT_OK) {
			// The box-2 period result is read under its own keys, periodTwo and timespanidtwo.
			delivery_period_two = data.getStringExtra("periodTwo");
			timeSpanIdTwo = data.getStringExtra("timespanidtwo");
			delivery_time_foodbox_two_period_tv.setText(delivery_period_two);
						
		}
	}
	
}
