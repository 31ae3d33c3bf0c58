// Backend stand-in (NOT the real service): a small HTTP server on 127.0.0.1 that plays the app's city
// data service for tests and the start command. Each area adds its modules in an XxxModules class.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class BackendStub {
	static final Gson GSON = new Gson();
	private static JsonObject loaded;

	/** backend-data.json (stubs/data), read once; treat it as read-only, keep changes in {@link #store}. */
	public final JsonObject data = loadData();
	/** What the app sent: sessions, per-user lists, uploaded files. */
	public final Store store = new Store();
	private final Map<String, Module> modules = new ConcurrentHashMap<>();
	private HttpServer server;

	private BackendStub() {
		LoginModules.install(this);
		NewsModules.install(this);
		HdzxModules.install(this);
		HomeModules.install(this);
		BssxModules.install(this);
		DyfwModules.install(this);
		HotlineModules.install(this);
		DyfwModules.installPlateMobileAndCardServices(this);
		PersonalModules.install(this);
	}

	/** Starts the stand-in on a free port of 127.0.0.1. */
	public static BackendStub start() {
		return start(0);
	}

	public static BackendStub start(int port) {
		BackendStub s = new BackendStub();
		try {
			s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		s.server.createContext("/", s::serve);
		s.server.setExecutor(Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		}));
		s.server.start();
		return s;
	}

	/** "http://127.0.0.1:PORT", the value for the app's system property "gzns.backend". */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Registers the handler of one module (the "module" of the request JSON). */
	public void module(String name, Module m) {
		modules.put(name, m);
	}

	/** One area of the data file, e.g. data("accounts"); empty if absent. */
	public JsonArray data(String area) {
		return data.has(area) ? data.getAsJsonArray(area) : new JsonArray();
	}

	/** The data-file account whose loginAccount is the given one, or null. */
	public JsonObject account(String loginAccount) {
		for (JsonElement e : data("accounts")) {
			if (e.getAsJsonObject().get("loginAccount").getAsString().equals(loginAccount))
				return e.getAsJsonObject();
		}
		return null;
	}

	private static synchronized JsonObject loadData() {
		if (loaded == null) {
			try (InputStream in = BackendStub.class.getClassLoader().getResourceAsStream("backend-data.json")) {
				loaded = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			} catch (Exception e) {
				throw new IllegalStateException("backend-data.json", e);
			}
		}
		return loaded;
	}

	private void serve(HttpExchange ex) {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getPath();
			Map<String, String> fields = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), fields);
			if (path.endsWith("/p-homepage/download")) {
				download(ex, fields.get("filepath"));
				return;
			}
			if (store.files.containsKey(path)) {
				download(ex, path);
				return;
			}
			Map<String, byte[]> files = new LinkedHashMap<>();
			Map<String, String> fileNames = new LinkedHashMap<>();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/")) {
				multipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), fields, files, fileNames);
			} else {
				form(new String(body, StandardCharsets.UTF_8), fields);
			}
			Object out = dispatch("GET".equals(ex.getRequestMethod()), fields.get("if"), fields.get("req"), files, fileNames);
			if (out instanceof String || out instanceof byte[]) {
				send(ex, 200, "text/html;charset=UTF-8", out instanceof String
						? ((String) out).getBytes(StandardCharsets.UTF_8) : (byte[]) out);
			} else {
				Reply r = out instanceof Reply ? (Reply) out : Reply.ok(out);
				send(ex, 200, "application/json;charset=UTF-8", r.toJson().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	private Object dispatch(boolean get, String fi, String reqJson, Map<String, byte[]> files, Map<String, String> fileNames) {
		JsonObject req;
		try {
			req = JsonParser.parseString(reqJson).getAsJsonObject();
		} catch (Exception e) {
			return Reply.fail("请求格式错误");
		}
		String module = str(req, "module");
		Module m = module == null ? null : modules.get(module);
		if (m == null)
			return Reply.fail("未知的服务");
		String pass = str(req, "pass");
		String signedIn = pass == null ? null : store.sessions.get(pass);
		JsonObject param = req.get("param") instanceof JsonObject ? req.getAsJsonObject("param") : new JsonObject();
		Call c = new Call(this, get, fi, module, req, param, str(req, "user"), pass,
				signedIn == null ? null : account(signedIn), files, fileNames);
		try {
			return m.handle(c);
		} catch (Reply.Failure f) {
			return f.reply;
		} catch (Exception e) {
			e.printStackTrace();
			return Reply.fail("服务出错：" + e);
		}
	}

	private void download(HttpExchange ex, String path) throws Exception {
		byte[] b = path == null ? null : store.files.get(path);
		JsonObject dataFiles = data.getAsJsonObject("files");
		if (b == null && path != null && dataFiles != null && dataFiles.has(path))
			b = Base64.getMimeDecoder().decode(dataFiles.get(path).getAsString());
		if (b == null) {
			send(ex, 404, "text/plain", "文件不存在".getBytes(StandardCharsets.UTF_8));
		} else {
			String t = URLConnection.guessContentTypeFromName(path);
			send(ex, 200, t == null ? "application/octet-stream" : t, b);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** Adds the fields of a form body or query string; values the app left unencoded are kept as they are. */
	private static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			try {
				v = URLDecoder.decode(v, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException ignored) {
			}
			into.put(k, v);
		}
	}

	/** Parts without a file name become fields (if, req); the others go to files / fileNames by part name. */
	private static void multipart(byte[] body, String boundary, Map<String, String> fields,
			Map<String, byte[]> files, Map<String, String> fileNames) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, sep, 0);
		while (at >= 0) {
			int start = at + sep.length + 2, next = indexOf(body, sep, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name"), fileName = attr(head, "filename");
			if (fileName == null && ("if".equals(name) || "req".equals(name))) {
				fields.put(name, new String(content, StandardCharsets.UTF_8));
			} else {
				files.put(name, content);
				fileNames.put(name, fileName);
			}
			at = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0)
			i = head.indexOf(";" + key + "=\"");
		if (i < 0)
			return null;
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
