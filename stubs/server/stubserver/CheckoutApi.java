/*
 * The replacement shop server's checkout endpoints (confirm, invoices, orders from the cart, addresses, coupons) (see ShopServer).
 */
package stubserver;

final class CheckoutApi {

	private CheckoutApi() {
	}

	static void register() {
	}
}
