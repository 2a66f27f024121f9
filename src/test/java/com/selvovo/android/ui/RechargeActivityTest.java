/*
 * Drives a card recharge from start to end against the stub shop. It checks the intent that opens
 * RechargeActivity from the card chooser, the bill address row, preset and typed amounts, the
 * refusal when no amount is given, the text that kept holds for the card holder's phone, and the
 * card list's balance. In the first test each step builds on the one before it: a 2000 recharge
 * takes the card to 2200, and a typed 1250 then takes it to 3450.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.selvovo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RechargeActivityTest extends CardTestCase {

	@Test
	public void rechargeRaisesTheCardsAmount() {
		// 去充值 on the card's row of the card chooser, opened for an order as the order detail opens it.
		ChooseStoreMoney choose = Robolectric.buildActivity(ChooseStoreMoney.class, new Intent()
				.putExtra("amountpayable", "32.90").putExtra("ordercode", "PO2025060100001")).setup().get();
		RecyclerView chooserCards = (RecyclerView) choose.findViewById(R.id.choose_store_money_card_recycler_view);
		// The chooser loads its cards asynchronously, so the row has to exist before its button is
		// clicked; a count of one means only the seeded card is shown.
		waitUntil(() -> chooserCards.getChildCount() == 1);
		chooserCards.getChildAt(0).findViewById(R.id.gotosave).performClick();
		Intent toRecharge = shadowOf(choose).getNextStartedActivity();
		// The chooser was given the order code under "ordercode" and passes it on under
		// "orderCode"; this assertion pins that key.
		assertEquals("PO2025060100001", toRecharge.getStringExtra("orderCode"));
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, toRecharge).setup().get();
		recharge.findViewById(R.id.chongzhi_bill_address_rl).performClick();
		Intent toAddresses = shadowOf(recharge).getNextStartedActivity();
		assertEquals(AdressManagerActivity.class.getName(), toAddresses.getComponent().getClassName());
		assertEquals("2", toAddresses.getStringExtra("enterRoot"));

		// This preset puts 2000.00 on the card, and the list then shows 2200.0, so the card held
		// 200 before.
		recharge.findViewById(R.id.recharge2).performClick();
		recharge.findViewById(R.id.chongzhi_buy_btn).performClick();
		waitUntil(() -> "充值订单已提交".equals(ShadowToast.getTextOfLatestToast()));
		// The shop texts the recharge (isSendMsg "Y") once cardRecharge has put it on the card.
		waitUntil(() -> kept("sms:13000000000").contains("880000000000000001已充值2000.00元"));

		// A new card list reloads from the shop, so its residual amount reflects the recharge.
		StoreMoneyActivity cards = Robolectric.buildActivity(StoreMoneyActivity.class).setup().get();
		ListView list = (ListView) cards.findViewById(R.id.store_money_listview);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("2200.0", StoreMoneyActivityTest.row(list, 0, R.id.store_money_item_residual_amount_value));

		// A preset, then an amount typed key by key in the custom field: the typed one is recharged whole.
		recharge.findViewById(R.id.recharge1).performClick();
		// recharge1 was picked just before, so the text showing 1250 proves that a typed amount
		// overrides a picked preset: 2200 plus 1250 gives the 3450.00 balance.
		EditText custom = (EditText) recharge.findViewById(R.id.recharge_values);
		custom.requestFocus();
		// Appending one char at a time fires the field's text watchers as real typing would,
		// unlike a single setText.
		for (char key : "1250".toCharArray()) {
			custom.getText().append(key);
		}
		assertEquals("1250", custom.getText().toString());
		recharge.findViewById(R.id.chongzhi_buy_btn).performClick();
		waitUntil(() -> kept("sms:13000000000").contains("已充值1250.00元，余额3450.00元"));
	}

	@Test
	public void rechargeWithoutAnAmountIsRefusedAndATypedOneIsTaken() {
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class,
				new Intent().putExtra("cardNo", "880000000000000001")).setup().get();
		recharge.findViewById(R.id.chongzhi_buy_btn).performClick();
		waitUntil(() -> "请选择充值金额".equals(ShadowToast.getTextOfLatestToast()));
		// With neither a preset nor a typed amount, the buy button only shows a toast, and kept
		// still returns "null" because no text was sent.
		assertEquals("null", kept("sms:13000000000"));

		// An amount typed with no preset picked.
		EditText custom = (EditText) recharge.findViewById(R.id.recharge_values);
		custom.requestFocus();
		for (char key : "500".toCharArray()) {
			custom.getText().append(key);
		}
		recharge.findViewById(R.id.chongzhi_buy_btn).performClick();
		// Typing alone, with no preset picked, is enough for the amount to be recharged.
		waitUntil(() -> kept("sms:13000000000").contains("已充值500.00元"));
	}
}
