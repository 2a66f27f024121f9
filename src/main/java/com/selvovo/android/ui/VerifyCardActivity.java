/*
 * Links a stored-value card to the current party from a card number and password the user types
 * in. Input is checked before any request is made, and a successful request ends the page with
 * RESULT_OK so StoreMoneyActivity reloads its list.
 */
package com.selvovo.android.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.BaseBox;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.loopj.android.http.RequestParams;

/***
 * 关联储值卡页面
 * 
 */
public class VerifyCardActivity extends BaseTitleActivity {

	private EditText verify_card_numb;
	private EditText verify_card_password;

	private Button verify_btn;

	/**
	 * Filled on each verify click and read by cardRelationUser when it builds the request.
	 */
	private String cardNumb, cardPassword;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_store_money_verify_card);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		setActionBarTitle("关联储值卡");

		verify_card_numb = (EditText) this.findViewById(R.id.verify_card_numb);
		verify_card_password = (EditText) findViewById(R.id.verify_card_password);

		verify_btn = (Button) findViewById(R.id.verify_btn);
	}

	@Override
	public void startInvoke() {
		verify_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.verify_btn:
			cardNumb = verify_card_numb.getEditableText().toString().trim();
			cardPassword = verify_card_password.getEditableText().toString()
					.trim();

			// The checks run in order and stop at the first failure. For example, number "12345"
			// with a password typed passes both empty checks, then fails the length check because
			// 5 ≠ 18, so no request is sent.
			if (TextUtils.isEmpty(cardNumb)) {
				toastPrintShort(VerifyCardActivity.this, "请输入卡号");
			} else if (TextUtils.isEmpty(cardPassword)) {
				toastPrintShort(VerifyCardActivity.this, "请输入密码");
			} else if (!TextUtils.isEmpty(cardNumb) && cardNumb.length() != 18) {
				toastPrintShort(VerifyCardActivity.this, "请输入正确卡号");
			} else {
				cardRelationUser();
			}
			break;
		}
	}

	/**
	 * A progress dialog stays up until the callback runs, then is dismissed for every outcome.
	 */
	private void cardRelationUser() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.add("partyId", DLApplication.getInstance().getmPartyId());
		params.add("cardNo", cardNumb);
		params.add("passWord", cardPassword);
		HttpInvoke.getInstance().cardRelationUser(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String content) {
				dismissProgressDialog();
				if (statusCode == 200) {
					BaseBox bean = ParseJson.fromJson(content, BaseBox.class);
					if (bean.isSuccess()) {
						// RESULT_OK is what makes StoreMoneyActivity fetch its card list again. On
						// failure the page stays open so the user can correct the input.
						setResult(RESULT_OK);
						finish();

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
