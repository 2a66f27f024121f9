/*
 * Drives the launch screen under Robolectric against the stub shop server and checks where it
 * hands off. When the shop data loads, it starts the home screen, whose floors, banner, dots and
 * column grid each show three entries. When the server refuses the merchant password, it finishes
 * without starting anything. With no active network, it shows a toast and still starts home. The
 * loading tests wait for the activity to begin finishing before they read the shop ID or the next
 * started intent.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.DLApplication;
import com.selvovo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

public class LoadingActivityTest extends AppTestCase {

	@Test
	public void startOpensHomeWithTheShopsData() {
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		// Waiting for isFinishing keeps the shop ID and next intent from being read before the
		// load has handed off.
		waitUntil(loading::isFinishing);
		assertEquals("10001", DLApplication.getInstance().shopID);
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());

		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
		ListView floors = (ListView) index.findViewById(R.id.main_frag_floor_listview);
		// The floor adapter is only set once the home screen's own request returns. The banner and
		// grid below are read without a wait, so they rely on having filled by then.
		waitUntil(() -> floors.getAdapter() != null);
		assertEquals(3, floors.getAdapter().getCount());
		ViewPager banner = (ViewPager) index.findViewById(R.id.index_banner);
		assertEquals(3, banner.getAdapter().getCount());
		// The dot strip has one child per banner page, so its count follows the banner's three
		// pages.
		assertEquals(3, ((LinearLayout) index.findViewById(R.id.index_banner_dot_layout)).getChildCount());
		GridView columns = (GridView) index.findViewById(R.id.main_frag_column_grid);
		assertEquals(3, columns.getAdapter().getCount());
		// Asking the adapter for position 0 with no convert view gives a fresh view bound to the
		// first column, whatever the grid has laid out.
		TextView first = (TextView) columns.getAdapter().getView(0, null, columns)
				.findViewById(R.id.main_frag_column_text);
		assertEquals("当季热卖", first.getText().toString());
	}

	@Test
	public void refusedMerchantLoginFinishesWithoutHome() throws Exception {
		// Changing the first merchant's stored password on the server makes it refuse the login
		// that the loading screen sends.
		ShopServer.set("$.merchants[0].passwd", "changed");
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		waitUntil(loading::isFinishing);
		assertNull(shadowOf(loading).getNextStartedActivity());
		assertTrue(loading.isFinishing());
	}

	@Test
	public void withoutNetworkItSaysSoAndOpensHome() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the activity is made to see itself offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		// There is no wait here, because the toast, the start of home and the finish all happen
		// during setup when there is no network.
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		assertEquals("网络不给力，亲~~", ShadowToast.getTextOfLatestToast());
		assertEquals(IndexActivity.class.getName(),
				shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
		assertTrue(loading.isFinishing());
	}
}
