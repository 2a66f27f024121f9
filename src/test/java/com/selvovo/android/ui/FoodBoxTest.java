/*
 * Robolectric tests of the food-box list for a logged-in user. Before each test the user logs in
 * through BindMealTest, FoodBoxActivity is opened, and the test waits for the three boxes the stub
 * server lists. The filter popup's rows start chooser screens; choose drives one chooser and feeds
 * its result back, after which the list reloads with fewer rows. The changeable checkbox narrows
 * the list to two boxes, and unchecking it brings back all three.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.R;
import com.selvovo.android.bean.OrderBoxListBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FoodBoxTest extends AppTestCase {

	/**
	 * Both fields are set again by openMyBoxes before every test.
	 */
	private FoodBoxActivity boxes;
	private ListView list;

	@Before
	public void openMyBoxes() throws Exception {
		BindMealTest.login();
		boxes = Robolectric.buildActivity(FoodBoxActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FoodBoxActivity.class)).setup().get();
		list = (ListView) boxes.findViewById(R.id.foodbox_listview);
		// Three is the unfiltered count in the stub server's data.
		waitUntil(() -> list.getAdapter().getCount() == 3);
	}

	/** Taps a row of the filter popup and brings the chooser it opens back with the row picked at position. */
	private void choose(int popupRow, Class<? extends Activity> chooser, int listId, int position) {
		boxes.findViewById(R.id.foodbox_all_tv).performClick();
		// The popup opened by the all-boxes label is fetched from the application shadow, and the
		// given row is tapped inside its content view.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(popupRow).performClick();
		Intent next = shadowOf(boxes).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(chooser, next).setup().get();
		ListView choices = (ListView) screen.findViewById(listId);
		// Each chooser used here lists two rows, and the wait ensures they are loaded before one
		// is picked.
		waitUntil(() -> choices.getAdapter().getCount() == 2);
		// getChildAt needs the row to be laid out, so position must be a row that is actually
		// drawn.
		choices.performItemClick(choices.getChildAt(position), position, position);
		// Robolectric does not route a finished screen's result by itself, so the result code and
		// intent are passed to boxes' onActivityResult here.
		shadowOf(boxes).receiveResult(next, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void boxesOfAnAddressAndTheDetailWithItsDishes() {
		// Picking the second address, at position 1, leaves one box, and that box's order code is
		// checked.
		choose(R.id.foodbox_address_choose, AddressChooseActivity.class, R.id.address_choose_listview, 1);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("BO20261201002", ((OrderBoxListBean.OrderBoxBean) list.getAdapter().getItem(0)).getOrderCode());

		list.performItemClick(list.getChildAt(0), 0, 0);
		// Tapping the row starts the detail screen, which is built from the intent it sent.
		FoodBoxDetailActivity detail = Robolectric.buildActivity(FoodBoxDetailActivity.class,
				shadowOf(boxes).getNextStartedActivity()).setup().get();
		TextView address = (TextView) detail.findViewById(R.id.foodboxdetail_address);
		ListView dishes = (ListView) detail.findViewById(R.id.foodbox_detail_listview);
		// The address text and the two dishes can arrive separately, so the test waits for both.
		waitUntil(() -> address.getText().length() > 0 && dishes.getAdapter().getCount() == 2);
		assertEquals("上海市浦东新区世纪大道100号", address.getText().toString());
		assertEquals("星期三", ((TextView) detail.findViewById(R.id.foodboxdetail_week)).getText().toString());
	}

	@Test
	public void onlyChangeableBoxesOfAPackage() {
		((CheckBox) boxes.findViewById(R.id.foodbox_checkbox)).setChecked(true);
		// Checking the box leaves two changeable boxes; the package filter then narrows them to
		// one.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		choose(R.id.foodbox_taocan_choose, MealChooseActivity.class, R.id.packageListView, 0);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("家庭鲜蔬月卡 第2箱", ((OrderBoxListBean.OrderBoxBean) list.getAdapter().getItem(0)).getItemDesc());
	}

	@Test
	public void theChooseSignShowsOnlyOnBoxesThatCanChoose() {
		CheckBox changeable = (CheckBox) boxes.findViewById(R.id.foodbox_checkbox);
		changeable.setChecked(true);
		// The test also waits until both rows are drawn, so that the row views exist and are
		// reused when the list grows back to three.
		waitUntil(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		changeable.setChecked(false);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		// the first row showed a box that can choose; now it shows the one already shipped
		assertEquals("订单出库", ((TextView) list.getChildAt(0).findViewById(R.id.foodbox_item_state)).getText().toString());
		// The first row's view, now bound to the shipped box, must hide the choose sign it showed
		// for the changeable box.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.foodbox_right_choose).getVisibility());
	}
}
