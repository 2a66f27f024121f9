/*
 * Robolectric tests of the package order confirm screen. openTheOrder walks the real path: the
 * home category tab, login, the product list of menu 141, the package detail and its buy button.
 * It then waits for the default receiver and a total of 199.0. step, pickRow and monthOf drive the
 * delivery-time chooser screens and return their results through receiveResult, and
 * chooseDeliveryRules combines them. Tests then set pay style, invoice or coupon and commit. They
 * check toasts, whether the screen finishes, and the order the stub server stored under the
 * returned order code.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvovo.android.AppTestCase;
import com.selvovo.android.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import stubserver.ShopServer;

public class FoodPackageOrderTest extends AppTestCase {

	/**
	 * The confirm screen reached by openTheOrder before each test.
	 */
	private FoodPackageSureOrderActivity order;

	/** The package item 1009 in its category's product list → its detail → the buy button's confirm screen. */
	@Before
	public void openTheOrder() throws Exception {
		CatalogTest.home().get().findViewById(R.id.rb_fenlei).performClick();
		// Opening the category tab and waiting for categories to load comes before the login and
		// the product screens.
		waitUntil(() -> !CatalogTest.readCategories().isEmpty());
		BindMealTest.login();
		Intent toList = new Intent(RuntimeEnvironment.getApplication(), ProductListItemActivity.class)
				.putExtra("menuid", "141");
		ProductListItemActivity list = Robolectric.buildActivity(ProductListItemActivity.class, toList).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.product_list_grid);
		waitUntil(() -> grid.getAdapter().getCount() == 1);
		// A null view is enough here because only the position reaches the grid's item listener.
		grid.performItemClick(null, 0, 0);
		ProductFoodPackageDetailActivity detail = Robolectric.buildActivity(ProductFoodPackageDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		waitUntil(() -> "家庭鲜蔬月卡".equals(text(detail, R.id.food_package_info)));
		detail.findViewById(R.id.food_package_go_buy).performClick();
		order = Robolectric.buildActivity(FoodPackageSureOrderActivity.class, shadowOf(detail).getNextStartedActivity())
				.setup().get();
		// The receiver name appears once the default address reply has been handled. The total of
		// 199.0 is the package price with no coupon applied.
		waitUntil(() -> "李华".equals(text(order, R.id.taocan_choose_name)));
		assertEquals("总计￥199.0", text(order, R.id.taocan_zong_ji));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitForAnswer() {
		// Waits until the latest dialog is hidden, which is used as the sign that the request it
		// covered has answered.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps view id on from, builds the screen it starts, lets pick act on it, and brings its result back. */
	private static <T extends Activity> T step(Activity from, int id, Class<T> screen, java.util.function.Consumer<T> pick) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		T started = Robolectric.buildActivity(screen, next).setup().get();
		pick.accept(started);
		// pick must end the started screen; otherwise the assertion fails before any result is
		// passed back.
		assertTrue(started.isFinishing());
		// When step is nested, the inner result reaches the intermediate screen before that
		// screen's own pick finishes it.
		shadowOf(from).receiveResult(next, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
		return started;
	}

	/** Picks row position of a list screen that returns what its drawn row holds, then goes back. */
	private static void pickRow(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		list.performItemClick(null, position, position);
		// Advances the main looper by 100 ms so the row click's delayed handling runs before the
		// action bar's back button finishes the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		screen.findViewById(R.id.action_bar_left).performClick();
	}

	/** Shows the month of day on a calendar screen (its left/right/title views) and returns day's cell. */
	private static int monthOf(Activity screen, int left, int right, int title, LocalDate day) {
		// A title of the form "Y年M月" splits on 年 and 月 into the shown year and month.
		String[] shown = text(screen, title).trim().split("[年月]");
		// The number of months from the shown month to day's month; for example, a shown month one
		// before day's gives 1, which means one click right.
		int steps = day.getYear() * 12 + day.getMonthValue() - Integer.parseInt(shown[0]) * 12 - Integer.parseInt(shown[1]);
		for (int i = 0; i < Math.abs(steps); i++) {
			screen.findViewById(steps > 0 ? right : left).performClick();
		}
		// getDayOfWeek runs from Monday 1 to Sunday 7, and mod 7 makes Sunday 0, so the grid
		// starts on Sunday. For example, a month starting on Wednesday puts day 10 at cell 3 + 9 =
		// 12.
		return day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
	}

	/** Delivery from first, then every Saturday 14:00-18:00, through the delivery-time screens. */
	private void chooseDeliveryRules(LocalDate first) {
		step(order, R.id.taocan_delivery_time_rl, FoodPackageDeliveryTimeActivity.class, time -> {
			// Waits for the delivery-time screen's own load dialog to close before tapping
			// anything on it.
			waitForAnswer();
			step(time, R.id.delivery_time_first_date, FoodPackageDeliveryChooseDateActivity.class, date -> {
				int cell = monthOf(date, R.id.delivery_date_left, R.id.delivery_date_right, R.id.delivery_date_date_tv, first);
				GridView days = (GridView) date.findViewById(R.id.delivery_time_date_choose_gridview);
				// Picks the first delivery day, then the first time span, and saves, which
				// finishes the date screen.
				days.performItemClick(null, cell, cell);
				GridView spans = (GridView) date.findViewById(R.id.delivery_time_date_preriod_gridview);
				spans.performItemClick(null, 0, 0);
				date.findViewById(R.id.delivery_time_date_save_btn).performClick();
			});
			step(time, R.id.delivery_time_foodbox_one_week, FoodPackageDeliveryChooseWeekActivity.class,
					week -> pickRow(week, R.id.taocan_delivery_week_list, 6));
			step(time, R.id.delivery_time_foodbox_one_period, FoodPackageDeliveryChoosePeriodActivity.class,
					period -> pickRow(period, R.id.taocan_delivery_frame_list, 1));
			// Saving finishes the delivery-time screen, and the outer step then hands its result
			// to the order screen.
			time.findViewById(R.id.delivery_time_food_package_saveBtn).performClick();
		});
	}

	@Test
	public void packageOrderWithDeliveryRulesPlanAndInvoice() throws Exception {
		// The first delivery day is two days ahead, so it lies in the future.
		LocalDate first = LocalDate.now().plusDays(2);
		chooseDeliveryRules(first);
		assertEquals("配送频次: 每周六 14:00-18:00", text(order, R.id.taocan_delivery_frequency));
		// Setting the delivery rules starts a request on the order screen, and its dialog must
		// close before the next tap.
		waitForAnswer();

		order.findViewById(R.id.preview_delivery_plan).performClick();
		PreviewDeliveryPlanActivity preview = Robolectric.buildActivity(PreviewDeliveryPlanActivity.class,
				shadowOf(order).getNextStartedActivity()).setup().get();
		int cell = monthOf(preview, R.id.delivery_plan_left, R.id.delivery_plan_right, R.id.delivery_plan_date_tv, first);
		GridView plan = (GridView) preview.findViewById(R.id.delivery_plan_date_gridview);
		// getView builds the calendar cell directly. A background on its text marks the first
		// delivery day as planned.
		assertNotNull(plan.getAdapter().getView(cell, null, plan).findViewById(R.id.tvtext).getBackground());

		order.findViewById(R.id.taocan_pay_way_rl).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		((ListView) pay.findViewById(R.id.pay_style_lv)).performItemClick(null, 0, 0);
		assertEquals("网上支付", text(order, R.id.taocan_pay_way));
		((CheckBox) order.findViewById(R.id.taocan_fapiao)).setChecked(true);
		order.findViewById(R.id.taocan_accounts_bill_rise_rl).performClick();
		((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.settle_accounts_bill_rise_company)).setChecked(true);
		((EditText) order.findViewById(R.id.taocan_accounts_bill_invoice_header_value)).setText("上海鲜蔬餐饮有限公司");
		order.findViewById(R.id.taocan_accounts_bill_content_rl).performClick();
		((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.settle_accounts_bill_content_organic_vegetable))
				.setChecked(true);

		order.findViewById(R.id.taocan_commit).performClick();
		// A successful commit finishes the screen and starts OrderDetailActivity with an
		// "ordercode" extra.
		waitUntil(order::isFinishing);
		Intent detail = shadowOf(order).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The server's stored order is read as JSON by that code to check the amount, the four
		// planned deliveries and the invoice fields.
		JSONObject made = JSON.parseObject(ShopServer.state(detail.getStringExtra("ordercode")));
		assertEquals("199.00", made.getString("amountpayable"));
		assertEquals(4, made.getJSONArray("plan").size());
		assertEquals("上海鲜蔬餐饮有限公司", made.getJSONArray("invoices").getJSONObject(0).getString("invoiceheader"));
		assertEquals("有机蔬菜", made.getJSONArray("invoices").getJSONObject(0).getString("invoicecontent"));
	}

	@Test
	public void aPackageOrderWithoutInvoiceOpensInItsDetail() {
		chooseDeliveryRules(LocalDate.now().plusDays(2));
		waitForAnswer();
		order.findViewById(R.id.taocan_pay_way_rl).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_style_lv)).performItemClick(null, 1, 1);
		order.findViewById(R.id.taocan_commit).performClick();
		waitUntil(order::isFinishing);
		OrderDetailActivity detail = OrderActivityTest.openDetail(shadowOf(order).getNextStartedActivity());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_ishave_invoice).getVisibility());
		// For pay style row 1 the detail hides its bottom pay bar.
		assertEquals(View.GONE, detail.findViewById(R.id.order_detail_bottom_pay_ll).getVisibility()); // 物流代收款
	}

	@Test
	public void payStyleAndCouponWaitForASuccessfulConfirm() throws Exception {
		// Clearing the user's bindidentity on the server makes the confirm request fail with the
		// login toast.
		ShopServer.set("$.users[0].bindidentity", ""); // the phone no longer signed in: the confirm is refused
		FoodPackageSureOrderActivity refused = Robolectric.buildActivity(FoodPackageSureOrderActivity.class,
				order.getIntent()).setup().get();
		waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		refused.findViewById(R.id.taocan_pay_way_rl).performClick();
		refused.findViewById(R.id.taocan_coupon_rl).performClick();
		// A coupon result is fed back to the refused screen anyway. The total must read 0.00, not
		// a discounted price.
		shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("couponAccount", "10.0").putExtra("ticketNo", "T1"));
		assertEquals("总计￥0.00", text(refused, R.id.taocan_zong_ji));
	}

	@Test
	public void aCouponLowersTheTotalAndAMissingPayStyleOrAnUnusableCouponStopsTheOrder() {
		order.findViewById(R.id.taocan_coupon_rl).performClick();
		Intent coupons = shadowOf(order).getNextStartedActivity();
		assertEquals(CouponActivity.class.getName(), coupons.getComponent().getClassName());
		// what CouponActivity hands back for a chosen 10 yuan coupon
		Intent chosen = new Intent().putExtra("couponAccount", "10.0").putExtra("ticketNo", "T1")
				.putExtra("ticketPassWordStr", "UNDEFINED");
		shadowOf(order).receiveResult(coupons, Activity.RESULT_OK, chosen);
		// The 10.0 coupon brings 199.0 down to 189.0.
		assertEquals("总计￥189.0", text(order, R.id.taocan_zong_ji));

		order.findViewById(R.id.preview_delivery_plan).performClick();
		// With no delivery time chosen yet, previewing is refused with a toast.
		assertEquals("请先选择配送时间", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.taocan_commit).performClick();
		// Committing without a pay style is refused with a toast.
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

		// T1 is no coupon of the shop's: the server refuses the order, and says so
		chooseDeliveryRules(LocalDate.now().plusDays(2));
		waitForAnswer();
		order.findViewById(R.id.taocan_pay_way_rl).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_style_lv)).performItemClick(null, 0, 0);
		order.findViewById(R.id.taocan_commit).performClick();
		waitForAnswer();
		// The server refuses the order because of ticket T1, the refusal shows as a toast, and the
		// screen stays open.
		assertEquals("抵用券不可用", ShadowToast.getTextOfLatestToast());
		assertFalse(order.isFinishing());
	}
}
