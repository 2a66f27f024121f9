/*
 * Exercises the home screen's categories tab, the product list it opens, and CategoryActivity and
 * TypeFragment built directly. home() sets a fake device id and the shop id before building
 * IndexActivity, then waits for the floor list. Tapping the categories tab stores the category
 * JSON in shared preferences (readCategories), and the category screens read it from there. pullUp
 * fakes a drag that makes PullToRefreshLayout load the next page, and title inflates a fresh cell
 * to read a product name.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.fragment.TypeFragment;
import com.selvovo.android.widget.pulltorefreshlayout.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubserver.ShopServer;

/** The categories tab, its product lists, and the category screens nothing starts. */
public class CatalogTest extends AppTestCase {

	/** The home of the shop LoadingActivity found, on a device with an IMEI (the cart key). */
	static ActivityController<IndexActivity> home() {
		// The shadow TelephonyManager must hold the id before IndexActivity reads it during setup.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("864690029230938");
		// The shop id is set directly instead of running LoadingActivity's sign-on.
		DLApplication.getInstance().shopID = "10001";
		ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)).setup();
		// As a person does, wait for the home to show its data before tapping on.
		ListView floors = (ListView) home.get().findViewById(R.id.main_frag_floor_listview);
		// The floor adapter is set only when the home data arrives, so tests tap nothing before
		// then.
		waitUntil(() -> floors.getAdapter() != null);
		return home;
	}

	/** A finger drags the list up past its end and lets go. */
	static void pullUp(PullToRefreshLayout layout) {
		long t = SystemClock.uptimeMillis();
		// Starts 10 pixels above the bottom edge, so the drag begins inside the list.
		float y = layout.getHeight() - 10;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 20; i++) {
			// 20 moves of 40 pixels each drag the finger 800 pixels upward, 1 ms apart.
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, y - 40 * i, 0));
		}
		// Releasing at y − 800 matches the last move, so the layout sees a full pull ending in a
		// release.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 21, MotionEvent.ACTION_UP, 100, y - 800, 0));
	}

	static String title(GridView grid, int position, int titleId) {
		// A null convertView makes the adapter inflate a new cell, so the read does not depend on
		// which children are laid out.
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(titleId)).getText().toString();
	}

	@Test
	public void categoryListSortsSwitchesPagesAndAddsToCart() {
		ActivityController<IndexActivity> home = home();
		home.get().findViewById(R.id.rb_fenlei).performClick();
		// The categories fragment builds its view after the tab switch, so the list is looked up
		// only once it exists.
		waitUntil(() -> home.get().findViewById(R.id.category_listview) != null);
		ListView categories = (ListView) home.get().findViewById(R.id.category_listview);
		waitUntil(() -> categories.getAdapter().getCount() == 2);
		categories.performItemClick(null, 0, 0);
		Intent open = shadowOf(home.get()).getNextStartedActivity();
		// Pausing home lets resume() later refresh the cart badge after the add to cart.
		home.pause();

		ProductListItemActivity list = Robolectric.buildActivity(ProductListItemActivity.class, open).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.product_list_grid);
		int title = R.id.product_list_gridlist_item_title;
		waitUntil(() -> grid.getAdapter().getCount() == 2);
		assertEquals("上海青", title(grid, 0, title));
		list.findViewById(R.id.product_list_rb_new).performClick();
		// Sorting by newest puts a different product first, and the list reloads asynchronously.
		waitUntil(() -> title(grid, 0, title).equals("菠菜"));

		GridView tabs = (GridView) list.findViewById(R.id.product_list_grid_top);
		tabs.performItemClick(null, 1, 1);
		// The count alone is not enough: the old tab also had two items, so the title shows the
		// new list has arrived.
		waitUntil(() -> grid.getAdapter().getCount() == 2 && title(grid, 0, title).equals("黄瓜"));

		PullToRefreshLayout refresh = (PullToRefreshLayout) list.findViewById(R.id.refresh_view);
		TextView loadState = (TextView) refresh.findViewById(R.id.loadstate_tv);
		pullUp(refresh);
		// The load state changes to loading at once on release; the result comes back later.
		assertEquals(list.getString(R.string.loading), loadState.getText().toString());
		waitUntil(() -> loadState.getText().toString().equals(list.getString(R.string.load_succeed)));
		// The next page adds no rows, so the count stays at 2.
		assertEquals(2, grid.getAdapter().getCount());

		CheckBox switcher = (CheckBox) list.findViewById(R.id.switch_list_or_grid_btn);
		switcher.setChecked(true);
		switcher.setChecked(false);
		// Running the main looper's posted work applies the layout change before the column count
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, grid.getNumColumns());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("番茄", ((TextView) cell.findViewById(R.id.product_list_grid_item_title)).getText().toString());
		cell.findViewById(R.id.product_list_grid_item_addto_shopcar_btn).performClick();
		waitUntil(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));

		home.resume();
		TextView badge = (TextView) home.get().findViewById(R.id.home_shopcar_numb_icon_tv);
		// The badge shows the one added item only after home resumes and reloads the cart.
		waitUntil(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
	}

	@Test
	public void soldOutRowsBuyNothingAndAFailedPageEndsLoading() throws IOException {
		ShopServer.set("$.items[0].buytype", "booking");
		ShopServer.set("$.items[1].buytype", "soldout");
		home().get().findViewById(R.id.rb_fenlei).performClick();
		waitUntil(() -> !readCategories().isEmpty());
		// Built with no intent extras; the list still loads the two seeded items.
		ProductListItemActivity list = Robolectric.buildActivity(ProductListItemActivity.class).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.product_list_grid);
		waitUntil(() -> grid.getAdapter().getCount() == 2);
		// As the grid does when it scrolls, the booked item's row is bound again for the sold-out one.
		grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid)
				.findViewById(R.id.search_result_btn).performClick();
		// The rebound row's button must follow the sold-out item, not the booking item it was
		// first bound for, so the tap starts nothing.
		assertNull(shadowOf(list).getNextStartedActivity());

		// The shop refuses the next page: the menu is gone.
		ShopServer.set("$.menus[0].submenu[0].menuid", "19");
		PullToRefreshLayout refresh = (PullToRefreshLayout) list.findViewById(R.id.refresh_view);
		TextView loadState = (TextView) refresh.findViewById(R.id.loadstate_tv);
		pullUp(refresh);
		assertEquals(list.getString(R.string.loading), loadState.getText().toString());
		// The refused page ends in the failure state rather than staying at loading.
		waitUntil(() -> loadState.getText().toString().equals(list.getString(R.string.load_fail)));

		CheckBox switcher = (CheckBox) list.findViewById(R.id.switch_list_or_grid_btn);
		switcher.setChecked(true);
		switcher.setChecked(false);
		// The same recycled-row check is repeated in grid mode, which has its own buy-type button.
		grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid)
				.findViewById(R.id.product_list_grid_item_buytype_btn).performClick();
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void categoryScreenOpensTheChosenMenusItems() {
		home().get().findViewById(R.id.rb_fenlei).performClick();
		waitUntil(() -> !readCategories().isEmpty());
		Intent second = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
				.putExtra("categoryPosition", 1);
		CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, second).setup().get();
		ListView thirds = (ListView) category.findViewById(R.id.category_listview);
		// The second category has a single third-level menu.
		assertEquals(1, thirds.getAdapter().getCount());
		thirds.performItemClick(null, 0, 0);
		Intent open = shadowOf(category).getNextStartedActivity();
		// The started intent carries the chosen menu's id, which the product list then loads.
		assertEquals("211", open.getStringExtra("menuid"));
		ProductListItemActivity list = Robolectric.buildActivity(ProductListItemActivity.class, open).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.product_list_grid);
		waitUntil(() -> grid.getAdapter().getCount() == 1);
		assertEquals("草鸡蛋", title(grid, 0, R.id.product_list_gridlist_item_title));
	}

	@Test
	public void typeFragmentListsTheSubmenusOfItsCategory() {
		home().get().findViewById(R.id.rb_fenlei).performClick();
		waitUntil(() -> !readCategories().isEmpty());
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		TypeFragment type = new TypeFragment();
		type.setCategoryPosition(0);
		// Container id 1 is the FrameLayout Host creates; commitNow makes the fragment's view
		// exist before the next line.
		host.getSupportFragmentManager().beginTransaction().add(1, type).commitNow();
		ListView thirds = (ListView) type.getView().findViewById(R.id.category_listview);
		assertEquals("青菜菠菜", ((TextView) thirds.getAdapter().getView(0, null, thirds)
				.findViewById(R.id.category_menu_title)).getText().toString());
		thirds.performItemClick(null, 0, 0);
		assertEquals("111", shadowOf(host).getNextStartedActivity().getStringExtra("menuid"));
		type.getView().findViewById(R.id.back).performClick();
		// The back button calls the host's OnBack, which sets the flag.
		assertTrue(host.backed);
	}

	static String readCategories() {
		// Empty until the categories tab has loaded and stored its JSON, which is why the tests
		// wait on it.
		return com.selvovo.android.util.SharedPreferencesDao.readSPByKey(RuntimeEnvironment.getApplication(),
				"category_json_data");
	}

	/** A screen that holds a TypeFragment, as its OnBackListener asks. */
	public static class Host extends FragmentActivity implements TypeFragment.OnBackListener {
		/**
		 * Set only by OnBack, so the test can tell the fragment called its host.
		 */
		boolean backed;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout frame = new FrameLayout(this);
			// Must equal the container id the test adds the fragment to.
			frame.setId(1);
			setContentView(frame);
		}

		@Override
		public void OnBack() {
			backed = true;
		}
	}
}
