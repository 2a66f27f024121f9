/*
 * Shows the account balance against an order's amount payable and, when the balance covers it,
 * opens the card payment password screen with the price and order code. Both amounts arrive as
 * strings: the balance from application state and the amount from the "amountpayable" extra.
 * initWidget parses each to a double once, and the click handler compares those cached values.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.util.AppManager;

public class BalancePayActivity extends BaseTitleActivity {
	private Button balance_buy_btn;
	private double myBalances;
	private double kouchu;
	private TextView balance_money_tv;
	private TextView kouchu_money_tv;
	private String amountpayable;
	private LinearLayout balance_buzu_ll;
	private TextView balance_pay_amountpayable;
	private String ordercode;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_balance_pay);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void startInvoke() {
		balance_buy_btn.setOnClickListener(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		amountpayable = getIntent().getStringExtra("amountpayable");
		ordercode = getIntent().getStringExtra("ordercode");
		balance_buzu_ll = (LinearLayout) findViewById(R.id.balance_buzu_ll);
		balance_pay_amountpayable = (TextView) findViewById(R.id.balance_pay_amountpayable);
		balance_buy_btn = (Button) findViewById(R.id.balance_buy_btn);
		balance_money_tv = (TextView) findViewById(R.id.balance_money_tv);
		kouchu_money_tv = (TextView) findViewById(R.id.kouchu_money_tv);
		balance_money_tv.setText(DLApplication.getInstance().myBalance);
		kouchu_money_tv.setText(amountpayable);
		balance_pay_amountpayable.setText("￥" + amountpayable);
		// Both strings must parse as numbers; Double.valueOf throws NumberFormatException on null
		// or non-numeric text.
		myBalances = Double.valueOf(DLApplication.getInstance().myBalance);
		kouchu = Double.valueOf(amountpayable);
		
		// Example: a balance of 50.00 against 68.5 shows the shortfall notice; equal amounts count
		// as enough and hide it.
		if (myBalances < kouchu) {
			balance_buzu_ll.setVisibility(View.VISIBLE);
		} else {
			balance_buzu_ll.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.balance_buy_btn:
			// The same comparison as in initWidget, so the button acts only when the notice is
			// hidden.
			if(myBalances >= kouchu){
				Intent intent = new Intent(BalancePayActivity.this, CardPayPasswordDialogActivity.class);
				// The original amount string is passed on, not the parsed double.
				intent.putExtra("price", amountpayable);
				intent.putExtra("orderId", ordercode);
				startActivity(intent);
			}else{
				toastPrintShort(BalancePayActivity.this, "金额不足：" + DLApplication.getInstance().myBalance + "元");
			}
			break;
		default:
			break;
		}

	}
}
