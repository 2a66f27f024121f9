/*
 * Checks the product detail and the package detail against the stub shop. open goes through the
 * home screen and then waits for the product name. openPackage waits for the loading dialog to
 * close. So each test starts from a loaded item. The tests cover the intro, notes and comment
 * fragments, the quantity stepper and cart badge, and switching specs within a group, which brings
 * in that item's sale state, slides and favourite mark. They also cover buy now leaving only the
 * bought item in the cart, and a favourite toggled on, off and on again across reopened screens.
 * ShopServer.set changes the seeded data before a screen opens, so the screen's requests see the
 * change.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ShopServer;

/** The product detail: what viewitem and the comments fill in, the cart, buy now and favourites. */
public class ProductDetailTest extends AppTestCase {

	/** The detail of an item as the home's floors open it, once its item has loaded. */
	private ProductDetailActivity open(String itemid, String buytype) {
		// The home screen is opened first, matching the route the floors take into the detail.
		CatalogTest.home();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
				.putExtra("itemid", itemid).putExtra("buytype", buytype);
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.product_detail_productname);
		// The name stays empty until the item request returns.
		waitUntil(() -> name.getText().length() > 0);
		return detail;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheItemAndAddsTheChosenQuantity() {
		ProductDetailActivity detail = open("1001", "cart");
		assertEquals("上海青", text(detail.getWindow().getDecorView(), R.id.product_detail_productname));
		assertEquals("6.50", text(detail.getWindow().getDecorView(), R.id.product_detail_product_price));
		assertEquals("加入购物车", text(detail.getWindow().getDecorView(), R.id.product_detail_add_to_shopcare));
		// One dot means this item has a single slide.
		assertEquals(1, ((android.widget.LinearLayout) detail.findViewById(R.id.ll_point)).getChildCount());
		View intro = detail.getSupportFragmentManager().getFragments().get(0).getView();
		// Once the item has loaded, the intro fragment's placeholder background is not showing.
		assertNotEquals(View.VISIBLE, intro.findViewById(R.id.default_bg_layout).getVisibility());

		detail.findViewById(R.id.product_detail_canshu).performClick();
		// Each tab adds its fragment on first tap, so the fragment count rises to two and then
		// three, and the newest one is last.
		waitUntil(() -> detail.getSupportFragmentManager().getFragments().size() == 2);
		View notes = detail.getSupportFragmentManager().getFragments().get(1).getView();
		assertEquals("上海青请冷藏保存收货后请尽快食用", text(notes, R.id.spec));

		detail.findViewById(R.id.product_detail_pingjia).performClick();
		waitUntil(() -> detail.getSupportFragmentManager().getFragments().size() == 3);
		ListView comments = (ListView) detail.getSupportFragmentManager().getFragments().get(2).getView()
				.findViewById(R.id.commentListView);
		// Comments come back from a separate request, so their count is awaited.
		waitUntil(() -> comments.getAdapter().getCount() == 2);
		assertEquals("叶子有点蔫", text(comments.getAdapter().getView(1, null, comments), R.id.comment_item_content));

		detail.findViewById(R.id.product_detail_numb_add).performClick();
		detail.findViewById(R.id.product_detail_numb_add).performClick();
		// Starting from 1, the two plus taps make 3. The badge is then awaited to read 3 after the
		// add-to-cart reply.
		detail.findViewById(R.id.product_detail_add_to_shopcare).performClick();
		TextView badge = (TextView) detail.findViewById(R.id.product_detail_shopcar_numb_icon_tv);
		waitUntil(() -> badge.getText().toString().equals("3"));
		assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quantityStaysAtLeastOne() {
		ProductDetailActivity detail = open("1003", "cart");
		detail.findViewById(R.id.product_detail_numb_dele).performClick();
		// Minus at 1 is refused with a toast, and the quantity stays 1.
		assertEquals("最少一个起售", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(detail.getWindow().getDecorView(), R.id.product_detail_numb));

		TextView numb = (TextView) detail.findViewById(R.id.product_detail_numb);
		numb.setText("");
		// An empty quantity counts as 1 for both buttons. Minus leaves 1, and plus below also
		// leaves 1 rather than making 2.
		detail.findViewById(R.id.product_detail_numb_dele).performClick();
		assertEquals("1", numb.getText().toString());
		numb.setText("");
		detail.findViewById(R.id.product_detail_numb_add).performClick();
		assertEquals("1", numb.getText().toString());
	}

	@Test
	public void switchingSpecShowsThatItemsStateAndFavourite() throws Exception {
		logIn();
		// Putting items 0 and 1 in one group makes each a spec of the other. Item 0 is then taken
		// off sale and made the user's favourite.
		ShopServer.set("$.items[0].group", "叶菜");
		ShopServer.set("$.items[1].group", "叶菜");
		ShopServer.set("$.items[0].state", "off");
		ShopServer.set("$.users[0].favorites[0]", "1001");
		ProductDetailActivity detail = open("1001", "cart");
		Button add = (Button) detail.findViewById(R.id.product_detail_add_to_shopcare);
		View like = detail.findViewById(R.id.product_detail_like);
		assertEquals("商品已下架", add.getText().toString());
		// An off-sale item turns the cart button into a notice that cannot be clicked.
		assertFalse(add.isClickable());
		// getCreatedFromResId tells which drawable the like background came from, and the clicked
		// heart marks a favourite.
		assertEquals(R.drawable.love_like_click, shadowOf(like.getBackground()).getCreatedFromResId());

		detail.findViewById(R.id.spec_rb2).performClick(); // 菠菜: on sale, not a favourite
		// Choosing the other spec reloads the detail for that item, and its name appearing marks
		// the reload.
		waitUntil(() -> "菠菜".equals(text(detail.getWindow().getDecorView(), R.id.product_detail_productname)));
		assertEquals("加入购物车", add.getText().toString());
		assertTrue(add.isClickable());
		// Back on sale, the button's background is the plain green title colour.
		assertEquals(detail.getResources().getColor(R.color.green_title_text),
				((ColorDrawable) add.getBackground()).getColor());
		assertEquals(R.drawable.product_detail_like, shadowOf(like.getBackground()).getCreatedFromResId());
	}

	/** The package detail as its product list opens it, once its item has loaded. */
	private static ProductFoodPackageDetailActivity openPackage(String itemid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductFoodPackageDetailActivity.class)
				.putExtra("itemid", itemid);
		ProductFoodPackageDetailActivity detail = Robolectric
				.buildActivity(ProductFoodPackageDetailActivity.class, intent).setup().get();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return detail;
	}

	@Test
	public void packageSpecsBringTheirOwnSlidesAndFavourite() throws Exception {
		logIn();
		// Items 1 and 8 share a group, so the package shows both as specs, and package 1009 is
		// made the favourite.
		ShopServer.set("$.items[1].group", "月卡");
		ShopServer.set("$.items[8].group", "月卡");
		ShopServer.set("$.users[0].favorites[0]", "1009");
		ProductFoodPackageDetailActivity detail = openPackage("1009");
		LinearLayout dots = (LinearLayout) detail.findViewById(R.id.food_package_ll_point);
		View like = detail.findViewById(R.id.food_package_product_detail_like);
		assertEquals(1, dots.getChildCount());

		detail.findViewById(R.id.food_package_set_one).performClick(); // 菠菜: three slides, not a favourite
		waitUntil(() -> "菠菜".equals(text(detail.getWindow().getDecorView(), R.id.food_package_info)));
		// The dots are only rebuilt after a delay, so the main looper's clock is moved on before
		// they are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the banner turns on
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.product_detail_like, shadowOf(like.getBackground()).getCreatedFromResId());

		detail.findViewById(R.id.food_package_set_two).performClick();
		waitUntil(() -> "家庭鲜蔬月卡".equals(text(detail.getWindow().getDecorView(), R.id.food_package_info)));
		// Switching to the second spec gives its single slide and the clicked heart again.
		assertEquals(1, dots.getChildCount());
		assertEquals(R.drawable.love_like_click, shadowOf(like.getBackground()).getCreatedFromResId());
	}

	@Test
	public void packageThatFailedToLoadCanOnlyBeLeft() {
		// The item id is not in the shop, so loading ends with a not-found toast.
		ProductFoodPackageDetailActivity detail = openPackage("1099"); // no longer in the shop
		assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.food_package_set_one).performClick();
		detail.findViewById(R.id.food_package_go_buy).performClick();
		// With nothing loaded, choosing a spec and tapping buy start nothing, while back still
		// finishes the screen.
		assertNull(shadowOf(detail).getNextStartedActivity());
		detail.findViewById(R.id.food_package_product_detail_back_btn).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void buyNowLeavesOnlyThisItemInTheCartAndGoesToSettle() throws Exception {
		logIn();
		ProductDetailActivity first = open("1003", "cart");
		// An item goes into the cart first, so buy now has something to clear.
		first.findViewById(R.id.product_detail_add_to_shopcare).performClick();
		waitUntil(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));

		// The server's buy type for item 0 is set to match the no_cart extra passed when opening,
		// and the button then reads buy now.
		ShopServer.set("$.items[0].buytype", "no_cart");
		ProductDetailActivity detail = open("1001", "no_cart");
		assertEquals("立即购买", text(detail.getWindow().getDecorView(), R.id.product_detail_add_to_shopcare));
		detail.findViewById(R.id.product_detail_add_to_shopcare).performClick();
		// Settlement starts only after a server reply, so its intent is awaited and then checked.
		waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(SettleAccountsActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// Another item's badge reading 1 shows that the earlier cart item was dropped and only the
		// bought item remains.
		TextView badge = (TextView) open("1002", "cart").findViewById(R.id.product_detail_shopcar_numb_icon_tv);
		waitUntil(() -> badge.getText().toString().equals("1"));
	}

	@Test
	public void favouriteToggleIsKeptForTheUser() {
		logIn();
		ProductDetailActivity detail = open("1001", "cart");
		detail.findViewById(R.id.product_detail_like).performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		ProductDetailActivity again = open("1001", "cart");
		// A reopened detail shows the clicked heart, so the favourite was kept on the server for
		// this user.
		assertEquals(R.drawable.love_like_click,
				shadowOf(again.findViewById(R.id.product_detail_like).getBackground()).getCreatedFromResId());
		again.findViewById(R.id.product_detail_like).performClick();
		// This second tap removes the favourite, and it is awaited through the loading dialog
		// closing rather than a toast.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

		// Toasts are reset so the earlier success toast cannot satisfy the wait below.
		ShadowToast.reset();
		ProductDetailActivity third = open("1001", "cart");
		third.findViewById(R.id.product_detail_like).performClick(); // not a favourite now: adds it again
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
