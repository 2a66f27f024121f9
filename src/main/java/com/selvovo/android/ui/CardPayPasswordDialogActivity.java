/*
 * Payment confirmation dialog that takes a pay password and pays an order with selected cards or
 * from the member balance. onCreate reads the price, card list, order code and order id from the
 * intent and asks the server whether the user has a pay password. setView then shows either the
 * password entry with a confirm button or a prompt to set one, and attaches the matching click
 * listeners. Confirming calls storePay when a card list was passed and balancePay otherwise; a
 * balance payment is followed by queryMember to refresh the stored balance. Either successful path
 * closes every tracked activity except IndexActivity and opens OrderActivity.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseActivity;
import com.selvovo.android.bean.BalancePayBean;
import com.selvovo.android.bean.CardPayBean;
import com.selvovo.android.bean.QueryMemberBean;
import com.selvovo.android.bean.StorePayBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;
import com.selvovo.android.util.MessageUtil;
import com.loopj.android.http.RequestParams;

public class CardPayPasswordDialogActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private EditText dialog_psw_et;
	private Button pay_confirm;
	private Button pay_toset;
	private String price;
	private TextView dialog_price;
	protected static final String TAG = "CardPayPasswordDialogActivity";
	private String cardList;
	private String ordercode;
	private String orderId;
	/**
	 * Set from the server response in hasPayPasswd; decides which panel setView shows.
	 */
	private boolean hasPayPasswd = false;
	private TextView dialog_forget_pwd;
	private LinearLayout pay_psd;
	private TextView unpay_psd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardpay_password_dialog_layout);
		// Registers with AppManager so finishActivityExceptFirst can later close this dialog along
		// with the rest of the stack.
		AppManager.getAppManager().addActivity(this);
		// Click listeners for the confirm and set buttons are attached only in setView, after this
		// request answers.
		hasPayPasswd();
		price = getIntent().getStringExtra("price");
		cardList = getIntent().getStringExtra("cardList");
		ordercode = getIntent().getStringExtra("ordercode");
		orderId = getIntent().getStringExtra("orderId");
		pay_confirm = (Button) findViewById(R.id.pay_confirm);
		pay_toset = (Button) findViewById(R.id.pay_toset);
		dialog_psw_et = (EditText) findViewById(R.id.dialog_psw_et);
		pay_psd = (LinearLayout) findViewById(R.id.pay_psd);
		unpay_psd = (TextView) findViewById(R.id.unpay_psd);
	}

	/**
	 * Left empty because the layout and views are set up directly in onCreate.
	 */
	@Override
	public void setContentView() {
	}

	@Override
	public void initWidget() {
	}

	@Override
	public void startInvoke() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_cancle:
			finish();
			break;
		case R.id.pay_confirm:
			if (!TextUtils.isEmpty(cardList)) {
				// Drops the last character of the list, so for example "a,b," is sent as "a,b".
				// The isEmpty check keeps substring from running on an empty string.
				String mCardList = cardList.substring(0, cardList.length() - 1);
				storePay(mCardList);
			} else {
				balancePay();
			}

			break;
		// The forget-password link and the set button both open SetPayPasswordActivity.
		case R.id.dialog_forget_pwd:
			Intent intent = new Intent(CardPayPasswordDialogActivity.this,
					SetPayPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.pay_toset:
			Intent intent2 = new Intent(CardPayPasswordDialogActivity.this,
					SetPayPasswordActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * 会员支付
	 */
	private void balancePay() {
		// Balance payment identifies the member by the stored party id and the order by orderId,
		// while card payment uses the order code.
		RequestParams params = new RequestParams();
		params.add("memberId", DLApplication.getInstance().partyid);
		params.add("passwd", dialog_psw_et.getEditableText().toString().trim());
		params.add("orderId", orderId);
		HttpInvoke.getInstance().balancePay(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				if (statusCode == 200) {
					BalancePayBean bean = ParseJson.fromJson(json,
							BalancePayBean.class);
					if (bean.isStatus()) {
						// Reached only after the balance payment succeeds.
						queryMember();
					} else {
						error(bean.getErrorMessage());
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});
	}

	private void queryMember() {
		RequestParams params = new RequestParams();
		params.add("memberId", DLApplication.getInstance().partyid);
		HttpInvoke.getInstance().queryMember(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				if (statusCode == 200) {
					QueryMemberBean bean = ParseJson.fromJson(json,
							QueryMemberBean.class);
					if (bean.isSuccess()) {
						// Stored on the application object so other screens can read the new
						// balance.
						DLApplication.getInstance().myBalance = bean
								.getBalance();
						// 刷新首页我的余额
						IndexActivity.RefreshMainMineData();
						// Closes every tracked activity except IndexActivity, this dialog
						// included, then opens the order list.
						AppManager.getAppManager().finishActivityExceptFirst(
								IndexActivity.class);
						Intent intent = new Intent(
								CardPayPasswordDialogActivity.this,
								OrderActivity.class);
						startActivity(intent);
					} else {
						error(bean.getErrorMessage());
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});
	}

	/**
	 * 优惠卡支付
	 */
	private void storePay(String mCardList) {
		RequestParams params = new RequestParams();
		params.add("orderCode", ordercode);
		params.add("cardPayPwd", dialog_psw_et.getEditableText().toString()
				.trim());
		params.add("userId", DLApplication.getInstance().partyid);
		params.add("cardList", mCardList);
		HttpInvoke.getInstance().cardPay(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				if (statusCode == 200) {
					StorePayBean bean = ParseJson
							.fromJson(json, StorePayBean.class);
					// Card payment does not refresh the stored member balance.
					if (bean.isSuccess()) {
						AppManager.getAppManager().finishActivityExceptFirst(
								IndexActivity.class);
						Intent intent = new Intent(
								CardPayPasswordDialogActivity.this,
								OrderActivity.class);
						startActivity(intent);
					} else {
						error(bean.getErrorMsg());
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});
	}

	private void hasPayPasswd() {
		RequestParams params = new RequestParams();
		params.put("mobile", DLApplication.getInstance().vMobile);
		HttpInvoke.getInstance().hasPayPasswd(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				if (statusCode == 200) {
					CardPayBean bean = ParseJson.fromJson(json,
							CardPayBean.class);
					// Both branches read the flag from the response, so even a reported failure
					// shows one of the two panels. Only a non-200 status leaves the panels
					// untouched and shows a network toast.
					if (bean.isSuccess()) {
						hasPayPasswd = bean.isHasPayPasswd();
						setView(hasPayPasswd);
					} else {
						hasPayPasswd = bean.isHasPayPasswd();
						setView(hasPayPasswd);
					}
				} else {
					MessageUtil.toastPrint(
							CardPayPasswordDialogActivity.this,
							CardPayPasswordDialogActivity.this
									.getString(R.string.network_error), Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * hasPsd true shows the password panel, the confirm button and the price prefixed with ￥.
	 * false shows the no-password notice and a button to set one. Only the visible button gets a
	 * listener.
	 */
	private void setView(boolean hasPsd) {
		if (hasPsd) {
			pay_psd.setVisibility(View.VISIBLE);
			unpay_psd.setVisibility(View.GONE);
			pay_confirm.setVisibility(View.VISIBLE);
			pay_toset.setVisibility(View.GONE);
			pay_confirm.setOnClickListener(this);
			dialog_price = (TextView) findViewById(R.id.dialog_price);
			dialog_forget_pwd = (TextView) findViewById(R.id.dialog_forget_pwd);
			dialog_forget_pwd.setOnClickListener(this);
			dialog_price.setText("￥" + price);
		} else {
			pay_psd.setVisibility(View.GONE);
			unpay_psd.setVisibility(View.VISIBLE);
			pay_confirm.setVisibility(View.GONE);
			pay_toset.setVisibility(View.VISIBLE);
			pay_toset.setOnClickListener(this);
		}
	}
}
