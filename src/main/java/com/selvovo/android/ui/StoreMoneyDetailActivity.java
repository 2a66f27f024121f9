/*
 * Shows one stored-value card from the extras StoreMoneyActivity puts on the Intent and lets the
 * user link it to the current party by entering its password. initWidget reads the cardNo,
 * cardName, money, createDate and date extras into fields and fills the labels. The verify button
 * reads the password, and cardRelationUser posts it with the party id and card number. Nothing is
 * returned to the calling page.
 */
package com.selvovo.android.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.BaseBox;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.loopj.android.http.RequestParams;

/**
 * 储值卡详情页面
 * 
 */
public class StoreMoneyDetailActivity extends BaseTitleActivity {

	private EditText store_money_idetail_password_edt;
	private Button store_money_idetail_verify_btn;
	private TextView store_money_detail_residual_amount_value;
	private TextView store_money_detail_cardnumb_value;
	private TextView store_money_cardname;
	private TextView store_money_idetail_date_value;

	private String date, cardName, cardNo, money, password, createDate;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_store_money_detail);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		setActionBarTitle("储值卡详情");

		// The extras are read once, here. cardNo is kept in a field because cardRelationUser sends
		// it later.
		cardNo = getIntent().getStringExtra("cardNo");
		cardName = getIntent().getStringExtra("cardName");
		money = getIntent().getStringExtra("money");
		createDate = getIntent().getStringExtra("createDate");
		date = getIntent().getStringExtra("date");

		store_money_cardname = (TextView) this
				.findViewById(R.id.store_money_cardname);
		store_money_cardname.setText(cardName);

		store_money_detail_cardnumb_value = (TextView) this
				.findViewById(R.id.store_money_detail_cardnumb_value);
		store_money_detail_cardnumb_value.setText(cardNo);

		store_money_detail_residual_amount_value = (TextView) this
				.findViewById(R.id.store_money_detail_residual_amount_value);
		store_money_detail_residual_amount_value.setText(money);

		store_money_idetail_date_value = (TextView) this
				.findViewById(R.id.store_money_idetail_date_value);
		// Joins the start and end dates with 至, the same format as the list rows.
		store_money_idetail_date_value.setText(createDate + "至" + date);

		store_money_idetail_password_edt = (EditText) findViewById(R.id.store_money_idetail_password_edt);
		store_money_idetail_verify_btn = (Button) findViewById(R.id.store_money_idetail_verify_btn);

	}

	@Override
	public void startInvoke() {
		store_money_idetail_verify_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 校验密码并关联储值卡
		case R.id.store_money_idetail_verify_btn:
			// The password is trimmed and sent as is. Unlike VerifyCardActivity, an empty value is
			// not rejected before the request.
			password = store_money_idetail_password_edt.getEditableText()
					.toString().trim();

			cardRelationUser();
			break;

		default:
			break;
		}
	}

	/**
	 * No progress dialog is shown for this request. The page stays open whether the request
	 * succeeds or fails.
	 */
	private void cardRelationUser() {
		RequestParams params = new RequestParams();
		params.add("partyId", DLApplication.getInstance().getmPartyId());
		params.add("cardNo", cardNo);
		params.add("passWord", password);
		HttpInvoke.getInstance().cardRelationUser(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String content) {
				if (statusCode == 200) {
					BaseBox bean = ParseJson.fromJson(content, BaseBox.class);
					if (bean.isSuccess()) {
						// On success the toast shows the message text the server returns in the
						// error-message field.
						toastPrintShort(StoreMoneyDetailActivity.this,
								bean.getErrorMsg());

					} else {
						error(bean.getErrorMsg());
					}
				} else {
					httpError(statusCode, content);
				}
			}
		});
	}

}
