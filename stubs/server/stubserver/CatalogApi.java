/*
 * The replacement shop server's catalog and cart endpoints (see ShopServer): the home page built from
 * the shop's data, categories, item lists, search, item details and comments, cities, item
 * pictures, and a cart per cart key.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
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
		ShopServer.API.put("category.htm", p -> {
			JSONObject o = ShopState.answer("category", "");
			o.put("shopmenu", ShopState.list("menus"));
			return o;
		});
		// The items of a menu and the menus under it, sorted (0 as listed, 1 newest: the highest
		// itemid, 2 best selling), the from..to window (1-based).
		ShopServer.API.put("itemlist.htm", p -> {
			JSONObject menu = findMenu(ShopState.list("menus"), p.get("menuid"));
			if (menu == null) {
				return ShopState.answer("itemlist", "分类不存在");
			}
			List<String> menuids = new ArrayList<String>();
			menuIds(menu, menuids);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (Object i : ShopState.list("items")) {
				if (menuids.contains(((JSONObject) i).getString("menuid"))) {
					found.add((JSONObject) i);
				}
			}
			if ("1".equals(p.get("sortby"))) {
				found.sort(Comparator.comparing((JSONObject i) -> i.getString("itemid")).reversed());
			} else if ("2".equals(p.get("sortby"))) {
				found.sort(Comparator.comparing((JSONObject i) -> i.getIntValue("sales")).reversed());
			}
			return page("itemlist", found, p);
		});
		// Items whose name, alias or intro holds the keyword, in the from..to window.
		ShopServer.API.put("search.htm", p -> {
			String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim();
			if (keyword.isEmpty()) {
				return ShopState.answer("search", "请输入搜索词汇");
			}
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (Object o : ShopState.list("items")) {
				JSONObject i = (JSONObject) o;
				if ((i.getString("name") + i.getString("alias") + i.getString("intro")).contains(keyword)) {
					found.add(i);
				}
			}
			return page("search", found, p);
		});
		ShopServer.API.put("viewitem.htm", p -> {
			JSONObject item = ShopState.find("items", "itemid", p.get("itemid"));
			if (item == null) {
				return ShopState.answer("viewitem", "商品不存在");
			}
			JSONObject o = ShopState.answer("viewitem", "");
			for (String k : new String[] {"itemid", "skuid", "name", "intro", "price", "spec", "buytype", "state"}) {
				o.put(k, item.get(k));
			}
			JSONObject user = ShopState.find("users", "partyid", p.get("partyid"));
			o.put("isfavorite", user != null && user.getJSONArray("favorites").contains(item.getString("itemid")) ? "1" : "0");
			// An item's own slides where it has them, else its picture alone.
			o.put("slides", images(item.containsKey("slides") ? item.getJSONArray("slides").toArray()
					: new Object[] {item.getString("image")}));
			o.put("descimages", images(item.getJSONArray("descimages").toArray()));
			JSONArray notes = new JSONArray();
			for (Object n : item.getJSONArray("notes")) {
				JSONObject note = new JSONObject();
				note.put("note", n);
				notes.add(note);
			}
			o.put("notes", notes);
			// Items with the same "group" are one product in its specs, listed in the items' order;
			// an item without one is its only spec.
			JSONArray group = new JSONArray();
			for (Object g : ShopState.list("items")) {
				JSONObject other = (JSONObject) g;
				if (other == item || item.containsKey("group") && item.get("group").equals(other.get("group"))) {
					JSONObject same = new JSONObject();
					same.put("itemid", other.getString("itemid"));
					same.put("spec", other.getString("spec"));
					group.add(same);
				}
			}
			o.put("samegroupitems", group);
			return o;
		});
		// The comments of a sku, COMMENT_PAGE to a page (currentPage from 1); past the last page, none.
		ShopServer.WWW.put("comment/loadComment.htm", p -> {
			JSONArray list = new JSONArray();
			int skip = (Integer.parseInt(p.get("currentPage")) - 1) * COMMENT_PAGE;
			for (Object o : ShopState.list("comments")) {
				JSONObject c = (JSONObject) o;
				if (c.getString("skuid").equals(p.get("skuId")) && skip-- <= 0 && list.size() < COMMENT_PAGE) {
					JSONObject d = new JSONObject();
					d.put("point", c.get("point"));
					d.put("content", c.get("content"));
					d.put("memberName", c.get("membername"));
					d.put("releaseTime", c.get("releasetime"));
					list.add(d);
				}
			}
			JSONObject o = new JSONObject();
			o.put("commentDataList", list);
			return o;
		});
		// All cities sorted by their index letters, and the hot ones.
		ShopServer.API.put("city.htm", p -> {
			List<JSONObject> all = new ArrayList<JSONObject>();
			JSONArray hot = new JSONArray();
			for (Object o : ShopState.list("cities")) {
				JSONObject c = city((JSONObject) o, "geoid", "geoname");
				all.add(c);
				if ("Y".equals(((JSONObject) o).getString("hot"))) {
					hot.add(c);
				}
			}
			all.sort(Comparator.comparing((JSONObject c) -> c.getString("geoindex")));
			JSONObject o = ShopState.answer("city", "");
			o.put("allcities", all);
			o.put("hotcities", hot);
			return o;
		});
		// Cities whose name holds the words or whose index letters begin with them.
		ShopServer.API.put("searchcity.htm", p -> {
			String words = p.get("cityname") == null ? "" : p.get("cityname").trim().toLowerCase();
			JSONArray found = new JSONArray();
			for (Object o : ShopState.list("cities")) {
				JSONObject c = (JSONObject) o;
				if (!words.isEmpty() && (c.getString("geoname").contains(words) || c.getString("geoindex").startsWith(words))) {
					found.add(city(c, "cityid", "cityname"));
				}
			}
			JSONObject o = ShopState.answer("searchcity", "");
			o.put("targetcities", found);
			return o;
		});
		// Keeps the city a device (identity) chose.
		ShopServer.API.put("choosecity.htm", p -> {
			if (ShopState.find("cities", "geoid", p.get("cityid")) == null) {
				return ShopState.answer("choosecity", "城市不存在");
			}
			ShopState.data.getJSONObject("chosencities").put(p.get("identity"), p.get("cityid"));
			return ShopState.answer("choosecity", "");
		});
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

	static final int COMMENT_PAGE = 10;

	static JSONObject findMenu(JSONArray menus, String menuid) {
		for (Object o : menus) {
			JSONObject m = (JSONObject) o;
			JSONObject found = m.getString("menuid").equals(menuid) ? m
					: m.containsKey("submenu") ? findMenu(m.getJSONArray("submenu"), menuid) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void menuIds(JSONObject menu, List<String> ids) {
		ids.add(menu.getString("menuid"));
		if (menu.containsKey("submenu")) {
			for (Object sub : menu.getJSONArray("submenu")) {
				menuIds((JSONObject) sub, ids);
			}
		}
	}

	/** The items from..to (1-based, both included) as "shopitems". */
	static JSONObject page(String pagename, List<JSONObject> items, Map<String, String> p) {
		int from = Integer.parseInt(p.get("from"));
		int to = Integer.parseInt(p.get("to"));
		JSONArray shown = new JSONArray();
		for (int i = from - 1; i < to && i < items.size(); i++) {
			shown.add(itemSummary(items.get(i)));
		}
		JSONObject o = ShopState.answer(pagename, "");
		o.put("shopitems", shown);
		return o;
	}

	static JSONArray images(Object... urls) {
		JSONArray list = new JSONArray();
		for (Object url : urls) {
			JSONObject image = new JSONObject();
			image.put("image", url);
			list.add(image);
		}
		return list;
	}

	/** A city as the app reads it, its id and name under the given field names. */
	static JSONObject city(JSONObject c, String idField, String nameField) {
		JSONObject o = new JSONObject(true);
		o.put(idField, c.get("geoid"));
		o.put(nameField, c.get("geoname"));
		o.put("geoindex", c.get("geoindex"));
		o.put("facilityid", c.get("facilityid"));
		return o;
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
