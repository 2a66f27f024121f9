/*
 * Pays the to-pay order from its detail by each method and checks what the detail starts or
 * toasts. toPayDetail logs in and opens the first to-pay row through the order-test helpers. pay
 * optionally taps a pay style, taps buy, waits for a toast or a started activity, and returns the
 * started intent or null. The Alipay answer is injected through PayTask's test hook and cleared
 * after each test. WeChat being present is simulated by installing a package. The two bank pages
 * are checked against URLs rebuilt here, one with an MD5 MAC.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.selvovo.android.DLApplication;
import com.selvovo.android.AppTestCase;
import com.selvovo.android.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.ShopServer;

/** Paying an order from its detail, by each method the detail offers. */
public class OrderPayTest extends AppTestCase {

	@After
	public void unpaidAgain() {
		// Clearing the injected result brings back the default, under which an Alipay attempt
		// reports cancelled.
		PayTask.setResultForTest(null);
	}

	/** The to-pay order's detail, opened from its row in my orders. */
	private OrderDetailActivity toPayDetail() {
		logIn();
		OrderActivity orders = OrderActivityTest.openOrders();
		OrderActivityTest.row(orders, 0).findViewById(R.id.mine_order_pay_gotopay).performClick();
		return OrderActivityTest.openDetail(shadowOf(orders).getNextStartedActivity());
	}

	private Intent pay(OrderDetailActivity detail, int styleId) {
		// Zero skips choosing a style, which leaves whatever was chosen earlier, or nothing.
		if (styleId != 0) {
			detail.findViewById(styleId).performClick();
		}
		detail.findViewById(R.id.order_detail_buy_btn).performClick();
		// Either a toast or a started activity ends the wait, so a method that only toasts makes
		// pay return null.
		waitUntil(() -> ShadowToast.getLatestToast() != null || shadowOf(detail).peekNextStartedActivity() != null);
		return shadowOf(detail).getNextStartedActivity();
	}

	@Test
	public void noMethodChosenAsksForOne() {
		assertNull(pay(toPayDetail(), 0));
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alipayUnpaidStaysAndPaidOpensOrders() {
		OrderDetailActivity detail = toPayDetail();
		assertNull(pay(detail, R.id.order_detail_pay_style_zhifubao));
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

		PayTask.setResultForTest("resultStatus={9000};memo={};result={\"trade_no\":\"2025060121001\"}");
		// Toasts are reset so the earlier cancel toast cannot end the next wait at once.
		ShadowToast.reset();
		// Zero reuses the Alipay style still selected from the first attempt, and this time the
		// injected result reports success.
		Intent next = pay(detail, 0);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void wechatOrdersThenFindsWechatNotInstalled() {
		OrderDetailActivity detail = toPayDetail();
		// Choosing WeChat checks for the app straight away and toasts when it is absent.
		detail.findViewById(R.id.order_detail_pay_style_weixin).performClick();
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

		// Installing a package under the WeChat name gets past that check.
		shadowOf(detail.getPackageManager()).installPackage(packageInfo("com.tencent.mm"));
		detail.findViewById(R.id.order_detail_pay_style_zhifubao).performClick();
		// The reset comes after switching styles, so the not-installed toast below can only come
		// from the pay attempt.
		ShadowToast.reset();
		assertNull(pay(detail, R.id.order_detail_pay_style_weixin));
		// The key on the application was filled during the attempt, so the order request ran
		// before the same not-installed toast came back.
		assertEquals("EXAMPLEWXPAYKEY0123456789abcdef", DLApplication.getInstance().WEIXIN_RSA_KEY);
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wechatOrderRefusedForAnOrderAlreadyPaid() throws Exception {
		OrderDetailActivity detail = toPayDetail();
		shadowOf(detail.getPackageManager()).installPackage(packageInfo("com.tencent.mm"));
		// Moving the order out of to-pay on the server makes it refuse the WeChat order.
		ShopServer.set("$.orders[0].listtype", "2");
		pay(detail, R.id.order_detail_pay_style_weixin);
		assertEquals("微信支付下单失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ccbPageGetsTheSignedUrl() throws Exception {
		Intent next = pay(toPayDetail(), R.id.order_detail_pay_style_jianshe);
		String fields = "MERCHANTID=105000000000000&POSID=000000001&BRANCHID=310000000&ORDERID=PO2025060100001"
				+ "&PAYMENT=32.90&CURCODE=01&TXCODE=520100&REMARK1=&REMARK2=&TYPE=1";
		String tail = "&GATEWAY=UnionPay&CLIENTIP=&REGINFO=&PROINFO=&REFERER=";
		String key = "30819d300d06092a864886f70d010101050003818b0030818702818100example0123456789";
		// The MAC is the MD5 of the fields, then PUB set to the last 30 characters of the key,
		// then the tail. The URL itself carries the fields, tail and MAC but not PUB.
		String mac = md5(fields + "&PUB=" + key.substring(key.length() - 30) + tail);
		assertEquals("https://ibsbjstar.ccb.com.cn/app/ccbMain?" + fields + tail + "&MAC=" + mac,
				next.getStringExtra("param"));
		assertEquals("jianhang", next.getStringExtra("way"));
	}

	@Test
	public void cmbPageGetsThePayId() {
		Intent next = pay(toPayDetail(), R.id.order_detail_pay_style_zhaoshang);
		assertEquals(SlideJumpActivity.class.getName(), next.getComponent().getClassName());
		// The Date parameter is the current day formatted yyyyMMdd, so it is rebuilt from the
		// clock here. BillNo shows order id 70001 zero-padded to ten digits.
		assertEquals("https://netpay.cmbchina.com/netpayment/BaseHttp.dll?MfcISAPICommand=PrePayWAP"
				+ "&BranchID=0021&CoNo=YOUR_CO_NO&BillNo=0000070001&Amount=32.90&Date="
				+ new SimpleDateFormat("yyyyMMdd").format(new Date())
				+ "&MerchantUrl=http://shop.example/payNotify/cmbpayWapNotify.htm&MerchantPara=",
				next.getStringExtra("param"));
	}

	@Test
	public void storedCardAndBalanceHandOver() throws Exception {
		// A pay style the detail hides nothing for, so the stored-card choice shows.
		ShopServer.set("$.orders[0].paymentmethod", "储值卡");
		Intent card = pay(toPayDetail(), R.id.order_detail_pay_style_chuzhika);
		assertEquals(ChooseStoreMoney.class.getName(), card.getComponent().getClassName());
		// The amount and order code are handed on as string extras.
		assertEquals("32.90", card.getStringExtra("amountpayable"));
		assertEquals("PO2025060100001", card.getStringExtra("ordercode"));

		ShopServer.set("$.orders[0].paymentmethod", "账户余额");
		// With the payment method set to account balance, buy goes straight to the password screen
		// with no style tapped, and it passes the order id rather than the order code.
		Intent balance = pay(toPayDetail(), 0);
		assertEquals(CardPayPasswordDialogActivity.class.getName(), balance.getComponent().getClassName());
		assertEquals("32.90", balance.getStringExtra("price"));
		// No stored cards take part in a balance payment, so the card list extra is empty.
		assertEquals("", balance.getStringExtra("cardList"));
		assertEquals("70001", balance.getStringExtra("orderId"));
	}

	@Test
	public void paidOrderMovesToTheSendTabAndShowsPaid() throws Exception {
		// 储值卡/余额付款(CardApi)把订单置为待发货
		ShopServer.set("$.orders[0].listtype", "2");
		logIn();
		OrderActivity orders = OrderActivityTest.openOrders();
		// The order was moved to send before the screen loaded, so the to-pay tab opens empty.
		assertEquals(0, OrderActivityTest.list(orders).getCount());
		OrderActivityTest.tab(orders, R.id.order_send_rb, "PO2025060100001");
		OrderActivityTest.row(orders, 0).findViewById(R.id.order_center_info).performClick();
		OrderDetailActivity detail = OrderActivityTest.openDetail(shadowOf(orders).getNextStartedActivity());
		// For an order no longer to pay, the detail hides both the pay bar and the pay-style
		// choices.
		assertEquals(View.GONE, detail.findViewById(R.id.order_detail_bottom_pay_ll).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.order_detail_pay_style_radiogroup).getVisibility());
	}

	private static PackageInfo packageInfo(String name) {
		// Setting the package name on both the package and its application info is what this test
		// gives the package manager to report the app as installed.
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		return info;
	}

	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		// %032x keeps the leading zeros that BigInteger would drop, so the digest is always 32 hex
		// digits.
		return String.format("%032x", new BigInteger(1, d));
	}
}
