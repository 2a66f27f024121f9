package com.selvovo.android.ui;

import com.selvovo.android.AppTestCase;
import com.selvovo.android.DLApplication;

import org.junit.Before;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubserver.ShopServer;

/** Seeded user 50001 (李华) logged in, as LoginActivity sets the session on success. */
public abstract class CardTestCase extends AppTestCase {

	@Before
	public void logIn() {
		DLApplication app = DLApplication.getInstance();
		app.isLogin = true;
		app.setmPartyId("50001");
		app.myBalance = (Float.parseFloat("10000") / 100) + "";
		app.vMobile = "13800138000";
		app.headIcon = "http://www.vegshop.example/img/avatar1.png";
		app.vEmial = "lihua@mail.example";
		app.partyid = "50001";
		app.mynickname = "李华";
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
