/*
 * The replacement shop server's stored-value card and balance endpoints (see ShopServer).
 */
package stubserver;

final class CardApi {

	private CardApi() {
	}

	static void register() {
	}
}
