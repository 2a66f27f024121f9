/*
 * Drives the pay-password setup against the shop server, with user 50001 logged in by
 * CardTestCase. The first test follows the balance-pay dialog's set-password link into
 * SetPayPasswordActivity, asks for a code, reads the code the server kept, and submits it with a
 * matching password. A second dialog then offers its confirm button. The second test submits a
 * code that surely differs, then checks that the screen stays open and the server still keeps the
 * first code. askForCode must run before fill, since fill needs the code askForCode returns.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvovo.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SetPayPasswordActivityTest extends CardTestCase {

	@Test
	public void setThePayPasswordFromThePayDialog() {
		Activity dialog = Robolectric.buildActivity(CardPayPasswordDialogActivity.class, toPay()).setup().get();
		// The link's visibility changes only after the main looper delivers the dialog's HTTP
		// answer, so clicking any earlier would tap a hidden view.
		waitUntil(() -> dialog.findViewById(R.id.pay_toset).getVisibility() == View.VISIBLE);
		dialog.findViewById(R.id.pay_toset).performClick();
		// Building from the intent the dialog started keeps whatever extras the dialog passed to
		// the set screen.
		SetPayPasswordActivity set = Robolectric.buildActivity(SetPayPasswordActivity.class,
				shadowOf(dialog).getNextStartedActivity()).setup().get();
		String code = askForCode(set);
		fill(set, code, "246810");
		waitUntil(() -> "支付密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// The screen closes itself once the success toast shows.
		assertTrue(set.isFinishing());

		Activity again = Robolectric.buildActivity(CardPayPasswordDialogActivity.class, toPay()).setup().get();
		// 确定 shows from the start: the price shows once the shop has answered that a password is set.
		waitUntil(() -> ((TextView) again.findViewById(R.id.dialog_price)).length() > 0);
		assertEquals(View.VISIBLE, again.findViewById(R.id.pay_confirm).getVisibility());
	}

	@Test
	public void wrongCodeIsRefused() {
		SetPayPasswordActivity set = Robolectric.buildActivity(SetPayPasswordActivity.class).setup().get();
		String code = askForCode(set);
		// Choosing 654321 when the kept code is 123456, and 123456 otherwise, makes the submitted
		// code always wrong, so the test cannot pass by chance.
		fill(set, code.equals("123456") ? "654321" : "123456", "246810");
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!set.isFinishing());
		// The refused attempt leaves the server's code for this mobile unchanged.
		assertEquals(code, kept("paypwd:13800138000"));
	}

	/** The balance payment OrderDetailActivity opens for the seeded order. */
	private static Intent toPay() {
		return new Intent().putExtra("price", "32.90").putExtra("cardList", "").putExtra("orderId", "70001");
	}

	/** Taps for a code on the prefilled mobile and reads the code the shop texted. */
	private static String askForCode(SetPayPasswordActivity set) {
		// The mobile field is prefilled with the number logIn sets, and the server keys the code
		// as "paypwd:" plus that number.
		assertEquals("13800138000", ((EditText) set.findViewById(R.id.setpaypsd_phone_edit)).getText().toString());
		set.findViewById(R.id.setpaypsd_getcode).performClick();
		waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// Reading only after the sent toast makes sure the server has already stored the code.
		return kept("paypwd:13800138000");
	}

	private static void fill(SetPayPasswordActivity set, String code, String password) {
		((EditText) set.findViewById(R.id.setpaypsd_code_edit)).setText(code);
		((EditText) set.findViewById(R.id.setpaypsd_password_edit)).setText(password);
		((EditText) set.findViewById(R.id.setpaypsd_double_password_edit)).setText(password);
		// Both password fields get the same value, and submitting is the action bar's right text.
		set.findViewById(R.id.action_bar_right_text).performClick();
	}
}
