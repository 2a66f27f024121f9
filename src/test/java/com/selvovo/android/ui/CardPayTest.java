/*
 * Drives the card and balance payment screens against the stub shop server, then checks what was
 * split over the cards, what each card or the balance holds afterwards, and which payments are
 * refused. Each test seeds server state through ShopServer.set on JSON paths and builds the screen
 * with Robolectric. It then uses waitUntil to wait for the asynchronous answer, and hands the
 * intent that screen started to payWith, which opens the pay-password dialog. CardTestCase logs
 * user 50001 in before this class sets that user's pay password, since JUnit 4 runs superclass
 * @Before methods first.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.ShopServer;

/** Paying the seeded unpaid order PO2025060100001 (32.90) with a card or the balance. */
public class CardPayTest extends CardTestCase {

	@Before
	public void setPayPassword() throws Exception {
		// Every payWith call except the wrong-password test types this value, so it must match
		// what is set here.
		ShopServer.set("$.users[0].paypasswd", "135790");
	}

	@Test
	public void payAnOrderWithTwoCards() throws Exception {
		// The order takes all of the first card (200.00) and the rest, in cents, of the second (80.00):
		// worked out in doubles, that share shows as 32.900000000000006, and it is paid to the cent.
		ShopServer.set("$.orders[0].amountpayable", "232.90");
		// Gives the second seeded card to user 50001, so the chooser lists two cards and the waits
		// for two rows can end.
		ShopServer.set("$.cards[1].partyid", "50001");
		// The extras are the ones the order screen hands the chooser: the amount as a string and
		// the order code.
		Intent fromOrder = new Intent().putExtra("amountpayable", "232.90").putExtra("ordercode", "PO2025060100001");
		// setup() runs create, start and resume, which starts the card request; the rows appear
		// only when its answer arrives.
		ChooseStoreMoney choose = Robolectric.buildActivity(ChooseStoreMoney.class, fromOrder).setup().get();
		RecyclerView cards = (RecyclerView) choose.findViewById(R.id.choose_store_money_card_recycler_view);
		// Both rows must be bound before their EditTexts are read, or getChildAt(1) would be null.
		waitUntil(() -> cards.getChildCount() == 2);
		assertEquals("200.0", ((EditText) cards.getChildAt(0).findViewById(R.id.store_money_pay)).getText().toString());
		// The assertion compares exact text, so any change in how the chooser formats its
		// prefilled amounts changes this expectation.
		assertEquals("32.900000000000006", ((EditText) cards.getChildAt(1).findViewById(R.id.store_money_pay)).getText().toString());
		choose.findViewById(R.id.store_money_buy_btn).performClick();
		// getNextStartedActivity consumes the dialog intent the buy button built, so the dialog
		// receives the chooser's price and cardList.
		Activity dialog = payWith(shadowOf(choose).getNextStartedActivity(), "135790");
		// peek leaves the started intent in place for the getNextStartedActivity call in the
		// assertion below.
		waitUntil(() -> shadowOf(dialog).peekNextStartedActivity() != null);
		assertEquals(OrderActivity.class.getName(),
				shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());

		// A new StoreMoneyActivity reloads the cards from the server, so the rows show what the
		// server actually debited.
		StoreMoneyActivity myCards = Robolectric.buildActivity(StoreMoneyActivity.class).setup().get();
		ListView list = (ListView) myCards.findViewById(R.id.store_money_listview);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("0.0", StoreMoneyActivityTest.row(list, 0, R.id.store_money_item_residual_amount_value));
		// 80.00 − 32.90 = 47.10, shown as "47.1"; the first card's 200.00 is fully used, hence
		// "0.0".
		assertEquals("47.1", StoreMoneyActivityTest.row(list, 1, R.id.store_money_item_residual_amount_value));
		// The order is paid: paying it again is refused.
		payWith(new Intent().putExtra("price", "232.90").putExtra("cardList", "880000000000000002:30.0,")
				.putExtra("ordercode", "PO2025060100001"), "135790");
		// The refusal comes back asynchronously, so the test waits for the toast instead of
		// asserting at once.
		waitUntil(() -> "订单已支付或已取消".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void payAnOrderWithTheAmountsTypedForEachCard() throws Exception {
		// 153.10 and 79.80 make the 232.90, though in doubles they add up to 232.89999999999998.
		ShopServer.set("$.orders[0].amountpayable", "232.90");
		ShopServer.set("$.cards[1].partyid", "50001");
		ChooseStoreMoney choose = Robolectric.buildActivity(ChooseStoreMoney.class, new Intent()
				.putExtra("amountpayable", "232.90").putExtra("ordercode", "PO2025060100001")).setup().get();
		RecyclerView cards = (RecyclerView) choose.findViewById(R.id.choose_store_money_card_recycler_view);
		// The typed amounts replace the prefill only once the rows exist.
		waitUntil(() -> cards.getChildCount() == 2);
		((EditText) cards.getChildAt(0).findViewById(R.id.store_money_pay)).setText("153.10");
		((EditText) cards.getChildAt(1).findViewById(R.id.store_money_pay)).setText("79.80");
		// The chooser accepts the click only when the typed amounts add up to the order's 232.90.
		choose.findViewById(R.id.store_money_buy_btn).performClick();
		Activity dialog = payWith(shadowOf(choose).getNextStartedActivity(), "135790");
		waitUntil(() -> shadowOf(dialog).peekNextStartedActivity() != null);

		StoreMoneyActivity myCards = Robolectric.buildActivity(StoreMoneyActivity.class).setup().get();
		ListView list = (ListView) myCards.findViewById(R.id.store_money_listview);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		// 200.00 − 153.10 = 46.90 and 80.00 − 79.80 = 0.20, shown as "46.9" and "0.2".
		assertEquals("46.9", StoreMoneyActivityTest.row(list, 0, R.id.store_money_item_residual_amount_value));
		assertEquals("0.2", StoreMoneyActivityTest.row(list, 1, R.id.store_money_item_residual_amount_value));
	}

	@Test
	public void moreCardsThanTheScreenShowsKeepEachCardsAmount() throws Exception {
		// Six cards, about two on the screen at a time: the first takes the whole 32.90.
		for (int i = 1; i < 6; i++) {
			// Cards 1 to 5 join card 0, so user 50001 has six cards, more than the list lays out
			// at once.
			ShopServer.set("$.cards[" + i + "].partyid", "50001");
		}
		ChooseStoreMoney choose = Robolectric.buildActivity(ChooseStoreMoney.class, new Intent()
				.putExtra("amountpayable", "32.90").putExtra("ordercode", "PO2025060100001")).setup().get();
		RecyclerView cards = (RecyclerView) choose.findViewById(R.id.choose_store_money_card_recycler_view);
		// Only two rows are laid out, so the wait is for two children, not six.
		waitUntil(() -> cards.getChildCount() == 2);
		// Scrolling to the end in 50-pixel steps makes the RecyclerView rebind its two holders to
		// the last positions.
		while (cards.canScrollVertically(1)) {
			cards.scrollBy(0, 50);
		}
		// Rows rebound near the end must show empty fields: only card 0 is prefilled, and a
		// recycled holder must not carry its 32.9 along.
		for (int i = 0; i < cards.getChildCount(); i++) {
			assertEquals("", ((EditText) cards.getChildAt(i).findViewById(R.id.store_money_pay)).getText().toString());
		}
		((EditText) cards.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.store_money_pay)).setText("2.90");
		while (cards.canScrollVertically(-1)) {
			cards.scrollBy(0, -50);
		}
		EditText first = (EditText) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.store_money_pay);
		// Card 0 keeps its prefill after its holder was recycled and rebound, and it shows with no
		// trailing zero.
		assertEquals("32.9", first.getText().toString());
		// 30 + 2.90 = 32.90 matches the order, so the buy click goes through.
		first.setText("30");
		choose.findViewById(R.id.store_money_buy_btn).performClick();
		// Each entry is card number, colon and a two-decimal amount, followed by a comma; cards
		// with an empty field are left out.
		assertEquals("880000000000000001:30.00,880000000000000006:2.90,",
				shadowOf(choose).getNextStartedActivity().getStringExtra("cardList"));
	}

	@Test
	public void payingWhenTheCardsCannotBeListedFindsNoAmount() throws Exception {
		// With the seeded user's party id changed, the card list request fails, and the chooser
		// shows the login toast.
		ShopServer.set("$.users[0].partyid", "50009");
		ChooseStoreMoney choose = Robolectric.buildActivity(ChooseStoreMoney.class, new Intent()
				.putExtra("amountpayable", "32.90").putExtra("ordercode", "PO2025060100001")).setup().get();
		waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// With no cards the entered total is 0, which differs from 32.90, so the mismatch toast
		// shows at once without a wait.
		choose.findViewById(R.id.store_money_buy_btn).performClick();
		assertEquals("您输入的总金额与订单金额不一致", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPayPasswordPaysNothing() {
		// The dialog is built straight from a hand-made intent, with no chooser in front of it.
		Activity dialog = payWith(new Intent().putExtra("price", "32.90")
				.putExtra("cardList", "880000000000000001:32.9,").putExtra("ordercode", "PO2025060100001"), "000000");
		waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a wrong password the dialog starts nothing, so it never reaches the orders screen.
		assertNull(shadowOf(dialog).getNextStartedActivity());
	}

	@Test
	public void balancePayFromBalancePayActivity() {
		// A balance payment refreshes the mine tab through IndexActivity's static list of tabs, which
		// the home screen always makes first in the app; this test opens no home screen.
		if (IndexActivity.frags == null) {
			IndexActivity.frags = new ArrayList<BaseFragment>();
		}
		BalancePayActivity balance = Robolectric.buildActivity(BalancePayActivity.class,
				new Intent().putExtra("amountpayable", "32.90").putExtra("ordercode", "PO2025060100001")).setup().get();
		// The balance shown is the seeded user's 100, read before anything is paid.
		assertEquals("100.0", ((TextView) balance.findViewById(R.id.balance_money_tv)).getText().toString());
		// The shortfall row stays hidden because 100 covers 32.90.
		assertEquals(View.GONE, balance.findViewById(R.id.balance_buzu_ll).getVisibility());
		balance.findViewById(R.id.balance_buy_btn).performClick();
		Activity dialog = payWith(shadowOf(balance).getNextStartedActivity(), "135790");
		waitUntil(() -> shadowOf(dialog).peekNextStartedActivity() != null);
		assertEquals(OrderActivity.class.getName(),
				shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
		// 100.00 − 32.90 = 67.10, kept in the application as a two-decimal string.
		assertEquals("67.10", DLApplication.getInstance().myBalance);
	}

	@Test
	public void tooLittleBalancePaysNothing() throws Exception {
		ShopServer.set("$.users[0].balance", "1000");
		Activity dialog = payWith(new Intent().putExtra("price", "32.90").putExtra("cardList", "")
				.putExtra("orderId", "70001"), "135790");
		waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		// A refused balance payment leaves the dialog without a next screen.
		assertNull(shadowOf(dialog).getNextStartedActivity());
	}

	/**
	 * Opens the pay-password dialog, types the password once it shows the price (the shop has
	 * answered that a password is set, and 确定 works), and confirms.
	 */
	private static Activity payWith(Intent intent, String password) {
		// setup() makes the dialog ask the shop about the password, and the price fills in only
		// after that answer.
		Activity dialog = Robolectric.buildActivity(CardPayPasswordDialogActivity.class, intent).setup().get();
		// Typing or confirming before the price shows would race with the password check's answer.
		waitUntil(() -> ((TextView) dialog.findViewById(R.id.dialog_price)).length() > 0);
		((EditText) dialog.findViewById(R.id.dialog_psw_et)).setText(password);
		dialog.findViewById(R.id.pay_confirm).performClick();
		// The dialog is returned so callers can see what it started, or that it started nothing.
		return dialog;
	}
}
