/*
 * The replacement shop server's vegetable box, dish, likes and food-package endpoints (see ShopServer).
 * Its data is the "vegbox" key of the shop data: box cards to bind, packages with their dish menus, the
 * dishes, the member's boxes (one per delivery) with the dishes chosen for each, and likes per member.
 * A device (openid / cartkey) belongs to the user whose bindidentity it is (login.htm's bindidentity).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BoxApi {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

	private BoxApi() {
	}

	static void register() {
		// 套餐卡和代金券: the device's user's cards, bound ones and those bought with the user's mobile
		ShopServer.API.put("checkmyvegbox.htm", p -> {
			JSONObject user = deviceUser(p.get("openid"));
			if (user == null) {
				return ShopState.answer("checkmyvegbox", "请先登录");
			}
			JSONArray cards = new JSONArray();
			for (JSONObject card : cards(user)) {
				JSONObject c = new JSONObject(true);
				for (String k : new String[] {"cardtype", "ownername", "itemname", "image", "cardno", "skuid",
						"activatetime"}) {
					c.put(k, card.get(k));
				}
				int bound = 0;
				for (JSONObject other : cards(user)) {
					if (other.getString("skuid").equals(card.getString("skuid"))
							&& user.getString("partyid").equals(other.getString("partyid"))) {
						bound++;
					}
				}
				c.put("totalcount", String.valueOf(bound));
				cards.add(c);
			}
			JSONObject unbound = unbound(user);
			String template = "";
			String hidden = "";
			if (unbound != null) {
				hidden = unbound.getString("hidden");
				String address = unbound.getString("address");
				int at = address.indexOf(hidden);
				template = address.substring(0, at) + "*".repeat(hidden.length()) + address.substring(at + hidden.length());
			}
			JSONObject address = defaultAddress(user.getString("partyid"));
			JSONObject o = ShopState.answer("checkmyvegbox", "");
			o.put("partyid", user.getString("partyid"));
			o.put("memberaddressid", address == null ? "" : address.getString("addressid"));
			o.put("receiveraddress", template);
			o.put("asteriskcnt", String.valueOf(hidden.length()));
			o.put("myvegbox", cards);
			return o;
		});
		// 合并账号: binds the unbound cards once the hidden part of their address is filled in right
		ShopServer.API.put("mergeaccount.htm", p -> {
			JSONObject user = deviceUser(p.get("openid"));
			if (user == null || !user.getString("partyid").equals(p.get("partyid"))) {
				return ShopState.answer("mergeaccount", "请先登录");
			}
			JSONObject unbound = unbound(user);
			if (unbound == null) {
				return ShopState.answer("mergeaccount", "没有可绑定的卡券");
			}
			if (!unbound.getString("hidden").equals(p.get("code"))
					|| !unbound.getString("address").equals(p.get("receiveraddress"))) {
				return ShopState.answer("mergeaccount", "地址信息不正确，无法绑定");
			}
			for (JSONObject card : cards(user)) {
				if ("".equals(card.getString("partyid")) && card.getString("address").equals(unbound.getString("address"))) {
					card.put("partyid", user.getString("partyid"));
				}
			}
			return ShopState.answer("mergeaccount", "");
		});

		ShopServer.WWW.put("api/getOrderBoxList.htm", p -> {
			if (empty(p.get("memberId"))) {
				return fail("请先登录");
			}
			JSONArray list = new JSONArray();
			for (JSONObject box : boxes(p.get("memberId"))) {
				if (("2".equals(p.get("isDelivered")) && !"true".equals(box.getString("canChooseDish")))
						|| (!empty(p.get("memberAddressId")) && !p.get("memberAddressId").equals(box.getString("addressId")))
						|| (!empty(p.get("packageCode")) && !p.get("packageCode").equals(box.getString("packageCode")))) {
					continue;
				}
				list.add(boxView(box));
			}
			JSONObject o = ok("");
			o.put("orderBoxList", list);
			return o;
		});
		// 菜箱的送菜地址: the addresses the member's boxes go to
		ShopServer.WWW.put("api/getBoxAddressList.htm", p -> {
			Map<String, JSONObject> addresses = new LinkedHashMap<String, JSONObject>();
			for (JSONObject box : boxes(p.get("memberId"))) {
				JSONObject a = new JSONObject(true);
				a.put("memberAddressId", box.getString("addressId"));
				a.put("partyId", box.getString("memberId"));
				a.put("receiverName", box.getString("receiverName"));
				a.put("receiverMobile", box.getString("receiverMobile"));
				a.put("deliveryAddress", box.getString("deliveryAddress"));
				addresses.putIfAbsent(box.getString("addressId"), a);
			}
			JSONObject o = ok("");
			o.put("addressList", new JSONArray(new ArrayList<Object>(addresses.values())));
			return o;
		});
		// 会员菜箱里的套餐
		ShopServer.WWW.put("api/getPackageList.htm", p -> {
			Map<String, JSONObject> packages = new LinkedHashMap<String, JSONObject>();
			for (JSONObject box : boxes(p.get("memberId"))) {
				JSONObject pack = find("packages", "packageCode", box.getString("packageCode"));
				JSONObject o = new JSONObject(true);
				o.put("packageCode", pack.getString("packageCode"));
				o.put("packageName", pack.getString("packageName"));
				packages.putIfAbsent(pack.getString("packageCode"), o);
			}
			JSONObject o = ok("");
			o.put("packageList", new JSONArray(new ArrayList<Object>(packages.values())));
			return o;
		});
		ShopServer.WWW.put("api/getOrderBoxDetail.htm", p -> {
			JSONObject box = find("boxes", "orderId", p.get("orderId"));
			if (box == null) {
				return fail("餐箱不存在");
			}
			JSONObject o = ok("");
			o.put("orderBoxDetail", boxView(box));
			return o;
		});
		// 餐箱里已选的菜
		ShopServer.WWW.put("api/getMyDishList.htm", p -> {
			JSONObject box = memberBox(p);
			if (box == null) {
				return fail("餐箱不存在");
			}
			JSONArray list = new JSONArray();
			for (Object m : menu(box)) {
				JSONObject entry = (JSONObject) m;
				String num = box.getJSONObject("dishes").getString(entry.getString("productId"));
				if (num != null) {
					JSONObject dish = find("dishes", "productId", entry.getString("productId"));
					JSONObject d = new JSONObject(true);
					d.put("productCategoryName", dish.getString("productCategoryName"));
					d.put("productName", dish.getString("productName"));
					d.put("productImageUrl", dish.getString("productImageUrl"));
					d.put("currentNum", num);
					d.put("flag", entry.getString("flag"));
					list.add(d);
				}
			}
			JSONObject o = ok(list.isEmpty() ? "还没有选择菜品" : "");
			o.put("myDishList", list.isEmpty() ? "" : list);
			return o;
		});
		// 可选菜品: the box's package menu, with what is chosen now and the member's likes
		ShopServer.WWW.put("api/getAvailableDishItem.htm", p -> {
			JSONObject box = choosableBox(p);
			if (box == null) {
				return fail("该餐箱不能选菜");
			}
			JSONObject likes = likes(p.get("memberId"));
			JSONArray list = new JSONArray();
			for (Object m : menu(box)) {
				JSONObject entry = (JSONObject) m;
				JSONObject d = (JSONObject) find("dishes", "productId", entry.getString("productId")).clone();
				String num = box.getJSONObject("dishes").getString(entry.getString("productId"));
				d.put("currentNum", num == null ? "0" : num);
				d.put("flag", entry.getString("flag"));
				d.put("isLike", likes.getString(entry.getString("productId")) == null ? ""
						: likes.getString(entry.getString("productId")));
				list.add(d);
			}
			JSONObject o = ok("");
			o.put("dishItem", list);
			return o;
		});
		// 可选菜品数量: what the box's package allows
		ShopServer.WWW.put("api/chooseDishCount.htm", p -> {
			JSONObject box = choosableBox(p);
			if (box == null) {
				return fail("该餐箱不能选菜");
			}
			JSONObject o = ok("");
			o.put("count", find("packages", "packageCode", box.getString("packageCode")).getString("dishcount"));
			return o;
		});
		// 选菜: param is "productId:count,...": counted dishes must add up to the package's count
		ShopServer.WWW.put("api/chooseDish.htm", p -> {
			JSONObject box = choosableBox(p);
			if (box == null) {
				return fail("该餐箱不能选菜");
			}
			int allowed = find("packages", "packageCode", box.getString("packageCode")).getIntValue("dishcount");
			JSONObject chosen = new JSONObject(true);
			int counted = 0;
			int gifts = 0;
			for (String pair : p.getOrDefault("param", "").split(",")) {
				String[] idNum = pair.split(":");
				JSONObject entry = null;
				for (Object m : menu(box)) {
					if (idNum.length == 2 && ((JSONObject) m).getString("productId").equals(idNum[0])) {
						entry = (JSONObject) m;
					}
				}
				if (entry == null || "3".equals(entry.getString("flag")) || !idNum[1].matches("[1-9][0-9]*")) {
					return fail("菜品不可选");
				}
				int num = Integer.parseInt(idNum[1]);
				if ("2".equals(entry.getString("flag"))) {
					gifts += num;
				} else if (num > find("dishes", "productId", idNum[0]).getIntValue("stockNum")) {
					return fail("超过库存");
				} else {
					counted += num;
				}
				chosen.put(idNum[0], idNum[1]);
			}
			if (counted != allowed) {
				return fail("请选满" + allowed + "份菜品");
			}
			if (gifts > 1) {
				return fail("赠品只能选一份");
			}
			box.put("dishes", chosen);
			box.put("statusName", "已选菜");
			return ok("选菜成功");
		});

		// 比选择 (likes and dislikes over the dishes)
		ShopServer.WWW.put("vegApp/selVegetableCateogryList.htm", p -> {
			Map<String, JSONObject> categories = new LinkedHashMap<String, JSONObject>();
			for (Object d : vegbox().getJSONArray("dishes")) {
				JSONObject c = new JSONObject(true);
				c.put("productCategory", ((JSONObject) d).getString("productCategory"));
				c.put("productCategoryName", ((JSONObject) d).getString("productCategoryName"));
				categories.putIfAbsent(c.getString("productCategory"), c);
			}
			JSONObject o = ShopState.box(true, "");
			o.put("categories", new JSONArray(new ArrayList<Object>(categories.values())));
			return o;
		});
		ShopServer.WWW.put("vegApp/selVegeList.htm", p -> vegeList(p, p.get("productCagegoryId")));
		ShopServer.WWW.put("vegApp/selVegeListAll.htm", p -> vegeList(p, null));
		ShopServer.WWW.put("vegApp/likeVege.htm", p -> setLike(p, "1"));
		ShopServer.WWW.put("vegApp/disLikeVege.htm", p -> setLike(p, "0"));
		ShopServer.WWW.put("vegApp/cancelVegeSetting.htm", p -> setLike(p, null));
		ShopServer.WWW.put("vegApp/selLikeList.htm", p -> likeList(p, "1"));
		ShopServer.WWW.put("vegApp/selDisLikeList.htm", p -> likeList(p, "0"));

		// 套餐配送规则: the days a first delivery can be on, and the time spans
		ShopServer.API.put("setdelivery.htm", p -> {
			JSONObject pack = find("packages", "itemid", p.get("vegboxid"));
			if (pack == null || empty(p.get("vegboxid"))) {
				return ShopState.answer("setdelivery", "套餐不存在");
			}
			if (empty(p.get("addressid"))) {
				return ShopState.answer("setdelivery", "请选择收货地址");
			}
			JSONObject item = ShopState.find("items", "itemid", p.get("vegboxid"));
			JSONArray days = new JSONArray();
			for (LocalDate day : availableDays()) {
				JSONObject d = new JSONObject(true);
				d.put("day", DAY.format(day));
				d.put("daystr", day + " " + WEEKDAYS[day.getDayOfWeek().getValue() - 1]);
				d.put("hasvegbox", "0");
				days.add(d);
			}
			JSONObject o = ShopState.answer("setdelivery", "");
			o.put("itemid", item.getString("itemid"));
			o.put("itemname", item.getString("name"));
			o.put("spec", item.getString("spec"));
			o.put("totalcnt", pack.getString("totalcnt"));
			o.put("delivercnt", pack.getString("delivercnt"));
			o.put("availabledays", days);
			o.put("deliverytimespan", vegbox().getJSONArray("timespans"));
			return o;
		});
		// 配送计划: the first box on the first date, the others on the chosen weekdays after it
		ShopServer.API.put("deliveryplan.htm", p -> {
			Object plan = plan(p.get("vegboxid"), p.get("orderdate"), p.get("timespanid"), p.get("weekday1"),
					p.get("timespanid1"), p.get("weekday2"), p.get("timespanid2"));
			if (plan instanceof String) {
				return ShopState.answer("deliveryplan", (String) plan);
			}
			JSONObject o = ShopState.answer("deliveryplan", "");
			for (String k : new String[] {"orderdate", "timespanid", "weekday1", "timespanid1", "weekday2", "timespanid2"}) {
				o.put(k, p.get(k));
			}
			o.put("startfrom", p.get("orderdate"));
			o.put("plan", plan);
			return o;
		});
		// 菜箱/直购商品下单确认: the one item (vegboxid) with the quantity the cart holds of it, or 1
		ShopServer.API.put("boconfirm.htm", p -> {
			JSONObject user = deviceUser(p.get("cartkey"));
			if (user == null) {
				return ShopState.answer("boconfirm", "请先登录");
			}
			JSONObject item = ShopState.find("items", "itemid", p.get("vegboxid"));
			if (item == null) {
				return ShopState.answer("boconfirm", "商品不存在");
			}
			JSONObject pack = find("packages", "itemid", item.getString("itemid"));
			int quantity = quantity(p.get("cartkey"), item.getString("itemid"));
			BigDecimal total = item.getBigDecimal("price").multiply(BigDecimal.valueOf(quantity));
			BigDecimal fee = pack != null ? BigDecimal.ZERO : CatalogApi.deliveryFee(total, quantity);
			JSONObject line = CatalogApi.itemSummary(item);
			line.put("quantity", String.valueOf(quantity));
			line.put("subtotal", CatalogApi.money(total));
			// each address with the days it can be delivered on, as poconfirm gives them (DeliveryTimeActivity)
			JSONArray addresses = new JSONArray();
			for (Object a : list("addresses")) {
				if (user.getString("partyid").equals(((JSONObject) a).getString("partyid"))) {
					JSONObject address = (JSONObject) ((JSONObject) a).clone();
					address.put("availabledays", CheckoutApi.availableDays());
					addresses.add(address);
				}
			}
			JSONObject o = ShopState.answer("boconfirm", "");
			o.put("partyid", user.getString("partyid"));
			o.put("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			o.put("cartitems", new JSONArray(List.of(line)));
			o.put("listprice", CatalogApi.money(total));
			o.put("itemtotalcnt", String.valueOf(quantity));
			o.put("deliveryfee", CatalogApi.money(fee));
			o.put("discountamount", CatalogApi.money(BigDecimal.ZERO));
			o.put("amountpayable", CatalogApi.money(total.add(fee)));
			o.put("totalcnt", pack == null ? "1" : pack.getString("totalcnt"));
			o.put("delivercnt", pack == null ? "1" : pack.getString("delivercnt"));
			o.put("order_scheduler_id", pack == null ? "" : pack.getString("schedulerid"));
			List<JSONObject> tickets = tickets(user.getString("partyid"));
			BigDecimal ticketAmount = BigDecimal.ZERO;
			for (JSONObject t : tickets) {
				ticketAmount = ticketAmount.add(t.getBigDecimal("amount"));
			}
			o.put("etktcnt", String.valueOf(tickets.size()));
			o.put("etktamnt", CatalogApi.money(ticketAmount));
			o.put("etickets", new JSONArray(new ArrayList<Object>(tickets)));
			o.put("addresses", addresses);
			o.put("deliverytimespan", vegbox().getJSONArray("timespans"));
			o.put("paymentmethod", ShopState.list("paymentmethods"));
			o.put("memberinvoices", new JSONArray());
			o.put("promogrps", new JSONArray());
			return o;
		});
		// 提交菜箱/直购订单 (FoodPackageSureOrderActivity and SettleAccountsActivity send other names)
		ShopServer.WWW.put("appOrder/appCreateOrder.htm", p -> {
			JSONObject user = ShopState.find("users", "partyid", p.get("partyId"));
			if (user == null) {
				user = deviceUser(p.get("cartkey"));
			}
			if (user == null) {
				return ShopState.answer("appCreateOrder", "请先登录");
			}
			JSONObject pack = empty(p.get("vegboxid"))
					? find("packages", "schedulerid", p.getOrDefault("productIdStr", "").split(",")[0])
					: find("packages", "itemid", p.get("vegboxid"));
			JSONObject item = ShopState.find("items", "itemid",
					empty(p.get("vegboxid")) ? (pack == null ? null : pack.getString("itemid")) : p.get("vegboxid"));
			if (item == null) {
				return ShopState.answer("appCreateOrder", "商品不存在");
			}
			JSONObject address = ShopState.find("addresses", "addressid", either(p, "memberAddressId", "memberaddressid"));
			if (address == null || !user.getString("partyid").equals(address.getString("partyid"))) {
				return ShopState.answer("appCreateOrder", "请选择收货地址");
			}
			JSONObject method = ShopState.find("paymentmethods", "paymentmethodid", either(p, "paymentMethod", "payonline"));
			if (method == null) {
				return ShopState.answer("appCreateOrder", "请选择支付方式");
			}
			String orderdate = either(p, "beginDate", "orderdate");
			String timespanid = either(p, "beginDeliveryTimeSpan", "timespanid");
			Object plan = null;
			if (pack != null) {
				plan = plan(item.getString("itemid"), orderdate, timespanid, p.get("deliveryWeek1"),
						p.get("deliveryTimeSpan1"), p.get("deliveryWeek2"), p.get("deliveryTimeSpan2"));
				if (plan instanceof String) {
					return ShopState.answer("appCreateOrder", (String) plan);
				}
			}
			int quantity = quantity(p.get("cartkey"), item.getString("itemid"));
			BigDecimal total = item.getBigDecimal("price").multiply(BigDecimal.valueOf(quantity));
			BigDecimal fee = pack != null ? BigDecimal.ZERO : CatalogApi.deliveryFee(total, quantity);
			BigDecimal discount = BigDecimal.ZERO;
			List<JSONObject> used = new ArrayList<JSONObject>();
			for (String no : either(p, "ticketNoStr", "etickets").split(",")) {
				if (!no.isEmpty()) {
					JSONObject ticket = null;
					for (JSONObject t : tickets(user.getString("partyid"))) {
						ticket = no.equals(t.getString("ticketno")) ? t : ticket;
					}
					if (ticket == null) {
						return ShopState.answer("appCreateOrder", "抵用券不可用");
					}
					discount = discount.add(ticket.getBigDecimal("amount"));
					used.add(ticket);
				}
			}
			BigDecimal payable = total.add(fee).subtract(discount).max(BigDecimal.ZERO);
			JSONArray orders = ShopState.data.getJSONArray("orders");
			if (orders == null) {
				orders = new JSONArray();
				ShopState.data.put("orders", orders);
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			String ordercode = "BO" + new SimpleDateFormat("yyyyMMdd").format(new Date())
					+ String.format("%04d", orders.size() + 1);
			JSONObject timespan = find("timespans", "timespanid", timespanid);
			JSONObject line = new JSONObject(true);
			line.put("itemid", item.getString("itemid"));
			line.put("itemname", item.getString("name"));
			line.put("image", item.getString("image"));
			line.put("price", item.getString("price"));
			line.put("quantity", String.valueOf(quantity));
			JSONArray invoices = new JSONArray();
			if ("1".equals(p.get("needInvoice"))) {
				JSONObject invoice = new JSONObject(true);
				invoice.put("invoicetype", "普通发票");
				invoice.put("invoiceheader", "5".equals(p.get("invoiceHeaderType")) ? p.getOrDefault("invoiceHeaderStr", "") : "个人");
				invoice.put("invoicecontent", new String[] {"", "农产品", "有机蔬菜", "蔬菜"}[
						Integer.parseInt(p.getOrDefault("invoiceContentType", "0"))]);
				invoice.put("invoiceamount", CatalogApi.money(payable));
				invoice.put("invoiceno", "");
				invoices.add(invoice);
			}
			JSONObject order = new JSONObject(true);
			order.put("ordercode", ordercode);
			order.put("orderid", ordercode);
			order.put("customerid", user.getString("partyid"));
			order.put("customername", user.getString("nickname"));
			order.put("statusid", "1");
			order.put("statusname", "待付款");
			order.put("listtype", "1");
			order.put("ordertype", pack == null ? "直购" : "菜箱");
			order.put("createtime", now);
			order.put("orderdate", orderdate);
			order.put("timespanid", timespanid);
			order.put("timespanname", timespan == null ? "" : timespan.getString("timespanname"));
			order.put("listprice", CatalogApi.money(total));
			order.put("deliveryfee", CatalogApi.money(fee));
			order.put("deduction", CatalogApi.money(discount));
			order.put("amountpayable", CatalogApi.money(payable));
			order.put("paymentmethod", method.getString("paymentmethodname"));
			order.put("needinvoice", invoices.isEmpty() ? "否" : "是");
			order.put("cancelable", "1");
			for (String k : new String[] {"addressid", "receivername", "province", "provinceid", "city", "cityid",
					"district", "districtid", "deliveryaddress"}) {
				order.put(k, address.getString(k));
			}
			order.put("receivermobile", address.getString("mobile"));
			order.put("items", new JSONArray(List.of(line)));
			order.put("invoices", invoices);
			if (plan != null) {
				order.put("plan", plan);
			}
			orders.add(order);
			for (JSONObject t : used) {
				t.put("usetime", now);
				t.put("ordercode", ordercode);
			}
			ShopState.KEPT.put(ordercode, order);
			JSONObject o = ShopState.answer("appCreateOrder", "");
			o.put("orderCode", ordercode);
			o.put("ordercode", ordercode);
			o.put("orderid", ordercode);
			o.put("amountpayable", CatalogApi.money(payable));
			return o;
		});
	}

	static JSONObject vegbox() {
		return ShopState.data.getJSONObject("vegbox");
	}

	static JSONObject find(String name, String field, Object value) {
		for (Object o : vegbox().getJSONArray(name)) {
			if (value != null && String.valueOf(value).equals(((JSONObject) o).getString(field))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** A top-level list of the shop data, empty when the data has none. */
	static JSONArray list(String name) {
		JSONArray list = ShopState.data.getJSONArray(name);
		return list == null ? new JSONArray() : list;
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static String either(Map<String, String> p, String name, String other) {
		return empty(p.get(name)) ? p.getOrDefault(other, "") : p.get(name);
	}

	/** The user whose device (bindidentity) this is, or null. */
	static JSONObject deviceUser(String identity) {
		return empty(identity) ? null : ShopState.find("users", "bindidentity", identity);
	}

	static JSONObject defaultAddress(String partyid) {
		for (Object a : list("addresses")) {
			JSONObject address = (JSONObject) a;
			if (partyid.equals(address.getString("partyid")) && "Y".equals(address.getString("isdefault"))) {
				return address;
			}
		}
		return null;
	}

	/** The user's cards: bound to the user, or not yet bound and bought with the user's mobile. */
	static List<JSONObject> cards(JSONObject user) {
		List<JSONObject> cards = new ArrayList<JSONObject>();
		for (Object c : vegbox().getJSONArray("cards")) {
			JSONObject card = (JSONObject) c;
			if (user.getString("partyid").equals(card.getString("partyid"))
					|| ("".equals(card.getString("partyid")) && user.getString("mobile").equals(card.getString("mobile")))) {
				cards.add(card);
			}
		}
		return cards;
	}

	static JSONObject unbound(JSONObject user) {
		for (JSONObject card : cards(user)) {
			if ("".equals(card.getString("partyid"))) {
				return card;
			}
		}
		return null;
	}

	static List<JSONObject> boxes(String memberId) {
		List<JSONObject> boxes = new ArrayList<JSONObject>();
		for (Object b : vegbox().getJSONArray("boxes")) {
			if (((JSONObject) b).getString("memberId").equals(memberId)) {
				boxes.add((JSONObject) b);
			}
		}
		return boxes;
	}

	static JSONObject memberBox(Map<String, String> p) {
		JSONObject box = find("boxes", "orderId", p.get("orderId"));
		return box != null && box.getString("memberId").equals(p.get("memberId")) ? box : null;
	}

	static JSONObject choosableBox(Map<String, String> p) {
		JSONObject box = memberBox(p);
		return box != null && "true".equals(box.getString("canChooseDish")) ? box : null;
	}

	static JSONArray menu(JSONObject box) {
		return find("packages", "packageCode", box.getString("packageCode")).getJSONArray("menu");
	}

	/** A box as the app reads it (OrderBoxBean): its fields without the member and the dishes. */
	static JSONObject boxView(JSONObject box) {
		JSONObject o = new JSONObject(true);
		o.putAll(box);
		o.remove("memberId");
		o.remove("dishes");
		o.put("packageName", find("packages", "packageCode", box.getString("packageCode")).getString("packageName"));
		return o;
	}

	static JSONObject ok(String msg) {
		JSONObject o = new JSONObject(true);
		o.put("success", true);
		o.put("msg", msg);
		return o;
	}

	static JSONObject fail(String msg) {
		JSONObject o = new JSONObject(true);
		o.put("success", false);
		o.put("msg", msg);
		return o;
	}

	/** The member's likes: productId → "1" like, "0" dislike. */
	static JSONObject likes(String partyId) {
		JSONObject all = vegbox().getJSONObject("likes");
		if (!all.containsKey(partyId)) {
			all.put(partyId, new JSONObject(true));
		}
		return all.getJSONObject(partyId);
	}

	static JSONObject vegeList(Map<String, String> p, String category) {
		if (ShopState.find("users", "partyid", p.get("partyId")) == null) {
			return ShopState.box(false, "请先登录");
		}
		JSONObject likes = likes(p.get("partyId"));
		JSONArray products = new JSONArray();
		for (Object d : vegbox().getJSONArray("dishes")) {
			JSONObject dish = (JSONObject) d;
			if (category == null || category.equals(dish.getString("productCategory"))) {
				JSONObject o = new JSONObject(true);
				o.put("productId", dish.getString("productId"));
				o.put("productName", dish.getString("productName"));
				o.put("productImageUrl", dish.getString("productImageUrl"));
				o.put("likeFlag", likes.getString(dish.getString("productId")) == null ? ""
						: likes.getString(dish.getString("productId")));
				products.add(o);
			}
		}
		JSONObject o = ShopState.box(true, "");
		o.put("products", products);
		return o;
	}

	/** Sets (flag "1" / "0") or clears (null) the member's setting for one dish. */
	static JSONObject setLike(Map<String, String> p, String flag) {
		if (ShopState.find("users", "partyid", p.get("partyId")) == null) {
			return ShopState.box(false, "请先登录");
		}
		if (find("dishes", "productId", p.get("productId")) == null) {
			return ShopState.box(false, "蔬菜不存在");
		}
		if (flag == null) {
			likes(p.get("partyId")).remove(p.get("productId"));
		} else {
			likes(p.get("partyId")).put(p.get("productId"), flag);
		}
		return ShopState.box(true, "");
	}

	static JSONObject likeList(Map<String, String> p, String flag) {
		if (ShopState.find("users", "partyid", p.get("partyId")) == null) {
			return ShopState.box(false, "请先登录");
		}
		JSONObject likes = likes(p.get("partyId"));
		JSONArray products = new JSONArray();
		for (Object d : vegbox().getJSONArray("dishes")) {
			JSONObject dish = (JSONObject) d;
			if (flag.equals(likes.getString(dish.getString("productId")))) {
				JSONObject o = new JSONObject(true);
				o.put("productId", dish.getString("productId"));
				o.put("productName", dish.getString("productName"));
				o.put("productImageUrl", dish.getString("productImageUrl"));
				products.add(o);
			}
		}
		JSONObject o = ShopState.box(true, "");
		o.put("likeProducts", products);
		return o;
	}

	/** A first delivery can be on the days from the day after tomorrow for two weeks. */
	static List<LocalDate> availableDays() {
		List<LocalDate> days = new ArrayList<LocalDate>();
		for (int i = 2; i < 16; i++) {
			days.add(LocalDate.now().plusDays(i));
		}
		return days;
	}

	/**
	 * The delivery plan of a package (by its item id): box 1 on orderdate (yyyyMMdd) in timespanid, the
	 * others on weekday1 (and weekday2 when the package delivers twice a week; 1 Monday ... 7 Sunday)
	 * of the weeks after it. An error message instead when a choice is missing or wrong.
	 */
	static Object plan(String itemid, String orderdate, String timespanid, String weekday1, String timespanid1,
			String weekday2, String timespanid2) {
		JSONObject pack = find("packages", "itemid", itemid);
		if (pack == null || empty(itemid)) {
			return "套餐不存在";
		}
		LocalDate first = null;
		for (LocalDate day : availableDays()) {
			first = DAY.format(day).equals(orderdate) ? day : first;
		}
		if (first == null) {
			return "请选择可配送的首配日期";
		}
		boolean twice = "2".equals(pack.getString("delivercnt"));
		if (find("timespans", "timespanid", timespanid) == null || empty(weekday1) || !weekday1.matches("[1-7]")
				|| find("timespans", "timespanid", timespanid1) == null
				|| twice && (empty(weekday2) || !weekday2.matches("[1-7]") || find("timespans", "timespanid", timespanid2) == null)) {
			return "请选择配送周和配送时段";
		}
		int total = pack.getIntValue("totalcnt");
		JSONArray plan = new JSONArray();
		LocalDate day = first;
		String span = timespanid;
		for (int n = 1; n <= total; n++) {
			JSONObject o = new JSONObject(true);
			o.put("day", DAY.format(day));
			o.put("daystr", day + " " + WEEKDAYS[day.getDayOfWeek().getValue() - 1]);
			o.put("timespanid", span);
			o.put("boxnum", String.valueOf(n));
			o.put("boxtotal", String.valueOf(total));
			o.put("remark", "第" + n + "箱");
			plan.add(o);
			do {
				day = day.plusDays(1);
			} while (day.getDayOfWeek().getValue() != Integer.parseInt(weekday1)
					&& !(twice && day.getDayOfWeek().getValue() == Integer.parseInt(weekday2)));
			span = day.getDayOfWeek().getValue() == Integer.parseInt(weekday1) ? timespanid1 : timespanid2;
		}
		return plan;
	}

	/** How many of the item the device's cart holds, 1 when it holds none. */
	static int quantity(String cartkey, String itemid) {
		JSONArray lines = ShopState.data.getJSONObject("carts").getJSONArray(cartkey == null ? "" : cartkey);
		for (Object l : lines == null ? new JSONArray() : lines) {
			if (itemid.equals(((JSONObject) l).getString("itemid"))) {
				return ((JSONObject) l).getIntValue("quantity");
			}
		}
		return 1;
	}

	/** The user's unused coupons, from the shop's "tickets" (ticketno, partyid, amount, usetime). */
	static List<JSONObject> tickets(String partyid) {
		List<JSONObject> tickets = new ArrayList<JSONObject>();
		for (Object t : list("tickets")) {
			JSONObject ticket = (JSONObject) t;
			if (partyid.equals(ticket.getString("partyid")) && empty(ticket.getString("usetime"))) {
				tickets.add(ticket);
			}
		}
		return tickets;
	}
}
