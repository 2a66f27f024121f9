/*
 * The replacement shop server's vegetable box, dish, likes and food-package endpoints (see ShopServer).
 */
package stubserver;

final class BoxApi {

	private BoxApi() {
	}

	static void register() {
	}
}
