/*
 * Replacement for the shop server, which can't be had here: a small working server written for this
 * project from the app's calls (net/HttpInvoke). It listens on port 8082 (the api/ paths of
 * m.vegshop.example, HTTPS), and on ports 443 (HTTPS) and 80 (plain HTTP, only the paths of PLAIN) for
 * those of www.vegshop.example and www.shop.example, at the address that stubs/hosts gives those names
 * (127.0.0.1). HTTPS uses the self-signed certificate in stubs/tls/shop.p12, which the tests trust
 * (surefire's argLine). Parameters come form-encoded, answers go out as JSON in the
 * field names the app's beans read. Its state lives in memory (ShopState), seeded from
 * stubs/shop-data.json; every answer is computed from the request and that state.
 * Run on its own: java -cp ... stubserver.ShopServer
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {

	/** One endpoint: computes the answer (a JSON-able object, or byte[] as it is) from the request. */
	public interface Handler {
		Object handle(Map<String, String> params) throws Exception;
	}

	/** "api" routes are the m.vegshop.example:8082/api/ paths, "www" routes those of ports 443 and 80. */
	static final Map<String, Handler> API = new HashMap<String, Handler>();
	static final Map<String, Handler> WWW = new HashMap<String, Handler>();

	public static final int API_PORT = 8082;
	public static final int WWW_PORT = 80;
	public static final int WWW_TLS_PORT = 443;
	/** The www paths that the app fetches over plain HTTP: pictures, the agreement page, the update package. */
	static final String[] PLAIN = { "img/", "download/", "customerAgreement.html", "security/forgotPic.htm" };

	static {
		ShopApi.register();
		CatalogApi.register();
		AccountApi.register();
		CheckoutApi.register();
		OrderApi.register();
		CardApi.register();
		BoxApi.register();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("shop server on " + address() + ":" + API_PORT + ", :" + WWW_TLS_PORT + " and :" + WWW_PORT);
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

	/** Changes the seeded state for a test: the JSONPath path (e.g. "$.merchants[0].passwd") gets value. */
	public static void set(String path, String value) throws IOException {
		get("/stub/set?path=" + java.net.URLEncoder.encode(path, "UTF-8") + "&value="
				+ java.net.URLEncoder.encode(value, "UTF-8"));
	}

	/** What the server keeps for a test to read, e.g. a code it "sent": /stub/state?key=... */
	public static String state(String key) throws IOException {
		return get("/stub/state?key=" + key);
	}

	/** The address stubs/hosts gives the shop's names: the server listens there. */
	static String address() throws IOException {
		for (String line : new String(stubFile("hosts"), StandardCharsets.UTF_8).split("\n")) {
			if (line.trim().endsWith(" m.vegshop.example")) {
				return line.trim().split("\\s+")[0];
			}
		}
		return "127.0.0.1";
	}

	private static String get(String pathAndQuery) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + address() + ":" + WWW_PORT + pathAndQuery)
				.openConnection();
		c.setConnectTimeout(2000);
		c.setReadTimeout(5000);
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void start() throws IOException {
		ShopState.reset();
		HttpsConfigurator tls = new HttpsConfigurator(tlsContext());
		HttpsServer api = HttpsServer.create(new InetSocketAddress(address(), API_PORT), 0);
		api.setHttpsConfigurator(tls);
		api.createContext("/api/", ex -> serve(ex, API, "/api/"));
		api.setExecutor(Executors.newCachedThreadPool());
		api.start();
		HttpsServer wwwTls = HttpsServer.create(new InetSocketAddress(address(), WWW_TLS_PORT), 0);
		wwwTls.setHttpsConfigurator(tls);
		wwwTls.createContext("/", ex -> serve(ex, WWW, "/"));
		wwwTls.setExecutor(Executors.newCachedThreadPool());
		wwwTls.start();
		Map<String, Handler> plain = new HashMap<String, Handler>();
		for (String path : PLAIN) {
			plain.put(path, WWW.get(path));
		}
		HttpServer www = HttpServer.create(new InetSocketAddress(address(), WWW_PORT), 0);
		www.createContext("/", ex -> serve(ex, plain, "/"));
		www.createContext("/stub/", ShopServer::control);
		www.setExecutor(Executors.newCachedThreadPool());
		www.start();
	}

	/** The server's side of HTTPS: the key and self-signed certificate of the shop's names in stubs/tls. */
	private static SSLContext tlsContext() throws IOException {
		try {
			char[] password = "stubserver".toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(new java.io.ByteArrayInputStream(stubFile("tls/shop.p12")), password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static void control(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
		String answer = "ok";
		if (path.equals("/stub/reset")) {
			ShopState.reset();
		} else if (path.equals("/stub/state")) {
			answer = String.valueOf(ShopState.kept(q.get("key")));
		} else if (path.equals("/stub/set")) {
			synchronized (ShopState.class) {
				JSONPath.set(ShopState.data, q.get("path"), q.get("value"));
			}
		}
		send(ex, 200, answer.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
	}

	private static void serve(HttpExchange ex, Map<String, Handler> routes, String prefix)
			throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(prefix.length());
			Handler h = routes.get(path);
			for (Map.Entry<String, Handler> e : routes.entrySet()) {
				if (h == null && e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
					h = e.getValue();
				}
			}
			if (h == null) {
				send(ex, 404, ("no such page: " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
				return;
			}
			Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
			params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			params.put("_path", path);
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
		// No connection is kept open between requests, so no client reuses one the server has closed.
		ex.getResponseHeaders().set("Connection", "close");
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
