/*
 * The replacement shop server's catalog and cart endpoints (see ShopServer): the home page built from
 * the shop's data, item pictures, and a cart per cart key.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

final class CatalogApi {

	private CatalogApi() {
	}

	static void register() {
		ShopServer.API.put("index.htm", p -> {
			JSONObject index = ShopState.data.getJSONObject("index");
			JSONObject o = ShopState.answer("index", "");
			o.put("slides", index.getJSONArray("slides"));
			o.put("news", index.getJSONArray("news"));
			o.put("floor", index.getJSONArray("floors"));
			JSONArray columns = new JSONArray();
			for (Object c : index.getJSONArray("columns")) {
				JSONObject column = (JSONObject) ((JSONObject) c).clone();
				JSONArray items = new JSONArray();
				for (Object id : column.getJSONArray("itemids")) {
					items.add(itemSummary(ShopState.find("items", "itemid", id)));
				}
				column.remove("itemids");
				column.put("items", items);
				columns.add(column);
			}
			o.put("column", columns);
			JSONArray hot = new JSONArray();
			for (Object word : index.getJSONArray("hotsearch")) {
				JSONObject w = new JSONObject();
				w.put("word", word);
				hot.add(w);
			}
			o.put("hotsearch", hot);
			o.put("searchrecommend", new JSONArray());
			return o;
		});
		ShopServer.API.put("getcart.htm", p -> cart("getcart", p));
		ShopServer.API.put("addcartitem.htm", p -> changeCart("addcartitem", p, Integer.parseInt(p.get("cnt"))));
		ShopServer.API.put("subcartitem.htm", p -> changeCart("subcartitem", p, -Integer.parseInt(p.get("cnt"))));
		ShopServer.API.put("emptycart.htm", p -> {
			cartLines(p).clear();
			return cart("emptycart", p);
		});
		ShopServer.API.put("favoritems.htm", p -> {
			JSONObject user = ShopState.find("users", "partyid", p.get("partyid"));
			if (user == null) {
				return ShopState.answer("favoritems", "请先登录");
			}
			JSONArray items = new JSONArray();
			for (Object id : user.getJSONArray("favorites")) {
				items.add(itemSummary(ShopState.find("items", "itemid", id)));
			}
			JSONObject o = ShopState.answer("favoritems", "");
			o.put("favoritems", items);
			return o;
		});
		ShopServer.API.put("addfavoritem.htm", p -> favorite("addfavoritem", p, true));
		ShopServer.API.put("delfavoritem.htm", p -> favorite("delfavoritem", p, false));
		// A picture for each name: a solid square whose colour comes from the name.
		ShopServer.WWW.put("img/", p -> {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(new Color(0x40404040 | p.get("_path").hashCode()));
			g.fillRect(0, 0, 64, 64);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		});
	}

	/** Adds delta of an item to the cart (a line that drops to 0 or below goes), then the cart. */
	static JSONObject changeCart(String pagename, Map<String, String> p, int delta) {
		if (ShopState.find("items", "itemid", p.get("itemid")) == null) {
			return ShopState.answer(pagename, "商品不存在");
		}
		JSONArray lines = cartLines(p);
		JSONObject line = null;
		for (Object l : lines) {
			if (((JSONObject) l).getString("itemid").equals(p.get("itemid"))) {
				line = (JSONObject) l;
			}
		}
		if (line == null) {
			line = new JSONObject();
			line.put("itemid", p.get("itemid"));
			line.put("quantity", 0);
			lines.add(line);
		}
		line.put("quantity", line.getIntValue("quantity") + delta);
		if (line.getIntValue("quantity") <= 0) {
			lines.remove(line);
		}
		return cart(pagename, p);
	}

	static JSONObject favorite(String pagename, Map<String, String> p, boolean add) {
		JSONObject user = ShopState.find("users", "partyid", p.get("partyid"));
		if (user == null) {
			return ShopState.answer(pagename, "请先登录");
		}
		if (ShopState.find("items", "itemid", p.get("itemid")) == null) {
			return ShopState.answer(pagename, "商品不存在");
		}
		JSONArray favorites = user.getJSONArray("favorites");
		favorites.remove(p.get("itemid"));
		if (add) {
			favorites.add(p.get("itemid"));
		}
		return ShopState.answer(pagename, "");
	}

	static JSONObject itemSummary(JSONObject item) {
		JSONObject o = new JSONObject(true);
		for (String k : new String[] {"itemid", "skuid", "name", "alias", "spec", "intro", "price", "image",
				"buytype", "itemtype"}) {
			o.put(k, item.get(k));
		}
		return o;
	}

	/** The cart of the request's cart key: [{itemid, quantity}], made empty when first asked for. */
	static JSONArray cartLines(Map<String, String> p) {
		JSONObject carts = ShopState.data.getJSONObject("carts");
		String key = p.get("cartkey");
		if (!carts.containsKey(key)) {
			carts.put(key, new JSONArray());
		}
		return carts.getJSONArray(key);
	}

	/** The cart with its lines priced and its totals computed. */
	static JSONObject cart(String pagename, Map<String, String> p) {
		JSONArray lines = cartLines(p);
		JSONArray items = new JSONArray();
		BigDecimal total = BigDecimal.ZERO;
		int count = 0;
		for (Object l : lines) {
			JSONObject line = (JSONObject) l;
			JSONObject item = itemSummary(ShopState.find("items", "itemid", line.getString("itemid")));
			int quantity = line.getIntValue("quantity");
			BigDecimal subtotal = new BigDecimal(item.getString("price")).multiply(BigDecimal.valueOf(quantity));
			item.put("quantity", quantity);
			item.put("subtotal", money(subtotal));
			items.add(item);
			total = total.add(subtotal);
			count += quantity;
		}
		BigDecimal fee = deliveryFee(total, count);
		JSONObject o = ShopState.answer(pagename, "");
		o.put("partyid", p.get("partyid"));
		o.put("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		o.put("cartitems", items);
		o.put("listprice", money(total));
		o.put("itemtotalcnt", String.valueOf(count));
		o.put("deliveryfee", money(fee));
		o.put("discountamount", money(BigDecimal.ZERO));
		o.put("amountpayable", money(total.add(fee)));
		o.put("promogrps", new JSONArray());
		return o;
	}

	/** The shop's delivery fee: free from the free-delivery amount on, and for an empty cart. */
	static BigDecimal deliveryFee(BigDecimal total, int count) {
		JSONObject rule = ShopState.data.getJSONObject("delivery");
		if (count == 0 || total.compareTo(rule.getBigDecimal("freefrom")) >= 0) {
			return BigDecimal.ZERO;
		}
		return rule.getBigDecimal("fee");
	}

	static String money(BigDecimal v) {
		return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
