/*
 * Checks the likes screen against the stub shop. A logged-in member marks products liked or
 * disliked from the list rows. The server records each mark. The edit screen can cancel a mark,
 * and returning from it refreshes the row flags. The private server helper reads the like or
 * dislike list for partyId 50001 straight from the shop, so a test can wait until a tap has
 * reached it. One test walks the category tabs to check that recycled row views are redrawn
 * without sending any mark, and another checks that without a login the server's refusal shows as
 * a toast.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.R;
import com.selvovo.android.bean.LoveListBean;
import com.selvovo.android.bean.SelVegetableCateogryList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.ShopServer;

public class LoveTest extends AppTestCase {

	/** What the shop server holds as the member's likes ("selLikeList") or dislikes. */
	private static String server(String list) {
		try (InputStream in = new URL("https://www.vegshop.example/vegApp/" + list + ".htm?partyId=50001").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any failure reads as an empty list, so a contains check inside waitUntil keeps
			// waiting instead of throwing.
			return "";
		}
	}

	private static LoveActivity open() {
		return Robolectric.buildActivity(LoveActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoveActivity.class)).setup().get();
	}

	/**
	 * The CheckBox is taken from a row view freshly bound by the adapter for that position, not
	 * from one on screen.
	 */
	private static void tap(ListView list, int position, int box) {
		((CheckBox) list.getAdapter().getView(position, null, list).findViewById(box)).performClick();
	}

	@Test
	public void likesFromTheRowsAreEditedAndCancelled() throws Exception {
		BindMealTest.login();
		LoveActivity love = open();
		ListView list = (ListView) love.findViewById(R.id.love_listview);
		// The all tab shows nine rows. The leaf tab below narrows that to four.
		waitUntil(() -> list.getAdapter().getCount() == 9);
		love.findViewById(R.id.love_leaf_rb).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 4);
		tap(list, 0, R.id.love_item_like);
		tap(list, 2, R.id.love_item_hate);
		// Both marks are sent asynchronously, so the test waits until the server lists D01 among
		// the likes and D03 among the dislikes.
		waitUntil(() -> server("selLikeList").contains("D01") && server("selDisLikeList").contains("D03"));

		love.findViewById(R.id.action_bar_right).performClick();
		Intent editIntent = shadowOf(love).getNextStartedActivity();
		EditLoveActivity edit = Robolectric.buildActivity(EditLoveActivity.class, editIntent).setup().get();
		ListView edits = (ListView) edit.findViewById(R.id.edit_love_listview);
		waitUntil(() -> edits.getAdapter().getCount() == 2);
		edit.findViewById(R.id.editlove_hate_rb).performClick();
		// The count is two both before and after switching to the dislike tab. Checking the second
		// row's name is what shows the new list has arrived.
		waitUntil(() -> edits.getAdapter().getCount() == 2
				&& "胡萝卜".equals(((LoveListBean.LoveProductsInfo) edits.getAdapter().getItem(1)).getProductName()));
		edits.getAdapter().getView(1, null, edits).findViewById(R.id.cancel_like_hate_vegetable).performClick();
		waitUntil(() -> edits.getAdapter().getCount() == 1);

		edit.findViewById(R.id.action_bar_left).performClick();
		// Robolectric does not route results between separately built activities, so the edit
		// screen's result code and intent are handed back to the list by hand.
		shadowOf(love).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// After the refresh, the cancelled dislike shows as like flag "0" on the third leaf row,
		// while the first row keeps "1".
		waitUntil(() -> list.getAdapter().getCount() == 4
				&& "0".equals(((SelVegetableCateogryList.ProductsInfo) list.getAdapter().getItem(2)).getLikeFlag()));
		assertEquals("1", ((SelVegetableCateogryList.ProductsInfo) list.getAdapter().getItem(0)).getLikeFlag());
	}

	@Test
	public void uncheckingALikeCancelsIt() throws Exception {
		BindMealTest.login();
		LoveActivity love = open();
		ListView list = (ListView) love.findViewById(R.id.love_listview);
		waitUntil(() -> list.getAdapter().getCount() == 9);
		CheckBox like = (CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.love_item_like);
		like.performClick();
		waitUntil(() -> server("selLikeList").contains("D01"));
		// The same CheckBox is clicked a second time, which unchecks it, so the server must then
		// drop D01 from the likes.
		like.performClick();
		waitUntil(() -> !server("selLikeList").contains("D01"));
	}

	@Test
	public void switchingTabsLeavesTheLikesAsTheyWere() throws Exception {
		BindMealTest.login();
		// A like for D06 is seeded directly on the server, and both lists are captured before
		// opening. Any mark sent while switching tabs would make the comparisons below differ.
		ShopServer.set("$.vegbox.likes.50001.D06", "1");
		String likes = server("selLikeList");
		String dislikes = server("selDisLikeList");
		LoveActivity love = open();
		ListView list = (ListView) love.findViewById(R.id.love_listview);
		waitUntil(() -> list.getAdapter().getCount() == 9 && list.getChildCount() > 0);
		// Each tab's rows are drawn in the row views of the tab before: 菠菜's row shows 胡萝卜 on root.
		int[][] tabs = { { R.id.love_root_rb, 2 }, { R.id.love_all_rb, 9 }, { R.id.love_fruit_rb, 2 },
				{ R.id.love_all_rb, 9 }, { R.id.love_leaf_rb, 4 }, { R.id.love_all_rb, 9 }, { R.id.love_root_rb, 2 } };
		// Each pair is a tab button and the row count that tab shows. Waiting for the count makes
		// every switch land before the next click.
		for (int[] tab : tabs) {
			love.findViewById(tab[0]).performClick();
			waitUntil(() -> list.getAdapter().getCount() == tab[1]);
		}
		// The walk ends on the root tab with two rows, and the second on-screen row is the
		// recycled view checked below.
		waitUntil(() -> list.getChildCount() == 2);
		assertEquals("胡萝卜", ((TextView) list.getChildAt(1).findViewById(R.id.love_item_name)).getText().toString());
		assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.love_item_like)).isChecked());
		assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.love_item_hate)).isChecked());
		assertEquals(likes, server("selLikeList"));
		assertEquals(dislikes, server("selDisLikeList"));
		// Idling lets any queued reply run before the adapter's log entries are counted.
		shadowOf(Looper.getMainLooper()).idle();
		// No like or dislike was sent: the adapter logs each one the shop answers.
		assertEquals(0, ShadowLog.getLogsForTag("LoveListViewAdapter").size());
	}

	@Test
	public void withoutLoginTheServerRefuses() {
		open();
		waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}
}
