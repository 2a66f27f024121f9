/*
 * The replacement shop server's account endpoints (login, register, codes, password, nickname, pictures, settings) (see ShopServer).
 */
package stubserver;

final class AccountApi {

	private AccountApi() {
	}

	static void register() {
	}
}
