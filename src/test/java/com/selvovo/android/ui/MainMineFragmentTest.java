/*
 * Checks the mine tab for a logged-in session. The setup logs in and opens the tab before each
 * test. The tests then edit the nickname in place, open each row's screen, and pick an avatar
 * through the select dialog. The dialog's result is handed back to the home screen with
 * receiveResult. Server replies are awaited through toasts, view visibility or the activity
 * finishing.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvovo.android.AppTestCase;
import com.selvovo.android.DLApplication;
import com.selvovo.android.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6 of the account: the mine tab and choosing an avatar. */
public class MainMineFragmentTest extends AppTestCase {

	/**
	 * A fresh home screen is built by the setup for each test and is already switched to the mine
	 * tab.
	 */
	private IndexActivity index;

	/** The session LoginActivity sets for the seeded user 50001, then the mine tab. */
	@Before
	public void openMineTabLoggedIn() {
		logIn();
		index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.rb_mine).performClick();
		// Idling lets the tab switch and the binding of the session to its labels finish before a
		// test reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheSessionAndChangesTheNickname() {
		TextView nickname = (TextView) index.findViewById(R.id.nickname);
		EditText edit = (EditText) index.findViewById(R.id.nickname_edt);
		assertEquals("李华", nickname.getText().toString());
		assertEquals("￥100.0", ((TextView) index.findViewById(R.id.myBalance)).getText().toString());

		nickname.performClick();
		assertEquals(View.VISIBLE, edit.getVisibility());
		// A lone space counts as empty, so saving it is refused with a toast.
		edit.setText(" ");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitUntil(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
		edit.setText("小李");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The nickname label coming back into view marks an accepted save. Then the edit field is
		// hidden and the label carries the new name.
		waitUntil(() -> nickname.getVisibility() == View.VISIBLE);
		assertEquals("小李", nickname.getText().toString());
		assertEquals(View.GONE, edit.getVisibility());
		nickname.performClick();
		// Reopening the editor fills it with the name just saved.
		assertEquals("小李", edit.getText().toString());
	}

	@Test
	public void eachRowOpensItsScreen() {
		int[] rows = { R.id.mine_set, R.id.rl_dingdan, R.id.rl_caixiang, R.id.rl_bangding, R.id.rl_shouhuo,
				R.id.rl_chuzhika, R.id.rl_diyongquan, R.id.rl_shoucang, R.id.rl_xihao };
		Class<?>[] screens = { SetActivity.class, OrderActivity.class, FoodBoxActivity.class,
				BindMealFirstActivity.class, AdressManagerActivity.class, StoreMoneyActivity.class,
				TicketActivity.class, FavoriteActivity.class, LoveActivity.class };
		// Rows and screens are paired by index. Each click's started intent is popped, so the next
		// row is checked against its own intent.
		for (int i = 0; i < rows.length; i++) {
			index.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		}
		index.findViewById(R.id.rl_kefu).performClick();
		// The customer-service row opens an alert dialog instead of starting a screen.
		assertEquals("客服电话", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void chosenAvatarIsSavedAndShown() {
		View head = index.findViewById(R.id.mine_fragment_user_head_imv);
		head.performClick();
		Intent request = shadowOf(index).getNextStartedActivityForResult().intent;
		MyPicSelectDialogActivity pick = Robolectric.buildActivity(MyPicSelectDialogActivity.class, request)
				.setup().get();
		GridView grid = (GridView) pick.findViewById(R.id.my_header_pic);
		waitUntil(() -> grid.getAdapter().getCount() == 4);
		pick.findViewById(R.id.saveHeadIcon).performClick();
		// Saving before any avatar is picked is refused with a toast.
		waitUntil(() -> "请选择头像".equals(ShadowToast.getTextOfLatestToast()));

		// Position 2, the third of the four avatars, is picked, and its address is what the
		// asserts below expect.
		grid.performItemClick(null, 2, 2);
		pick.findViewById(R.id.saveHeadIcon).performClick();
		waitUntil(pick::isFinishing);
		String chosen = "http://www.vegshop.example/img/avatar3.png";
		assertEquals(chosen, DLApplication.getInstance().headIcon);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());

		// The memory cache is emptied before the result is delivered, so the head view's image
		// must be requested anew and its loading URI can be read.
		ImageLoader.getInstance().clearMemoryCache();
		shadowOf(index).receiveResult(request, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		String loading = ImageLoader.getInstance().getLoadingUriForView((android.widget.ImageView) head);
		// The check uses startsWith, so the URI only has to begin with the chosen address. The
		// actual URI is the failure message.
		assertTrue(loading, loading.startsWith(chosen));
	}
}
