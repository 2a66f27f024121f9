package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.selvovo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RechargeActivityTest extends CardTestCase {

	@Test
	public void rechargeRaisesTheCardsAmount() {
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class,
				new Intent().putExtra("cardNo", "880000000000000001")).setup().get();
		recharge.findViewById(R.id.chongzhi_bill_address_rl).performClick();
		Intent toAddresses = shadowOf(recharge).getNextStartedActivity();
		assertEquals(AdressManagerActivity.class.getName(), toAddresses.getComponent().getClassName());
		assertEquals("2", toAddresses.getStringExtra("enterRoot"));

		recharge.findViewById(R.id.recharge2).performClick();
		recharge.findViewById(R.id.chongzhi_buy_btn).performClick();
		waitUntil(() -> "充值订单已提交".equals(ShadowToast.getTextOfLatestToast()));
		// The shop texts the recharge (isSendMsg "Y") once cardRecharge has put it on the card.
		waitUntil(() -> kept("sms:13000000000").contains("已充值2000.00元"));

		StoreMoneyActivity cards = Robolectric.buildActivity(StoreMoneyActivity.class).setup().get();
		ListView list = (ListView) cards.findViewById(R.id.store_money_listview);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("2200.0", StoreMoneyActivityTest.row(list, 0, R.id.store_money_item_residual_amount_value));
	}

	@Test
	public void rechargeWithoutAnAmountIsRefused() {
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class,
				new Intent().putExtra("cardNo", "880000000000000001")).setup().get();
		recharge.findViewById(R.id.chongzhi_buy_btn).performClick();
		waitUntil(() -> "请选择充值金额".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("null", kept("sms:13000000000"));
	}
}
