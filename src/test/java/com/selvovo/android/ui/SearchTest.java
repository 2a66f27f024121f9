/*
 * Covers search and the product lists it leads to. The home's search bar opens SearchActivity,
 * which shows hot words and kept history and starts ProductListUnSortActivity with an inputKey;
 * that list pages on pull-up and adds items to the cart. Each test changes item buytypes through
 * ShopServer.set. Several tests bind one row view over another item, as a recycling grid does, to
 * check that each row's button acts on its own item and drops the earlier item's look. Column
 * lists (enterRoot "1") read the data that CatalogTest.home() makes the app keep, and the
 * column-tab test ends with onBackPressed so the next home opens on its home tab.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.R;
import com.selvovo.android.widget.pulltorefreshlayout.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import stubserver.ShopServer;

/** Searching from the home: hot words, the kept history, the results and their cart button. */
public class SearchTest extends AppTestCase {

	private static int rows(GridView grid) {
		// Counts adapter items rather than laid-out children, so the count is right before the
		// grid has been measured.
		return grid.getAdapter().getCount();
	}

	@Test
	public void searchFindsItemsKeepsHistoryAndAddsToCart() {
		ActivityController<IndexActivity> home = CatalogTest.home();
		home.get().findViewById(R.id.common_layout_home_title_search).performClick();
		Intent open = shadowOf(home.get()).getNextStartedActivity();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		GridView hot = (GridView) search.findViewById(R.id.search_remen_gv);
		// The stub shop gives three hot words, which are on show before any search.
		assertEquals(3, hot.getAdapter().getCount());

		((TextView) search.findViewById(R.id.search_edt)).setText("菜");
		search.findViewById(R.id.search_search).performClick();
		Intent results = shadowOf(search).getNextStartedActivity();
		assertEquals("菜", results.getStringExtra("inputKey"));
		ProductListUnSortActivity list = Robolectric.buildActivity(ProductListUnSortActivity.class, results).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.product_list_grid_unsort);
		// Searching 菜 finds two items, and 菠菜 is the second.
		waitUntil(() -> rows(grid) == 2);
		assertEquals("菠菜", CatalogTest.title(grid, 1, R.id.product_list_gridlist_item_title));

		PullToRefreshLayout refresh = (PullToRefreshLayout) list.findViewById(R.id.product_list_grid_unsort_refresh_view);
		TextView loadState = (TextView) refresh.findViewById(R.id.loadstate_tv);
		CatalogTest.pullUp(refresh);
		// Pulling up shows the loading text at once; the later load-succeed text with the count
		// still at 2 shows the search has no second page to add.
		assertEquals(list.getString(R.string.loading), loadState.getText().toString());
		waitUntil(() -> loadState.getText().toString().equals(list.getString(R.string.load_succeed)));
		assertEquals(2, rows(grid));

		// getView with no convertView builds a fresh row for 菠菜, and its cart button adds that
		// item.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.search_result_addto_shopcar_btn).performClick();
		waitUntil(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));

		// A second SearchActivity built from the same intent reads back the history the first
		// search kept.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		ListView history = (ListView) again.findViewById(R.id.search_history_lv);
		assertEquals("菜", history.getAdapter().getItem(0));
		// Only the position picks the item, so a null view is enough for the click.
		history.performItemClick(null, 0, 0);
		assertEquals("菜", shadowOf(again).getNextStartedActivity().getStringExtra("inputKey"));
		((TextView) again.findViewById(R.id.search_edt)).setText("黄瓜");
		again.findViewById(R.id.search_search).performClick();
		// Idling redraws the history list; its first child then shows 黄瓜, which went in on top of
		// 菜.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("黄瓜", ((TextView) history.getChildAt(0).findViewById(R.id.distory_name)).getText().toString());
		hot.performItemClick(null, 1, 1);
		// The first SearchActivity still answers clicks; its second hot word opens results for 番茄.
		assertEquals("番茄", shadowOf(search).getNextStartedActivity().getStringExtra("inputKey"));
	}

	@Test
	public void resultRowsActOnTheirOwnItem() throws IOException {
		ShopServer.set("$.items[0].buytype", "booking");
		ShopServer.set("$.items[1].buytype", "soldout");
		ShopServer.set("$.items[5].buytype", "promotion");
		ProductListUnSortActivity list = Robolectric.buildActivity(ProductListUnSortActivity.class,
				new Intent().putExtra("inputKey", "甜")).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.product_list_grid_unsort);
		// With the 甜 keyword the stub returns three items, whose buytypes were set just above.
		waitUntil(() -> rows(grid) == 3);
		// As the grid does when it scrolls, the booked item's row is bound again for the sold-out one.
		View row = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		row.findViewById(R.id.search_result_btn).performClick();
		assertNull(shadowOf(list).getNextStartedActivity());
		// The same view, rebound once more for the third row, finishes the list when its button is
		// clicked, so that row's own action replaced the earlier ones.
		grid.getAdapter().getView(2, row, grid).findViewById(R.id.search_result_btn).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void columnListLoadsNoMoreAndItsSearchResultsOpen() throws IOException {
		ShopServer.set("$.items[2].buytype", "promotion");
		// Opening the home makes the app keep the column data that the enterRoot "1" list reads;
		// the controller itself is not needed.
		CatalogTest.home();
		// The home's first column, as its data was kept: 上海青, 番茄, 草鸡蛋.
		Intent column = new Intent().putExtra("enterRoot", "1");
		ProductListUnSortActivity list = Robolectric.buildActivity(ProductListUnSortActivity.class, column).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.product_list_grid_unsort);
		PullToRefreshLayout refresh = (PullToRefreshLayout) list.findViewById(R.id.product_list_grid_unsort_refresh_view);
		TextView loadState = (TextView) refresh.findViewById(R.id.loadstate_tv);
		CatalogTest.pullUp(refresh);
		// The load-succeed text is read without waiting, so a column list settles its pull-up at
		// once with nothing more to load.
		assertEquals(list.getString(R.string.load_succeed), loadState.getText().toString());
		((TextView) list.findViewById(R.id.common_layout_home_title_search)).setText("番茄");
		// Searching inside the column list replaces the grid with the one 番茄 row, and clicking it
		// passes that item's id on.
		list.findViewById(R.id.home_search_sousuo).performClick();
		waitUntil(() -> rows(grid) == 1);
		grid.performItemClick(null, 0, 0);
		assertEquals("1003", shadowOf(list).getNextStartedActivity().getStringExtra("itemid"));

		// The promotion item's 返回 closes the column list.
		ProductListUnSortActivity again = Robolectric.buildActivity(ProductListUnSortActivity.class, column).setup().get();
		GridView columnGrid = (GridView) again.findViewById(R.id.product_list_grid_unsort);
		// A new column list starts from the kept column again, and its second row is the promotion
		// item set at the top.
		columnGrid.getAdapter().getView(1, null, columnGrid).findViewById(R.id.search_result_btn).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void columnTabRowsFitTheirItemsAndEachSearchStartsAtItsFirstPage() throws IOException {
		ShopServer.set("$.items[0].buytype", "booking");
		ShopServer.set("$.items[1].buytype", "soldout");
		ShopServer.set("$.items[2].buytype", "soldout");
		IndexActivity home = CatalogTest.home().get();
		((GridView) home.findViewById(R.id.main_frag_column_grid)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View tab = IndexActivity.frags.get(1).getView();
		GridView grid = (GridView) tab.findViewById(R.id.product_list_grid_unsort);
		// The first column: 上海青 (booking), 番茄 (sold out), 草鸡蛋. The sold-out row is bound over the booked one.
		grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid)
				.findViewById(R.id.search_result_btn).performClick();
		// The sold-out action, bound over a booked row, starts nothing from the home either.
		assertNull(shadowOf(home).getNextStartedActivity());
		PullToRefreshLayout refresh = (PullToRefreshLayout) tab.findViewById(R.id.product_list_grid_unsort_refresh_view);
		TextView loadState = (TextView) refresh.findViewById(R.id.loadstate_tv);
		CatalogTest.pullUp(refresh);
		assertEquals(home.getString(R.string.load_succeed), loadState.getText().toString());
		// Lets the pull-up's delayed tasks run out before the next search starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		TextView keyword = (TextView) tab.findViewById(R.id.common_layout_home_title_search);
		keyword.setText("菜");
		tab.findViewById(R.id.home_search_sousuo).performClick();
		waitUntil(() -> rows(grid) == 2);
		// 上海青 (booking), bound over 菠菜's sold-out row, loses its grey.
		View row = grid.getAdapter().getView(0, grid.getAdapter().getView(1, null, grid), grid);
		assertEquals(home.getResources().getColor(R.color.yellow_text),
				((ColorDrawable) row.findViewById(R.id.search_result_btn).getBackground()).getColor());
		CatalogTest.pullUp(refresh);
		waitUntil(() -> loadState.getText().toString().equals(home.getString(R.string.load_succeed)));
		keyword.setText("黄瓜");
		tab.findViewById(R.id.home_search_sousuo).performClick();
		// After a pull-up, a new search for 黄瓜 shows exactly its one row, so the search started at
		// its first page rather than at the page the pull-up reached.
		waitUntil(() -> rows(grid) == 1);
		// Back to the home tab, so that the next home does not open on the column tab.
		home.onBackPressed();
	}

	@Test
	public void emptyKeywordIsRefusedAndNothingFoundIsSaid() {
		Intent open = new Intent().putExtra("inputKey", "西瓜");
		ProductListUnSortActivity list = Robolectric.buildActivity(ProductListUnSortActivity.class, open).setup().get();
		// Nothing matches 西瓜, so the list shows the nothing-found toast.
		waitUntil(() -> "没有搜索到相符产品".equals(ShadowToast.getTextOfLatestToast()));
		list.findViewById(R.id.search_clear).performClick();
		list.findViewById(R.id.home_search_sousuo).performClick();
		// After the field is cleared, the search is refused at once without asking the shop.
		assertEquals("请输入搜索词汇", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void selectScreenOpens() {
		// SelectActivity needs no extras; only its title is checked.
		SelectActivity select = Robolectric.setupActivity(SelectActivity.class);
		assertEquals("筛选", ((TextView) select.findViewById(R.id.action_bar_title)).getText().toString());
	}
}
