/*
 * Robolectric tests of the home tab, the city chooser, the location service and the QR scanner,
 * all against the stub ShopServer. openHome sets the application's shop id, builds IndexActivity
 * and waits for the floor list adapter. It keeps the controller in homeController so that a test
 * can destroy that instance. Tests change server state with ShopServer.set, before or between
 * openings, to drive reloads and failures. They advance the main looper by fixed durations so the
 * banner's timed paging runs.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvovo.android.AppTestCase;
import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.fragment.MainFragment;
import com.selvovo.android.service.CityLocationService;
import com.selvovo.android.widget.sortlistview.SideBar;
import com.selvovo.android.zxing.MipcaActivityCapture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ShopServer;

/** The home tab: banners, columns and floors; choosing a city; the location service; the scanner. */
public class HomeTest extends AppTestCase {

	private IndexActivity home;
	/**
	 * Replaced by each call to openHome, so it always refers to the latest home opened.
	 */
	private ActivityController<IndexActivity> homeController;

	/** The home as LoadingActivity opens it, for the shop it found, with its floors loaded. */
	private void openHome() {
		// Sets the shop id directly, in place of the shop LoadingActivity would have found.
		DLApplication.getInstance().shopID = "10001";
		homeController = Robolectric.buildActivity(IndexActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)).setup();
		home = homeController.get();
		ListView floors = (ListView) home.findViewById(R.id.main_frag_floor_listview);
		// The floor adapter being set is the sign that the home reply has been handled.
		waitUntil(() -> floors.getAdapter() != null);
	}

	@Test
	public void bannersColumnsAndFloorsLeadOn() {
		openHome();
		ViewPager banner = (ViewPager) home.findViewById(R.id.index_banner);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.index_banner_dot_layout);
		assertEquals(0, banner.getCurrentItem());
		// Advancing 5100 ms of looper time moves the banner from page 0 to page 1, and dot 1 turns
		// green.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5100));
		assertEquals(1, banner.getCurrentItem());
		assertEquals(R.drawable.banner_dot_green,
				shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

		GridView columns = (GridView) home.findViewById(R.id.main_frag_column_grid);
		columns.performItemClick(null, 2, 2);
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(SlideJumpActivity.class.getName(), web.getComponent().getClassName());
		// Column 2 opens SlideJumpActivity with the page address in "param".
		assertEquals("http://www.vegshop.example/page/activity.html", web.getStringExtra("param"));

		columns.performItemClick(null, 0, 0);
		// Column 0 switches the home to fragment index 1 of IndexActivity.frags, which must list
		// three items.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		GridView columnItems = (GridView) IndexActivity.frags.get(1).getView()
				.findViewById(R.id.product_list_grid_unsort);
		assertEquals(3, columnItems.getAdapter().getCount());
		// Back returns to fragment index 0 instead of leaving the home.
		home.onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(IndexActivity.frags.get(0).isVisible());

		ListView floors = (ListView) home.findViewById(R.id.main_frag_floor_listview);
		// The first floor row's first image opens the product detail for item 1003.
		floors.getAdapter().getView(0, null, floors).findViewById(R.id.floor_one_img).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1003", detail.getStringExtra("itemid"));
	}

	@Test
	public void aFloorRowShowsNoImageOfTheFloorItShowedBefore() throws Exception {
		// Giving floor 1 layout 3 makes rows 1 and 2 use the same three-image layout, so row 2's
		// view can be passed back in as convertView for row 1.
		ShopServer.set("$.index.floors[1].floorlayout", "3"); // 新鲜蔬菜's two ads, 粮油蛋品 has three
		openHome();
		ListView floors = (ListView) home.findViewById(R.id.main_frag_floor_listview);
		View row = floors.getAdapter().getView(2, null, floors);
		ImageView right = (ImageView) row.findViewById(R.id.floor_three_right_img);
		waitUntil(() -> right.getDrawable() != null);
		Drawable third = right.getDrawable();
		floors.getAdapter().getView(1, row, floors);
		// The reused row must not keep row 2's right image; the wait ends once a different
		// drawable is set.
		waitUntil(() -> right.getDrawable() != third);
	}

	@Test
	public void turnedHomeShowsOneHomePage() {
		ActivityController<IndexActivity> controller = CatalogTest.home();
		controller.recreate();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ViewGroup content = (ViewGroup) controller.get().findViewById(R.id.index_content);
		// After recreation, index_content must hold exactly one child, the view of frags.get(0),
		// rather than a duplicated home page.
		assertEquals(1, content.getChildCount());
		assertSame(IndexActivity.frags.get(0).getView(), content.getChildAt(0));
	}

	@Test
	public void choosingACityReloadsTheHomeForIt() throws Exception {
		openHome();
		home.findViewById(R.id.common_layout_home_title_city).performClick();
		// getNextStartedActivityForResult keeps the request intent, and receiveResult later needs
		// it to route the chosen city back.
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		CityLocationActivity cities = Robolectric.buildActivity(CityLocationActivity.class, pick).setup().get();
		ListView all = (ListView) cities.findViewById(R.id.city_location_all_city_list_view);
		waitUntil(() -> all.getAdapter().getCount() > 1);
		assertEquals(7, all.getAdapter().getCount()); // the hot cities' header and 6 cities
		GridView hot = (GridView) all.getAdapter().getView(0, null, all)
				.findViewById(R.id.city_location_hot_city_grid_view);
		assertEquals(3, hot.getAdapter().getCount());
		SideBar letters = (SideBar) cities.findViewById(R.id.location_all_city_side_bar);
		// H, the eighth of the side bar's 27 letters, brings its first city to the top
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, letters.getHeight() * 7.5f / 27, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("杭州市", ((TextView) all.getChildAt(0).findViewById(R.id.location_all_city_name)).getText().toString());

		((TextView) cities.findViewById(R.id.city_location_search_edt)).setText("su");
		cities.findViewById(R.id.city_location_search).performClick();
		ListView found = (ListView) cities.findViewById(R.id.city_location_search_city_list_view);
		waitUntil(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		// Searching "su" finds one city, and tapping it finishes the chooser with city id 320500.
		assertTrue(cities.isFinishing());
		Intent chosen = shadowOf(cities).getResultIntent();
		assertEquals("320500", chosen.getStringExtra("cityid"));

		// the reloaded home has one slide and one announcement, where the first had three and two
		ShopServer.set("$.index.slides", "[{\"image\":\"http://www.vegshop.example/img/s2.png\","
				+ "\"gotomethod\":\"search\",\"param\":\"番茄\"}]");
		ShopServer.set("$.index.news", "[{\"newsurl\":\"http://www.vegshop.example/page/news2.html\","
				+ "\"title\":\"满88元免运费\"}]");
		ListView floors = (ListView) home.findViewById(R.id.main_frag_floor_listview);
		// Clearing the adapter makes the later wait see the reload's own adapter, not the one from
		// the first load.
		floors.setAdapter(null);
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, chosen);
		assertEquals("苏州市", ((TextView) home.findViewById(R.id.common_layout_home_title_city)).getText().toString());
		waitUntil(() -> floors.getAdapter() != null);
		assertEquals(3, floors.getAdapter().getCount());
		// 7100 ms lets the banner timer run, and with a single slide there must be one page and
		// one dot.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(7100));
		assertEquals(1, ((ViewPager) home.findViewById(R.id.index_banner)).getAdapter().getCount());
		assertEquals(1, ((LinearLayout) home.findViewById(R.id.index_banner_dot_layout)).getChildCount());
	}

	@Test
	public void homeShowsTheLastSlidesWhenTheShopFails() throws Exception {
		openHome();
		// "{" is not valid JSON, so the second home load fails. The banner must still show the
		// three slides from the first load.
		ShopServer.set("$.index.slides", "{"); // the shop's home page now fails
		openHome();
		assertEquals(3, ((ViewPager) home.findViewById(R.id.index_banner)).getAdapter().getCount());
	}

	@Test
	public void leavingHomeWhileItReloadsIsNoCrash() {
		openHome();
		ActivityController<IndexActivity> left = homeController;
		home.findViewById(R.id.common_layout_home_title_city).performClick();
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("cityName", "苏州市").putExtra("cityid", "320500"));
		// The city result starts a reload, and this instance is destroyed before its reply
		// arrives.
		left.pause().stop().destroy(); // the user leaves before the reload's reply comes
		// Opening a new home runs the looper, which delivers the old reply after the destroy; the
		// test passes if nothing throws.
		openHome(); // the old reply has come by the time a new home has loaded
	}

	@Test
	public void emptyCitySearchIsRefused() {
		CityLocationActivity cities = Robolectric.setupActivity(CityLocationActivity.class);
		cities.findViewById(R.id.city_location_search).performClick();
		// Tapping search with an empty field is refused with a toast.
		assertEquals("请输入搜索城市", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locationServiceBroadcastsWhereTheDeviceIs() {
		Application app = RuntimeEnvironment.getApplication();
		// The permission and a simulated fix are set before the home opens, so the location
		// service it starts can read them.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		openHome();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CityLocationService.class.getName(), started.getComponent().getClassName());
		// Runs the service's start command with flags 0 and start id 1.
		Robolectric.buildService(CityLocationService.class, started).create().startCommand(0, 1);
		Intent sent = null;
		// Of all broadcasts sent, the last one with the location action is kept.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (MainFragment.LOCATION_ACTION.equals(i.getAction())) {
				sent = i;
			}
		}
		assertNotNull(sent);
		assertEquals(31.23, sent.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(121.47, sent.getDoubleExtra("longitude", 0), 1e-9);
	}

	@Test
	public void scannerHandsBackTheDecodedText() throws Exception {
		openHome();
		home.findViewById(R.id.common_layout_home_title_scan).performClick();
		Intent scan = shadowOf(home).getNextStartedActivity();
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
		// The camera permission is granted before the capture screen is built.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			// Robolectric creates no real surface, so each callback is told directly that the
			// surface changed to 480 by 320.
			c.surfaceChanged(holder, 0, 480, 320);
		}
		// Reads the activity's private "camera" field by reflection to get the camera the screen
		// opened.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The frame is sized to the camera's preview size so the decoder reads it at the
		// dimensions it expects.
		shadowOf(camera).invokePreviewCallback(frame("1001", size.width, size.height));
		assertTrue(capture.isFinishing());
		assertEquals("1001", shadowOf(capture).getResultIntent().getStringExtra("result"));
	}

	/** A camera frame (NV21: luminance, then grey colour) showing a QR code of text. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The QR code is a height-by-height square drawn in the frame's top-left corner.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
		// NV21 holds one luminance byte per pixel followed by half as many chroma bytes. For 640
		// by 480 that is 460800 bytes, of which the first 307200 are luminance.
		byte[] frame = new byte[width * height * 3 / 2];
		// 128 leaves the chroma neutral; the loop below then overwrites every luminance byte.
		java.util.Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				boolean dark = x < code.getWidth() && y < code.getHeight() && code.get(x, y);
				// Dark modules get luminance 0, and all other pixels, including those outside the
				// code, get 255.
				frame[y * width + x] = (byte) (dark ? 0 : 255);
			}
		}
		return frame;
	}
}
