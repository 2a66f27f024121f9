/*
 * Runs the confirm-order screen for a monthly food package. On start, boconfirm fetches the
 * settlement data into bean, and initViewData fills in the total, the coupon count and the default
 * address from it. The user then picks an address, a delivery schedule (whose result triggers
 * previewDeliveryPlan), a payment method through a dialog backed by PayStyleAdapter, a coupon and
 * invoice options. Each choice lands in fields shared by onClick, onActivityResult and onResume.
 * submitbo posts those fields as the order and, on success, opens OrderDetailActivity and
 * finishes.
 */
package com.selvovo.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.FoodPackageOrderBean;
import com.selvovo.android.bean.PreviewDeliveryPlanBean;
import com.selvovo.android.bean.SettleAccountsBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;
import com.selvovo.android.widget.BaseDialog;
import com.loopj.android.http.RequestParams;

/**
 * 包月优选套餐---确认订单界面
 */
public class FoodPackageSureOrderActivity extends BaseTitleActivity {

	/**
	 * Once an address is known, from onResume or initViewData, jiesuan_top_address is shown and
	 * jiesuan_top_address_no is hidden; a click on either opens address management.
	 */
	private RelativeLayout jiesuan_top_address_no, jiesuan_top_address;
	private RelativeLayout settle_accounts_delivery_time_rl;
	private ListView jiesuan_listview;
	private TextView jiesuan_shouhuo_shijian;
	// 总计
	private TextView taocan_zong_ji;
	// 配送详情
	private TextView taocan_peisong, taocan_delivery_info;
	/**
	 * Clicking opens CouponActivity for COUPON_STATE when logged in, otherwise the login screen.
	 */
	private RelativeLayout taocan_coupon_rl;
	// 配送信息1、2
	private TextView taocan_delivery_info2;
	// 配送时间
	private RelativeLayout taocan_delivery_time_rl;
	// 配送时间具体时间
	private TextView food_package_delivery_time;
	// 收货人姓名、手机、地址
	private TextView taocan_choose_name, taocan_choose_phone, taocan_choose_address;
	// 支付方式
	private TextView taocan_pay_way;
	// 配送时间
	private TextView taocan_delivery_time;
	// 配送频次
	private TextView taocan_delivery_frequency;
	// 配送预览
	private RelativeLayout preview_delivery_plan;
	// 支付方式
	private RelativeLayout taocan_pay_way_rl;
	// 优惠券状态
	private TextView taocan_coupon_state;
	// 提交
	private Button taocan_commit;
	/**
	 * Toggling shows or hides taocan_accounts_fapiao_ll and flips isHaveInvoicec and
	 * isHaveInvoicecStyle together.
	 */
	private CheckBox taocan_fapiao;
	/**
	 * Shown only after the company header (type 5) is picked in the header dialog, and hidden
	 * again for personal (type 4).
	 */
	private RelativeLayout taocan_accounts_bill_company_rl;
	// 发票抬头
	private EditText taocan_accounts_bill_invoice_header_value;
	// 发票布局 是否显示
	private LinearLayout taocan_accounts_fapiao_ll;
	// 发票抬头 单位 个人
	private RelativeLayout taocan_accounts_bill_rise_rl;
	// 内容 农产品 有机蔬菜
	private RelativeLayout taocan_accounts_bill_content_rl;
	// 发票抬头
	private TextView taocan_accounts_bill_rise_value;
	// 发票内容
	private TextView taocan_accounts_bill_content_value;

	/**
	 * isHaveInvoicec decides in submitbo whether any invoice params are sent; isHaveInvoicecStyle
	 * is the same flag as "1"/"0" and is always sent as needInvoice.
	 */
	private boolean isHaveInvoicec = false;
	private String isHaveInvoicecStyle = "0";

	/**
	 * Raw boconfirm response, handed to FoodPackageDeliveryTimeActivity as foodpackdeliverytime;
	 * null until boconfirm succeeds.
	 */
	private String json;
	private Intent intent;
	/**
	 * Settlement response from boconfirm, read by initViewData, the payment dialog and adapter,
	 * the coupon total and submitbo; null until the response arrives.
	 */
	private SettleAccountsBean bean;
	private PreviewDeliveryPlanBean planBean;
	/**
	 * The dialogs are built lazily on their first click and reused afterwards, but their radio
	 * listeners are re-attached on every open.
	 */
	private Dialog pay_style_dialog;
	private Dialog billRiseDialog;
	private Dialog billContentDialog;

	// 支付方式
	private String payStyle;

	/**
	 * timespanid is the first delivery's time span; timespanId and timespanIdTwo are the spans of
	 * the first and second weekly slot. All three come from the delivery-time result and are sent
	 * by both previewDeliveryPlan and submitbo.
	 */
	private String timespanid;
	private String timespanId;
	private String timespanIdTwo;

	/**
	 * Stays 0 until a delivery-time result arrives; after that it is -1 when the result lacks
	 * whichweekFlag_two.
	 */
	private int whichweekFlagTwo;

	// 第一次起送日期
	private String firstDate;
	// 起送日期
	private String orderDate;
	// 配送信息一、二
	private String deliveryMsgOne, deliveryMsgTwo, jumpToSettleAccount;
	private int deliveryWeekDay;
	/**
	 * Taken from bean.getTotalcnt() and sent as continueNumber on submit.
	 */
	private String deliveryWeeks;
	/**
	 * chooseDay from the delivery-time result; 0 means no schedule has been chosen yet, which
	 * blocks the preview click.
	 */
	private int day;
	/**
	 * Weekday of the first weekly slot from the delivery-time result, -1 when that extra is
	 * missing.
	 */
	private int whichweekFlag;

	// 发票抬头
	private int invoiceHeaderType;
	// 发票抬头类型
	private String invoiceHeaderTypeValue;
	// 发票内容类型
	private int invoicecContentTypeValue;
	private String mSkuid;
	// 收货人姓名，电话，地址，地址id
	private String name, phone, address, memberaddressid;
	// 总计
	private float zongji;
	// 优惠券
	private final int COUPON_STATE = 11;
	// 配送时间设置
	private final int DELIVERY_TIME_SET = 22;
	/**
	 * Deliveries per week as a string, replaced by bean.getDelivercnt() on boconfirm success. When
	 * it is "2", the second slot is read from the result, sent in the preview and labelled; it is
	 * always sent as frequency.
	 */
	private String week_delivery_times = "1";

	// 设置配送信息
	private String delivery_week_one = "";
	/**
	 * Filled from the delivery-time result and used only to build the frequency label; the _two
	 * values are read only for two-per-week plans.
	 */
	private String delivery_week_two = "";
	private String delivery_period_one = "";
	private String delivery_period_two = "";
	private String first_delivery_date;
	private String first_delivery_period;
	// 是否选取地址
	private boolean ifHaveAddress = false;
	// 包月优选传来的参数
	private String mVegboxid;
	/**
	 * Raw previewDeliveryPlan response passed to PreviewDeliveryPlanActivity; it keeps its
	 * previous value when a later preview fails.
	 */
	private String jsonPreviewPlan;
	/**
	 * Built in submitbo from bean just before sending.
	 */
	private String productIdStr;
	// 优惠券参数
	private String ticketNo;
	/**
	 * ticketNo and this password come from the coupon result and stay null until a coupon is
	 * returned.
	 */
	private String ticketPassWordStr;
	private int deliveryMonths;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_food_package);
		// Registers the activity with AppManager after its layout is set.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle(R.string.sure_order);
		// The two delivery messages from the launching intent are shown unchanged in
		// taocan_delivery_info and taocan_delivery_info2 at the end of initWidget.
		deliveryMsgOne = getIntent().getStringExtra("deliverynew_one");
		deliveryMsgTwo = getIntent().getStringExtra("deliverynew_two");
		// mSkuid reads the "vegboxid" extra, while mVegboxid reads "mVegboxid"; only mVegboxid is
		// sent in the requests here.
		mSkuid = getIntent().getStringExtra("vegboxid");
		mVegboxid = getIntent().getStringExtra("mVegboxid");
		
		// 地址判断
		jiesuan_top_address_no = (RelativeLayout) findViewById(R.id.taocan_top_address_no);
		jiesuan_top_address = (RelativeLayout) findViewById(R.id.taocan_top_address);
		// 总计
		taocan_zong_ji = (TextView) findViewById(R.id.taocan_zong_ji);
		// 优惠券
		taocan_coupon_rl = (RelativeLayout) findViewById(R.id.taocan_coupon_rl);
		// 配送说明
		taocan_peisong = (TextView) findViewById(R.id.taocan_peisong);
		taocan_delivery_info = (TextView) findViewById(R.id.taocan_delivery_info);

		// 配送说明2
		taocan_delivery_info2 = (TextView) findViewById(R.id.taocan_delivery_info2);
		// 配送时间
		taocan_delivery_time_rl = (RelativeLayout) findViewById(R.id.taocan_delivery_time_rl);
		food_package_delivery_time = (TextView) findViewById(R.id.food_package_delivery_time);

		// 支付方式
		taocan_pay_way = (TextView) findViewById(R.id.taocan_pay_way);
		// 配送时间
		taocan_delivery_time = (TextView) findViewById(R.id.taocan_delivery_time);
		// 配送频次
		taocan_delivery_frequency = (TextView) findViewById(R.id.taocan_delivery_frequency);
		// 配送预览
		preview_delivery_plan = (RelativeLayout) findViewById(R.id.preview_delivery_plan);
		// 支付方式
		taocan_pay_way_rl = (RelativeLayout) findViewById(R.id.taocan_pay_way_rl);
		// 优惠券扣减
		taocan_coupon_state = (TextView) findViewById(R.id.taocan_coupon_state);
		// 提交
		taocan_commit = (Button) findViewById(R.id.taocan_commit);
		// 发票是否显示
		taocan_fapiao = (CheckBox) findViewById(R.id.taocan_fapiao);
		// 公司名字 发票抬头的类型
		taocan_accounts_bill_company_rl = (RelativeLayout) findViewById(R.id.taocan_accounts_bill_company_rl);
		// 发票 header
		taocan_accounts_bill_invoice_header_value = (EditText) findViewById(R.id.taocan_accounts_bill_invoice_header_value);
		// 发票
		taocan_accounts_fapiao_ll = (LinearLayout) findViewById(R.id.taocan_accounts_fapiao_ll);
		// 发票抬头
		taocan_accounts_bill_rise_rl = (RelativeLayout) findViewById(R.id.taocan_accounts_bill_rise_rl);
		// 发票内容
		taocan_accounts_bill_content_rl = (RelativeLayout) findViewById(R.id.taocan_accounts_bill_content_rl);
		// 发票抬头
		taocan_accounts_bill_rise_value = (TextView) findViewById(R.id.taocan_accounts_bill_rise_value);
		// 发票内容
		taocan_accounts_bill_content_value = (TextView) findViewById(R.id.taocan_accounts_bill_content_value);

		// 提交订单 配送信息
		taocan_delivery_info.setText(deliveryMsgOne);
		taocan_delivery_info2.setText(deliveryMsgTwo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks up an address chosen in AdressManagerActivity through DLApplication fields, since
		// that screen is opened with startActivity and not for a result. The isEmpty check keeps
		// equals off a null isShow. Because boconfirm answers asynchronously, initViewData can
		// later replace an address set here with the default address.
		if (!TextUtils.isEmpty(DLApplication.getInstance().isShow)) {
			if (DLApplication.getInstance().isShow.equals("1")) {
				// 地址
				name = DLApplication.getInstance().name;
				phone = DLApplication.getInstance().phone;
				address = DLApplication.getInstance().address;
				memberaddressid = DLApplication.getInstance().memberaddressid;

				jiesuan_top_address.setVisibility(View.VISIBLE);
				jiesuan_top_address_no.setVisibility(View.GONE);
				ifHaveAddress = true;
				// The receiver views are looked up only once an address is known, here and in
				// initViewData, not in initWidget.
				taocan_choose_name = (TextView) findViewById(R.id.taocan_choose_name);
				taocan_choose_phone = (TextView) findViewById(R.id.taocan_choose_phone);
				taocan_choose_address = (TextView) findViewById(R.id.taocan_choose_address);

				taocan_choose_name.setText(name);
				taocan_choose_phone.setText(phone);
				taocan_choose_address.setText("收货地址：" + address);
			}
		}
	}

	@Override
	public void startInvoke() {

		jiesuan_top_address_no.setOnClickListener(this);
		jiesuan_top_address.setOnClickListener(this);
		taocan_commit.setOnClickListener(this);
		// boconfirm fills bean, which the payment dialog, coupon result and submit all read. Until
		// it has returned successfully, the first two do nothing, so no payment method can be
		// chosen and submit stops before reading bean.
		boconfirm();

		// 发票是否显示
		taocan_fapiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking hides the section but keeps the header and content picks; they are
				// sent only while the box is checked.
				if (isChecked) {
					taocan_accounts_fapiao_ll.setVisibility(View.VISIBLE);
					isHaveInvoicec = true;
					isHaveInvoicecStyle = "1";
				} else {
					taocan_accounts_fapiao_ll.setVisibility(View.GONE);
					isHaveInvoicec = false;
					isHaveInvoicecStyle = "0";
				}
			}
		});
		taocan_delivery_time_rl.setOnClickListener(this);
		preview_delivery_plan.setOnClickListener(this);
		taocan_pay_way_rl.setOnClickListener(this);
		taocan_coupon_rl.setOnClickListener(this);
		// 发票的内容
		taocan_accounts_bill_rise_rl.setOnClickListener(this);
		taocan_accounts_bill_content_rl.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 第0步 配送时间重设
		if (requestCode == DELIVERY_TIME_SET && resultCode == Activity.RESULT_OK) {
			taocan_delivery_time.setVisibility(View.VISIBLE);
			taocan_delivery_frequency.setVisibility(View.VISIBLE);

			// Note the differing keys: the first-delivery span arrives as "firsttimespanId", the
			// weekly slot span as "timeSpanId".
			timespanid = data.getStringExtra("firsttimespanId");
			first_delivery_period = data.getStringExtra("first_delivery_period");
			first_delivery_date = data.getStringExtra("first_delivery_date");
			taocan_delivery_time.setText("配送时间: " + first_delivery_date + " " + first_delivery_period);
            
			firstDate = data.getStringExtra("firstDate");
			delivery_week_one = data.getStringExtra("delivery_week");
			delivery_period_one = data.getStringExtra("delivery_period");
			taocan_delivery_frequency.setText("配送频次: " + delivery_week_one + " " + delivery_period_one);

			// For two deliveries per week the label joins both slots with "|", for example "配送频次:
			// A B|C D".
			if (week_delivery_times.equals("2")) {
				delivery_period_two = data.getStringExtra("delivery_period_two");
				delivery_week_two = data.getStringExtra("delivery_week_two");
				taocan_delivery_frequency.setText("配送频次: " + delivery_week_one + " " + delivery_period_one + "|" + delivery_week_two + " " + delivery_period_two);
			}

			// Defaults to 0, so a result without chooseDay leaves the preview click blocked.
			day = data.getIntExtra("chooseDay", 0);

			timespanId = data.getStringExtra("timeSpanId");
			timespanIdTwo = data.getStringExtra("timeSpanIdTwo");

			whichweekFlag = data.getIntExtra("whichweekFlag", -1);
			whichweekFlagTwo = data.getIntExtra("whichweekFlag_two", -1);

			previewDeliveryPlan();
		}

		// 第1步 优惠券: taken only once boconfirm has succeeded, since the total is rebuilt from bean
		if (requestCode == COUPON_STATE && resultCode == Activity.RESULT_OK && bean != null && bean.isSuccess()) {
			String couponAccount = data.getStringExtra("couponAccount");
			ticketNo = data.getStringExtra("ticketNo");
			ticketPassWordStr = data.getStringExtra("ticketPassWordStr");
			taocan_coupon_state.setText("￥" + couponAccount);
			// Total is rebuilt from bean each time, not from the last total. With amountpayable
			// "100", deliveryfee "10" and coupon "20", it shows "总计￥90.0". A coupon of "150" gives
			// -40 and shows "总计￥0.00". Float.parseFloat throws NumberFormatException on
			// non-numeric text.
			float mount = Float.parseFloat(bean.getAmountpayable());
			float deliveryfee = Float.parseFloat(bean.getDeliveryfee());
			float couponfee = Float.parseFloat(couponAccount);
			zongji = mount + deliveryfee - couponfee;
			if (zongji <= 0) {
				taocan_zong_ji.setText("总计￥0.00");
			} else {
				taocan_zong_ji.setText("总计￥" + zongji);
			}
		}

	}

	/**
	 * 预览配送计划
	 */
	private void previewDeliveryPlan() {
		// Sends the chosen schedule for mVegboxid and stores the raw response for the preview
		// screen; the progress dialog is dismissed in the callback whatever the status.
		showProgressDialog();

		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().shopID);
		params.put("vegboxid", mVegboxid);
		
		params.put("orderdate", firstDate);

		params.put("timespanid", timespanid);
		params.put("weekday1", whichweekFlag);
		params.put("timespanid1", timespanId);

		// One-per-week plans send empty strings for weekday2 and timespanid2, so both keys are
		// always present.
		if (week_delivery_times.equals("2")) {
			params.put("weekday2", whichweekFlagTwo);
			params.put("timespanid2", timespanIdTwo);
		} else {
			params.put("weekday2", "");
			params.put("timespanid2", "");
		}

		HttpInvoke.getInstance().previewDeliveryPlan(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				// A non-200 status goes to httpError; a 200 whose body reports failure goes to
				// error with the server's message and leaves jsonPreviewPlan unchanged.
				if (statusCode == 200) {
					planBean = ParseJson.fromJson(json, PreviewDeliveryPlanBean.class);
					if (planBean.isSuccess()) {
						jsonPreviewPlan = json;
					} else {
						error(planBean.getError());
					}
				} else {
					httpError(statusCode, json);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 选择收货地址
		case R.id.taocan_top_address:
			intent = new Intent(this, AdressManagerActivity.class);
			intent.putExtra("enterRoot", "3");
			startActivity(intent);
			break;
		// 去选择地址
		case R.id.taocan_top_address_no:
			if (DLApplication.getInstance().isLogin) {
				intent = new Intent(this, AdressManagerActivity.class);
				intent.putExtra("enterRoot", "3");
				startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.taocan_delivery_time_rl:
			// The schedule screen needs an address first; it receives the boconfirm json (null if
			// boconfirm has not succeeded), mVegboxid and the per-week count.
			if (!ifHaveAddress) {
				toastPrintShort(this, "请选择收货地址");
			} else {
				intent = new Intent(this, FoodPackageDeliveryTimeActivity.class);
				intent.putExtra("foodpackdeliverytime", json);
				intent.putExtra("mVegboxid", mVegboxid);
				intent.putExtra("week_delivery_times", week_delivery_times);
				startActivityForResult(intent, DELIVERY_TIME_SET);
			}
			break;
		// 预览配送计划
		case R.id.preview_delivery_plan:
			// day stays 0 until a delivery-time result sets it, so the preview screen cannot open
			// before a schedule exists.
			if (day == 0) {
				toastPrintShort(this, "请先选择配送时间");
				break;
			}
			intent = new Intent(this, PreviewDeliveryPlanActivity.class);
			intent.putExtra("jsonPreviewPlan", jsonPreviewPlan);
			startActivity(intent);
			break;
		// 支付方式
		case R.id.taocan_pay_way_rl:
			// The payment methods come with a successful boconfirm; until then there is none to choose.
			if (bean == null || !bean.isSuccess()) {
				break;
			}
			if (pay_style_dialog == null) {
				pay_style_dialog = BaseDialog.payStyleDialog(this);
			}

			// A fresh adapter is set on every open with no row marked, even though payStyle keeps
			// the earlier choice until another row is tapped.
			ListView pay_style_lv = (ListView) pay_style_dialog.findViewById(R.id.pay_style_lv);
			final PayStyleAdapter payStyleAdapter = new PayStyleAdapter();
			pay_style_lv.setAdapter(payStyleAdapter);
			payStyleAdapter.setSelectedPosition(-1);
			pay_style_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes bean.getPaymentmethod(), the same list the adapter renders, so
					// row positions and payment methods line up.
					taocan_pay_way.setText(bean.getPaymentmethod().get(position).getPaymentmethodname());
					payStyle = bean.getPaymentmethod().get(position).getPaymentmethodid();
					payStyleAdapter.setSelectedPosition(position);
					payStyleAdapter.notifyDataSetChanged();
				}
			});
			pay_style_dialog.show();
			break;
		// 优惠券
		case R.id.taocan_coupon_rl:
			// Coupons need login; the chosen coupon returns through onActivityResult with
			// COUPON_STATE.
			if (DLApplication.getInstance().isLogin) {
				intent = new Intent(this, CouponActivity.class);
				startActivityForResult(intent, COUPON_STATE);
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		// 发票
		case R.id.taocan_accounts_bill_rise_rl:
			if (billRiseDialog == null) {
				billRiseDialog = BaseDialog.billRiseDialog(this);
			}
			// Personal maps to header type 4 and hides the company name row; company maps to 5 and
			// shows it. The string and int copies are set together.
			RadioGroup settle_accounts_bill_rise_radiogroup = (RadioGroup) billRiseDialog.findViewById(R.id.settle_accounts_bill_rise_radiogroup);
			settle_accounts_bill_rise_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.settle_accounts_bill_rise_personal:
						taocan_accounts_bill_rise_value.setText("个人");
						invoiceHeaderTypeValue = "4";
						invoiceHeaderType = 4;
						taocan_accounts_bill_company_rl.setVisibility(View.GONE);
						break;
					case R.id.settle_accounts_bill_rise_company:
						taocan_accounts_bill_rise_value.setText("单位");
						invoiceHeaderTypeValue = "5";
						invoiceHeaderType = 5;
						taocan_accounts_bill_company_rl.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
			});

			billRiseDialog.show();
			break;
		case R.id.taocan_accounts_bill_content_rl:
			if (billContentDialog == null) {
				billContentDialog = BaseDialog.billContentDialog(this);
			}
			// Content choices map to 1, 2 and 3 in invoicecContentTypeValue and label the row with
			// the matching name.
			RadioGroup settle_accounts_bill_content_radiogroup = (RadioGroup) billContentDialog.findViewById(R.id.settle_accounts_bill_content_radiogroup);
			settle_accounts_bill_content_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.settle_accounts_bill_content_farm_products:
						invoicecContentTypeValue = 1;
						taocan_accounts_bill_content_value.setText("农产品");
						break;
					case R.id.settle_accounts_bill_content_organic_vegetable:
						invoicecContentTypeValue = 2;
						taocan_accounts_bill_content_value.setText("有机蔬菜");
						break;
					case R.id.settle_accounts_bill_content_vegetable:
						invoicecContentTypeValue = 3;
						taocan_accounts_bill_content_value.setText("蔬菜");
						break;
					default:
						break;
					}
				}
			});

			billContentDialog.show();
			break;

		// 提交
		case R.id.taocan_commit:
			// Checks run in order (address, payment method, delivery time label), each stopping
			// with its own toast; submitbo is then called only when mVegboxid is non-empty,
			// otherwise the click does nothing.
			if (TextUtils.isEmpty(memberaddressid)) {
				toastPrintShort(this, "请选择地址");
				break;
			}
			if (payStyle == null) {
				toastPrintShort(this, "请选择支付方式");
				break;
			}

			if (TextUtils.isEmpty(taocan_delivery_time.getText().toString())) {
				toastPrintShort(this, "请选择配送时间");
				break;
			}

			if (!TextUtils.isEmpty(mVegboxid)) {
				submitbo();
			}
			break;
		case R.id.action_bar_right_text:
			toastPrintShort(this, "quxiao");
			break;
		default:
			break;
		}
	}

	/**
	 * 购物车确认
	 */
	private void boconfirm() {
		// Asks the server to confirm the package using the device IMEI as cartkey. On success it
		// keeps the raw json, the per-week count and the total count, then fills the screen via
		// initViewData; failures go to error or httpError.
		showProgressDialog();
		RequestParams param = new RequestParams();
		param.put("shopid", DLApplication.getInstance().shopID);
		param.put("cartkey", DLApplication.getInstance().IMEI);
		param.put("vegboxid", mVegboxid);
		HttpInvoke.getInstance().boconfirm(param, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					bean = ParseJson.fromJson(json, SettleAccountsBean.class);
					if (bean.isSuccess()) {
						FoodPackageSureOrderActivity.this.json = json;
						// Overwrites the default "1", so the schedule and submit logic follow the
						// server's delivery count from here on.
						week_delivery_times = bean.getDelivercnt();
						deliveryWeeks = bean.getTotalcnt();
						initViewData();
					} else {
						error(bean.getError());
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});
	}

	private void initViewData() {
		// Shows only amountpayable, e.g. "100" shows "总计￥100.0"; the delivery fee joins the total
		// only after a coupon is applied.
		taocan_coupon_state.setText("您有" + bean.getEtktcnt() + "张抵用券");

		float amountpayable = Float.parseFloat(bean.getAmountpayable());
		taocan_zong_ji.setText("总计￥" + amountpayable);

		// Takes the first address whose isdefault is "Y" and stops there; with no such address,
		// the address views and ifHaveAddress are left as they were.
		int size = bean.getAddresses().size();
		for (int i = 0; i < size; i++) {
			if (bean.getAddresses().get(i).getIsdefault().equals("Y")) {
				String isdefault = bean.getAddresses().get(i).getIsdefault();
				name = bean.getAddresses().get(i).getReceivername();
				phone = bean.getAddresses().get(i).getMobile();
				address = bean.getAddresses().get(i).getDeliveryaddress();
				memberaddressid = bean.getAddresses().get(i).getAddressid();
				// Also written to DLApplication, so other screens see the same address id.
				DLApplication.getInstance().memberaddressid = bean.getAddresses().get(i).getAddressid();

				jiesuan_top_address.setVisibility(View.VISIBLE);
				jiesuan_top_address_no.setVisibility(View.GONE);
				ifHaveAddress = true;
				taocan_choose_name = (TextView) findViewById(R.id.taocan_choose_name);
				taocan_choose_phone = (TextView) findViewById(R.id.taocan_choose_phone);
				taocan_choose_address = (TextView) findViewById(R.id.taocan_choose_address);

				taocan_choose_name.setText(name);
				taocan_choose_phone.setText(phone);
				taocan_choose_address.setText("收货地址：" + address);
				break;
			}
		}

	}


	/**
	 * 提交订单
	 */
	private void submitbo() {
		// Collects every choice held in fields into one order request; on success it opens the
		// order detail and finishes this screen.
		showProgressDialog();

		// With delivercnt "2" the scheduler id is repeated once per weekly slot, e.g. "7" gives
		// "7,7"; with "1" it is sent alone.
		if (bean.getDelivercnt().equals("2")) {
			productIdStr = bean.getOrder_scheduler_id() + "," + bean.getOrder_scheduler_id();
		}
		if (bean.getDelivercnt().equals("1")) {
			productIdStr = bean.getOrder_scheduler_id();
		}

		RequestParams params = new RequestParams();
		// 发票
		if (isHaveInvoicec) {
			params.put("invoiceContentType", invoicecContentTypeValue);
			params.put("invoiceHeaderType", invoiceHeaderType);
			if (invoiceHeaderType == 5) {
				params.put("invoiceHeaderStr", taocan_accounts_bill_invoice_header_value.getEditableText().toString());
				params.put("invoiceDutyNo", taocan_accounts_bill_invoice_header_value.getEditableText().toString());
			}
		}

		params.put("continueNumber", deliveryWeeks + "");

		params.put("productIdStr", productIdStr);
		params.put("memberAddressId", memberaddressid);
		params.put("paymentMethod", payStyle);
		params.put("needInvoice", isHaveInvoicecStyle);
		params.put("beginDate", firstDate);
		params.put("beginDeliveryTimeSpan", timespanid);
		// 套餐
		params.put("deliveryWeek1", whichweekFlag);
		params.put("deliveryTimeSpan1", timespanId);
		params.put("deliveryWeek2", whichweekFlagTwo);
		params.put("deliveryTimeSpan2", timespanIdTwo);
		params.put("partyId", DLApplication.getInstance().partyid);
		params.put("frequency", week_delivery_times);
		// 优惠券编号
		params.put("ticketNoStr", ticketNo);
		// 密码
		params.put("ticketPassWordStr", ticketPassWordStr);

		HttpInvoke.getInstance().submitbo(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					// This local bean is the order response and shadows the settlement field bean.
					FoodPackageOrderBean bean = ParseJson.fromJson(json, FoodPackageOrderBean.class);
					if (bean.isSuccess()) {
						// On success, the order code and header type go to OrderDetailActivity
						// with orderType "1", and finish removes this screen from the back stack.
						Intent intent = new Intent(FoodPackageSureOrderActivity.this, OrderDetailActivity.class);
						intent.putExtra("ordercode", bean.getOrderCode());
						intent.putExtra("orderType", "1");
						intent.putExtra("invoiceHeaderTypeValue", invoiceHeaderTypeValue);
						startActivity(intent);
						finish();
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
	 * 支付方式适配器
	 */
	private class PayStyleAdapter extends BaseAdapter {

		/**
		 * Marks the highlighted row; -2 and the -1 set on open both match no position, since
		 * positions start at 0.
		 */
		private int selectedPosition = -2;

		/**
		 * Refreshes the list on its own; the item click then calls notifyDataSetChanged a second
		 * time.
		 */
		public void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Reads bean on every call, so rows always mirror bean.getPaymentmethod() in the same
			// order the click handler indexes.
			return bean.getPaymentmethod().size();
		}

		@Override
		public SettleAccountsBean.PaymentMethodBean getItem(int position) {
			return bean.getPaymentmethod().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the row's views on first use; recycled rows reuse the cached
			// holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(FoodPackageSureOrderActivity.this).inflate(R.layout.pay_style_item, parent, false);
				holder.pay_style_name = (TextView) convertView.findViewById(R.id.pay_style_name);
				holder.pay_style_iv = (ImageView) convertView.findViewById(R.id.pay_style_iv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String name = bean.getPaymentmethod().get(position).getPaymentmethodname();

			// The account-balance method also shows DLApplication's myBalance after its name.
			if (name.equals("账户余额支付")) {
				holder.pay_style_name.setText(name + "(￥" + DLApplication.getInstance().myBalance + ")");
			} else {
				holder.pay_style_name.setText(name);
			}

			// Only the selected row gets the yellow circle; every other row is reset to gray,
			// since recycled views may carry an old state.
			if (selectedPosition == position) {
				holder.pay_style_iv.setBackgroundResource(R.drawable.bill_circle_yellow_btn);
			} else {
				holder.pay_style_iv.setBackgroundResource(R.drawable.bill_circle_gray_btn);
			}

			return convertView;
		}

	}

	/**
	 * Caches one payment row's name text and selection icon so getView skips repeated lookups.
	 */
	private static class ViewHolder {
		private TextView pay_style_name;
		private ImageView pay_style_iv;

	}
}
