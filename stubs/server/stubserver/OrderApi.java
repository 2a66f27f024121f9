/*
 * The replacement shop server's order endpoints (lists, details, cancelling, paying, comments) (see ShopServer).
 */
package stubserver;

final class OrderApi {

	private OrderApi() {
	}

	static void register() {
	}
}
