/*
 * Covers the stored-value card screens with user 50001 logged in by CardTestCase and one card
 * seeded on the server. The first test lists the seeded card, adds a second one through
 * VerifyCardActivity (first with a wrong password, then the right one) and opens that card's
 * detail. The second test links a card from its detail screen and then checks that the list shows
 * it. row builds a row straight from the adapter, so it can read any position, laid out or not.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StoreMoneyActivityTest extends CardTestCase {

	@Test
	public void addCardWithItsPasswordThenTheListShowsIt() {
		StoreMoneyActivity cards = Robolectric.buildActivity(StoreMoneyActivity.class).setup().get();
		ListView list = (ListView) cards.findViewById(R.id.store_money_listview);
		// One seeded card, holding 200.0.
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("880000000000000001", row(list, 0, R.id.store_money_item_cardnumb_value));
		assertEquals("200.0", row(list, 0, R.id.store_money_item_residual_amount_value));

		cards.findViewById(R.id.action_bar_right_text).performClick();
		Intent toVerify = shadowOf(cards).getNextStartedActivity();
		// The verify screen is built from the intent the list started.
		Activity verify = Robolectric.buildActivity(VerifyCardActivity.class, toVerify).setup().get();
		((EditText) verify.findViewById(R.id.verify_card_numb)).setText("880000000000000002");
		((EditText) verify.findViewById(R.id.verify_card_password)).setText("999999");
		verify.findViewById(R.id.verify_btn).performClick();
		// A wrong password only brings a toast, and the screen stays open for a retry.
		waitUntil(() -> "卡密码错误".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) verify.findViewById(R.id.verify_card_password)).setText("222222");
		verify.findViewById(R.id.verify_btn).performClick();
		waitUntil(verify::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		// The list gets the result by hand, with the intent it sent; it then reloads and shows two
		// cards.
		shadowOf(cards).receiveResult(toVerify, Activity.RESULT_OK, null);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("880000000000000002", row(list, 1, R.id.store_money_item_cardnumb_value));
		// The validity shows as the start date, 至, then the end date.
		assertEquals("2026-06-01至2028-05-31", row(list, 1, R.id.store_money_item_date_value));

		// Tapping the second card opens its detail.
		waitUntil(() -> list.getChildCount() == 2);
		// performItemClick is given the child view, so it waits above until both rows are laid
		// out.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity detail = Robolectric.buildActivity(StoreMoneyDetailActivity.class,
				shadowOf(cards).getNextStartedActivity()).setup().get();
		assertEquals("鲜蔬礼品卡", OrderActivityTest.text(detail, R.id.store_money_cardname));
		assertEquals("880000000000000002", OrderActivityTest.text(detail, R.id.store_money_detail_cardnumb_value));
		// The detail screen shows the amount with two decimals.
		assertEquals("80.00", OrderActivityTest.text(detail, R.id.store_money_detail_residual_amount_value));
		assertEquals("2026-06-01至2028-05-31", OrderActivityTest.text(detail, R.id.store_money_idetail_date_value));
	}

	@Test
	public void cardDetailLinksTheCardWithItsPassword() {
		Intent intent = new Intent().putExtra("cardNo", "880000000000000002").putExtra("cardName", "鲜蔬礼品卡")
				.putExtra("money", "80.00").putExtra("createDate", "2026-06-01").putExtra("date", "2028-05-31");
		// Opens the detail directly, with the extras the list would pass.
		StoreMoneyDetailActivity detail = Robolectric.buildActivity(StoreMoneyDetailActivity.class, intent).setup().get();
		assertEquals("80.00", ((TextView) detail.findViewById(R.id.store_money_detail_residual_amount_value))
				.getText().toString());
		((EditText) detail.findViewById(R.id.store_money_idetail_password_edt)).setText("222222");
		((Button) detail.findViewById(R.id.store_money_idetail_verify_btn)).performClick();
		// Linking with the right password ends with the 关联成功 toast.
		waitUntil(() -> "关联成功".equals(ShadowToast.getTextOfLatestToast()));

		StoreMoneyActivity cards = Robolectric.buildActivity(StoreMoneyActivity.class).setup().get();
		ListView list = (ListView) cards.findViewById(R.id.store_money_listview);
		// A new list screen loads the linked card as a second row.
		waitUntil(() -> list.getAdapter().getCount() == 2);
	}

	static String row(ListView list, int position, int id) {
		// Passing null as the convertView makes the adapter build a fresh row.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
