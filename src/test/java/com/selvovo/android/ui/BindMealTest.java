/*
 * Binds a meal card for the logged-in user on a fixed device against the seeded server. The card
 * list shows two cards, the second unbound. Completing its address correctly marks it used, while
 * a wrong entry is refused with a toast and the detail screen stays open.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.bean.BindMealListBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BindMealTest extends AppTestCase {

	static final String DEVICE = "860000000000009";

	/** User 50001 logged in on this device, as LoginActivity (and IndexActivity for the IMEI) leave it. */
	static void login() {
		// Set before logIn, because logIn writes app.IMEI to the server as the user's bound
		// device.
		DLApplication.getInstance().IMEI = DEVICE;
		logIn();
	}

	@Before
	public void loggedIn() throws Exception {
		login();
	}

	private BindMealDetailActivity openUnboundCard(ActivityController<BindMealFirstActivity> first) {
		ListView list = (ListView) first.get().findViewById(R.id.bind_meal_listview);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		// Item 1 is the second card, which the test expects to be unbound with a total count of 0.
		BindMealListBean.MyVegBoxBean card = (BindMealListBean.MyVegBoxBean) list.getAdapter().getItem(1);
		assertEquals("双人轻食周卡", card.getItemname());
		assertEquals("0", card.getTotalcount());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = shadowOf(first.get()).getNextStartedActivity();
		return Robolectric.buildActivity(BindMealDetailActivity.class, next).setup().get();
	}

	@Test
	public void bindingACardWithItsAddressShowsItBound() {
		ActivityController<BindMealFirstActivity> first = Robolectric.buildActivity(BindMealFirstActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BindMealFirstActivity.class)).setup();
		BindMealDetailActivity detail = openUnboundCard(first);
		// The layout holds the given text as child 0 and the blank to fill in as child 1.
		LinearLayout blanks = (LinearLayout) detail.findViewById(R.id.bind_taocan_address_ll);
		assertEquals("上海市浦东新区世纪大道", ((TextView) blanks.getChildAt(0)).getText().toString());
		((EditText) blanks.getChildAt(1)).setText("100");
		detail.findViewById(R.id.bind_meal_detail_btn).performClick();
		waitUntil(detail::isFinishing);

		// Pausing and resuming make the list screen fetch again, so the count can be seen changing
		// to 1.
		first.pause().resume();
		ListView list = (ListView) first.get().findViewById(R.id.bind_meal_listview);
		waitUntil(() -> "1".equals(((BindMealListBean.MyVegBoxBean) list.getAdapter().getItem(1)).getTotalcount()));
	}

	@Test
	public void aWrongAddressIsRefused() {
		ActivityController<BindMealFirstActivity> first = Robolectric.buildActivity(BindMealFirstActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BindMealFirstActivity.class)).setup();
		BindMealDetailActivity detail = openUnboundCard(first);
		LinearLayout blanks = (LinearLayout) detail.findViewById(R.id.bind_taocan_address_ll);
		((EditText) blanks.getChildAt(1)).setText("99");
		detail.findViewById(R.id.bind_meal_detail_btn).performClick();
		waitUntil(() -> "地址信息不正确，无法绑定".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
	}
}
