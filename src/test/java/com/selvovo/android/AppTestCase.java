package com.selvovo.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import stubserver.ShopServer;

/**
 * Runs the app under Robolectric against the replacement shop server (stubs/server), whose state is
 * seeded anew before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void startShopServer() throws IOException {
		ShopServer.ensureStarted();
		ShopServer.reset();
	}

	/**
	 * Seeded user 50001 (李华) logged in on this phone: the session LoginActivity sets on success, and
	 * the server's binding of the phone (its IMEI, the cart key) to the user that login.htm makes.
	 */
	protected static void logIn() {
		DLApplication app = DLApplication.getInstance();
		app.isLogin = true;
		app.setmPartyId("50001");
		app.partyid = "50001";
		app.myBalance = "100.0";
		app.vMobile = "13800138000";
		app.headIcon = "http://www.vegshop.example/img/avatar1.png";
		app.vEmial = "lihua@mail.example";
		app.mynickname = "李华";
		try {
			ShopServer.set("$.users[0].bindidentity", app.IMEI);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Runs the main looper (where the HTTP callbacks arrive) until done holds, for 30 s at most. */
	protected static void waitUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting");
	}
}
