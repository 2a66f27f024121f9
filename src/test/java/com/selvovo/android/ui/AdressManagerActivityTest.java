/*
 * Walks the address screens under Robolectric against the seeded server. The manager lists two
 * addresses; one is added through AddAdressActivity, then edited and deleted through
 * AddressEditextActivity, with the list count checked after each step. A second test saves without
 * choosing a region and expects a prompt while the screen stays open. Region choices are made by
 * tapping the region dialog's NumberPickers one row at a time.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.selvovo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AdressManagerActivityTest extends CheckoutTestCase {

	/** Taps the row under a picker's middle one, then lets the wheel turn (it turns as it is drawn). */
	private static void pickNext(Dialog dialog, int pickerId) {
		NumberPicker picker = (NumberPicker) dialog.findViewById(pickerId);
		int value = picker.getValue();
		long t = SystemClock.uptimeMillis();
		float x = picker.getWidth() / 2f;
		// 5/6 of the height is the middle of the lowest of the three visible rows, so the tap asks
		// for the next value.
		float y = picker.getHeight() * 5 / 6f;
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 10 ms after the down, so the picker treats the pair as a tap.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		android.view.View root = dialog.getWindow().getDecorView();
		// The bitmap only serves as a target for the draw pass and is then discarded.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(value + 1, picker.getValue());
	}

	/** Opens the screen's region dialog, turns each given picker one row on, then taps 完成. */
	private static void pickRegion(android.app.Activity screen, int... pickerIds) {
		screen.findViewById(R.id.address_provinces).performClick();
		Dialog region = ShadowDialog.getLatestDialog();
		// Idles so the dialog is shown and laid out before its pickers are touched, since the taps
		// use their sizes.
		shadowOf(Looper.getMainLooper()).idle();
		for (int pickerId : pickerIds) {
			pickNext(region, pickerId);
		}
		region.findViewById(R.id.find_doctor_select_city_dialog_finishbtn).performClick();
	}

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void addEditAndDeleteAnAddress() throws Exception {
		openShop();
		logIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdressManagerActivity.class);
		intent.putExtra("enterRoot", "333");
		ActivityController<AdressManagerActivity> controller = Robolectric.buildActivity(AdressManagerActivity.class,
				intent).setup();
		AdressManagerActivity manager = controller.get();
		ListView list = (ListView) manager.findViewById(R.id.address_manager_listview);
		// The test expects two addresses for the logged-in user right after the server reset.
		waitUntil(() -> list.getAdapter().getCount() == 2);

		manager.findViewById(R.id.action_bar_right).performClick();
		AddAdressActivity add = Robolectric
				.buildActivity(AddAdressActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
		type(add, R.id.address_name, "张伟");
		// Ten digits, so the first save is expected to fail with the phone-number toast; the next
		// attempt uses eleven.
		type(add, R.id.address_mobile, "1380013800");
		type(add, R.id.address_detail, "平江路8号");
		pickRegion(add, R.id.find_doctor_select_city_dialog_area_picker, R.id.find_doctor_select_city_dialog_city_picker,
				R.id.find_doctor_select_city_dialog_districts_picker);
		// Turning all three pickers on by one row lands on the names that the merchant-login data
		// in HttpInvokeTest holds at index 1 of each level.
		assertEquals("江苏省", text(add.getWindow().getDecorView(), R.id.address_provinces_name));
		assertEquals("苏州市", text(add.getWindow().getDecorView(), R.id.address_cities_name));
		assertEquals("姑苏区", text(add.getWindow().getDecorView(), R.id.address_district_name));
		add.findViewById(R.id.action_bar_right_text).performClick();
		assertEquals("输入11位手机号码,不能有空格", ShadowToast.getTextOfLatestToast());
		type(add, R.id.address_mobile, "13800138001");
		add.findViewById(R.id.action_bar_right_text).performClick();
		waitUntil(add::isFinishing);

		// Pausing and resuming the manager is how the test gets it to reload the list.
		controller.pause().resume();
		waitUntil(() -> list.getAdapter().getCount() == 3);
		// Position 2 is the third row, where the new address is expected.
		list.performItemClick(null, 2, 2);
		AddressEditextActivity edit = Robolectric
				.buildActivity(AddressEditextActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
		waitUntil(() -> text(edit.getWindow().getDecorView(), R.id.address_name).equals("张伟"));
		assertEquals("姑苏区", text(edit.getWindow().getDecorView(), R.id.address_district_name));
		pickRegion(edit, R.id.find_doctor_select_city_dialog_districts_picker);
		// Only the district picker turns, yet the expected city differs from the saved one, so
		// these assertions presume the dialog does not start from the saved region.
		assertEquals("上海市", text(edit.getWindow().getDecorView(), R.id.address_cities_name));
		assertEquals("徐汇区", text(edit.getWindow().getDecorView(), R.id.address_district_name));
		type(edit, R.id.address_name, "张伟伟");
		edit.findViewById(R.id.action_bar_right_text).performClick();
		waitUntil(edit::isFinishing);
		controller.pause().resume();
		waitUntil(() -> text(list.getChildAt(2), R.id.adress_choose_name).equals("张伟伟"));
		assertEquals("收货地址：平江路8号", text(list.getChildAt(2), R.id.adress_choose_address));

		list.performItemClick(null, 2, 2);
		AddressEditextActivity delete = Robolectric
				.buildActivity(AddressEditextActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
		waitUntil(() -> text(delete.getWindow().getDecorView(), R.id.address_name).equals("张伟伟"));
		// The final count dropping back to two shows that this button removes the address.
		delete.findViewById(R.id.address_update_btn).performClick();
		waitUntil(delete::isFinishing);
		controller.pause().resume();
		waitUntil(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void addressWithoutRegionIsRefusedByTheServer() throws Exception {
		openShop();
		logIn();
		AddAdressActivity add = Robolectric.buildActivity(AddAdressActivity.class).setup().get();
		type(add, R.id.address_name, "张伟");
		type(add, R.id.address_mobile, "13800138001");
		type(add, R.id.address_detail, "平江路8号");
		add.findViewById(R.id.action_bar_right_text).performClick();
		waitUntil(() -> "请选择省市区".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
	}
}
