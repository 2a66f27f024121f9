/*
 * Shows one order's details and lets the user pay for it or cancel it. initWidget reads the order
 * code, order type and invoice header type from the launching Intent and binds the views.
 * startInvoke then fetches the order through queryOrderDetail, whose response fills the shared
 * bean, invoiceInfos and paymentmethod and narrows which payment choices are visible. The radio
 * group's listener turns the chosen option into applytype, and the buy button dispatches on that
 * value to one of several payment flows, most of which read the amount and order data from bean
 * and so depend on the detail having loaded. Pressing back, closeSelf, a successful cancel and the
 * JUMP_TO_MYORDER broadcast all set DLApplication's index and then open OrderActivity.
 */
package com.selvovo.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.adapter.OrderListViewAdapter;
import com.selvovo.android.base.BasePayActivity;
import com.selvovo.android.bean.BCPayBean;
import com.selvovo.android.bean.Base;
import com.selvovo.android.bean.OrderDetailItemBean;
import com.selvovo.android.bean.OrderInfo;
import com.selvovo.android.bean.QueryOrderPayIdBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.pay.AliPay;
import com.selvovo.android.util.AppManager;
import com.selvovo.android.util.OpenAppIDs;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BasePayActivity{
	private TextView rightView;
	private LinearLayout order_detail_invoice_header_ll,order_detail_invoice_content_ll,order_detail_invoice_header_value_ll;
	private RadioButton order_detail_pay_style_zhifubao,order_detail_pay_style_weixin,order_detail_pay_style_chuzhika,order_detail_pay_style_jianshe,order_detail_pay_style_zhaoshang,order_detail_pay_style_balance;
	private RelativeLayout order_detail_zhifu_rl;
	private TextView order_detail_receivername,order_detail_receivermobile,order_detail_deliveryaddress,order_detail_ordercode,order_detail_deliverytype,order_detail_discounted,order_detail_deduction,order_detail_deliveryfee,order_detail_amountpayable,order_detail_invoice_header
	,order_detail_invoice_content;
	private LinearLayout order_detail_ishave_invoice,order_detail_have_invoice,order_detail_paytype_ll;
	private TextView order_detail_invoice_header_value;
	private RadioGroup order_detail_pay_style_radiogroup;
	private LinearLayout order_detail_bottom_pay_ll;
	private Button order_detail_buy_btn;
	private TextView order_detail_pay_amountpayable;
	private String ordercode;
	private ListView orderDetailListView;
	/**
	 * Null until queryOrderDetail gets a successful response; initViewData and the payment
	 * branches of onClick dereference it, so they require the detail to have loaded.
	 */
	private OrderDetailItemBean bean;
	private OrderListViewAdapter mAdapter;
	private List<OrderInfo> orderInfos;
	private List<OrderDetailItemBean.InvoiceInfo> invoiceInfos;
	/**
	 * Payment choice code set by the radio group listener or by initViewData; -1 means nothing
	 * chosen yet, which the buy button rejects with a toast.
	 */
	private int applytype=-1;
	private String invoiceHeaderTypeValue;
	private String orderType;
	/**
	 * Copied from the loaded order in initViewData; it stays null before that, and then the exit
	 * paths fall into their index 0 branch because the string literal's equals returns false for
	 * null.
	 */
	private String paymentmethod;
	private BCPayBean payBean;
	/**
	 * Action the receiver below filters on; a broadcast with it sends the user to the order list
	 * with index 1.
	 */
	public static final String JUMP_TO_MYORDER="com.selvovo.broadcasttest.JUMP_TO_MYORDER";
	/**
	 * Created with the activity so the same instance is registered in startInvoke and unregistered
	 * in onDestroy.
	 */
	private PayBroadCastReceiver receiver=new PayBroadCastReceiver();
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_order_detail2);
		// Registered with AppManager, whose finishActivityExceptFirst is called on every exit path
		// of this screen.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		rightView=(TextView)findViewById(R.id.action_bar_right_text);
		setActionBarTitle(R.string.order_detail);
		setRightText(getResources().getString(R.string.settle_accounts_cacle));
		// orderType must be a numeric string, because the check below passes it to
		// Integer.parseInt, which throws NumberFormatException for anything else, null included.
		invoiceHeaderTypeValue=getIntent().getStringExtra("invoiceHeaderTypeValue");
		ordercode=getIntent().getStringExtra("ordercode");
		orderType=getIntent().getStringExtra("orderType");
		Log.e("ordercode", ordercode);
		order_detail_invoice_header_ll=(LinearLayout)findViewById(R.id.order_detail_invoice_header_ll);
		order_detail_invoice_content_ll=(LinearLayout)findViewById(R.id.order_detail_invoice_content_ll);
		order_detail_invoice_header_value_ll=(LinearLayout)findViewById(R.id.order_detail_invoice_header_value_ll);
		order_detail_pay_style_zhifubao=(RadioButton)findViewById(R.id.order_detail_pay_style_zhifubao);
		order_detail_pay_style_weixin=(RadioButton)findViewById(R.id.order_detail_pay_style_weixin);
		order_detail_pay_style_chuzhika=(RadioButton)findViewById(R.id.order_detail_pay_style_chuzhika);
		order_detail_pay_style_jianshe=(RadioButton)findViewById(R.id.order_detail_pay_style_jianshe);
		order_detail_pay_style_zhaoshang=(RadioButton)findViewById(R.id.order_detail_pay_style_zhaoshang);
		order_detail_pay_style_balance=(RadioButton)findViewById(R.id.order_detail_pay_style_balance);
		order_detail_zhifu_rl=(RelativeLayout)findViewById(R.id.order_detail_zhifu_rl);
		order_detail_receivername=(TextView)findViewById(R.id.order_detail_receivername);
		order_detail_receivermobile=(TextView)findViewById(R.id.order_detail_receivermobile);
		order_detail_deliveryaddress=(TextView)findViewById(R.id.order_detail_deliveryaddress);
		order_detail_ordercode=(TextView)findViewById(R.id.order_detail_ordercode);
		order_detail_deliverytype=(TextView)findViewById(R.id.order_detail_deliverytype);
		order_detail_discounted=(TextView)findViewById(R.id.order_detail_discounted);
		order_detail_deduction=(TextView)findViewById(R.id.order_detail_deduction);
		order_detail_deliveryfee=(TextView)findViewById(R.id.order_detail_deliveryfee);
		order_detail_amountpayable=(TextView)findViewById(R.id.order_detail_amountpayable);
		order_detail_paytype_ll=(LinearLayout)findViewById(R.id.order_detail_paytype_ll);
		order_detail_ishave_invoice=(LinearLayout)findViewById(R.id.order_detail_ishave_invoice);
		order_detail_have_invoice=(LinearLayout)findViewById(R.id.order_detail_have_invoice);
		order_detail_invoice_header=(TextView)findViewById(R.id.order_detail_invoice_header);
		order_detail_invoice_content=(TextView)findViewById(R.id.order_detail_invoice_content);
		order_detail_invoice_header_value=(TextView)findViewById(R.id.order_detail_invoice_header_value);
		order_detail_pay_style_radiogroup=(RadioGroup)findViewById(R.id.order_detail_pay_style_radiogroup);
		order_detail_pay_amountpayable=(TextView)findViewById(R.id.order_detail_pay_amountpayable);
		order_detail_bottom_pay_ll = (LinearLayout)findViewById(R.id.order_detail_bottom_pay_ll);
		order_detail_buy_btn=(Button)findViewById(R.id.order_detail_buy_btn);
		orderDetailListView=(ListView)findViewById(R.id.orderDetailListView);
		// Empty lists give the adapter data before the response arrives; queryOrderDetail later
		// replaces both references and passes the new item list to refresh.
		orderInfos=new ArrayList<OrderInfo>();
		invoiceInfos=new ArrayList<OrderDetailItemBean.InvoiceInfo>();
		mAdapter=new OrderListViewAdapter(orderInfos, OrderDetailActivity.this);
		orderDetailListView.setAdapter(mAdapter);
		// Runs alongside the detail query; its callback only stores the key, so the two requests
		// can finish in either order.
		getWeiXinPayKey();
		// Any order type other than 1 gets a read-only view: the cancel text and all payment
		// controls are hidden, so neither of their onClick branches can be reached.
		if(Integer.parseInt(orderType)!=1){
			rightView.setVisibility(View.GONE);
			order_detail_bottom_pay_ll.setVisibility(View.GONE);
			order_detail_paytype_ll.setVisibility(View.GONE);
			order_detail_pay_style_radiogroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fetches a key and stores it in DLApplication's WEIXIN_RSA_KEY for use elsewhere; a response
	 * that is not valid JSON or lacks the weixinPayKey field is only printed, and the stored key
	 * stays unchanged.
	 */
	private void getWeiXinPayKey() {
		HttpInvoke.getInstance().getWXPayKey(new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						DLApplication.getInstance().WEIXIN_RSA_KEY = jsonObject.getString("weixinPayKey");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});
	}

	@Override
	public void startInvoke() {
		// Uses views bound in initWidget, so initWidget must have run before this method.
		rightView.setOnClickListener(this);
		// Asynchronous; the views are filled in when the response arrives, not before this method
		// returns.
		queryOrderDetail();
		order_detail_pay_style_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each button to a fixed code that onClick dispatches on: 0, 1, 2, 3, 4 and 5
				// in the order of the cases below.
				switch (checkedId) {
				case R.id.order_detail_pay_style_zhifubao:
					applytype=0;
					break;
				case R.id.order_detail_pay_style_weixin:
					// When the package com.tencent.mm is missing, only a toast is shown and
					// applytype keeps its previous value, so the earlier choice, or -1, remains in
					// effect although this button now shows as checked.
					if(isInstallPackage(OrderDetailActivity.this,"com.tencent.mm")){
						applytype=1;
					}else{
						toastPrintShort(OrderDetailActivity.this, "未安装微信");
					}
					break;
				case R.id.order_detail_pay_style_chuzhika:
					applytype=2;
					break;
				case R.id.order_detail_pay_style_jianshe:
					applytype=3;
					break;
				case R.id.order_detail_pay_style_zhaoshang:
					applytype=4;
					break;
				case R.id.order_detail_pay_style_balance: //账户余额
					applytype = 5;
					break;
				}	
			}
		});
		order_detail_buy_btn.setOnClickListener(this);
		// Paired with unregisterReceiver in onDestroy, which removes this same receiver instance.
		registerReceiver(receiver,new IntentFilter(JUMP_TO_MYORDER));

	}

	@Override
	public void closeSelf() {
		// Same routing as onBackPressed: orders with the payment method "物流代收款" open the order
		// list with index 1, and all others, including a null paymentmethod, with index 0.
		if ("物流代收款".equals(paymentmethod)) {
			DLApplication.getInstance().index = 1;
			AppManager.getAppManager().finishActivityExceptFirst(
					IndexActivity.class);
			Intent intent2 = new Intent(this, OrderActivity.class);
			startActivity(intent2);
		} else {
			DLApplication.getInstance().index = 0;
			AppManager.getAppManager().finishActivityExceptFirst(
					IndexActivity.class);
			Intent intent2 = new Intent(this, OrderActivity.class);
			startActivity(intent2);
		}
	};
	
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so the default back behaviour is replaced entirely
		// by this routing to OrderActivity.
		if ("物流代收款".equals(paymentmethod)) {
			DLApplication.getInstance().index = 1;
			AppManager.getAppManager().finishActivityExceptFirst(
					IndexActivity.class);
			Intent intent2 = new Intent(this, OrderActivity.class);
			startActivity(intent2);
		} else {
			DLApplication.getInstance().index = 0;
			AppManager.getAppManager().finishActivityExceptFirst(
					IndexActivity.class);
			Intent intent2 = new Intent(this, OrderActivity.class);
			startActivity(intent2);
		}
	}

	
	@Override
	public void onClick(View v) {
		// The base class receives the click first, then this switch handles the two ids set up in
		// startInvoke.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_detail_buy_btn:
			if(applytype==-1){
				toastPrintShort(OrderDetailActivity.this, "请选择支付方式");
			}else if(applytype==0){
				// Uses the first order item's name as the subject, so the order must contain at
				// least one item.
				AliPay aliPay=new AliPay(OrderDetailActivity.this, "示例商城", bean.getItems().get(0).getItemname(), bean.getAmountpayable(), ordercode);
				aliPay.startAlipay(ordercode);
			}else if(applytype==1){
				callGetWxPayOrderInfo(ordercode);
			}else if(applytype == 2){
				// Passes the amount and order code on to ChooseStoreMoney, which carries out the
				// rest of this payment.
				Intent intent2=new Intent(this,ChooseStoreMoney.class);
				intent2.putExtra("amountpayable", bean.getAmountpayable());
				intent2.putExtra("ordercode", ordercode);
				startActivity(intent2);
			}else if(applytype == 5){ //账户余额
				// The password dialog gets the amount and the order id; cardList is passed as an
				// empty string.
				Intent intent2=new Intent(this,CardPayPasswordDialogActivity.class);
				intent2.putExtra("price", bean.getAmountpayable());
				intent2.putExtra("cardList", "");
				intent2.putExtra("orderId", bean.getOrderid());
				startActivity(intent2);
			}else if(applytype==3){
				getPayParams();
			}else if(applytype==4){
				getOrderNum(ordercode);
			}
			break;
		case R.id.action_bar_right_text:
			// Cancel is reachable only when rightView is visible, which requires orderType 1.
			cancelorder();
			break;
		default:
			break;
		}
		
	}
	/**
	 *@category 建行支付
	 */
	private void getPayParams(){
		// Fetches merchant parameters from the server, signs the order with them and opens the
		// bank page in SlideJumpActivity with way set to "jianhang".
		showProgressDialog();
		HttpInvoke.getInstance().getPayParams(new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					payBean=ParseJson.fromJson(json, BCPayBean.class);
					String merchantId = payBean.getMerchantId();
					String branchId = payBean.getBranchId();
					String key = payBean.getKey();
					// Takes the last 30 characters of the key, for example characters 70 to 100 of
					// a 100-character key; a key shorter than 30 characters makes substring throw.
					String pub = key.substring(key.length()-30, key.length());
					String mobilePosId = payBean.getMobilePosId();

					
					// The signed string and the URL below list the same fields in the same order,
					// with the same amount taken from bean; PUB appears only here, and it enters
					// the request only through the MAC digest.
					String signedStr = "MERCHANTID=" + merchantId +
	            			   "&POSID=" + mobilePosId +
	            			   "&BRANCHID=" + branchId +
	            			   "&ORDERID=" + ordercode +
	           		           "&PAYMENT=" + bean.getAmountpayable() +
	           		           "&CURCODE=01&TXCODE=520100" +
	           		           "&REMARK1=" +
	           		           "&REMARK2=" +
	           		           "&TYPE=1" +
	           		           "&PUB=" + pub +
	           		           "&GATEWAY=UnionPay" +
	           		           "&CLIENTIP=" +
	           		           "&REGINFO=" +
	           		           "&PROINFO=" +
	           		           "&REFERER=";
					// The digest of the signed string's bytes, lowercased and trimmed, is appended
					// to the URL as its MAC field.
					String appSign = OpenAppIDs.getMessageDigest(signedStr.toString().getBytes()).toLowerCase().trim();
					String url = "https://ibsbjstar.ccb.com.cn/app/ccbMain?"+
          		           "MERCHANTID=" + merchantId +
          		           "&POSID=" + mobilePosId +
          		           "&BRANCHID=" + branchId +
          		           "&ORDERID=" + ordercode +
          		           "&PAYMENT=" + bean.getAmountpayable() +
          		           "&CURCODE=01&TXCODE=520100" +
          		           "&REMARK1=" +
          		           "&REMARK2=" +
          		           "&TYPE=1" +
          		           "&GATEWAY=UnionPay" +
          		           "&CLIENTIP=" +
          		           "&REGINFO=" +
          		           "&PROINFO=" +
          		           "&REFERER="+ "&MAC=" + appSign;
					Log.e("zh", url);
					Intent intent2 = new Intent(OrderDetailActivity.this, SlideJumpActivity.class);
					intent2.putExtra("param", url).putExtra("way", "jianhang");
					startActivity(intent2);
					
				} else {
					httpError(statusCode, json);
				}
			}
		});
		
	}
	/**
	 * Holds the last URL built by getOrderNum, which overwrites it on each successful call.
	 */
	private String url="";
	/**
	 * Asks the server for a bill number for the order, builds a payment URL from it, and opens
	 * that URL in SlideJumpActivity with way set to "zhaoshang".
	 */
	private void getOrderNum(String orderCode){
		showProgressDialog();
		RequestParams params=new RequestParams();
		params.put("orderCode",orderCode);

		HttpInvoke.getInstance().getOrderNum(params, new HttpCallBack() {
			
			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode==200) {
					QueryOrderPayIdBean beanData=ParseJson.fromJson(json, QueryOrderPayIdBean.class);
					if(beanData.isSuccess()){
						// On success the server returns the bill number in the message field; on
						// failure the same field carries the error text passed to error().
						String orderNum=beanData.getMessage();
						
						Date currentTime = new Date();
						// Formats the device's current date as eight digits: year, month, day.
						SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
						String dateString = formatter.format(currentTime);
						
						url="https://netpay.cmbchina.com/netpayment/BaseHttp.dll?MfcISAPICommand=PrePayWAP"
								+ "&BranchID=0021&CoNo=YOUR_CO_NO"
								+ "&BillNo=" + orderNum
								+ "&Amount=" + bean.getAmountpayable()
								+ "&Date=" + dateString
								+ "&MerchantUrl=http://shop.example/payNotify/cmbpayWapNotify.htm"
								+ "&MerchantPara=";
						
						Intent intent2=new Intent(OrderDetailActivity.this,SlideJumpActivity.class);
						intent2.putExtra("param", url).putExtra("way", "zhaoshang");
						startActivity(intent2);
						Log.e("url", url);
					}else{
						error(beanData.getMessage());
					}
				}else {
					httpError(statusCode, json);
				}
			}
		});
	}
	private void queryOrderDetail(){
		showProgressDialog();
		RequestParams params=new RequestParams();
		params.put("ordercode", ordercode);
		HttpInvoke.getInstance().queryOrderDetail(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if(statusCode==200){
					// Replaces the field, so any earlier bean is dropped even when the new
					// response reports failure.
					bean=ParseJson.fromJson(json, OrderDetailItemBean.class);
					if(bean.isSuccess()){
						orderInfos=bean.getItems();
						invoiceInfos=bean.getInvoices();
						mAdapter.refresh(orderInfos);
						mAdapter.setListViewHeight(orderDetailListView);
						// Runs only after bean, orderInfos and invoiceInfos have been set from
						// this response, since it reads all three.
						initViewData();
					}else{
						error(bean.getError());
					}
				}else{
					httpError(statusCode, json);
				}
			}
		});
	}
	private void cancelorder(){
		showProgressDialog();
		RequestParams params=new RequestParams();
		params.put("ordercode", ordercode);
		HttpInvoke.getInstance().cancelOrder(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if(statusCode==200){
					// This local variable shadows the field, so a cancel response never overwrites
					// the loaded order detail.
					Base bean;
					bean=ParseJson.fromJson(json,Base.class);
					if(bean.isSuccess()){
						// Index 2 is used only after a successful cancel; the other exit paths use
						// 0 or 1.
						DLApplication.getInstance().index = 2;
						OrderDetailActivity.toastPrintShort(OrderDetailActivity.this, "订单成功取消");
						AppManager.getAppManager().finishActivityExceptFirst(
								IndexActivity.class);
						Intent intent2 = new Intent(OrderDetailActivity.this, OrderActivity.class);
						startActivity(intent2);
						// Unlike the other exit paths, this one also finishes the activity itself.
						finish();
					}else{
						error(bean.getError());
					}
				} else {
					OrderDetailActivity.this.httpError(statusCode, json);
				}
				
			
				}
		});
	}

	private void initViewData(){
		order_detail_receivername.setText(bean.getReceivername());
		order_detail_receivermobile.setText(bean.getReceivermobile());
		order_detail_deliveryaddress.setText("收货地址："+bean.getDeliveryaddress());
		order_detail_ordercode.setText(bean.getOrdercode());
		order_detail_deliverytype.setText(bean.getOrderdate()+" "+bean.getTimespanname()+" "+bean.getDeliverytype());
		// Only the exact string "否" counts as no invoice; any other value shows the invoice block
		// and reads invoiceInfos.get(0), so at least one invoice must be present then.
		if(bean.getNeedinvoice().equals("否")){
			order_detail_ishave_invoice.setVisibility(View.VISIBLE);
			order_detail_have_invoice.setVisibility(View.GONE);
		}else{
			order_detail_ishave_invoice.setVisibility(View.GONE);
			order_detail_have_invoice.setVisibility(View.VISIBLE);
			// With header type "4", only the invoice type is shown and the header value row is
			// hidden; every other value also fills in the header text.
			if("4".equals(invoiceHeaderTypeValue)){
				order_detail_invoice_header.setText(invoiceInfos.get(0).getInvoicetype());
				order_detail_invoice_header_value_ll.setVisibility(View.GONE);
			}else{
				order_detail_invoice_header.setText(invoiceInfos.get(0).getInvoicetype());
				order_detail_invoice_header_value.setText(invoiceInfos.get(0).getInvoiceheader());
			}
			order_detail_invoice_content.setText(invoiceInfos.get(0).getInvoicecontent());
		}
		order_detail_discounted.setText("￥"+bean.getDiscounted());
		order_detail_deduction.setText("￥"+bean.getDeduction());
		order_detail_deliveryfee.setText("￥"+bean.getDeliveryfee());
		order_detail_amountpayable.setText("￥"+bean.getAmountpayable());
		// Stored for the exit paths, then compared against four fixed strings that decide which
		// payment controls stay visible.
		paymentmethod=bean.getPaymentmethod();
		order_detail_pay_amountpayable.setText("总计￥"+bean.getAmountpayable());
		if (paymentmethod.equals("网上支付")) {
			order_detail_pay_style_chuzhika.setVisibility(View.GONE);
			order_detail_pay_style_balance.setVisibility(View.GONE);
		}
		
		// For this method the whole payment area is hidden, so the buy button cannot be used.
		if (paymentmethod.equals("物流代收款")) {
			order_detail_paytype_ll.setVisibility(View.GONE);
			order_detail_bottom_pay_ll.setVisibility(View.GONE);
			order_detail_pay_style_radiogroup.setVisibility(View.GONE);
			order_detail_zhifu_rl.setVisibility(View.GONE);
		}
		
		if (paymentmethod.equals("多利储值卡")) {
			order_detail_pay_style_zhifubao.setVisibility(View.GONE);
			order_detail_pay_style_weixin.setVisibility(View.GONE);
			order_detail_pay_style_jianshe.setVisibility(View.GONE);
			order_detail_pay_style_zhaoshang.setVisibility(View.GONE);
			order_detail_pay_style_balance.setVisibility(View.GONE);
			// applytype is not set here; the radio group's change listener maps this button to 2
			// when setChecked fires it.
			order_detail_pay_style_chuzhika.setChecked(true);
		}
		
		if (paymentmethod.equals("账户余额")) {
			order_detail_pay_style_zhifubao.setVisibility(View.GONE);
			order_detail_pay_style_weixin.setVisibility(View.GONE);
			order_detail_pay_style_jianshe.setVisibility(View.GONE);
			order_detail_pay_style_zhaoshang.setVisibility(View.GONE);
			order_detail_pay_style_chuzhika.setVisibility(View.GONE);
			// Set directly as well as through the checked button, so the buy button dispatches to
			// the balance flow even without a change event.
			applytype = 5;
			order_detail_pay_style_balance.setChecked(true);
		}
	}

	@Override
	protected void paySuccess(int payStatus, String orderNo, String trandeNo) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in startInvoke.
		unregisterReceiver(receiver);
	}
	private class PayBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Routes to the order list with index 1, just as the "物流代收款" branch of the exit paths
			// does.
			if(intent.getAction().equals(JUMP_TO_MYORDER)){
				DLApplication.getInstance().index = 1;
				AppManager.getAppManager().finishActivityExceptFirst(
						IndexActivity.class);
				Intent intent2 = new Intent(OrderDetailActivity.this, OrderActivity.class);
				startActivity(intent2);
			}
		}
		
	}
	

}
