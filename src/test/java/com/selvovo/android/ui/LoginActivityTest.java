/*
 * Exercises login end to end against the stub server. Tapping the mine tab asks for a login
 * result. A correct phone and password fill the application session and remember only the phone.
 * Handing RESULT_OK back to the home screen redraws its nickname and balance. The two static
 * helpers, one reproducing the mine-tab request and one filling and submitting the form, are also
 * used by other tests. Refusals are read from the latest toast, which holds only the most recent
 * message, so each step asserts before the next tap.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.util.SharedPreferencesDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 1 and 2 of the account: logging in from the mine tab, and the WeChat button. */
public class LoginActivityTest extends AppTestCase {

	/** Opens the home screen as the launcher does, taps the mine tab and returns the login request. */
	static Intent loginFromMineTab() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.rb_mine).performClick();
		// getNextStartedActivityForResult pops the request, so it can be read only once from this
		// home screen.
		return shadowOf(index).getNextStartedActivityForResult().intent;
	}

	/** Types phone and password into a login screen and taps 登录. */
	static LoginActivity logIn(Intent intent, String phone, String passwd) {
		// A null intent opens the screen with no launching request, as the refusal test does.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.login_phone_edit)).setText(phone);
		((EditText) login.findViewById(R.id.login_password_edit)).setText(passwd);
		login.findViewById(R.id.login_login).performClick();
		return login;
	}

	@Test
	public void mineTabLogsInAndShowsTheUser() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.rb_mine).performClick();
		Intent request = shadowOf(index).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), request.getComponent().getClassName());

		LoginActivity login = logIn(request, "13800138000", "abc12345");
		// The login reply comes back asynchronously, so the session fields below are read only
		// once the screen has begun finishing.
		waitUntil(login::isFinishing);
		DLApplication app = DLApplication.getInstance();
		assertTrue(app.isLogin);
		assertEquals("50001", app.partyid);
		assertEquals("李华", app.mynickname);
		assertEquals("100.0", app.myBalance);
		assertEquals("13800138000", SharedPreferencesDao.readSPByKey(login, "login_info_username"));
		// Only the phone is remembered. The password key reads back empty, and the fresh login
		// screen below prefills the phone but leaves the password blank.
		assertEquals("", SharedPreferencesDao.readSPByKey(login, "login_info_passwd"));
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800138000", ((EditText) again.findViewById(R.id.login_phone_edit)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.login_password_edit)).getText().toString());

		// The login screen's result is handed to the home screen by hand. Idling the main looper
		// then lets home apply it before its labels are read.
		shadowOf(index).receiveResult(request, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("李华", ((TextView) index.findViewById(R.id.nickname)).getText().toString());
		// The balance label puts the yuan sign before the session's balance string, so "100.0"
		// shows as "￥100.0".
		assertEquals("￥100.0", ((TextView) index.findViewById(R.id.myBalance)).getText().toString());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		// The phone is checked before the password, so with both fields empty only the phone
		// prompt appears.
		LoginActivity login = logIn(null, "", "");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_phone_edit)).setText("13800138000");
		login.findViewById(R.id.login_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.login_password_edit)).setText("abc99999");
		login.findViewById(R.id.login_login).performClick();
		// The wrong-password toast comes from the server's reply, so it is awaited rather than
		// asserted at once. Afterwards the session stays logged out and the screen stays open.
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(DLApplication.getInstance().isLogin);
		assertFalse(login.isFinishing());
		// The eye toggle switches the password field to the visible-password text input type.
		login.findViewById(R.id.login_password_visible).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((EditText) login.findViewById(R.id.login_password_edit)).getInputType());
	}

	@Test
	public void weChatButtonSignsNobodyIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_weixin).performClick();
		// Idling lets any work posted by the tap run. Afterwards nobody is logged in, nothing was
		// started and the screen is still open.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(DLApplication.getInstance().isLogin);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}
}
