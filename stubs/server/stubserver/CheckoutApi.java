/*
 * The replacement shop server's checkout endpoints (confirm, invoices, orders from the cart, addresses, coupons) (see ShopServer).
 * The checkout calls name only the cart key: its user is the one whose login bound that device
 * (the user's "bindidentity", the cart key the app sent when logging in).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

final class CheckoutApi {

	private static final String[] ADDRESS_FIELDS = {"receivername", "mobile", "deliveryaddress", "provinceid",
			"cityid", "districtid", "isdefault"};
	private static final String[] INVOICE_CONTENTS = {"", "农产品", "有机蔬菜", "蔬菜"};

	private CheckoutApi() {
	}

	static void register() {
		ShopServer.API.put("poconfirm.htm", p -> {
			JSONObject user = ShopState.find("users", "bindidentity", p.get("cartkey"));
			if (user == null) {
				return ShopState.answer("poconfirm", "请先登录");
			}
			JSONObject o = CatalogApi.cart("poconfirm", p);
			if (o.getIntValue("itemtotalcnt") == 0) {
				return ShopState.answer("poconfirm", "购物车是空的");
			}
			String partyid = user.getString("partyid");
			o.put("partyid", partyid);
			// amountpayable is what the goods cost; the app adds the delivery fee itself
			o.put("amountpayable", CatalogApi.money(goods(o)));
			o.put("totalcnt", o.getString("itemtotalcnt"));
			o.put("delivercnt", o.getString("itemtotalcnt"));
			JSONArray addresses = new JSONArray();
			for (Object a : rows("addresses", partyid)) {
				JSONObject address = (JSONObject) ((JSONObject) a).clone();
				address.put("availabledays", availableDays());
				addresses.add(address);
			}
			o.put("addresses", addresses);
			JSONArray tickets = usableTickets(partyid);
			BigDecimal ticketAmount = BigDecimal.ZERO;
			for (Object t : tickets) {
				ticketAmount = ticketAmount.add(((JSONObject) t).getBigDecimal("amount"));
			}
			o.put("etickets", tickets);
			o.put("etktcnt", String.valueOf(tickets.size()));
			o.put("etktamnt", CatalogApi.money(ticketAmount));
			o.put("deliverytimespan", ShopState.list("timespans"));
			o.put("paymentmethod", ShopState.list("paymentmethods"));
			o.put("memberinvoices", rows("memberinvoices", partyid));
			return o;
		});
		ShopServer.API.put("addinvoice.htm", p -> {
			if (ShopState.find("users", "partyid", p.get("partyid")) == null) {
				return ShopState.answer("addinvoice", "请先登录");
			}
			// 抬头类型: 4 个人, 5 单位(填单位名称)
			boolean company = "5".equals(p.get("invoiceheadertype"));
			String header = company ? p.get("invoiceheader") : "个人";
			int content = p.get("invoicecontenttype") == null ? 0 : Integer.parseInt(p.get("invoicecontenttype"));
			if (!company && !"4".equals(p.get("invoiceheadertype"))) {
				return ShopState.answer("addinvoice", "请选择发票抬头");
			}
			if (header == null || header.trim().isEmpty()) {
				return ShopState.answer("addinvoice", "请填写发票抬头");
			}
			if (content < 1 || content >= INVOICE_CONTENTS.length) {
				return ShopState.answer("addinvoice", "请选择发票内容");
			}
			JSONArray invoices = ShopState.list("memberinvoices");
			JSONObject invoice = new JSONObject(true);
			invoice.put("memberinvoiceid", String.valueOf(80001 + invoices.size()));
			invoice.put("partyid", p.get("partyid"));
			invoice.put("headertypeid", company ? "5" : "4");
			invoice.put("headertype", company ? "单位" : "个人");
			invoice.put("header", header);
			invoice.put("invoicecontentid", String.valueOf(content));
			invoice.put("invoicecontent", INVOICE_CONTENTS[content]);
			invoice.put("invoicetypeid", "1");
			invoice.put("invoicetype", company ? "单位" : "个人");
			invoices.add(invoice);
			JSONObject o = ShopState.answer("addinvoice", "");
			o.put("memberinvoiceid", invoice.getString("memberinvoiceid"));
			return o;
		});
		ShopServer.API.put("submitpo.htm", CheckoutApi::submitpo);
		ShopServer.API.put("addresslist.htm", p -> {
			if (ShopState.find("users", "partyid", p.get("partyid")) == null) {
				return ShopState.answer("addresslist", "请先登录");
			}
			JSONObject o = ShopState.answer("addresslist", "");
			o.put("addresses", rows("addresses", p.get("partyid")));
			return o;
		});
		ShopServer.API.put("addaddress.htm", p -> {
			if (ShopState.find("users", "partyid", p.get("partyid")) == null) {
				return ShopState.answer("addaddress", "请先登录");
			}
			JSONObject address = new JSONObject(true);
			int id = 70001;
			while (ShopState.find("addresses", "addressid", id) != null) {
				id++;
			}
			address.put("addressid", String.valueOf(id));
			address.put("partyid", p.get("partyid"));
			String error = setAddress(address, p);
			if (error.isEmpty()) {
				ShopState.list("addresses").add(address);
			}
			JSONObject o = ShopState.answer("addaddress", error);
			o.put("addressid", address.getString("addressid"));
			return o;
		});
		ShopServer.API.put("getaddress.htm", p -> {
			JSONObject address = ShopState.find("addresses", "addressid", p.get("addressid"));
			if (address == null) {
				return ShopState.answer("getaddress", "地址不存在");
			}
			JSONObject o = ShopState.answer("getaddress", "");
			o.putAll(address);
			return o;
		});
		ShopServer.API.put("editaddress.htm", p -> {
			JSONObject address = ShopState.find("addresses", "addressid", p.get("addressid"));
			if (address == null) {
				return ShopState.answer("editaddress", "地址不存在");
			}
			JSONObject changed = (JSONObject) address.clone();
			String error = setAddress(changed, p);
			if (error.isEmpty()) {
				address.putAll(changed);
			}
			return ShopState.answer("editaddress", error);
		});
		ShopServer.API.put("removeaddress.htm", p -> {
			JSONObject address = ShopState.find("addresses", "addressid", p.get("addressid"));
			if (address == null) {
				return ShopState.answer("removeaddress", "地址不存在");
			}
			ShopState.list("addresses").remove(address);
			return ShopState.answer("removeaddress", "");
		});
		ShopServer.API.put("mytickets.htm", p -> {
			if (ShopState.find("users", "partyid", p.get("partyid")) == null) {
				return ShopState.answer("mytickets", "请先登录");
			}
			JSONArray tickets = new JSONArray();
			for (Object t : rows("tickets", p.get("partyid"))) {
				if (ticketState((JSONObject) t).equals(p.get("listtype"))) {
					tickets.add(t);
				}
			}
			JSONObject o = ShopState.answer("mytickets", "");
			o.put("etickets", tickets);
			return o;
		});
	}

	/** Makes an order of the cart for its bound user, empties the cart and uses the coupons. */
	static JSONObject submitpo(Map<String, String> p) {
		JSONObject user = ShopState.find("users", "bindidentity", p.get("cartkey"));
		if (user == null) {
			return ShopState.answer("submitpo", "请先登录");
		}
		String partyid = user.getString("partyid");
		JSONObject cart = CatalogApi.cart("submitpo", p);
		if (cart.getIntValue("itemtotalcnt") == 0) {
			return ShopState.answer("submitpo", "购物车是空的");
		}
		JSONObject address = ShopState.find("addresses", "addressid", p.get("memberaddressid"));
		if (address == null || !partyid.equals(address.getString("partyid"))) {
			return ShopState.answer("submitpo", "请选择地址");
		}
		JSONObject timespan = ShopState.find("timespans", "timespanid", p.get("timespanid"));
		String day = null;
		for (Object d : availableDays()) {
			if (((JSONObject) d).getString("daystr").replace("-", "").equals(p.get("orderdate"))) {
				day = ((JSONObject) d).getString("daystr");
			}
		}
		if (timespan == null || day == null) {
			return ShopState.answer("submitpo", "请选择收货时间");
		}
		JSONObject method = ShopState.find("paymentmethods", "paymentmethodid", p.get("payonline"));
		if (method == null) {
			return ShopState.answer("submitpo", "请选择支付方式");
		}
		JSONArray tickets = new JSONArray();
		BigDecimal deduction = BigDecimal.ZERO;
		String ticketNos = p.get("etickets") == null ? "" : p.get("etickets");
		for (String no : ticketNos.split(",")) {
			if (no.isEmpty()) {
				continue;
			}
			JSONObject ticket = ShopState.find("tickets", "ticketno", no);
			if (ticket == null || !partyid.equals(ticket.getString("partyid")) || !"1".equals(ticketState(ticket))
					|| tickets.contains(ticket)) {
				return ShopState.answer("submitpo", "抵用券不可用");
			}
			tickets.add(ticket);
			deduction = deduction.add(ticket.getBigDecimal("amount"));
		}
		JSONObject invoice = null;
		if (p.get("memberinvoiceid") != null) {
			invoice = ShopState.find("memberinvoices", "memberinvoiceid", p.get("memberinvoiceid"));
			if (invoice == null || !partyid.equals(invoice.getString("partyid"))) {
				return ShopState.answer("submitpo", "发票信息有误");
			}
		}

		BigDecimal fee = cart.getBigDecimal("deliveryfee");
		BigDecimal payable = goods(cart).add(fee).subtract(deduction).max(BigDecimal.ZERO);
		JSONArray orders = ShopState.data.getJSONArray("orders");
		if (orders == null) {
			orders = new JSONArray();
			ShopState.data.put("orders", orders);
		}
		Date now = new Date();
		int n = orders.size();
		String code;
		do {
			n++;
			code = "PO" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%05d", n);
		} while (ShopState.find("orders", "ordercode", code) != null);
		// 网上支付且要付钱的订单待付款, 其余(货到付款、已全部抵扣)待发货
		boolean toPay = "网上支付".equals(method.getString("paymentmethodname")) && payable.signum() > 0;
		JSONObject order = new JSONObject(true);
		order.put("ordercode", code);
		order.put("orderid", code);
		order.put("customerid", partyid);
		order.put("customername", user.getString("nickname"));
		order.put("listtype", toPay ? "1" : "2");
		order.put("statusid", toPay ? "1" : "2");
		order.put("statusname", toPay ? "待付款" : "待发货");
		order.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		order.put("ordertype", "1");
		order.put("orderdate", day);
		order.put("timespanid", timespan.getString("timespanid"));
		order.put("timespanname", timespan.getString("timespanname"));
		order.put("deliverytype", "送货上门");
		order.put("listprice", cart.getString("listprice"));
		order.put("discounted", cart.getString("discountamount"));
		order.put("deduction", CatalogApi.money(deduction));
		order.put("deliveryfee", CatalogApi.money(fee));
		order.put("amountpayable", CatalogApi.money(payable));
		order.put("paymentmethod", method.getString("paymentmethodname"));
		order.put("addressid", address.getString("addressid"));
		order.put("receivername", address.getString("receivername"));
		order.put("receivermobile", address.getString("mobile"));
		for (String k : new String[] {"provinceid", "province", "cityid", "city", "districtid", "district",
				"deliveryaddress"}) {
			order.put(k, address.getString(k));
		}
		JSONArray items = new JSONArray();
		for (Object i : cart.getJSONArray("cartitems")) {
			JSONObject line = (JSONObject) i;
			JSONObject item = new JSONObject(true);
			item.put("itemid", line.getString("itemid"));
			item.put("itemname", line.getString("name"));
			item.put("image", line.getString("image"));
			item.put("price", line.getString("price"));
			item.put("quantity", line.getString("quantity"));
			items.add(item);
		}
		order.put("items", items);
		JSONArray invoices = new JSONArray();
		if (invoice != null) {
			JSONObject i = new JSONObject(true);
			i.put("invoiceamount", CatalogApi.money(payable));
			i.put("invoicecontent", invoice.getString("invoicecontent"));
			i.put("invoiceheader", invoice.getString("header"));
			i.put("invoiceno", "");
			i.put("invoicetype", invoice.getString("invoicetype"));
			invoices.add(i);
		}
		order.put("needinvoice", invoice != null ? "是" : "否");
		order.put("invoices", invoices);
		orders.add(order);
		for (Object t : tickets) {
			((JSONObject) t).put("usetime", order.getString("createtime"));
			((JSONObject) t).put("ordercode", code);
		}
		CatalogApi.cartLines(p).clear();

		JSONObject o = ShopState.answer("submitpo", "");
		o.put("ordercode", code);
		o.put("orderid", code);
		o.put("amountpayable", order.getString("amountpayable"));
		o.put("success", "true");
		o.put("resultdesc", "订单已提交");
		return o;
	}

	/** The goods' price after the shop's discount (no delivery fee). */
	static BigDecimal goods(JSONObject cart) {
		return cart.getBigDecimal("listprice").subtract(cart.getBigDecimal("discountamount"));
	}

	/** The rows of list name that belong to partyid. */
	static JSONArray rows(String name, String partyid) {
		JSONArray rows = new JSONArray();
		for (Object o : ShopState.list(name)) {
			if (((JSONObject) o).getString("partyid").equals(partyid)) {
				rows.add(o);
			}
		}
		return rows;
	}

	/** The days an order can be delivered on: the next seven, from tomorrow. */
	static JSONArray availableDays() {
		JSONArray days = new JSONArray();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			c.add(Calendar.DAY_OF_MONTH, 1);
			JSONObject day = new JSONObject();
			day.put("daystr", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
			days.add(day);
		}
		return days;
	}

	/** "1" unused, "2" used, "3" expired (mytickets' listtype). */
	static String ticketState(JSONObject ticket) {
		if (!ticket.getString("usetime").isEmpty()) {
			return "2";
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return ticket.getString("validthru").compareTo(today) < 0 ? "3" : "1";
	}

	static JSONArray usableTickets(String partyid) {
		JSONArray tickets = new JSONArray();
		for (Object t : rows("tickets", partyid)) {
			if (ticketState((JSONObject) t).equals("1")) {
				tickets.add(t);
			}
		}
		return tickets;
	}

	/** Checks an address form and copies it into address (names of the region too); "" or the error. */
	static String setAddress(JSONObject address, Map<String, String> p) {
		for (String k : ADDRESS_FIELDS) {
			if (p.containsKey(k)) {
				address.put(k, p.get(k));
			}
		}
		if (address.getString("receivername") == null || address.getString("receivername").trim().isEmpty()) {
			return "请填写收货人";
		}
		if (address.getString("mobile") == null || !address.getString("mobile").trim().matches("\\d{11}")) {
			return "输入11位手机号码,不能有空格";
		}
		JSONObject district = null;
		for (Object s : ShopState.list("shops")) {
			for (Object pr : ((JSONObject) s).getJSONArray("provinces")) {
				JSONObject province = (JSONObject) pr;
				for (Object ci : province.getJSONArray("cities")) {
					JSONObject city = (JSONObject) ci;
					for (Object di : city.getJSONArray("districts")) {
						JSONObject d = (JSONObject) di;
						if (province.getString("provinceid").equals(address.getString("provinceid"))
								&& city.getString("cityid").equals(address.getString("cityid"))
								&& d.getString("districtid").equals(address.getString("districtid"))) {
							district = d;
							address.put("province", province.getString("province"));
							address.put("city", city.getString("city"));
							address.put("district", d.getString("district"));
						}
					}
				}
			}
		}
		if (district == null) {
			return "请选择省市区";
		}
		if (address.getString("deliveryaddress") == null || address.getString("deliveryaddress").trim().isEmpty()) {
			return "请填写详细地址";
		}
		if (!"Y".equals(address.getString("isdefault"))) {
			address.put("isdefault", "N");
		} else {
			for (Object a : rows("addresses", address.getString("partyid"))) {
				if (a != address) {
					((JSONObject) a).put("isdefault", "N");
				}
			}
		}
		return "";
	}
}
