package com.selvovo.android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.selvovo.android.AppTestCase;
import com.selvovo.android.DLApplication;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The shop signed on by the launcher on a phone with an IMEI (the cart key), and user 50001 logged
 * in on it, for the cart, checkout, address, coupon and favourite tests.
 */
abstract class CheckoutTestCase extends AppTestCase {

	static final String IMEI = "864690029230938";

	/** Runs the launcher's shop sign-on (shop id, region tree); the IMEI as the home screen reads it. */
	static void openShop() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(IMEI);
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		waitUntil(loading::isFinishing);
		shadowOf(loading).getNextStartedActivity(); // the home screen, not built here
		DLApplication.getInstance().IMEI = tm.getDeviceId();
	}

	/** Adds cnt of an item to this phone's cart, as the product screens do. */
	static void addToCart(String itemid, int cnt) {
		RequestParams params = new RequestParams();
		params.put("shopid", DLApplication.getInstance().shopID);
		params.put("cartkey", DLApplication.getInstance().IMEI);
		params.put("itemid", itemid);
		params.put("cnt", cnt + "");
		call(c -> HttpInvoke.getInstance().addcartitem(params, c));
	}

	interface Request {
		void send(HttpCallBack callBack);
	}

	static void call(Request request) {
		final boolean[] done = new boolean[1];
		request.send((status, json) -> done[0] = true);
		waitUntil(() -> done[0]);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Drags row position of a swipe list to the left, as a finger does. */
	static void swipeLeft(ListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + 10;
		long t = android.os.SystemClock.uptimeMillis();
		float[] xs = {300, 260, 200, 120};
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, action, xs[i], y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 120, y, 0));
	}
}
