/*
 * Tests the settings screen as it is reached from the logged-in mine tab: the about page, the
 * version check, downloading and installing a newer package, logging out, and the phone dialog.
 * The @Before rebuilds IndexActivity and SetActivity for each test. checkVersionAndUpdate drives
 * the version check up to the download's ProgressDialog; downloaded then polls external storage
 * for the finished file, so the test can register its archive info before the app inspects it. An
 * install intent follows only when that archive's signatures match the app's own.
 */
package com.selvovo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.DLApplication;
import com.selvovo.android.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import stubserver.ShopServer;

/** Job 7 of the account: settings, about, the version check and update, logging out, the call dialog. */
public class SetActivityTest extends AppTestCase {

	/**
	 * Both activities are rebuilt by openSettingsLoggedIn before each test, so no test sees
	 * another's screens.
	 */
	private IndexActivity index;
	private SetActivity set;

	/** The session LoginActivity sets for the seeded user 50001; the mine tab's settings button. */
	@Before
	public void openSettingsLoggedIn() {
		logIn();
		index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.rb_mine).performClick();
		// Idling shows the mine tab's content so that its settings button exists before it is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		index.findViewById(R.id.mine_set).performClick();
		set = Robolectric.buildActivity(SetActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
	}

	private BanBenActivity checkVersionAndUpdate() {
		set.findViewById(R.id.version).performClick();
		// A one-slot array lets the lambda keep the intent it found, since a lambda cannot assign
		// a local variable.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(set).getNextStartedActivity()) != null);
		BanBenActivity banben = Robolectric.buildActivity(BanBenActivity.class, next[0]).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button of BanBenActivity's dialog starts the update.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One task at a time up to the download's start, so that its answer waits for the test.
		while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) {
			// idle() would drain every queued task, including the ones the download posts when it
			// finishes.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		return banben;
	}

	@Test
	public void newVersionIsDownloadedAndOfferedForInstall() throws Exception {
		String pkg = set.getPackageName();
		// The same arbitrary signature is later put on the downloaded archive, so the installed
		// app and the package match.
		Signature[] signed = { new Signature(new byte[] { 1, 2, 3, 4 }) };
		ShadowPackageManager pm = shadowOf(set.getPackageManager());
		pm.getInternalMutablePackageInfo(pkg).signatures = signed;
		BanBenActivity banben = checkVersionAndUpdate();

		int size;
		try (InputStream in = new URL("http://www.vegshop.example/download/selvovo-1.1.apk").openStream()) {
			// Reading the package from the stub server gives its byte length, which the file and
			// the progress dialog both have to reach.
			size = in.readAllBytes().length;
		}
		File apk = downloaded(size);
		PackageInfo archive = new PackageInfo();
		archive.packageName = pkg;
		archive.signatures = signed;
		// The archive info is keyed by the finished file's path and registered before the app's
		// callbacks run.
		pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		Intent[] install = new Intent[1];
		waitUntil(() -> (install[0] = shadowOf(banben).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(size, progress.getMax());
		// Max and progress both equal the package size, so every byte was counted.
		assertEquals(size, progress.getProgress());
	}

	@Test
	public void packageNotSignedLikeTheAppIsNotInstalled() {
		// With no signatures set and no archive info registered, BanBenActivity finishes without
		// starting an install.
		BanBenActivity banben = checkVersionAndUpdate();
		waitUntil(banben::isFinishing);
		assertNull(shadowOf(banben).getNextStartedActivity());
	}

	@Test
	public void sameVersionIsUpToDate() throws Exception {
		// With the shop's version equal to the app's 1.0, the check only shows a toast and opens
		// nothing.
		ShopServer.set("$.setting.version", "1.0");
		set.findViewById(R.id.version).performClick();
		waitUntil(() -> "当前版本已是最新".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(set).getNextStartedActivity());
	}

	@Test
	public void aboutShowsTheVersion() {
		set.findViewById(R.id.about).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(set).getNextStartedActivity())
				.setup().get();
		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.about_version_code)).getText().toString());
	}

	@Test
	public void logOutNeedsLoginAgain() {
		set.findViewById(R.id.exit_btn).performClick();
		// Logging out clears the login flag and the party id at once, on the click itself.
		assertFalse(DLApplication.getInstance().isLogin);
		assertEquals("", DLApplication.getInstance().partyid);
		Intent home = shadowOf(set).getNextStartedActivity();
		IndexActivity again = Robolectric.buildActivity(IndexActivity.class, home).setup().get();
		again.findViewById(R.id.rb_mine).performClick();
		// After logout, the mine tab starts LoginActivity for a result instead of showing the tab.
		Intent login = shadowOf(again).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void phoneDialogOffersTheCall() {
		PhoneDialogActivity phone = Robolectric.buildActivity(PhoneDialogActivity.class).setup().get();
		phone.findViewById(R.id.phone_confirm).performClick();
		Intent dial = shadowOf(phone).getNextStartedActivity();
		// ACTION_DIAL opens the dialer with the number filled in and places no call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	/** Waits, without running the app's callbacks, until the download has written all size bytes. */
	private static File downloaded(int size) throws InterruptedException {
		// A ten-second deadline on the wall clock; the main looper is not run while waiting.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			File[] files = Environment.getExternalStorageDirectory().listFiles();
			// listFiles returns null when the directory cannot be listed, so that case is treated
			// as empty.
			for (File f : files == null ? new File[0] : files) {
				// Both the name prefix and the exact length have to match, so a file that is still
				// being written is not returned.
				if (f.getName().startsWith("RuXin") && f.length() == size) {
					return f;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no download");
	}
}
