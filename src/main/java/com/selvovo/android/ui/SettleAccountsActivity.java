/*
 * Runs the checkout screen. It first sends a confirm request: boconfirm when the launching intent
 * carries a vegbox id, poconfirm otherwise. The result fills the cart list, the amounts, the
 * payment methods and the default address, with the parsed response kept in bean and the raw body
 * in json. Other screens supply the address, delivery time and coupon, and dialogs supply the
 * payment method and invoice options; each choice is written into string fields that the submit
 * requests read later. Commit validates the choices, optionally posts an invoice first to obtain
 * memberinvoiceid, then calls submitbo or submitpo and opens an order screen. zongji carries the
 * displayed total between the confirm, coupon and submit steps.
 */
package com.selvovo.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.AddInvoiceBean;
import com.selvovo.android.bean.SettleAccountsBean;
import com.selvovo.android.bean.SettleAccountsCommitBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;
import com.selvovo.android.util.DateUtil;
import com.selvovo.android.widget.BaseDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the checkout state in fields: network callbacks, dialog listeners and onActivityResult
 * write them, and the commit branch of onClick reads them to build the submit request.
 */
public class SettleAccountsActivity extends BaseTitleActivity {
	private TextView rightView;
	private String mVegboxid;
	private RelativeLayout jiesuan_top_address_no, jiesuan_top_address;
	private Intent intent;
	private SettleAccountsListAdapter mAdapter;
	private ListView jiesuan_listview;
	private RelativeLayout settle_accounts_coupon_rl,
			settle_accounts_delivery_time_rl, settle_accounts_pay_style_rl;
	private TextView jiesuan_shang_pin_jin_e, jiesuan_fan_xian,
			jiesuan_di_kou, jiesuan_yun_fei, jiesuan_zong_ji,
			jiesuan_shouhuo_shijian, settle_accounts_eticket_value;
	/**
	 * Cart rows drawn by mAdapter. The confirm callbacks replace this reference, and the adapter
	 * reads the field on every call, so notifyDataSetChanged is enough to show the new list.
	 */
	private List<SettleAccountsBean.CartItemsBean> cartItemListData;
	private List<SettleAccountsBean.Addresses> addresses;
	/**
	 * Last parsed confirm response, assigned even when the server reports failure, which is why
	 * readers check isSuccess as well as null.
	 */
	private SettleAccountsBean bean;
	/**
	 * Raw body of the last successful confirm, passed whole to the delivery-time screen; it stays
	 * null until a confirm succeeds.
	 */
	private String json;
	private TextView settle_accounts_pay_style_value;
	private Dialog pay_style_dialog;
	private CheckBox jiesuan_fapiao;
	private LinearLayout settle_accounts_fapiao_ll;
	private RelativeLayout settle_accounts_bill_rise_rl,
			settle_accounts_bill_content_rl, settle_accounts_bill_company_rl;
	private TextView settle_accounts_bill_rise_value,
			settle_accounts_bill_content_value;
	/**
	 * Both invoice dialogs are built on first use and then reused.
	 */
	private Dialog billRiseDialog, billContentDialog;
	private Button jiesuan_commit;
	/**
	 * Values collected for the submit request. invoiceHeaderValue starts as the personal header
	 * text and is replaced by the typed header only for header type "5". payStyle stays null until
	 * a payment method is tapped, which the commit check relies on. orderDate and timespanid come
	 * from the delivery-time result.
	 */
	private String name, phone, address, invoiceHeaderValue = "个人",
			invoiceHeaderTypeValue, memberaddressid, timespanid, payStyle,
			orderDate, memberinvoiceid, ticketNo, jumpToSettleAccount;
	/**
	 * Invoice content type sent as a number: 1, 2 or 3 from the content dialog, and 0 until one is
	 * chosen.
	 */
	private int invoicecContentTypeValue;
	private EditText settle_accounts_bill_invoice_header_value;
	private TextView adress_choose_name, adress_choose_phone,
			adress_choose_address;
	/**
	 * Mirrors the invoice checkbox; it decides whether addInvoice runs before submitting and
	 * whether memberinvoiceid is sent.
	 */
	private boolean isHaveInvoicec = false;
	/**
	 * Displayed total, computed as amount payable plus delivery fee minus any chosen coupon;
	 * submitpo also uses it to pick the next screen.
	 */
	private float zongji;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_settle_accounts);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle(R.string.settle_accounts);
		rightView = (TextView) findViewById(R.id.action_bar_right_text);

		// When this extra is present, confirm and submit use the bo requests; otherwise they use
		// the po ones.
		mVegboxid = getIntent().getStringExtra("vegboxid");

		jiesuan_top_address_no = (RelativeLayout) findViewById(R.id.jiesuan_top_address_no);
		jiesuan_top_address = (RelativeLayout) findViewById(R.id.jiesuan_top_address);
		settle_accounts_coupon_rl = (RelativeLayout) findViewById(R.id.settle_accounts_coupon_rl);

		// Starts as an empty list before the adapter is attached, so getCount has a list to size
		// while the first request is pending.
		cartItemListData = new ArrayList<SettleAccountsBean.CartItemsBean>();
		jiesuan_listview = (ListView) findViewById(R.id.jiesuan_listview);
		mAdapter = new SettleAccountsListAdapter();
		jiesuan_listview.setAdapter(mAdapter);
		// setListViewHeight works on the adapter already attached to the list, not on this new
		// instance, so here it sizes the list for the empty cart; it runs again after each
		// successful confirm.
		new SettleAccountsListAdapter().setListViewHeight(jiesuan_listview);
		settle_accounts_delivery_time_rl = (RelativeLayout) findViewById(R.id.settle_accounts_delivery_time_rl);
		settle_accounts_pay_style_rl = (RelativeLayout) findViewById(R.id.settle_accounts_pay_style_rl);

		settle_accounts_pay_style_value = (TextView) findViewById(R.id.settle_accounts_pay_style_value);
		settle_accounts_eticket_value = (TextView) findViewById(R.id.settle_accounts_eticket_value);
		jiesuan_fapiao = (CheckBox) findViewById(R.id.jiesuan_fapiao);
		settle_accounts_fapiao_ll = (LinearLayout) findViewById(R.id.settle_accounts_fapiao_ll);

		settle_accounts_bill_rise_rl = (RelativeLayout) findViewById(R.id.settle_accounts_bill_rise_rl);
		settle_accounts_bill_content_rl = (RelativeLayout) findViewById(R.id.settle_accounts_bill_content_rl);
		settle_accounts_bill_company_rl = (RelativeLayout) findViewById(R.id.settle_accounts_bill_company_rl);

		settle_accounts_bill_rise_value = (TextView) findViewById(R.id.settle_accounts_bill_rise_value);
		settle_accounts_bill_content_value = (TextView) findViewById(R.id.settle_accounts_bill_content_value);
		settle_accounts_bill_invoice_header_value = (EditText) findViewById(R.id.settle_accounts_bill_invoice_header_value);

		jiesuan_shang_pin_jin_e = (TextView) findViewById(R.id.jiesuan_shang_pin_jin_e);
		jiesuan_fan_xian = (TextView) findViewById(R.id.jiesuan_fan_xian);
		jiesuan_di_kou = (TextView) findViewById(R.id.jiesuan_di_kou);
		jiesuan_yun_fei = (TextView) findViewById(R.id.jiesuan_yun_fei);
		jiesuan_zong_ji = (TextView) findViewById(R.id.jiesuan_zong_ji);
		jiesuan_shouhuo_shijian = (TextView) findViewById(R.id.jiesuan_shouhuo_shijian_txt);
		jiesuan_commit = (Button) findViewById(R.id.jiesuan_commit);
		// Starts empty because the commit check treats empty text as no delivery time chosen.
		jiesuan_shouhuo_shijian.setText("");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume. When the application holder's isShow flag is "1", the name, phone,
		// address and address id it holds are copied here and shown in place of the no-address
		// placeholder, so values placed there while another screen was on top appear on return.
		if (!TextUtils.isEmpty(DLApplication.getInstance().isShow)
				&& DLApplication.getInstance().isShow.equals("1")) {
			name = DLApplication.getInstance().name;
			phone = DLApplication.getInstance().phone;
			address = DLApplication.getInstance().address;
			memberaddressid = DLApplication.getInstance().memberaddressid;
			jiesuan_top_address.setVisibility(View.VISIBLE);
			jiesuan_top_address_no.setVisibility(View.GONE);
			adress_choose_name = (TextView) findViewById(R.id.adress_choose_name);
			adress_choose_phone = (TextView) findViewById(R.id.adress_choose_phone);
			adress_choose_address = (TextView) findViewById(R.id.adress_choose_address);
			adress_choose_name.setText(name);
			adress_choose_phone.setText(phone);
			adress_choose_address.setText("收货地址：" + address);
		}
	}

	@Override
	public void startInvoke() {
		rightView.setOnClickListener(this);
		jiesuan_top_address_no.setOnClickListener(this);
		settle_accounts_coupon_rl.setOnClickListener(this);
		jiesuan_top_address.setOnClickListener(this);
		jiesuan_commit.setOnClickListener(this);

		// 有菜箱id时使用boconfirm接口，否则使用poconfirm接口
		if (!TextUtils.isEmpty(mVegboxid)) {
			boconfirm();
		} else {
			poconfirm();
		}

		// 发票的checkbox监听
		jiesuan_fapiao
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Besides showing or hiding the invoice fields, this sets the flag that
						// commit reads to decide on addInvoice.
						if (isChecked) {
							settle_accounts_fapiao_ll.setVisibility(View.VISIBLE);
							isHaveInvoicec = true;
						}
						else 
						{
							settle_accounts_fapiao_ll.setVisibility(View.GONE);
							isHaveInvoicec = false;
						}
					}
				});

		settle_accounts_delivery_time_rl.setOnClickListener(this);
		settle_accounts_pay_style_rl.setOnClickListener(this);
		settle_accounts_bill_rise_rl.setOnClickListener(this);
		settle_accounts_bill_content_rl.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the delivery-time screen and request 2 is the coupon screen, matching the
		// startActivityForResult calls in onClick. With RESULT_OK, data is expected to be
		// non-null. A coupon is taken only once a confirm has succeeded, since the total is
		// rebuilt from its amounts.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// detailDate is converted by DateUtil.getDate into orderDate, which submitbo later
			// splits into year, month and day digits.
			String str = data.getStringExtra("detailTime");
			jiesuan_shouhuo_shijian.setText(str);
			String date = data.getStringExtra("detailDate");
			orderDate = DateUtil.getDate(date);
			timespanid = data.getStringExtra("timespanid");
		}
		if (requestCode == 2 && resultCode == RESULT_OK && bean != null && bean.isSuccess()) {
			String couponAccount = data.getStringExtra("couponAccount");
			ticketNo = data.getStringExtra("ticketNo");
			settle_accounts_eticket_value.setText("-￥" + couponAccount);
			jiesuan_di_kou.setText("￥" + couponAccount);
			// The total is rebuilt from the server amounts, not from the current zongji, so
			// choosing another coupon replaces the earlier discount instead of stacking it. For
			// example, 50 + 10 - 20 = 40.0. Both amounts must parse as floats, or parseFloat
			// throws.
			float mount = Float.parseFloat(bean.getAmountpayable());
			float deliveryfee = Float.parseFloat(bean.getDeliveryfee());
			float couponfee = Float.parseFloat(couponAccount);
			zongji = mount + deliveryfee - couponfee;
			if (zongji <= 0) {
				// A coupon worth at least the total shows zero rather than a negative amount, but
				// zongji keeps its negative value, and submitpo sends any value at or below zero
				// to OrderActivity.
				jiesuan_zong_ji.setText("总计￥0.00");
			} else {
				// Concatenating a float prints it in Java's default float form, for example 40.0,
				// unlike the fixed two-decimal zero text.
				jiesuan_zong_ji.setText("总计￥" + zongji);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Both address rows open the address manager with enterRoot "1" as a plain start, not for
		// a result, so its outcome reaches this screen only through onResume.
		case R.id.jiesuan_top_address:
			intent = new Intent(SettleAccountsActivity.this,
					AdressManagerActivity.class);
			intent.putExtra("enterRoot", "1");
			startActivity(intent);
			break;
		case R.id.jiesuan_top_address_no:
			intent = new Intent(SettleAccountsActivity.this,
					AdressManagerActivity.class);
			intent.putExtra("enterRoot", "1");
			startActivity(intent);
			break;
		case R.id.settle_accounts_delivery_time_rl:
			// The whole confirm response is passed on, so the screen opens only once poconfirm or
			// boconfirm has succeeded.
			if (json == null) {
				break;
			}
			intent = new Intent(SettleAccountsActivity.this,
					DeliveryTimeActivity.class);
			intent.putExtra("deliverytimespan", json);
			startActivityForResult(intent, 1);
			break;
		case R.id.settle_accounts_pay_style_rl:
			// The payment methods come with a successful confirm; until then there is none to
			// choose.
			if (bean == null || !bean.isSuccess()) {
				break;
			}
			// The dialog is created once and reused, but a fresh adapter and click listener are
			// attached on every opening.
			if (pay_style_dialog == null) {
				pay_style_dialog = BaseDialog.payStyleDialog(this);
			}
			ListView pay_style_lv = (ListView) pay_style_dialog
					.findViewById(R.id.pay_style_lv);
			final PayStyleAdapter payStyleAdapter = new PayStyleAdapter();
			pay_style_lv.setAdapter(payStyleAdapter);
			// Resets the highlight to -1 so no row is marked on opening, even when payStyle
			// already holds an earlier choice.
			payStyleAdapter.setSelectedPosition(-1);
			pay_style_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes the same payment list the adapter draws, so the label
					// and the id both come from the tapped row.
					settle_accounts_pay_style_value.setText(bean
							.getPaymentmethod().get(position)
							.getPaymentmethodname());
					payStyle = bean.getPaymentmethod().get(position)
							.getPaymentmethodid();
					payStyleAdapter.setSelectedPosition(position);
					payStyleAdapter.notifyDataSetChanged();
				}
			});
			pay_style_dialog.show();
			break;
		case R.id.settle_accounts_coupon_rl:
			intent = new Intent(SettleAccountsActivity.this,
					CouponActivity.class);
			// The result is handled under request code 2 in onActivityResult.
			startActivityForResult(intent, 2);
			break;
		case R.id.settle_accounts_bill_rise_rl:
			// Reused like the payment dialog, with its listener replaced each time it opens.
			if (billRiseDialog == null) {
				billRiseDialog = BaseDialog.billRiseDialog(this);
			}
			RadioGroup settle_accounts_bill_rise_radiogroup = (RadioGroup) billRiseDialog
					.findViewById(R.id.settle_accounts_bill_rise_radiogroup);
			settle_accounts_bill_rise_radiogroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Personal sets header type "4" and hides the company row. Company
							// sets "5" and shows the row so a header can be typed, which
							// addInvoice then reads from the EditText.
							switch (checkedId) {
							case R.id.settle_accounts_bill_rise_personal:
								settle_accounts_bill_rise_value.setText("个人");
								invoiceHeaderTypeValue = "4";
								settle_accounts_bill_company_rl
										.setVisibility(View.GONE);
								break;
							case R.id.settle_accounts_bill_rise_company:
								settle_accounts_bill_rise_value.setText("单位");
								invoiceHeaderTypeValue = "5";
								settle_accounts_bill_company_rl
										.setVisibility(View.VISIBLE);
								break;
							default:
								break;
							}
						}
					});
			billRiseDialog.show();
			break;
		case R.id.settle_accounts_bill_content_rl:
			if (billContentDialog == null) {
				billContentDialog = BaseDialog.billContentDialog(this);
			}
			RadioGroup settle_accounts_bill_content_radiogroup = (RadioGroup) billContentDialog
					.findViewById(R.id.settle_accounts_bill_content_radiogroup);
			settle_accounts_bill_content_radiogroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Maps each radio button to the numeric content type sent by
							// addInvoice.
							switch (checkedId) {
							case R.id.settle_accounts_bill_content_farm_products:
								invoicecContentTypeValue = 1;
								settle_accounts_bill_content_value
										.setText("农产品");
								break;
							case R.id.settle_accounts_bill_content_organic_vegetable:
								invoicecContentTypeValue = 2;
								settle_accounts_bill_content_value
										.setText("有机蔬菜");
								break;
							case R.id.settle_accounts_bill_content_vegetable:
								invoicecContentTypeValue = 3;
								settle_accounts_bill_content_value.setText("蔬菜");
								break;
							default:
								break;
							}
						}
					});
			billContentDialog.show();
			break;
		case R.id.jiesuan_commit:
			// The checks run in this order and stop at the first gap with a toast: address id,
			// then payment method, then delivery time.
			if (TextUtils.isEmpty(memberaddressid)) {
				toastPrintShort(this, "请选择地址");
				break;
			}
			if (payStyle == null) {
				toastPrintShort(this, "请选择支付方式");
				break;
			}
			if (TextUtils.isEmpty(jiesuan_shouhuo_shijian.getText().toString())) {
				toastPrintShort(this, "请选择收货时间");
				break;
			}

			// With an invoice, addInvoice posts it and then submits from its callback once
			// memberinvoiceid is known. Without one, submit runs at once, using the bo request
			// when a vegbox id is present.
			if (isHaveInvoicec) {
				addInvoice();
			} else {
				
				if (!TextUtils.isEmpty(mVegboxid))
				{
					submitbo();
				}
				else
				{
					submitpo();
				}
			}
			break;
		case R.id.action_bar_right_text:
			toastPrintShort(this, "quxiao");
			break;
		default:
			break;
		}
	}

	// 订单提交时用户补充资料等页面
	private void poconfirm() {
		// Requests checkout data for the current shop's cart, with the device IMEI sent as
		// cartkey. Failures go to error with the server's message or to httpError with the status
		// code.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().shopID);
		params.put("cartkey", DLApplication.getInstance().IMEI);
		HttpInvoke.getInstance().poconfirm(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				Log.i("==", "json==" + json);
				// bean is replaced even by a failed response; only a successful one updates json,
				// the address list and the cart.
				if (statusCode == 200) {
					bean = ParseJson.fromJson(json,
							SettleAccountsBean.class);
					if (bean.isSuccess()) {
						SettleAccountsActivity.this.json = json;
						addresses = bean.getAddresses();
						cartItemListData = bean.getCartitems();
						mAdapter.notifyDataSetChanged();
						// The height is recomputed after the data change so the list is tall
						// enough for every returned item.
						mAdapter.setListViewHeight(jiesuan_listview);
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

	// 订单提交时用户补充资料等页面
	private void boconfirm() {
		// Same request as poconfirm with vegboxid added; the success and failure handling are
		// identical.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().shopID);
		params.put("cartkey", DLApplication.getInstance().IMEI);
		params.put("vegboxid", mVegboxid);
		HttpInvoke.getInstance().boconfirm(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					bean = ParseJson.fromJson(json,
							SettleAccountsBean.class);
					if (bean.isSuccess()) {
						SettleAccountsActivity.this.json = json;
						addresses = bean.getAddresses();
						cartItemListData = bean.getCartitems();
						mAdapter.notifyDataSetChanged();
						mAdapter.setListViewHeight(jiesuan_listview);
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
		// Fills the summary from bean and is called only after a successful confirm; the discount
		// line is reset to zero each time.
		settle_accounts_eticket_value.setText("您有" + bean.getEtktcnt() + "张抵用券");
		jiesuan_shang_pin_jin_e.setText("￥" + bean.getListprice());
		jiesuan_fan_xian.setText("￥" + bean.getDiscountamount());
		jiesuan_di_kou.setText("￥0.00");
		jiesuan_yun_fei.setText("￥" + bean.getDeliveryfee());
		Log.i("==", "yunfei==" + bean.getDeliveryfee());

		// Both strings must parse as floats or parseFloat throws; for example "50.00" and "10.00"
		// give 60.0.
		float amountpayable = Float.parseFloat(bean.getAmountpayable());
		float deliveryfee = Float.parseFloat(bean.getDeliveryfee());
		zongji = amountpayable + deliveryfee;
		jiesuan_zong_ji.setText("总计￥" + zongji);
		int size = bean.getAddresses().size();
		// Takes the first address whose isdefault is "Y". If none is flagged, the address section
		// and memberaddressid keep whatever onResume or an earlier pass set.
		for (int i = 0; i < size; i++) {
			if (bean.getAddresses().get(i).getIsdefault().equals("Y")) {
				name = bean.getAddresses().get(i).getReceivername();
				phone = bean.getAddresses().get(i).getMobile();
				address = bean.getAddresses().get(i).getDeliveryaddress();
				memberaddressid = bean.getAddresses().get(i).getAddressid();
				// The server default overrides any address onResume took from the application
				// holder, and its name, phone, address and id are written back there as well.
				DLApplication.getInstance().name = name;
				DLApplication.getInstance().phone = phone;
				DLApplication.getInstance().address = address;
				DLApplication.getInstance().memberaddressid = bean
						.getAddresses().get(i).getAddressid();
				jiesuan_top_address.setVisibility(View.VISIBLE);
				jiesuan_top_address_no.setVisibility(View.GONE);
				adress_choose_name = (TextView) findViewById(R.id.adress_choose_name);
				adress_choose_phone = (TextView) findViewById(R.id.adress_choose_phone);
				adress_choose_address = (TextView) findViewById(R.id.adress_choose_address);
				adress_choose_name.setText(name);
				adress_choose_phone.setText(phone);
				adress_choose_address.setText("收货地址：" + address);
				break;
			}
		}
	}

	// 添加发票信息
	private void addInvoice() {
		showProgressDialog();
		// Only header type "5" reads the typed header; for any other type invoiceHeaderValue keeps
		// whatever it currently holds.
		if ("5".equals(invoiceHeaderTypeValue)) {
			invoiceHeaderValue = settle_accounts_bill_invoice_header_value
					.getEditableText().toString();
		}
		RequestParams params = new RequestParams();
		params.put("partyid",DLApplication.getInstance().getmPartyId());
		params.put("invoiceheadertype", invoiceHeaderTypeValue);
		params.put("invoiceheader", invoiceHeaderValue);
		params.put("invoicecontenttype", invoicecContentTypeValue + "");
		// On success it stores the returned memberinvoiceid and only then starts the submit, so
		// the submit request includes the new id; a failed invoice stops the order there.
		HttpInvoke.getInstance().addInvoice(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					AddInvoiceBean bean = ParseJson.fromJson(json,
							AddInvoiceBean.class);
					if (bean.isSuccess()) {
						memberinvoiceid = bean.getMemberinvoiceid();
						if (!TextUtils.isEmpty(mVegboxid))
						{
							submitbo();
						}
						else
						{
							submitpo();
						}
					} else {
						error(bean.getError());
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});
	}

	// 提交订单
	private void submitpo() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		// memberinvoiceid is sent only with an invoice. ticketNo stays null unless the coupon
		// screen returned one.
		if (isHaveInvoicec) {
			params.put("memberinvoiceid", memberinvoiceid);
		}
		params.put("shopid", DLApplication.getInstance().shopID);
		params.put("cartkey", DLApplication.getInstance().IMEI);
		params.put("memberaddressid", memberaddressid);
		params.put("orderdate", orderDate);
		params.put("timespanid", timespanid);
		params.put("payonline", payStyle);
		params.put("etickets", ticketNo);
		
		// The encoded query string is captured before the request so every callback outcome can
		// log it.
		final String testDataParams = params.toString();
		
		HttpInvoke.getInstance().submitpo(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					SettleAccountsCommitBean bean = ParseJson.fromJson(json,
							SettleAccountsCommitBean.class);
					if (bean.isSuccess()) {
						// A total at or below zero opens OrderActivity with no extras. Otherwise
						// OrderDetailActivity receives the new order code, order type "1" and the
						// invoice header type. Both paths finish this screen.
						if (zongji <= 0) {
							Intent intent = new Intent(
									SettleAccountsActivity.this, OrderActivity.class);
							startActivity(intent);
							finish();
						} else {
							Intent intent = new Intent(
									SettleAccountsActivity.this,
									OrderDetailActivity.class);
							intent.putExtra("ordercode", bean.getOrdercode());
							intent.putExtra("orderType", "1");
							intent.putExtra("invoiceHeaderTypeValue", invoiceHeaderTypeValue);
							startActivity(intent);
							finish();

							Log.e("SC_OK", "http://api.example:8082/api/submitpo.htm?" + testDataParams);
						}
					} else {
						error(bean.getError());
						Log.e("SC_OK_off", "http://api.example:8082/api/submitpo.htm?" + testDataParams);
					}
				} else {
					httpError(statusCode, json);
					Log.e("SC_OK_Ooo", "http://api.example:8082/api/submitpo.htm?" + testDataParams);
				}
			}
		});
	}

	// 提交菜箱订单
	private void submitbo() {
		// Sends the same fields as submitpo plus vegboxid and a weekly schedule: startfrom is the
		// chosen date, and weekday1 and timespanid1 repeat that date's weekday and time slot.
		showProgressDialog();
		RequestParams params = new RequestParams();
		if (isHaveInvoicec) {
			params.put("memberinvoiceid", memberinvoiceid);
		}
		params.put("shopid", DLApplication.getInstance().shopID);
		params.put("cartkey", DLApplication.getInstance().IMEI);
		params.put("memberaddressid", memberaddressid);
		params.put("vegboxid", mVegboxid);
		params.put("orderdate", orderDate);
		params.put("timespanid", timespanid);
		// 从所选的收货日期起, 每周同一天(周一为1, 周日为7)的同一时段
		Calendar day = Calendar.getInstance();
		// orderDate is read as yyyyMMdd: four year digits, then two month digits minus one because
		// Calendar months start at 0, then the day. A null or shorter orderDate throws here, which
		// the commit check on delivery time normally prevents.
		day.set(Integer.parseInt(orderDate.substring(0, 4)),
				Integer.parseInt(orderDate.substring(4, 6)) - 1,
				Integer.parseInt(orderDate.substring(6)));
		params.put("startfrom", orderDate);
		// DAY_OF_WEEK counts Sunday 1 to Saturday 7, and (d + 5) % 7 + 1 remaps it: Monday 2 gives
		// 7 % 7 + 1 = 1, Sunday 1 gives 6 % 7 + 1 = 7, and Saturday 7 gives 12 % 7 + 1 = 6.
		params.put("weekday1", (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1 + "");
		params.put("timespanid1", timespanid);
		params.put("payonline", payStyle);
		params.put("etickets", ticketNo);
		HttpInvoke.getInstance().submitbo(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					SettleAccountsCommitBean bean = ParseJson.fromJson(json,
							SettleAccountsCommitBean.class);
					// Unlike submitpo, success here always opens OrderDetailActivity, and no
					// invoice header type is passed.
					if (bean.isSuccess()) {
						Intent intent = new Intent(SettleAccountsActivity.this,
								OrderDetailActivity.class);
						intent.putExtra("ordercode", bean.getOrdercode());
						intent.putExtra("orderType", "1");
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

	// 订单信息列表
	private class SettleAccountsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the activity field on every call, so replacing cartItemListData and notifying
			// is enough to refresh the list.
			return cartItemListData.size();
		}

		@Override
		public SettleAccountsBean.CartItemsBean getItem(int position) {
			return cartItemListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder item;

			// Inflates a row only when no recycled view is given, and caches its four child views
			// in a ViewHolder stored as the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(SettleAccountsActivity.this)
						.inflate(R.layout.order_listview_item, parent, false);

				item = new ViewHolder();

				item.jiesuan_item_img = (ImageView) convertView
						.findViewById(R.id.order_item_img);
				item.jiesuan_item_content = (TextView) convertView
						.findViewById(R.id.order_item_content);
				item.jiesuan_item_price = (TextView) convertView
						.findViewById(R.id.order_item_price);
				item.jiesuan_item_number = (TextView) convertView
						.findViewById(R.id.order_item_number);
				convertView.setTag(item);
			} else {
				item = (ViewHolder) convertView.getTag();
			}
			SettleAccountsBean.CartItemsBean info = getItem(position);
			// The image is shown through bitmapUtils.display; the price is prefixed with the
			// currency sign and the quantity with X.
			bitmapUtils.display(item.jiesuan_item_img, info.getImage());
			item.jiesuan_item_content.setText(info.getName());
			item.jiesuan_item_price.setText("￥" + info.getPrice());
			item.jiesuan_item_number.setText("X" + info.getQuantity());

			return convertView;
		}

		private class ViewHolder {
			public ImageView jiesuan_item_img;
			public TextView jiesuan_item_content;
			public TextView jiesuan_item_price;
			public TextView jiesuan_item_number;

		}

		/**
		 * Sets a fixed ListView height equal to every row plus the dividers between them, so the
		 * list shows all rows without scrolling. Each row is built fresh with a null convertView
		 * and measured unconstrained by measure(0, 0). For example, three rows of 100 px with a 2
		 * px divider give 300 + 2 × 2 = 304.
		 */
		public void setListViewHeight(ListView listView) {
			// 获取ListView对应的Adapter
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter != null) {
				int totalHeight = 0;
				int len = listAdapter.getCount();
				for (int i = 0; i < len; i++) {
					View listItem = listAdapter.getView(i, null, listView);
					// 计算子项View 的宽高
					listItem.measure(0, 0);
					// 统计所有子项的总高度
					totalHeight += listItem.getMeasuredHeight();
				}

				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = totalHeight
						+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

				listView.setLayoutParams(params);
			}
		}

	}

	// 支付方式
	private class PayStyleAdapter extends BaseAdapter {
		/**
		 * -2 matches no position, so no row starts highlighted; setSelectedPosition also triggers
		 * a redraw.
		 */
		private int selectedPosition = -2;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Requires a successful confirm with a payment list; the onClick guard checks this
			// before the adapter is created.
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
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(
						SettleAccountsActivity.this).inflate(
						R.layout.pay_style_item, parent, false);
				viewHolder.pay_style_name = (TextView) convertView
						.findViewById(R.id.pay_style_name);
				viewHolder.pay_style_iv = (ImageView) convertView
						.findViewById(R.id.pay_style_iv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String style_name = bean.getPaymentmethod().get(position)
					.getPaymentmethodname();
			// The account-balance method shows the application's myBalance in parentheses after
			// its name.
			if (style_name.equals("账户余额支付")) {
				viewHolder.pay_style_name.setText(style_name + "（￥"
						+ DLApplication.getInstance().myBalance + "）");
			} else {
				viewHolder.pay_style_name.setText(style_name);
			}

			// The background is set on every bind, so a recycled row never keeps an earlier row's
			// highlight.
			if (selectedPosition == position) {
				viewHolder.pay_style_iv
						.setBackgroundResource(R.drawable.bill_circle_yellow_btn);
			} else {
				viewHolder.pay_style_iv
						.setBackgroundResource(R.drawable.bill_circle_gray_btn);
			}
			return convertView;
		}
	}

	/**
	 * Row holder used by PayStyleAdapter; SettleAccountsListAdapter declares its own nested
	 * ViewHolder, which shadows this one inside that adapter.
	 */
	private static class ViewHolder {
		TextView pay_style_name;
		ImageView pay_style_iv;
	}

}
