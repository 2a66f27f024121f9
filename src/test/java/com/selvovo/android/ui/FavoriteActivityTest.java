/*
 * Favourites a product through HttpInvoke, as its detail screen does, then checks
 * FavoriteActivity's list, its add-to-cart button, and swipe-to-delete until the list is empty.
 * openShop and logIn run first because the cart key, shop id and party id are read from
 * DLApplication.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.RequestParams;
import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.net.HttpInvoke;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FavoriteActivityTest extends CheckoutTestCase {

	@Test
	public void listAddToCartAndSwipeToDelete() throws Exception {
		openShop();
		logIn();
		// 商品详情页收藏土豆
		RequestParams params = new RequestParams();
		params.put("partyid", DLApplication.getInstance().getmPartyId());
		params.put("itemid", "1005");
		// call waits for the answer, so the favourite exists before the screen loads.
		call(c -> HttpInvoke.getInstance().addfavoritem(params, c));

		ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
		FavoriteActivity favorites = controller.get();
		SwipeMenuListView list = (SwipeMenuListView) favorites.findViewById(R.id.favorite_listview);
		// Two rows: the seeded favourite plus the one just added.
		waitUntil(() -> list.getChildCount() == 2);
		assertEquals("菠菜", text(list.getChildAt(0), R.id.favorite_item_title));
		assertEquals("￥4.60", text(list.getChildAt(1), R.id.favorite_item_price));

		// The second row's cart button adds that item to this phone's cart.
		list.getChildAt(1).findViewById(R.id.favorite_item_car).performClick();
		waitUntil(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		ShopCarActivity car = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
		ListView cart = (ListView) car.findViewById(R.id.shop_cart_listView);
		// The cart screen loads from the server, so the one added item shows there.
		waitUntil(() -> cart.getChildCount() == 1);
		assertEquals("土豆", text(cart.getChildAt(0), R.id.shopcar_item_title));

		// Brings the favourites screen back through onPause and onResume after the cart screen was
		// built.
		controller.pause().resume();
		// Swiping opens the row's menu; the row's child 1 is that menu, and its first child is the
		// delete button.
		swipeLeft(list, 0);
		((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
		waitUntil(() -> list.getChildCount() == 1);
		assertEquals("土豆", text(list.getChildAt(0), R.id.favorite_item_title));
		swipeLeft(list, 0);
		((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
		// Deleting the last favourite empties the list and shows the no-favourites toast.
		waitUntil(() -> "暂无收藏记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
	}
}
