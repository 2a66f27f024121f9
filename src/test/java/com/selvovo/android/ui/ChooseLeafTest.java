/*
 * Tests choosing the dishes of food box B1002: its detail screen starts ChooseLeafActivity, whose
 * + buttons, chosen count, reset and done buttons are driven against the stub shop. @Before logs
 * in, opens the detail, waits for its toast saying nothing has been chosen, taps choose and keeps
 * the started intent. openTheChoice can then rebuild the choice screen after a test changes server
 * data. The box takes five dishes, as choose_sum shows.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.R;
import com.selvovo.android.bean.TypeBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

public class ChooseLeafTest extends AppTestCase {

	private FoodBoxDetailActivity detail;
	private Intent chooseIntent;
	private ChooseLeafActivity choose;
	private ListView dishes;

	@Before
	public void openTheChoiceOfABox() throws Exception {
		BindMealTest.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodBoxDetailActivity.class);
		intent.putExtra("orderId", "B1002");
		intent.putExtra("orderState", "待选菜");
		intent.putExtra("canChooseDish", "true");
		detail = Robolectric.buildActivity(FoodBoxDetailActivity.class, intent).setup().get();
		// The toast shows the detail has loaded, so the choose button can be tapped.
		waitUntil(() -> "还没有选择菜品".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.foodboxdetail_choose).performClick();
		// The intent is kept so the choice screen can be rebuilt and its result fed back to the
		// detail.
		chooseIntent = shadowOf(detail).getNextStartedActivity();
		openTheChoice();
		assertEquals("5", text(R.id.choose_sum));
	}

	/** Opens the dish choice the box detail started, and waits for its dish list. */
	private void openTheChoice() {
		choose = Robolectric.buildActivity(ChooseLeafActivity.class, chooseIntent).setup().get();
		dishes = (ListView) choose.findViewById(R.id.choose_listview);
		// The adapter is set only when the dish list arrives.
		waitUntil(() -> dishes.getAdapter() != null);
	}

	private String text(int id) {
		return ((TextView) choose.findViewById(id)).getText().toString();
	}

	/** Taps + on the row of the dish at position, times times. */
	private void add(int position, int times) {
		ListAdapter adapter = dishes.getAdapter();
		// One row is inflated once and its + is tapped repeatedly; the count is kept by the
		// adapter, not by the view.
		android.view.View row = adapter.getView(position, null, dishes);
		for (int i = 0; i < times; i++) {
			row.findViewById(R.id.choose_item_add).performClick();
		}
	}

	@Test
	public void chosenDishesShowInTheBox() {
		add(0, 3);
		add(1, 2);
		add(5, 1);
		// 3 + 2 taps fill the five; the gift at position 5 does not raise the chosen count.
		assertEquals("5", text(R.id.choose_numb));
		choose.findViewById(R.id.choose_done).performClick();
		waitUntil(choose::isFinishing);
		assertEquals("选菜成功", ShadowToast.getTextOfLatestToast());

		// Hands the choice screen's result to the detail, as onActivityResult would.
		shadowOf(detail).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		ListView types = (ListView) detail.findViewById(R.id.foodbox_detail_listview);
		waitUntil(() -> types.getAdapter().getCount() == 2);
		assertEquals("叶菜", ((TypeBean) types.getAdapter().getItem(0)).getTypeName());
	}

	@Test
	public void stockAndTheBoxsCountLimitTheChoice() {
		add(2, 4);
		// Four taps on this dish exceed its stock, so the last one is refused.
		assertEquals("超过库存", ShadowToast.getTextOfLatestToast());
		add(0, 3);
		// The count is already at five, so the extra taps are refused.
		assertEquals("超过可选菜数量", ShadowToast.getTextOfLatestToast());
		assertEquals("5", text(R.id.choose_numb));
		// Reset clears the choice, leaving one dish after the next tap, short of five.
		choose.findViewById(R.id.afressh_choose).performClick();
		add(0, 1);
		choose.findViewById(R.id.choose_done).performClick();
		assertEquals("没有选完菜", ShadowToast.getTextOfLatestToast());
		// An unfinished choice keeps the screen open.
		assertFalse(choose.isFinishing());
	}

	@Test
	public void aRecycledRowShowsTheButtonsOfItsDish() {
		ListAdapter adapter = dishes.getAdapter();
		View row = adapter.getView(6, null, dishes); // 香菜 is shown only, with no +
		// Binding position 0 onto a row first bound for a dish without + must show the + again.
		adapter.getView(0, row, dishes);
		assertEquals(View.VISIBLE, row.findViewById(R.id.choose_item_add).getVisibility());
		add(5, 1);
		adapter.getView(5, row, dishes); // the gift, once picked, has no + either
		// Once picked, the gift's row hides its + as well.
		assertEquals(View.GONE, row.findViewById(R.id.choose_item_add).getVisibility());
	}

	@Test
	public void aSecondGiftTakesThePlaceOfTheFirst() throws Exception {
		ShopServer.set("$.vegbox.packages[0].menu[4].flag", "2"); // 番茄 is a gift too
		openTheChoice();
		add(0, 3);
		add(1, 2);
		add(5, 1);
		add(4, 1);
		// Picking the second gift resets the first to 0, so only one gift is chosen.
		View first = dishes.getAdapter().getView(5, null, dishes);
		assertEquals("0", ((TextView) first.findViewById(R.id.choose_item_buy_count)).getText().toString());
		choose.findViewById(R.id.choose_done).performClick();
		waitUntil(choose::isFinishing);
		assertEquals("选菜成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBoxThatTakesNoDishesSendsAnEmptyChoice() throws Exception {
		// With dishcount 0 the screen has nothing to fill, and done sends an empty choice.
		ShopServer.set("$.vegbox.packages[0].dishcount", "0");
		openTheChoice();
		choose.findViewById(R.id.choose_done).performClick();
		// the shop's answer to the empty choice is shown
		waitUntil(() -> "菜品不可选".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void resetWithoutADishListKeepsTheScreen() throws Exception {
		ShopServer.set("$.vegbox.boxes[1].canChooseDish", "false");
		// Built directly, without waiting for an adapter, because this box gets no dish list.
		choose = Robolectric.buildActivity(ChooseLeafActivity.class, chooseIntent).setup().get();
		waitUntil(() -> "该餐箱不能选菜".equals(ShadowToast.getTextOfLatestToast()));
		choose.findViewById(R.id.afressh_choose).performClick();
		// Reset with no list leaves the chosen count at 0.
		assertEquals("0", text(R.id.choose_numb));
	}
}
