/*
 * Robolectric tests of the password-recovery screen, run against the stub ShopServer. Each test
 * builds FindPsdActivity, fills its fields with type, taps its buttons and then polls with
 * waitUntil until a toast, a button label or finishing shows the outcome. The picture code and the
 * SMS or e-mail code are read back from the server's state under "forgotPic" and "authcode:" plus
 * the account. A code therefore has to be requested before it can be typed. The first and fourth
 * tests then log in through LoginActivityTest helpers, which proves that the password stored on
 * the server changed.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.DLApplication;
import com.selvovo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** Job 4 of the account: finding a password by phone. */
public class FindPsdActivityTest extends AppTestCase {

	/**
	 * Sets the text of the EditText with this id. A ClassCastException follows if the id names any
	 * other kind of view.
	 */
	private static void type(FindPsdActivity find, int id, String text) {
		((EditText) find.findViewById(id)).setText(text);
	}

	@Test
	public void newPasswordLogsInAndTheOldOneNoLonger() throws Exception {
		// Starts from the login screen as the mine tab opens it, so the recovery screen is reached
		// through its real link and intent rather than built bare.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivityTest.loginFromMineTab())
				.setup().get();
		login.findViewById(R.id.login_findPwd).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		FindPsdActivity find = Robolectric.buildActivity(FindPsdActivity.class, intent).setup().get();
		ImageView picture = (ImageView) find.findViewById(R.id.findpsd_phone_getcode_img);
		// The picture code image loads asynchronously, so wait until it is a decoded bitmap before
		// checking its 80-pixel width.
		waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
		assertEquals(80, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

		Button getCode = (Button) find.findViewById(R.id.findpsd_getcode);
		type(find, R.id.findpsd_phone_edit, "13800138000");
		type(find, R.id.findpsd_phone_code_edit_img, "abcd");
		getCode.performClick();
		// The wrong picture code "abcd" must be refused with a toast before the right one is
		// tried.
		waitUntil(() -> "防伪码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The right picture code is whatever the server stored under "forgotPic" when it served
		// the image.
		type(find, R.id.findpsd_phone_code_edit_img, ShopServer.state("forgotPic"));
		getCode.performClick();
		// Once the SMS request succeeds, the button shows a countdown that starts at 60 seconds,
		// and that label is what the test waits for.
		waitUntil(() -> "请等待(60)秒".equals(getCode.getText().toString()));

		// The SMS code is stored on the server under "authcode:" plus the phone number.
		type(find, R.id.findpsd_code_edit, ShopServer.state("authcode:13800138000"));
		type(find, R.id.findpsd_password_edit, "new12345");
		find.findViewById(R.id.findpsd_ph).performClick();
		// The screen finishing is the sign that the reset went through, and only then is the
		// success toast checked.
		waitUntil(find::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// The old password must now fail: the error toast appears and the login screen stays open.
		LoginActivity old = LoginActivityTest.logIn(LoginActivityTest.loginFromMineTab(), "13800138000", "abc12345");
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(old.isFinishing());
		// The new password logs in, so the login screen finishes and the application's isLogin
		// flag is set.
		LoginActivity renewed = LoginActivityTest.logIn(LoginActivityTest.loginFromMineTab(), "13800138000", "new12345");
		waitUntil(renewed::isFinishing);
		assertTrue(DLApplication.getInstance().isLogin);
	}

	@Test
	public void wrongSmsCodeKeepsThePassword() throws Exception {
		FindPsdActivity find = Robolectric.buildActivity(FindPsdActivity.class).setup().get();
		// Waits for the server to hold a picture code, treating the string "null" as not yet
		// stored. stateOrNull lets the lambda call ShopServer.state, which throws a checked
		// IOException.
		waitUntil(() -> !"null".equals(stateOrNull("forgotPic")));
		type(find, R.id.findpsd_phone_edit, "13800138000");
		type(find, R.id.findpsd_phone_code_edit_img, ShopServer.state("forgotPic"));
		find.findViewById(R.id.findpsd_getcode).performClick();
		// Here the test waits only until the SMS code exists on the server, not for the countdown
		// label.
		waitUntil(() -> !"null".equals(stateOrNull("authcode:13800138000")));
		// "abcdef" is not the stored code, so the server refuses the reset and the screen must
		// stay open.
		type(find, R.id.findpsd_code_edit, "abcdef");
		type(find, R.id.findpsd_password_edit, "new12345");
		find.findViewById(R.id.findpsd_ph).performClick();
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(find.isFinishing());
	}

	@Test
	public void shownPasswordsStayText() {
		FindPsdActivity find = Robolectric.buildActivity(FindPsdActivity.class).setup().get();
		// A shown password must be plain text with the visible-password variation, on the phone
		// form and the e-mail form alike.
		int shown = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		find.findViewById(R.id.findpsd_phone_password_visible).performClick();
		assertEquals(shown, ((EditText) find.findViewById(R.id.findpsd_password_edit)).getInputType());
		find.findViewById(R.id.findpsd_email_rb).performClick();
		// Switching to the e-mail radio button posts work to the main looper. Idling runs that
		// work before the e-mail form's eye toggle is tapped.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		find.findViewById(R.id.findpsd_mail_password_visible).performClick();
		assertEquals(shown, ((EditText) find.findViewById(R.id.findpsd_email_password_edit)).getInputType());
	}

	@Test
	public void byEmailThePasswordChangesThoughTheScreenIsLeftBeforeTheReply() throws Exception {
		ActivityController<FindPsdActivity> controller = Robolectric.buildActivity(FindPsdActivity.class).setup();
		FindPsdActivity find = controller.get();
		ImageView phonePicture = (ImageView) find.findViewById(R.id.findpsd_phone_getcode_img);
		// The phone form's picture is awaited first. After switching forms, the e-mail form's own
		// picture is awaited separately.
		waitUntil(() -> phonePicture.getDrawable() instanceof BitmapDrawable);
		find.findViewById(R.id.findpsd_email_rb).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ImageView picture = (ImageView) find.findViewById(R.id.findpsd_email_getcode_img);
		waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
		type(find, R.id.findPsd_email_edit, "lihua@mail.example");
		type(find, R.id.findpsd_email_code_edit_img, ShopServer.state("forgotPic"));
		Button getCode = (Button) find.findViewById(R.id.findpsd_email_getcode);
		getCode.performClick();
		waitUntil(() -> "请等待(60)秒".equals(getCode.getText().toString()));

		type(find, R.id.findpsd_email_code_edit, ShopServer.state("authcode:lihua@mail.example"));
		type(find, R.id.findpsd_email_password_edit, "new12345");
		find.findViewById(R.id.findpsd_email).performClick();
		// The activity is paused, stopped and destroyed right after submit, before any reply. The
		// login that follows, with the phone number and the new password, shows that the server
		// still applied the change.
		controller.pause().stop().destroy();
		LoginActivity renewed = LoginActivityTest.logIn(LoginActivityTest.loginFromMineTab(), "13800138000", "new12345");
		waitUntil(renewed::isFinishing);
	}

	@Test
	public void turnedScreenShowsOneForm() {
		ActivityController<FindPsdActivity> controller = Robolectric.buildActivity(FindPsdActivity.class).setup();
		controller.get().findViewById(R.id.findpsd_email_rb).performClick();
		// recreate stands in for a configuration change such as turning the device, with the
		// e-mail form chosen beforehand.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup forms = (ViewGroup) controller.get().findViewById(R.id.findpsd_bottom_content);
		// After recreation the container must still hold exactly the two forms, not a duplicated
		// set.
		assertEquals(2, forms.getChildCount()); // the phone form hidden, the e-mail form shown
		assertEquals(View.GONE, forms.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, forms.getChildAt(1).getVisibility());
	}

	/**
	 * Wraps IOException in UncheckedIOException so the lookup can run inside a waitUntil lambda.
	 * It returns whatever ShopServer.state returns for the key.
	 */
	private static String stateOrNull(String key) {
		try {
			return ShopServer.state(key);
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
