/*
 * The replacement shop server's account endpoints (login, register, codes, password, nickname, pictures, settings) (see ShopServer).
 * Codes the shop would send by SMS or e-mail are kept in ShopState.KEPT ("sms:<mobile>",
 * "email:<email>", "authcode:<login id>", "forgotPic") instead of being sent.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class AccountApi {

	private static final Random RANDOM = new Random();

	/** Segments a-g of each digit, for drawing the picture code without fonts. */
	private static final String[] SEGMENTS = { "abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg",
			"abc", "abcdefg", "abcdfg" };

	private AccountApi() {
	}

	static void register() {
		ShopServer.API.put("login.htm", p -> {
			JSONObject user = byLoginId(p.get("username"));
			if (user == null || !user.getString("passwd").equals(p.get("passwd"))) {
				return ShopState.answer("login", "用户名或密码错误");
			}
			// The device signed in from belongs to this user from now on (the vegetable boxes ask by it).
			user.put("bindidentity", p.get("bindidentity"));
			JSONObject o = ShopState.answer("login", "");
			o.put("partyid", user.getString("partyid"));
			o.put("nickname", user.getString("nickname"));
			o.put("avatar", user.getString("avatar"));
			o.put("balance", user.getString("balance"));
			o.put("vmobile", user.getString("mobile"));
			o.put("vemail", user.getString("email"));
			return o;
		});
		ShopServer.API.put("checkmobile.htm", p -> {
			String mobile = p.get("mobile");
			if (ShopState.find("users", "mobile", mobile) != null) {
				return ShopState.answer("checkmobile", "该手机号已注册");
			}
			ShopState.KEPT.put("sms:" + mobile, code(6));
			return ShopState.answer("checkmobile", "");
		});
		ShopServer.API.put("validateauthcode.htm", p -> {
			Object sent = ShopState.KEPT.get("sms:" + p.get("mobile"));
			if (sent == null || !sent.equals(p.get("authcode"))) {
				return ShopState.answer("validateauthcode", "验证码错误");
			}
			return ShopState.answer("validateauthcode", "");
		});
		ShopServer.API.put("register.htm", p -> {
			String mobile = p.containsKey("mobile") ? p.get("mobile") : "";
			String email = p.containsKey("email") ? p.get("email") : "";
			String error = "";
			if (!mobile.isEmpty() && ShopState.find("users", "mobile", mobile) != null) {
				error = "该手机号已注册";
			} else if (!email.isEmpty() && ShopState.find("users", "email", email) != null) {
				error = "该邮箱已注册";
			} else if (mobile.isEmpty() && email.isEmpty() || p.get("passwd") == null || p.get("passwd").isEmpty()) {
				error = "注册信息不完整";
			}
			JSONObject o = ShopState.answer("register", error);
			o.put("success", error.isEmpty() ? "1" : "2");
			o.put("partyid", "");
			o.put("membername", "");
			if (!error.isEmpty()) {
				return o;
			}
			JSONObject user = new JSONObject(true);
			int max = 0;
			for (Object u : ShopState.list("users")) {
				max = Math.max(max, ((JSONObject) u).getIntValue("partyid"));
			}
			user.put("partyid", String.valueOf(max + 1));
			user.put("mobile", mobile);
			user.put("email", email);
			user.put("passwd", p.get("passwd"));
			user.put("nickname", "");
			user.put("avatar", "");
			user.put("balance", "0");
			user.put("favorites", new JSONArray());
			user.put("paypasswd", "");
			ShopState.list("users").add(user);
			o.put("partyid", user.getString("partyid"));
			o.put("membername", mobile.isEmpty() ? email : mobile);
			return o;
		});
		ShopServer.WWW.put("app/sendRegEmail.htm", p -> {
			JSONObject user = ShopState.find("users", "partyid", p.get("memberId"));
			JSONObject o = new JSONObject(true);
			if (user == null || user.getString("email").isEmpty()) {
				o.put("success", false);
				o.put("errorMessage", "请先注册");
				return o;
			}
			ShopState.KEPT.put("email:" + user.getString("email"), code(6));
			o.put("success", true);
			o.put("errorMessage", "");
			return o;
		});
		// The picture code: digits drawn as segments on a light ground; the code is kept.
		ShopServer.WWW.put("security/forgotPic.htm", p -> {
			String code = code(4);
			ShopState.KEPT.put("forgotPic", code);
			BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			g.setColor(new Color(0xEEEEDD));
			g.fillRect(0, 0, 80, 30);
			g.setColor(new Color(0x224488));
			for (int i = 0; i < code.length(); i++) {
				drawDigit(g, code.charAt(i) - '0', 6 + i * 18, 5);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		});
		ShopServer.WWW.put("home/validateLoginId.htm", p -> {
			String loginId = p.get("userLoginId");
			Object pic = ShopState.KEPT.get("forgotPic");
			if (pic == null || !pic.equals(p.get("forgotPicVal"))) {
				return findPsd(false, "防伪码错误");
			}
			if (byLoginId(loginId) == null) {
				return findPsd(false, "该账号不存在");
			}
			ShopState.KEPT.put("authcode:" + loginId, code(6));
			return findPsd(true, "验证码已发送");
		});
		ShopServer.WWW.put("home/updatePassword.htm", p -> {
			String loginId = p.get("userLoginId");
			JSONObject user = byLoginId(loginId);
			Object sent = ShopState.KEPT.get("authcode:" + loginId);
			String password = p.get("password");
			if (user == null || sent == null || !sent.equals(p.get("authCode"))) {
				return findPsd(false, "验证码错误");
			}
			if (!password.equals(p.get("confirmPassword"))) {
				return findPsd(false, "两次密码输入不一致");
			}
			if (!password.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z0-9]{6,16}")) {
				return findPsd(false, "密码必须包含数字和字母且长度6-16位");
			}
			user.put("passwd", password);
			ShopState.KEPT.remove("authcode:" + loginId);
			return findPsd(true, "密码修改成功");
		});
		ShopServer.WWW.put("app/updateNickname.htm", p -> {
			JSONObject user = ShopState.find("users", "partyid", p.get("memberId"));
			String nickname = p.get("nickName");
			JSONObject o = new JSONObject(true);
			if (user == null) {
				o.put("errorMessage", "请先登录");
			} else if (nickname == null || nickname.isEmpty()) {
				o.put("errorMessage", "昵称不能为空");
			} else {
				user.put("nickname", nickname);
				o.put("errorMessage", "");
			}
			return o;
		});
		ShopServer.WWW.put("party/getMemberImages.htm", p -> {
			JSONObject o = ShopState.box(true, "");
			o.put("memberImages", ShopState.list("memberimages"));
			return o;
		});
		ShopServer.WWW.put("party/saveMemberImage.htm", p -> {
			JSONObject user = ShopState.find("users", "partyid", p.get("userId"));
			if (user == null) {
				return ShopState.box(false, "请先登录");
			}
			if (!ShopState.list("memberimages").contains(p.get("userImage"))) {
				return ShopState.box(false, "请选择头像");
			}
			user.put("avatar", p.get("userImage"));
			return ShopState.box(true, "");
		});
		ShopServer.WWW.put("app/getSetting.htm", p -> {
			JSONObject setting = ShopState.data.getJSONObject("setting");
			JSONObject o = new JSONObject(true);
			o.put("statusCode", 200);
			o.put("versionCode", setting.getString("version"));
			o.put("apkUrl", "http://www.vegshop.example/" + setting.getString("apk"));
			return o;
		});
		// The package of the newest version: a zip made here, whose one entry names the version.
		ShopServer.WWW.put("download/", p -> {
			JSONObject setting = ShopState.data.getJSONObject("setting");
			if (!p.get("_path").equals(setting.getString("apk"))) {
				throw new IllegalArgumentException("no such package: " + p.get("_path"));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				zip.setLevel(0);
				zip.putNextEntry(new ZipEntry("version.txt"));
				byte[] line = ("version " + setting.getString("version") + "\n").getBytes(StandardCharsets.UTF_8);
				for (int i = 0; i < 4096; i++) {
					zip.write(line);
				}
				zip.closeEntry();
			}
			return out.toByteArray();
		});
		ShopServer.WWW.put("customerAgreement.html", p -> ("<html><head><meta charset=\"utf-8\"><title>用户注册协议</title>"
				+ "</head><body><h3>用户注册协议</h3><p>注册即表示您同意本店的服务条款与隐私政策。</p></body></html>")
				.getBytes(StandardCharsets.UTF_8));
	}

	/** The user whose mobile or e-mail is the login id, or null. */
	private static JSONObject byLoginId(String loginId) {
		JSONObject user = ShopState.find("users", "mobile", loginId);
		return user != null ? user : ShopState.find("users", "email", loginId);
	}

	private static String code(int digits) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			s.append(RANDOM.nextInt(10));
		}
		return s.toString();
	}

	private static JSONObject findPsd(boolean success, String message) {
		JSONObject o = new JSONObject(true);
		o.put("success", success);
		o.put("message", message);
		return o;
	}


	/** One digit, 12 x 20 pixels, at x, y. */
	private static void drawDigit(Graphics g, int digit, int x, int y) {
		String on = SEGMENTS[digit];
		int[][] bars = { { 2, 0, 8, 2 }, { 10, 2, 2, 8 }, { 10, 11, 2, 8 }, { 2, 18, 8, 2 }, { 0, 11, 2, 8 },
				{ 0, 2, 2, 8 }, { 2, 9, 8, 2 } };
		for (int i = 0; i < bars.length; i++) {
			if (on.indexOf('a' + i) >= 0) {
				g.fillRect(x + bars[i][0], y + bars[i][1], bars[i][2], bars[i][3]);
			}
		}
	}
}
