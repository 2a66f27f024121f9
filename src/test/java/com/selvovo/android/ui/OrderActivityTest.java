/*
 * Tests the my-orders screen and its detail against the stub server. The static helpers are shared
 * with the payment tests. openOrders resets the shared tab index to 0 and waits for the latest
 * dialog to close. tab taps a status tab and waits until its first order matches. openDetail waits
 * for the order code to appear. row binds a list row fresh from the adapter. The tests cover the
 * four status tabs, the detail's fields, the need for a login, a cancelled order moving to the
 * cancelled tab, and a refused cancel.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.bean.MineOrderListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** My orders: the status tabs, an order's detail, and cancelling it. */
public class OrderActivityTest extends AppTestCase {

	/** Opens my orders as the mine tab does (index 0) and waits for the first tab's list. */
	static OrderActivity openOrders() {
		// This shared index is reset before opening because the cancel test below leaves it at 2,
		// and the next orders screen opens on the cancelled tab.
		DLApplication.getInstance().index = 0;
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
				new Intent(DLApplication.getInstance(), OrderActivity.class)).setup().get();
		// The latest dialog closing is taken as the first tab's load being done, so this expects
		// the screen to have shown one.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return orders;
	}

	static ListAdapter list(OrderActivity orders) {
		return ((ListView) orders.findViewById(R.id.orderListViewBig)).getAdapter();
	}

	static String code(OrderActivity orders, int row) {
		// The item is cast to the order bean, so this helper is only for the big order list's
		// adapter.
		return ((MineOrderListBean.OrderBean) list(orders).getItem(row)).getOrdercode();
	}

	static View row(OrderActivity orders, int row) {
		ListView big = (ListView) orders.findViewById(R.id.orderListViewBig);
		// A null convert view gives a fresh row bound to that order, whatever the list currently
		// shows.
		return big.getAdapter().getView(row, null, big);
	}

	/** Taps a status tab and waits until the list shows the order expected first (or none). */
	static void tab(OrderActivity orders, int tabId, String firstCode) {
		orders.findViewById(tabId).performClick();
		// A null code means the tab must end up empty. Otherwise the first code is also compared,
		// since a count alone could still match the previous tab's list.
		waitUntil(() -> firstCode == null ? list(orders).getCount() == 0
				: list(orders).getCount() > 0 && code(orders, 0).equals(firstCode));
	}

	static OrderDetailActivity openDetail(Intent intent) {
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		// The order code label stays empty until the detail's own request returns.
		waitUntil(() -> text(detail, R.id.order_detail_ordercode).length() > 0);
		return detail;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsListOrdersWithItemsAndOpenTheDetail() {
		logIn();
		OrderActivity orders = openOrders();
		assertEquals(1, list(orders).getCount());
		View row = row(orders, 0);
		assertEquals("PO2025060100001", ((TextView) row.findViewById(R.id.mine_order_num)).getText().toString());
		// Totals show the yuan sign and two decimals.
		assertEquals("￥32.90", ((TextView) row.findViewById(R.id.mine_order_pay_totalPrice)).getText().toString());
		ListView items = (ListView) row.findViewById(R.id.orderListView);
		assertEquals(2, items.getAdapter().getCount());
		TextView name = (TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.order_item_content);
		assertEquals("上海青", name.getText().toString());

		row.findViewById(R.id.order_center_info).performClick();
		Intent next = shadowOf(orders).getNextStartedActivity();
		// The detail is told which tab it came from. This intent is kept and opened only after the
		// tab checks.
		assertEquals("1", next.getStringExtra("orderType"));

		tab(orders, R.id.order_send_rb, "PO2025052800002");
		tab(orders, R.id.order_cancle_rb, "PO2025052500003");
		tab(orders, R.id.order_complect_rb, "PO2025052000004");

		// The detail intent was captured before switching tabs, so it still names the first to-pay
		// order.
		OrderDetailActivity detail = openDetail(next);
		assertEquals("PO2025060100001", text(detail, R.id.order_detail_ordercode));
		assertEquals("李华", text(detail, R.id.order_detail_receivername));
		assertEquals("收货地址：上海市徐汇区漕溪北路100号", text(detail, R.id.order_detail_deliveryaddress));
		assertEquals("￥10.00", text(detail, R.id.order_detail_deliveryfee));
		assertEquals("￥32.90", text(detail, R.id.order_detail_amountpayable));
		assertEquals("上海示例餐饮有限公司", text(detail, R.id.order_detail_invoice_header_value));
		assertEquals("食品", text(detail, R.id.order_detail_invoice_content));
		assertEquals(2, ((ListView) detail.findViewById(R.id.orderDetailListView)).getAdapter().getCount());
	}

	@Test
	public void ordersNeedALogin() {
		OrderActivity orders = openOrders();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(orders).getCount());
	}

	@Test
	public void cancelledOrderLeavesTheToPayTab() {
		logIn();
		OrderActivity orders = openOrders();
		row(orders, 0).findViewById(R.id.mine_order_pay_gotopay).performClick();
		OrderDetailActivity detail = openDetail(shadowOf(orders).getNextStartedActivity());
		detail.findViewById(R.id.action_bar_right_text).performClick();
		waitUntil(detail::isFinishing);
		assertEquals("订单成功取消", ShadowToast.getTextOfLatestToast());
		// Cancelling leaves the shared index at 2, and the orders screen started next opens on the
		// cancelled tab, whose first order is checked below.
		assertEquals(2, DLApplication.getInstance().index);

		Intent next = shadowOf(detail).getNextStartedActivity();
		OrderActivity after = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
		waitUntil(() -> list(after).getCount() > 0);
		assertEquals("PO2025052500003", code(after, 0));
		// The to-pay tab is now empty.
		tab(after, R.id.order_pay_rb, null);
	}

	@Test
	public void anOrderNoLongerToPayCannotBeCancelled() throws Exception {
		logIn();
		OrderActivity orders = openOrders();
		row(orders, 0).findViewById(R.id.order_center_info).performClick();
		OrderDetailActivity detail = openDetail(shadowOf(orders).getNextStartedActivity());
		// The order's list type is changed on the server only after the detail has loaded. The
		// detail still offers cancel, and the refusal has to come back from the server.
		ShopServer.set("$.orders[0].listtype", "2");
		detail.findViewById(R.id.action_bar_right_text).performClick();
		waitUntil(() -> "订单已不能取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(false, detail.isFinishing());
	}
}
