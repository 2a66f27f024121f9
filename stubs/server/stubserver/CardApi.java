/*
 * The replacement shop server's stored-value card and balance endpoints (see ShopServer): the shop's
 * own cards ("cards": card number, password, amount left in yuan, the party it is linked to, and a
 * record of each recharge and payment), the members' balances (users[].balance in fen) and pay
 * passwords (users[].paypasswd). Paying an order takes its amount from the cards or the balance and
 * sets the order's listtype to "2" (to send). These all answer on port 80 (www.vegshop.example).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

final class CardApi {

	private static final Random RANDOM = new Random();

	private CardApi() {
	}

	static void register() {
		ShopServer.WWW.put("cardApp/cardManageList.htm", p -> {
			if (ShopState.find("users", "partyid", p.get("partyId")) == null) {
				return box("请先登录");
			}
			JSONArray cards = new JSONArray();
			for (Object o : ShopState.list("cards")) {
				JSONObject card = (JSONObject) o;
				if (p.get("partyId").equals(card.getString("partyid"))) {
					JSONObject c = new JSONObject(true);
					for (String k : new String[] {"cardNo", "cardName", "restAmount", "createDate", "date"}) {
						c.put(k, card.get(k));
					}
					cards.add(c);
				}
			}
			JSONObject o = ShopState.box(true, "");
			o.put("cardList", cards);
			return o;
		});
		ShopServer.WWW.put("cardApp/cardRelationUser.htm", p -> {
			if (ShopState.find("users", "partyid", p.get("partyId")) == null) {
				return box("请先登录");
			}
			JSONObject card = ShopState.find("cards", "cardNo", p.get("cardNo"));
			if (card == null) {
				return box("卡号不存在");
			}
			if (!card.getString("password").equals(p.get("passWord"))) {
				return box("卡密码错误");
			}
			if (card.getString("partyid") != null && !card.getString("partyid").equals(p.get("partyId"))) {
				return box("该卡已被其他账号关联");
			}
			card.put("partyid", p.get("partyId"));
			return ShopState.box(true, "关联成功");
		});
		// A recharge order for one of the user's cards; cardRecharge then puts its amount on the card.
		ShopServer.WWW.put("cardApp/saveRechargeOrder.htm", p -> {
			JSONObject card = usersCard(p.get("userId"), p.get("cardNo"));
			if (card == null) {
				return box("卡号不存在");
			}
			BigDecimal amount = amount(p.get("amount"));
			if (amount == null || amount.signum() <= 0) {
				return box("请选择充值金额");
			}
			JSONObject order = new JSONObject(true);
			order.put("orderCode", "R8" + String.format("%06d", rechargeOrders().size() + 1));
			order.put("cardNo", card.getString("cardNo"));
			order.put("userId", p.get("userId"));
			order.put("amount", CatalogApi.money(amount));
			order.put("isSendMsg", p.get("isSendMsg"));
			order.put("msgMobile", p.get("msgMobile"));
			order.put("isNeedInvoice", p.get("isNeedInvoice"));
			order.put("paid", false);
			rechargeOrders().add(order);
			JSONObject o = ShopState.box(true, "充值订单已提交");
			o.put("orderCode", order.getString("orderCode"));
			return o;
		});
		ShopServer.WWW.put("cardApp/cardRecharge.htm", p -> {
			JSONObject order = null;
			for (Object o : rechargeOrders()) {
				if (((JSONObject) o).getString("orderCode").equals(p.get("orderCode"))) {
					order = (JSONObject) o;
				}
			}
			BigDecimal amount = amount(p.get("amount"));
			if (order == null || !order.getString("cardNo").equals(p.get("cardNo"))
					|| !order.getString("userId").equals(p.get("userId"))
					|| amount == null || amount.compareTo(order.getBigDecimal("amount")) != 0) {
				return box("充值订单不存在");
			}
			if (order.getBooleanValue("paid")) {
				return box("该充值订单已入账");
			}
			order.put("paid", true);
			JSONObject card = ShopState.find("cards", "cardNo", order.getString("cardNo"));
			change(card, order.getBigDecimal("amount"), "充值", order.getString("orderCode"));
			if ("Y".equals(order.getString("isSendMsg"))) {
				ShopState.KEPT.put("sms:" + order.getString("msgMobile"), "您的储值卡" + card.getString("cardNo")
						+ "已充值" + order.getString("amount") + "元，余额" + card.getString("restAmount") + "元");
			}
			return ShopState.box(true, "充值成功");
		});
		// cardList: "cardNo:amount,cardNo:amount"; the shop's money is in fen, so each amount is taken
		// to the cent (half up), and they must add up to the order's.
		ShopServer.WWW.put("cardApp/cardPay.htm", p -> {
			JSONObject user = ShopState.find("users", "partyid", p.get("userId"));
			String refused = payRefusal(user, p.get("cardPayPwd"));
			if (refused != null) {
				return box(refused);
			}
			JSONObject order = ShopState.find("orders", "ordercode", p.get("orderCode"));
			refused = orderRefusal(order, user);
			if (refused != null) {
				return box(refused);
			}
			String[] parts = p.getOrDefault("cardList", "").split(",");
			JSONObject[] cards = new JSONObject[parts.length];
			BigDecimal[] amounts = new BigDecimal[parts.length];
			BigDecimal total = BigDecimal.ZERO;
			for (int i = 0; i < parts.length; i++) {
				String[] cardAndAmount = parts[i].split(":");
				cards[i] = usersCard(user.getString("partyid"), cardAndAmount[0]);
				BigDecimal share = cardAndAmount.length == 2 ? amount(cardAndAmount[1]) : null;
				amounts[i] = share == null ? null : share.setScale(2, RoundingMode.HALF_UP);
				if (cards[i] == null || amounts[i] == null || amounts[i].signum() <= 0) {
					return box("请选择储值卡");
				}
				if (cards[i].getBigDecimal("restAmount").compareTo(amounts[i]) < 0) {
					return box("储值卡余额不足");
				}
				total = total.add(amounts[i]);
			}
			if (total.compareTo(order.getBigDecimal("amountpayable")) != 0) {
				return box("支付金额与订单金额不一致");
			}
			for (int i = 0; i < parts.length; i++) {
				change(cards[i], amounts[i].negate(), "消费", order.getString("ordercode"));
			}
			order.put("listtype", "2");
			return ShopState.box(true, "");
		});
		ShopServer.WWW.put("app/mobileBalancePay.htm", p -> {
			JSONObject user = ShopState.find("users", "partyid", p.get("memberId"));
			String refused = payRefusal(user, p.get("passwd"));
			JSONObject order = ShopState.find("orders", "orderid", p.get("orderId"));
			if (order == null) {
				order = ShopState.find("orders", "ordercode", p.get("orderId"));
			}
			if (refused == null) {
				refused = orderRefusal(order, user);
			}
			long fen = refused == null ? order.getBigDecimal("amountpayable").movePointRight(2).longValueExact() : 0;
			if (refused == null && user.getLongValue("balance") < fen) {
				refused = "余额不足";
			}
			JSONObject o = new JSONObject(true);
			o.put("status", refused == null);
			o.put("errorMessage", refused == null ? "" : refused);
			if (refused == null) {
				user.put("balance", String.valueOf(user.getLongValue("balance") - fen));
				order.put("listtype", "2");
			}
			return o;
		});
		// The balance in yuan, as the app keeps it (DLApplication.myBalance).
		ShopServer.WWW.put("app/queryMember.htm", p -> {
			JSONObject user = ShopState.find("users", "partyid", p.get("memberId"));
			JSONObject o = new JSONObject(true);
			o.put("errorMessage", user == null ? "会员不存在" : "");
			if (user != null) {
				o.put("balance", CatalogApi.money(user.getBigDecimal("balance").movePointLeft(2)));
			}
			return o;
		});
		ShopServer.WWW.put("app/hasPayPasswd.htm", p -> {
			JSONObject user = ShopState.find("users", "mobile", p.get("mobile"));
			JSONObject o = new JSONObject(true);
			o.put("errorMessage", user == null ? "会员不存在" : "");
			o.put("hasPayPasswd", user != null && !user.getString("paypasswd").isEmpty());
			return o;
		});
		// The code "sent" by SMS is kept as "paypwd:<mobile>".
		ShopServer.WWW.put("app/setPwdSms.htm", p -> {
			String refused = mobileRefusal(p);
			if (refused == null) {
				ShopState.KEPT.put("paypwd:" + p.get("mobile"), String.format("%06d", RANDOM.nextInt(1000000)));
			}
			JSONObject o = new JSONObject(true);
			o.put("status", refused == null);
			o.put("errorMessage", refused == null ? "" : refused);
			return o;
		});
		ShopServer.WWW.put("api/setPayPwd.htm", p -> {
			String refused = mobileRefusal(p);
			if (refused == null && (p.get("authCode") == null
					|| !p.get("authCode").equals(ShopState.KEPT.get("paypwd:" + p.get("mobile"))))) {
				refused = "验证码错误";
			}
			String pwd = p.getOrDefault("passWord", "");
			if (refused == null && !pwd.matches("[0-9A-Za-z]{6,16}")) {
				refused = "支付密码必须只有数字或字母且长度6-16位";
			}
			if (refused == null && !pwd.equals(p.get("passWord2"))) {
				refused = "两次密码输入不匹配";
			}
			JSONObject o = new JSONObject(true);
			o.put("success", refused == null);
			o.put("message", refused == null ? "支付密码设置成功" : refused);
			if (refused == null) {
				ShopState.find("users", "partyid", p.get("memberId")).put("paypasswd", pwd);
				ShopState.KEPT.remove("paypwd:" + p.get("mobile"));
			}
			return o;
		});
	}

	/** A refusal in the form of the app's BaseBox. */
	private static JSONObject box(String refusal) {
		return ShopState.box(false, refusal);
	}

	/** The user's card with that number, or null. */
	private static JSONObject usersCard(String partyid, String cardNo) {
		JSONObject card = ShopState.find("cards", "cardNo", cardNo);
		return card != null && partyid != null && partyid.equals(card.getString("partyid")) ? card : null;
	}

	private static JSONArray rechargeOrders() {
		if (!ShopState.data.containsKey("rechargeOrders")) {
			ShopState.data.put("rechargeOrders", new JSONArray());
		}
		return ShopState.data.getJSONArray("rechargeOrders");
	}

	/** Adds amount (yuan, negative for a payment) to the card and records it. */
	private static void change(JSONObject card, BigDecimal amount, String type, String orderCode) {
		card.put("restAmount", CatalogApi.money(card.getBigDecimal("restAmount").add(amount)));
		JSONObject record = new JSONObject(true);
		record.put("type", type);
		record.put("amount", CatalogApi.money(amount));
		record.put("orderCode", orderCode);
		record.put("restAmount", card.getString("restAmount"));
		record.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		card.getJSONArray("records").add(record);
	}

	private static BigDecimal amount(String text) {
		try {
			return new BigDecimal(text);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Why the user can't pay with this pay password, or null. */
	private static String payRefusal(JSONObject user, String paypasswd) {
		if (user == null) {
			return "请先登录";
		}
		if (user.getString("paypasswd").isEmpty()) {
			return "请先设置支付密码";
		}
		return user.getString("paypasswd").equals(paypasswd) ? null : "支付密码错误";
	}

	/** Why the user can't pay this order, or null. */
	private static String orderRefusal(JSONObject order, JSONObject user) {
		if (order == null || !user.getString("partyid").equals(order.getString("customerid"))) {
			return "订单不存在";
		}
		return "1".equals(order.getString("listtype")) ? null : "订单已支付或已取消";
	}

	/** Why this member can't have a pay-password code on this mobile, or null. */
	private static String mobileRefusal(Map<String, String> p) {
		JSONObject user = ShopState.find("users", "partyid", p.get("memberId"));
		if (user == null) {
			return "请先登录";
		}
		return user.getString("mobile").equals(p.get("mobile")) ? null : "手机号与账号不符";
	}
}
