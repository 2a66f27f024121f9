/*
 * Replacement for the shop server, which can't be had here: a small working server written for this
 * project from the app's calls (net/HttpInvoke). It listens on 127.0.0.1:8082 (the api/ paths of
 * m.vegshop.example) and 127.0.0.1:80 (the paths of www.vegshop.example and www.shop.example);
 * stubs/hosts points those names here. Parameters come form-encoded, answers go out as JSON in the
 * field names the app's beans read. Its state lives in memory (ShopState), seeded from
 * stubs/shop-data.json; every answer is computed from the request and that state.
 * Run on its own: java -cp ... stubserver.ShopServer
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ShopServer {

	/** One endpoint: computes the answer (a JSON-able object, or byte[] as it is) from the request. */
	public interface Handler {
		Object handle(Map<String, String> params) throws Exception;
	}

	/** "api" routes are the m.vegshop.example:8082/api/ paths, "www" routes those of port 80. */
	static final Map<String, Handler> API = new HashMap<String, Handler>();
	static final Map<String, Handler> WWW = new HashMap<String, Handler>();

	public static final int API_PORT = 8082;
	public static final int WWW_PORT = 80;

	static {
		ShopApi.register();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("shop server on 127.0.0.1:" + API_PORT + " and 127.0.0.1:" + WWW_PORT);
	}

	/** Starts the server unless one already answers on this machine (once per JVM, or already run). */
	public static synchronized void ensureStarted() throws IOException {
		try {
			get("/stub/ping");
		} catch (IOException notRunning) {
			start();
		}
	}

	/** Seeds the state anew from the data file, through HTTP so that every class loader sees it. */
	public static void reset() throws IOException {
		get("/stub/reset");
	}

	/** What the server keeps for a test to read, e.g. a code it "sent": /stub/state?key=... */
	public static String state(String key) throws IOException {
		return get("/stub/state?key=" + key);
	}

	private static String get(String pathAndQuery) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + API_PORT + pathAndQuery)
				.openConnection();
		c.setConnectTimeout(2000);
		c.setReadTimeout(5000);
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void start() throws IOException {
		ShopState.reset();
		HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", API_PORT), 0);
		api.createContext("/api/", ex -> serve(ex, API, "/api/"));
		api.createContext("/stub/", ShopServer::control);
		api.start();
		HttpServer www = HttpServer.create(new InetSocketAddress("127.0.0.1", WWW_PORT), 0);
		www.createContext("/", ex -> serve(ex, WWW, "/"));
		www.start();
	}

	private static void control(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
		String answer = "ok";
		if (path.equals("/stub/reset")) {
			ShopState.reset();
		} else if (path.equals("/stub/state")) {
			answer = String.valueOf(ShopState.kept(q.get("key")));
		}
		send(ex, 200, answer.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
	}

	private static void serve(HttpExchange ex, Map<String, Handler> routes, String prefix)
			throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(prefix.length());
			Handler h = routes.get(path);
			if (h == null) {
				send(ex, 404, ("no such page: " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
				return;
			}
			Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
			params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			Object answer;
			synchronized (ShopState.class) {
				answer = h.handle(params);
			}
			if (answer instanceof byte[]) {
				send(ex, 200, (byte[]) answer, "application/octet-stream");
			} else {
				send(ex, 200, JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8),
						"application/json; charset=utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static Map<String, String> parse(String form) {
		Map<String, String> map = new HashMap<String, String>();
		if (form == null || form.isEmpty()) {
			return map;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return map;
	}

	/** Reads a file beside this server's sources (stubs/). */
	static byte[] stubFile(String name) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new java.io.FileInputStream(new java.io.File(stubsDir(), name))) {
			in.transferTo(out);
		}
		return out.toByteArray();
	}

	static java.io.File stubsDir() {
		java.io.File here = new java.io.File("stubs");
		return here.isDirectory() ? here : new java.io.File(".");
	}
}
