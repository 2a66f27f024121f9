/*
 * Walks the cart screen through one long scenario against the shop server. It taps settle before
 * the cart has loaded, then raises and lowers a quantity, taps twice without waiting, and
 * swipe-deletes a row. Settle sends the user to login until logIn runs, and the cart is cleared at
 * the end. Each step waits for the total text the screen shows after the server answers, since the
 * taps send HTTP requests.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.selvovo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopCarActivityTest extends CheckoutTestCase {

	@Test
	public void cartChangesQuantitiesDeletesSettlesAndEmpties() throws Exception {
		openShop();
		addToCart("1001", 2);
		addToCart("1003", 1);
		// 购物车还没读到时点结算
		ShopCarActivity early = Robolectric.buildActivity(ShopCarActivity.class).create().get();
		// Only create() has run, so the cart is not loaded yet and settle is refused with a toast.
		early.findViewById(R.id.shopcar_jiesuan).performClick();
		assertEquals("请先加入商品", ShadowToast.getTextOfLatestToast());
		// as the home screen's cart button does (not built here: its static fragment list breaks a second home screen)
		ShopCarActivity car = Robolectric.buildActivity(ShopCarActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopCarActivity.class)).setup().get();
		SwipeMenuListView list = (SwipeMenuListView) car.findViewById(R.id.shop_cart_listView);
		// Two rows, one for each distinct item.
		waitUntil(() -> list.getChildCount() == 2);
		assertEquals("上海青", text(list.getChildAt(0), R.id.shopcar_item_title));
		// The cart holds two of 1001 and one of 1003. One more 1001 raises the total to 29.40, so
		// 1001 costs 6.50 and 1003 costs 9.90: 13.00 + 9.90 = 22.90.
		assertEquals("22.90", text(car.getWindow().getDecorView(), R.id.shopcar_listprice));

		list.getChildAt(0).findViewById(R.id.shopcar_detail_numb_add).performClick();
		waitUntil(() -> text(car.getWindow().getDecorView(), R.id.shopcar_listprice).equals("29.40"));
		list.getChildAt(0).findViewById(R.id.shopcar_numb_dele).performClick();
		waitUntil(() -> text(car.getWindow().getDecorView(), R.id.shopcar_listprice).equals("22.90"));
		// The − tap brought the quantity back to 2.
		assertEquals("2", text(list.getChildAt(0), R.id.shopcar_detail_numb));
		// 不等刷新连点两次加号加两件; 清空数量再连点两次减号减两件
		list.getChildAt(0).findViewById(R.id.shopcar_detail_numb_add).performClick();
		list.getChildAt(0).findViewById(R.id.shopcar_detail_numb_add).performClick();
		// Both unwaited taps must count: 22.90 + 2 × 6.50 = 35.90.
		waitUntil(() -> text(car.getWindow().getDecorView(), R.id.shopcar_listprice).equals("35.90"));
		((EditText) list.getChildAt(0).findViewById(R.id.shopcar_detail_numb)).setText("");
		// With the field emptied, two − taps still bring the quantity from 4 back to 2, that is
		// 22.90.
		list.getChildAt(0).findViewById(R.id.shopcar_numb_dele).performClick();
		list.getChildAt(0).findViewById(R.id.shopcar_numb_dele).performClick();
		waitUntil(() -> text(car.getWindow().getDecorView(), R.id.shopcar_listprice).equals("22.90"));
		assertEquals("2", text(list.getChildAt(0), R.id.shopcar_detail_numb));

		// 侧滑番茄一行, 露出删除按钮后点它
		swipeLeft(list, 1);
		// Child 1 of the swiped row is its menu, and child 0 is the row content.
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		View menu = row.getChildAt(1);
		// The content has moved left by exactly the menu's width, so the menu is fully open before
		// its delete button is tapped.
		assertEquals(-menu.getWidth(), (int) row.getChildAt(0).getTranslationX());
		((ViewGroup) menu).getChildAt(0).performClick();
		waitUntil(() -> list.getChildCount() == 1);
		// Only 1001 remains: 2 × 6.50 = 13.00.
		assertEquals("13.00", text(car.getWindow().getDecorView(), R.id.shopcar_listprice));

		car.findViewById(R.id.shopcar_jiesuan).performClick();
		// Nobody is logged in yet, so settle opens the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(car).getNextStartedActivity().getComponent().getClassName());
		logIn();
		car.findViewById(R.id.shopcar_jiesuan).performClick();
		assertEquals(SettleAccountsActivity.class.getName(),
				shadowOf(car).getNextStartedActivity().getComponent().getClassName());

		car.findViewById(R.id.action_bar_right).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// On this confirm dialog, 确定 is the negative button.
		assertEquals("确定", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> car.findViewById(R.id.shopcar_none_ll).getVisibility() == View.VISIBLE);
		// The adapter is emptied too, not just hidden behind the empty layout.
		assertEquals(0, list.getAdapter().getCount());
	}
}
