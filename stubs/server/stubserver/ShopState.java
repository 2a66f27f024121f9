/*
 * The replacement shop server's state (see ShopServer): the data of stubs/shop-data.json, loaded anew
 * by reset() and then changed in memory by the requests; plus what the server "sent" (codes), kept
 * where a test can read it.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class ShopState {

	static JSONObject data;
	static final Map<String, Object> KEPT = new HashMap<String, Object>();

	private ShopState() {
	}

	static synchronized void reset() {
		try {
			data = JSON.parseObject(new String(ShopServer.stubFile("shop-data.json"), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		KEPT.clear();
	}

	static Object kept(String key) {
		return KEPT.get(key);
	}

	static JSONArray list(String name) {
		return data.getJSONArray(name);
	}

	/** The first object of list name whose field has the value, or null. */
	static JSONObject find(String name, String field, Object value) {
		for (Object o : list(name)) {
			JSONObject row = (JSONObject) o;
			if (value != null && String.valueOf(value).equals(row.getString(field))) {
				return row;
			}
		}
		return null;
	}

	/** An answer in the app's BaseBox form: success, and errorMsg the notice or the refusal. */
	static JSONObject box(boolean success, String errorMsg) {
		JSONObject o = new JSONObject(true);
		o.put("success", success);
		o.put("errorMsg", errorMsg);
		return o;
	}

	/** An answer in the app's Base form: error "" means success, anything else is the message. */
	static JSONObject answer(String pagename, String error) {
		JSONObject o = new JSONObject(true);
		o.put("pagename", pagename);
		o.put("error", error);
		return o;
	}
}
