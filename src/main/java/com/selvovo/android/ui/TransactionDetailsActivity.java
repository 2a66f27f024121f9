/*
 * Sets only the page title. No layout is set and no listeners are attached.
 */
package com.selvovo.android.ui;

import com.selvovo.android.base.BaseTitleActivity;

/***
 * 交易明细页面
 * 
 */
public class TransactionDetailsActivity extends BaseTitleActivity {

	@Override
	public void setContentView() {

	}

	@Override
	public void initWidget() {
		super.initWidget();

		setActionBarTitle("交易明细");

	}

	@Override
	public void startInvoke() {

	}

}
