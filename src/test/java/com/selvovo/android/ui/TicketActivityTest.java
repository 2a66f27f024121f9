/*
 * Checks the coupon screen's three tabs against the seeded tickets, and that a logged-out user is
 * refused. rows turns the laid-out rows into "number amount state;" text, so one string comparison
 * checks both the order and the content of each tab.
 */
package com.selvovo.android.ui;

import android.view.View;
import android.widget.ListView;

import com.selvovo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TicketActivityTest extends CheckoutTestCase {

	/** "ticket number, amount, state;" of each row the list shows. */
	private static String rows(ListView list) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			shown.append(text(row, R.id.ticket_numb)).append(' ').append(text(row, R.id.ticket_value)).append(' ')
					.append(text(row, R.id.ticket_state)).append(';');
		}
		return shown.toString();
	}

	private static void tab(TicketActivity screen, int tabId, String rows) {
		screen.findViewById(tabId).performClick();
		ListView list = (ListView) screen.findViewById(R.id.ticket_listview);
		// Each tap reloads the list from the server, so the test polls until the rows match rather
		// than asserting once.
		waitUntil(() -> rows.equals(rows(list)));
	}

	@Test
	public void unusedUsedAndExpiredTabs() throws Exception {
		openShop();
		logIn();
		TicketActivity tickets = Robolectric.buildActivity(TicketActivity.class).setup().get();
		tab(tickets, R.id.ticket_unuse_rb, "T0001 ￥10.00 可使用;T0002 ￥5.00 可使用;");
		tab(tickets, R.id.ticket_useed_rb, "T0003 ￥20.00 已使用;");
		tab(tickets, R.id.ticket_outdate_rb, "T0004 ￥8.00 已过期;");
	}

	@Test
	public void loggedOutIsRefused() {
		openShop();
		// Without logIn, the screen only shows the please-log-in toast.
		Robolectric.buildActivity(TicketActivity.class).setup();
		waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}
}
