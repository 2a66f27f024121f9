package com.selvovo.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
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
