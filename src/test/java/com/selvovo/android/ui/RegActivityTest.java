/*
 * Exercises registration as it is reached from the login screen. It covers phone sign-up with its
 * code, the password rules and the visibility toggle, then a login with the new account; e-mail
 * sign-up with its address checks; and the agreement pages. openFromLogin builds each RegActivity
 * from the intent that the login screen's right action-bar text starts, so each test begins with
 * the extras the app itself passes. Verification codes are read back from ShopServer state instead
 * of from a real message.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.DLApplication;
import com.selvovo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.ShopServer;

/** Job 3 of the account: registering by phone or e-mail, and the agreement. */
public class RegActivityTest extends AppTestCase {

	/**
	 * Reuses the login request that the mine tab sends, so the register screen is opened exactly
	 * as it is in the app.
	 */
	private RegActivity openFromLogin() {
		Intent request = LoginActivityTest.loginFromMineTab();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
		login.findViewById(R.id.action_bar_right_text).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(RegActivity.class, intent).setup().get();
	}

	/**
	 * setText replaces the whole field in one step; that is enough here because the screen checks
	 * its fields when a button is clicked.
	 */
	private static void type(RegActivity reg, int id, String text) {
		((EditText) reg.findViewById(id)).setText(text);
	}

	@Test
	public void phoneRegistrationThenLogsIn() throws Exception {
		RegActivity reg = openFromLogin();
		Button getCode = (Button) reg.findViewById(R.id.reg_getcode);
		type(reg, R.id.reg_phone_edit, "13800138000");
		getCode.performClick();
		// The stub shop already knows this first number, so the code request is refused with a
		// toast and no countdown starts.
		waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

		type(reg, R.id.reg_phone_edit, "13700137000");
		getCode.performClick();
		// The button switching to the 60-second wait shows the code was sent; only from then on
		// does the shop hold the code under the sms key.
		waitUntil(() -> "请等待(60)秒".equals(getCode.getText().toString()));
		String code = ShopServer.state("sms:13700137000");
		type(reg, R.id.reg_code_edit, code);
		type(reg, R.id.reg_password_edit, "123456");
		type(reg, R.id.reg_double_password_edit, "123456");
		reg.findViewById(R.id.reg_complect).performClick();
		// 123456 is all digits, so it fails the letters-and-digits rule before the two fields are
		// compared; the next pair passes that rule but differs in its last character.
		assertEquals("登录密码必须包含数字和字母且长度6-16位", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.reg_password_edit, "abc123");
		type(reg, R.id.reg_double_password_edit, "abc124");
		reg.findViewById(R.id.reg_complect).performClick();
		assertEquals("两次密码输入不匹配，请重新输入", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.reg_double_password_edit, "abc123");
		// The eye toggle turns the password field into visible text, and submitting afterwards
		// shows the toggle keeps what was typed.
		reg.findViewById(R.id.reg_phone_password_visible).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((EditText) reg.findViewById(R.id.reg_password_edit)).getInputType());
		reg.findViewById(R.id.reg_complect).performClick();
		// The screen finishing is the sign that registration succeeded; the login after it proves
		// the new password works.
		waitUntil(reg::isFinishing);

		LoginActivity login = LoginActivityTest.logIn(LoginActivityTest.loginFromMineTab(), "13700137000", "abc123");
		waitUntil(login::isFinishing);
		assertTrue(DLApplication.getInstance().isLogin);
	}

	@Test
	public void emailRegistrationSendsACode() throws Exception {
		RegActivity reg = openFromLogin();
		reg.findViewById(R.id.reg_email_rb).performClick();
		// Switching to the e-mail tab posts work to the main looper, and idling it puts the e-mail
		// fields in place before they are filled.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		type(reg, R.id.reg_email_edit, "lihua@mail");
		type(reg, R.id.reg_email_password_edit, "abc123");
		type(reg, R.id.reg_email_double_password_edit, "abc123");
		reg.findViewById(R.id.reg_email_complect).performClick();
		// The toast is read without waiting, so the first address is refused locally before the
		// shop is asked.
		assertEquals("请输入正确邮箱地址", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.reg_email_edit, "lihua@mail.example");
		reg.findViewById(R.id.reg_email_complect).performClick();
		waitUntil(() -> "该邮箱已注册".equals(ShadowToast.getTextOfLatestToast()));

		type(reg, R.id.reg_email_edit, "new@mail.example");
		reg.findViewById(R.id.reg_email_complect).performClick();
		Button send = (Button) reg.findViewById(R.id.email_get_code);
		waitUntil(() -> "请等待(60)秒".equals(send.getText().toString()));
		assertNotEquals("null", ShopServer.state("email:new@mail.example"));
		// The shop kept a code for the new address, and the app stored the party id that came back
		// with the answer.
		assertEquals("50003", DLApplication.getInstance().partyid);
	}

	@Test
	public void agreementLinkOpensTheAgreementPage() throws Exception {
		RegActivity reg = openFromLogin();
		reg.findViewById(R.id.reg_phone_xieyi).performClick();
		Intent intent = shadowOf(reg).getNextStartedActivity();
		SlideJumpActivity page = Robolectric.buildActivity(SlideJumpActivity.class, intent).setup().get();
		String url = "http://www.agreement.example/customerAgreement.html";
		// The agreement page loads its address into the WebView; fetching that address directly
		// shows the stub serves the agreement text there.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.slide_web)).getLastLoadedUrl());
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户注册协议"));
		}

		RegXieYiActivity xieyi = Robolectric.buildActivity(RegXieYiActivity.class).setup().get();
		// RegXieYiActivity needs no extras and shows its terms text from its own layout.
		assertTrue(((TextView) xieyi.findViewById(R.id.reg_xieyi_tv)).getText().toString().contains("服务条款"));
	}
}
