package com.selvovo.android.ui;

import com.selvovo.android.AppTestCase;

import org.junit.Before;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubserver.ShopServer;

/** Seeded user 50001 (李华) logged in, as LoginActivity sets the session on success. */
public abstract class CardTestCase extends AppTestCase {

	@Before
	public void loggedIn() {
		logIn();
	}

	/** What the shop server keeps under key ("null" if nothing). */
	static String kept(String key) {
		try {
			return ShopServer.state(key);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
