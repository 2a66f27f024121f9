/*
 * The replacement shop server's shop-wide endpoints (see ShopServer): the merchant sign-on that gives
 * the app its shop id and region tree.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

final class ShopApi {

	private ShopApi() {
	}

	static void register() {
		ShopServer.API.put("getshopidentity.htm", p -> {
			JSONObject m = ShopState.find("merchants", "merchantcode", p.get("merchantcode"));
			if (m == null || !m.getString("username").equals(p.get("username"))
					|| !m.getString("passwd").equals(p.get("passwd"))
					|| !m.getString("shoptype").equals(p.get("shoptype"))) {
				return ShopState.answer("getshopidentity", "商户账号或密码错误");
			}
			JSONObject shop = ShopState.find("shops", "shopid", m.getString("shopid"));
			JSONObject o = ShopState.answer("getshopidentity", "");
			o.put("shopid", shop.getString("shopid"));
			o.put("provinces", shop.getJSONArray("provinces"));
			return o;
		});
	}
}
