/*
 * The replacement shop server's order endpoints (lists, details, cancelling, paying, comments) (see ShopServer).
 * Orders live in the state's "orders" (listtype "1" to pay, "2" to send, "3" to receive, "4" done,
 * "0" cancelled); the pay parameters the app asks for in "payparams"; comments go to "comments".
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class OrderApi {

	private OrderApi() {
	}

	static void register() {
		ShopServer.API.put("querymyorder.htm", p -> {
			if (ShopState.find("users", "partyid", p.get("customerid")) == null) {
				return ShopState.answer("querymyorder", "请先登录");
			}
			JSONArray orders = new JSONArray();
			for (Object o : ShopState.list("orders")) {
				JSONObject order = (JSONObject) o;
				if (order.getString("customerid").equals(p.get("customerid"))
						&& order.getString("listtype").equals(p.get("listtype"))) {
					orders.add(order);
				}
			}
			// 新的在前
			orders.sort((a, b) -> ((JSONObject) b).getString("createtime")
					.compareTo(((JSONObject) a).getString("createtime")));
			JSONObject o = ShopState.answer("querymyorder", "");
			o.put("orders", orders);
			return o;
		});
		ShopServer.API.put("queryorderdetail.htm", p -> {
			JSONObject order = ShopState.find("orders", "ordercode", p.get("ordercode"));
			if (order == null) {
				return ShopState.answer("queryorderdetail", "订单不存在");
			}
			JSONObject o = ShopState.answer("queryorderdetail", "");
			o.putAll(order);
			o.put("cancelable", "1".equals(order.getString("listtype")) ? "1" : "0");
			return o;
		});
		ShopServer.API.put("cancelorder.htm", p -> {
			JSONObject order = ShopState.find("orders", "ordercode", p.get("ordercode"));
			if (order == null) {
				return ShopState.answer("cancelorder", "订单不存在");
			}
			if (!"1".equals(order.getString("listtype"))) {
				return ShopState.answer("cancelorder", "订单已不能取消");
			}
			order.put("listtype", "0");
			order.put("statusid", "0");
			order.put("statusname", "已取消");
			return ShopState.answer("cancelorder", "");
		});
		// 微信统一下单: 只给待付款的订单, prepayid 由订单号得出
		ShopServer.WWW.put("weixinPay/createOrder.htm", p -> {
			JSONObject order = ShopState.find("orders", "ordercode", p.get("orderCode"));
			JSONObject o = new JSONObject(true);
			o.put("success", order != null && "1".equals(order.getString("listtype")));
			if (o.getBooleanValue("success")) {
				JSONObject weixin = payParams("weixin");
				JSONObject recv = new JSONObject(true);
				recv.put("appid", weixin.getString("appid"));
				recv.put("mchid", weixin.getString("mchid"));
				// The prepay id here is "wx" followed by the order code, and nothing is sent to
				// WeChat Pay; the real WeChat Pay unified order API issues the prepay id itself.
				recv.put("prepayid", "wx" + order.getString("ordercode"));
				recv.put("returncode", "SUCCESS");
				recv.put("returnmsg", "OK");
				recv.put("tradetype", "APP");
				o.put("recvParam", recv);
			}
			return o;
		});
		ShopServer.WWW.put("app/weixinPayParam.htm", p -> {
			JSONObject o = new JSONObject();
			o.put("weixinPayKey", payParams("weixin").getString("key"));
			return o;
		});
		ShopServer.WWW.put("app/ccbPayParam.htm", p -> payParams("ccb"));
		// 招行支付流水号: 待付款订单的 orderid 补足 10 位
		ShopServer.WWW.put("api/queryOrderPayId.htm", p -> {
			JSONObject order = ShopState.find("orders", "ordercode", p.get("orderCode"));
			JSONObject o = new JSONObject(true);
			o.put("success", false);
			if (order == null) {
				o.put("message", "订单不存在");
			} else if (!"1".equals(order.getString("listtype"))) {
				o.put("message", "订单不是待付款状态");
			} else {
				o.put("success", true);
				o.put("message", String.format("%010d", order.getLongValue("orderid")));
			}
			return o;
		});
		// 评价: commentId 是已完成订单的订单号, 评价记到订单里的每件商品
		ShopServer.WWW.put("comment/addCommentData.htm", p -> {
			JSONObject user = ShopState.find("users", "partyid", p.get("memberId"));
			JSONObject order = ShopState.find("orders", "ordercode", p.get("commentId"));
			if (user == null) {
				return ShopState.answer("addCommentData", "请先登录");
			}
			if (order == null || !order.getString("customerid").equals(p.get("memberId"))
					|| !"4".equals(order.getString("listtype"))) {
				return ShopState.answer("addCommentData", "只能评价已完成的订单");
			}
			int point = p.get("point") == null || p.get("point").isEmpty() ? 0 : Integer.parseInt(p.get("point"));
			if (point < 1 || point > 5) {
				return ShopState.answer("addCommentData", "请给商品评分");
			}
			if (p.get("content") == null || p.get("content").trim().isEmpty()) {
				return ShopState.answer("addCommentData", "请填写评价内容");
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			for (Object i : order.getJSONArray("items")) {
				JSONObject comment = new JSONObject(true);
				comment.put("skuid", ShopState.find("items", "itemid", ((JSONObject) i).getString("itemid"))
						.getString("skuid"));
				comment.put("point", String.valueOf(point));
				comment.put("content", p.get("content").trim());
				comment.put("membername", user.getString("nickname"));
				comment.put("releasetime", now);
				ShopState.list("comments").add(comment);
			}
			return ShopState.answer("addCommentData", "");
		});
	}

	static JSONObject payParams(String name) {
		return ShopState.data.getJSONObject("payparams").getJSONObject(name);
	}
}
