/*
 * Exercises the checkout screen against the shop server. openShop signs on the shop and sets the
 * IMEI cart key, logIn binds that IMEI to user 50001, and checkOutTheCart fills the cart and opens
 * SettleAccountsActivity. The checkout's controller and activity are kept in fields that every
 * helper shares. Each sub-screen is reached by tapping a checkout row and building the intent it
 * started, and its choice comes back through returnResult, a pause and resume, or both. The tests
 * check totals, coupons, invoice fields, a booked item, refusals by the screen and by the server,
 * and that placing an order empties the cart.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.selvovo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubserver.ShopServer;

public class SettleAccountsActivityTest extends CheckoutTestCase {

	/**
	 * Kept so helpers can pause and resume the checkout after a sub-screen closes.
	 */
	private ActivityController<SettleAccountsActivity> controller;
	private SettleAccountsActivity settle;

	private void openCheckout() throws Exception {
		// Order matters: openShop sets the shop id and IMEI that addToCart sends, and logIn writes
		// that same IMEI into the server's user binding.
		openShop();
		logIn();
		checkOutTheCart();
	}

	/** Two 上海青 and a 草鸡蛋 in the cart (41.00, under the free-delivery amount), then the checkout screen. */
	private void checkOutTheCart() {
		// Two of 1001 and one of 1007 add up to the 41.00 goods amount the first test asserts.
		addToCart("1001", 2);
		addToCart("1007", 1);
		controller = Robolectric.buildActivity(SettleAccountsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettleAccountsActivity.class)).setup();
		settle = controller.get();
		// One row per distinct item, so three units give two rows.
		waitUntil(() -> ((ListView) settle.findViewById(R.id.jiesuan_listview)).getAdapter().getCount() == 2);
	}

	private String shown(int id) {
		// Searching the decor view finds ids anywhere in the window.
		return text(settle.getWindow().getDecorView(), id);
	}

	/** Taps a row of the checkout screen and returns the screen it starts. */
	private <T extends Activity> T open(int id, Class<T> screen) {
		settle.findViewById(id).performClick();
		Intent next = shadowOf(settle).getNextStartedActivity();
		// Checks the started screen's class first, so a wrong navigation fails here rather than
		// while building the screen.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Gives the checkout screen what a screen it started for a result returned. */
	private void returnResult(Activity from) {
		// Taking the pending for-result request makes receiveResult match the request code the
		// checkout used.
		Intent request = shadowOf(settle).getNextStartedActivityForResult().intent;
		shadowOf(settle).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private void chooseTime() {
		DeliveryTimeActivity time = open(R.id.settle_accounts_delivery_time_rl, DeliveryTimeActivity.class);
		ListView dates = (ListView) time.findViewById(R.id.choose_delivery_date_listview);
		GridView spans = (GridView) time.findViewById(R.id.choose_delivery_time_gridview);
		// Seven delivery dates are offered; span index 1 is the afternoon span chosen below.
		assertEquals(7, dates.getAdapter().getCount());
		assertEquals("14:00-18:00", spans.getAdapter().getItem(1));
		dates.performItemClick(null, 0, 0);
		spans.performItemClick(null, 1, 1);
		time.findViewById(R.id.delivery_button).performClick();
		returnResult(time);
		// The checkout is resumed again after the result; the second checkout in the first test
		// relies on this resume keeping the default address.
		controller.pause().resume();
	}

	private void chooseAddress(int rowId, int position) {
		AdressManagerActivity addresses = open(rowId, AdressManagerActivity.class);
		ListView list = (ListView) addresses.findViewById(R.id.address_manager_listview);
		// Waits for the two seeded addresses to load.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, position, position);
		// Tapping a row finishes the address screen directly, and no result is handed back, so the
		// choice reaches the checkout only through the resume below.
		assertTrue(addresses.isFinishing());
		controller.pause().resume();
	}

	private void chooseCoupon(int position) {
		CouponActivity coupons = open(R.id.settle_accounts_coupon_rl, CouponActivity.class);
		ListView tickets = (ListView) coupons.findViewById(R.id.youhuiquan_listview);
		// performItemClick is given the child view, so the rows must be laid out first.
		waitUntil(() -> tickets.getChildCount() == 2);
		tickets.performItemClick(tickets.getChildAt(position), position, position);
		// Waits for the relayout after the tap, so the chosen state is shown before commit.
		waitUntil(() -> !tickets.isLayoutRequested());
		coupons.findViewById(R.id.youhuiquan_commit).performClick();
		returnResult(coupons);
	}

	/** Scrolls the list to its end (down 1) or its top (down -1). */
	private static void scrollToEnd(ListView list, int down) {
		// canScrollList(1) asks whether the list can move down, and -1 whether it can move up;
		// 40-pixel steps repeat until the list stops at that end.
		while (list.canScrollList(down)) {
			list.scrollListBy(down * 40);
		}
	}

	private void choosePayStyle() {
		settle.findViewById(R.id.settle_accounts_pay_style_rl).performClick();
		// The pay styles live in a dialog, not a new screen; position 0 is the online-payment
		// style asserted later.
		ListView styles = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_style_lv);
		styles.performItemClick(null, 0, 0);
	}

	@Test
	public void checkoutWithAnotherAddressTimeInvoiceAndCouponMakesTheOrder() throws Exception {
		openCheckout();
		// 41.00 of goods plus 10.00 delivery gives the 51.0 total.
		assertEquals("￥41.00", shown(R.id.jiesuan_shang_pin_jin_e));
		assertEquals("￥10.00", shown(R.id.jiesuan_yun_fei));
		assertEquals("总计￥51.0", shown(R.id.jiesuan_zong_ji));
		assertEquals("您有2张抵用券", shown(R.id.settle_accounts_eticket_value));
		assertEquals("李华", shown(R.id.adress_choose_name));

		// Row 1 replaces the default address shown above.
		chooseAddress(R.id.jiesuan_top_address, 1);
		assertEquals("李明", shown(R.id.adress_choose_name));

		chooseTime();
		assertTrue(shown(R.id.jiesuan_shouhuo_shijian_txt).endsWith(" 14:00-18:00"));

		// Coupon 0 takes off 10.0, so the total goes from 51.0 to 41.0.
		chooseCoupon(0);
		assertEquals("￥10.0", shown(R.id.jiesuan_di_kou));
		assertEquals("总计￥41.0", shown(R.id.jiesuan_zong_ji));

		((CheckBox) settle.findViewById(R.id.jiesuan_fapiao)).setChecked(true);
		// The header type is picked in a dialog, and the header text is typed on the checkout
		// itself.
		settle.findViewById(R.id.settle_accounts_bill_rise_rl).performClick();
		((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.settle_accounts_bill_rise_company)).setChecked(true);
		((EditText) settle.findViewById(R.id.settle_accounts_bill_invoice_header_value)).setText("某某公司");
		settle.findViewById(R.id.settle_accounts_bill_content_rl).performClick();
		((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.settle_accounts_bill_content_vegetable))
				.setChecked(true);
		assertEquals("蔬菜", shown(R.id.settle_accounts_bill_content_value));
		choosePayStyle();
		assertEquals("网上支付", shown(R.id.settle_accounts_pay_style_value));

		settle.findViewById(R.id.jiesuan_commit).performClick();
		waitUntil(settle::isFinishing);
		Intent order = shadowOf(settle).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertTrue(order.getStringExtra("ordercode").startsWith("PO"));
		// With the company header chosen above, the order carries header type value 5.
		assertEquals("5", order.getStringExtra("invoiceHeaderTypeValue"));
		// 购物车已清空
		ShopCarActivity car = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
		// A fresh cart screen shows its empty layout, because the order cleared the cart on the
		// server.
		waitUntil(() -> car.findViewById(R.id.shopcar_none_ll).getVisibility() == View.VISIBLE);

		// A second checkout shows the default address, still after a visit to the time screen, and
		// the order goes there.
		checkOutTheCart();
		chooseTime();
		assertEquals("李华", shown(R.id.adress_choose_name));
		assertEquals("收货地址：漕溪北路100号", shown(R.id.adress_choose_address));
		choosePayStyle();
		settle.findViewById(R.id.jiesuan_commit).performClick();
		waitUntil(settle::isFinishing);
		// The detail screen is built from the intent the checkout started, so it shows what the
		// server stored for the new order.
		OrderDetailActivity detail = OrderActivityTest.openDetail(shadowOf(settle).getNextStartedActivity());
		assertEquals("李华", OrderActivityTest.text(detail, R.id.order_detail_receivername));
		assertEquals("收货地址：漕溪北路100号", OrderActivityTest.text(detail, R.id.order_detail_deliveryaddress));
	}

	@Test
	@Config(qualifiers = "+land")
	public void couponsChosenInAListLongerThanTheScreenAreTheOnesReturned() throws Exception {
		// Marks ticket 2 unused and gives ticket 3 a far-off expiry, so four coupons are usable;
		// landscape makes the list longer than the screen.
		ShopServer.set("$.tickets[2].usetime", "");
		ShopServer.set("$.tickets[3].validthru", "2099-12-31");
		openCheckout();
		CouponActivity coupons = open(R.id.settle_accounts_coupon_rl, CouponActivity.class);
		ListView tickets = (ListView) coupons.findViewById(R.id.youhuiquan_listview);
		// Waits until all four coupons are loaded and the rows are laid out.
		waitUntil(() -> tickets.getAdapter().getCount() == 4 && tickets.getChildCount() > 0 && !tickets.isLayoutRequested());
		tickets.performItemClick(tickets.getChildAt(0), 0, 0);
		waitUntil(() -> !tickets.isLayoutRequested());
		// Scrolling to the end, back to the top and to the end again makes the list reuse row
		// views; the last row must then still show unchecked, so the check on row 0 does not
		// spread to a reused view.
		scrollToEnd(tickets, 1);
		scrollToEnd(tickets, -1);
		scrollToEnd(tickets, 1);
		assertFalse(((CheckBox) tickets.getChildAt(tickets.getChildCount() - 1).findViewById(R.id.coupon_choose_state)).isChecked());
		// Position 3 is the last coupon.
		tickets.performItemClick(tickets.getChildAt(tickets.getChildCount() - 1), 3, 3);
		waitUntil(() -> !tickets.isLayoutRequested());
		coupons.findViewById(R.id.youhuiquan_commit).performClick();
		// Ticket numbers are joined in list order, with one password entry for each chosen ticket.
		assertEquals("T0001,T0004", shadowOf(coupons).getResultIntent().getStringExtra("ticketNo"));
		assertEquals("UNDEFINED,UNDEFINED", shadowOf(coupons).getResultIntent().getStringExtra("ticketPassWordStr"));
		returnResult(coupons);
		// The two chosen coupons, 10.00 and 8.00, deduct 18.0.
		assertEquals("￥18.0", shown(R.id.jiesuan_di_kou));
	}

	@Test
	public void aBookedItemIsOrderedForTheChosenDay() throws Exception {
		openShop();
		logIn();
		// as an item's 立即预订 opens the checkout
		controller = Robolectric.buildActivity(SettleAccountsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettleAccountsActivity.class).putExtra("vegboxid", "1007"))
				.setup();
		settle = controller.get();
		// The vegboxid extra makes the checkout show that one item instead of the cart.
		waitUntil(() -> ((ListView) settle.findViewById(R.id.jiesuan_listview)).getAdapter().getCount() == 1);
		chooseTime();
		choosePayStyle();
		settle.findViewById(R.id.jiesuan_commit).performClick();
		waitUntil(settle::isFinishing);
		OrderDetailActivity detail = OrderActivityTest.openDetail(shadowOf(settle).getNextStartedActivity());
		// chooseTime picks date row 0, which comes out as tomorrow in yyyyMMdd form, followed by
		// the chosen span.
		assertTrue(OrderActivityTest.text(detail, R.id.order_detail_deliverytype)
				.startsWith(LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + " 14:00-18:00"));
	}

	@Test
	public void payStyleTimeAndCouponWaitForASuccessfulConfirm() throws Exception {
		openShop();
		logIn();
		controller = Robolectric.buildActivity(SettleAccountsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettleAccountsActivity.class)).setup();
		settle = controller.get();
		// With the cart empty, the rows tapped next are checked for what they still allow.
		waitUntil(() -> "购物车是空的".equals(ShadowToast.getTextOfLatestToast()));
		settle.findViewById(R.id.settle_accounts_pay_style_rl).performClick();
		settle.findViewById(R.id.settle_accounts_delivery_time_rl).performClick();
		// Neither the pay-style tap nor the time tap starts a screen.
		assertNull(shadowOf(settle).getNextStartedActivity());
		settle.findViewById(R.id.settle_accounts_coupon_rl).performClick();
		shadowOf(settle).receiveResult(shadowOf(settle).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("couponAccount", "10.0").putExtra("ticketNo", "T1"));
		// A 10.0 coupon on an empty cart shows a total of 0.00, not a negative amount.
		assertEquals("总计￥0.00", shown(R.id.jiesuan_zong_ji));
	}

	@Test
	public void missingAddressThenMissingTimeAreRefused() throws Exception {
		// With no default address, the checkout shows its no-address row instead.
		ShopServer.set("$.addresses[0].isdefault", "N");
		openCheckout();
		choosePayStyle();
		settle.findViewById(R.id.jiesuan_commit).performClick();
		// The address is checked before the time, so with both missing only the address toast
		// shows.
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

		chooseAddress(R.id.jiesuan_top_address_no, 0);
		settle.findViewById(R.id.jiesuan_commit).performClick();
		assertEquals("请选择收货时间", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void couponUsedMeanwhileIsRefusedByTheServer() throws Exception {
		openCheckout();
		chooseTime();
		chooseCoupon(1);
		// The chosen coupon is marked used after it was picked, so only the server's check at
		// commit can refuse it.
		ShopServer.set("$.tickets[1].usetime", "2024-06-01 10:00:00");
		choosePayStyle();
		settle.findViewById(R.id.jiesuan_commit).performClick();
		waitUntil(() -> "抵用券不可用".equals(ShadowToast.getTextOfLatestToast()));
		// No order screen is started when the server refuses.
		assertNull(shadowOf(settle).getNextStartedActivity());
	}

	@Test
	public void invoiceWithoutHeaderTypeIsRefusedByTheServer() throws Exception {
		openCheckout();
		chooseTime();
		choosePayStyle();
		((CheckBox) settle.findViewById(R.id.jiesuan_fapiao)).setChecked(true);
		// The screen sends the invoice flag without a header type, and the refusal comes from the
		// server's answer.
		settle.findViewById(R.id.jiesuan_commit).performClick();
		waitUntil(() -> "请选择发票抬头".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(settle.isFinishing());
	}
}
