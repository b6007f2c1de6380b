/*
 * Serves HTTP on a loopback port, answering from JSON loaded once out of the class path plus lists
 * and counters kept in memory. The constructor only binds the port, so start() must run before any
 * request is answered. Each request goes through handle, which rebuilds the path and decodes the
 * query, then calls answer while holding this object's lock. The type of the returned object
 * decides the reply: bytes are sent as the update package, null gives 404, a JsonElement is
 * written with Gson, and anything else is sent as HTML. A RuntimeException gives 500 with the
 * exception's text.
 */
package fm.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's own server, which can't be had: the finance server (paths licai/interface/…,
 * app/interface/…, licai/licai.jsp, the news pages and the update file) and its password service
 * (tools/Get_User_Slat_PassWord.ashx, the fm.passport setting), both on one port of 127.0.0.1.
 * <p>
 * Its data, standing in for the server's database, is the plain file data.json beside it (class path resource
 * /fm/server/data.json): products, counsellors, news, headlines, banners, the newest app version, the site salt
 * and a few seeded users (plain passwords there, stored as the password service's hash at load). Users,
 * collections, bookings and form submissions live in memory only, guarded by this object's lock.
 * <p>
 * Answers are what the app's callers read: JSON as text/html (the WebView script bridges read form answers
 * out of the rendered body), "list answer" = {"count": N, "result": {"list": [...]}} with N the size of
 * that list. Readings taken where the app's code does not say:
 * <ul>
 * <li>longhu1 bankId 1 银行产品龙虎榜 = all products; 2 5万元理财榜 = qishoujine ≥ 5 (万); 3 短期理财榜 = date ≤ 90 days;
 * 4 中期理财榜 = 91 ≤ date ≤ 365 days; each by myear desc, ties in data order. longhu2 服务优秀龙虎榜 = all products by
 * the data's service score fuwu, desc. Boards are answered whole, without paging.</li>
 * <li>Products and counsellors carry the filter codes the app never reads: diyu, licaibizhong, fuwu; faxingjigou, diyu.</li>
 * <li>Unknown filter codes match nothing; an unknown user or product gives {"star":"2"} on myWCollect and
 * {"star":2} on seyues.</li>
 * </ul>
 * Start: {@code FMServer.start(0)} in a test (any free port, {@link #getPort()}), or {@link #main} with the port.
 */
public class FMServer {
	private static final String IF = "/licai/interface/";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String[] RISKS = {"低", "中", "高"};
	private static final String[] RTYPES = {"保本", "保本保息", "非保本浮动收益"};
	private static final String[] SALES = {"在售", "预售"};
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final HttpServer http;
	private final String salt;
	private final List<JsonObject> products, counsellors, news, headlines, banners;
	private final JsonObject version;
	private final byte[] apk;
	/** 用户名 -> 用户(id, hash, mygrade, mypoint, mobile) */
	private final Map<String, JsonObject> users = new LinkedHashMap<>();
	private final List<Mark> collects = new ArrayList<>(), bookings = new ArrayList<>();
	private final List<Map<String, String>> wishes = new ArrayList<>();
	private final Map<String, Map<String, String>> profiles = new HashMap<>();
	private int lastUser, lastCollect, lastBooking;

	/** 一条收藏或预约 */
	private static final class Mark {
		final int ids;
		final String user, time = LocalDateTime.now().format(TIME);
		final JsonObject product;
		int aoto, peo;
		Map<String, String> form;

		Mark(int ids, String user, JsonObject product) {
			this.ids = ids;
			this.user = user;
			this.product = product;
		}
	}

	private FMServer(int port) throws IOException {
		JsonObject d;
		InputStream in = FMServer.class.getResourceAsStream("/fm/server/data.json");
		if (in == null) throw new IOException("/fm/server/data.json is not on the class path");
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			d = JsonParser.parseReader(r).getAsJsonObject();
		}
		salt = d.get("salt").getAsString();
		products = objects(d, "products");
		counsellors = objects(d, "counsellors");
		news = objects(d, "news");
		headlines = objects(d, "headlines");
		banners = objects(d, "banners");
		for (JsonObject u : objects(d, "users")) {
			u.addProperty("hash", sha256(salt + u.remove("password").getAsString()));
			users.put(str(u, "userName"), u);
			lastUser = Math.max(lastUser, Integer.parseInt(str(u, "id")));
		}
		version = d.getAsJsonObject("version");
		apk = makeApk(str(version, "newest"));
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "fm-server");
			t.setDaemon(true);
			return t;
		});
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(pool);
		http.createContext("/", this::handle);
	}

	/** Starts the server on 127.0.0.1:port (0 = any free port). */
	public static FMServer start(int port) throws IOException {
		FMServer s = new FMServer(port);
		s.http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		FMServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("FMServer listening on http://127.0.0.1:" + s.getPort() + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			// "//licai/..." parses as authority "licai": put it back into the path, then collapse the slashes
			URI u = ex.getRequestURI();
			String path = ((u.getScheme() == null && u.getAuthority() != null ? "/" + u.getAuthority() : "") + u.getPath())
					.replaceAll("/{2,}", "/");
			Map<String, String> q = query(u.getRawQuery());
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + getPort() : host) + "/";
			Object body;
			synchronized (this) {
				body = answer(path, q, base);
			}
			byte[] bytes = body instanceof byte[] b ? b : (body == null ? "no such path: " + path
					: body instanceof JsonElement j ? GSON.toJson(j) : body.toString()).getBytes(StandardCharsets.UTF_8);
			send(ex, body == null ? 404 : 200, body instanceof byte[] ? "application/vnd.android.package-archive"
					: body == null ? "text/plain; charset=utf-8" : "text/html; charset=utf-8", bytes);
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The answer to one request: a JsonElement, an HTML String, the update file's bytes, or null (unknown path). */
	private Object answer(String path, Map<String, String> q, String base) {
		if (path.equals("/" + str(version, "file"))) return apk;
		switch (path) {
		case "/licai/licai.jsp": // 我要理财
			return html("我要理财", form("interface/wantLicai.action", Map.of(),
					new String[][] {{"姓名", "name"}, {"手机", "mobile"}, {"理财金额(万元)", "money"}, {"理财需求", "demand"}}));
		case "/licai/news.html": {
			JsonObject n = first(byId(news, p(q, "id")));
			return n == null ? html("资讯", "<p>资讯不存在</p>")
					: html(str(n, "title"), "<h2>" + esc(str(n, "title")) + "</h2><p>" + esc(str(n, "content")) + "</p>");
		}
		case "/app/interface/findAboutPics.action":
			return listAnswer(banners);
		case "/tools/Get_User_Slat_PassWord.ashx": { // 密码服务
			String pw = p(q, "password");
			return pw.isEmpty() ? obj("status", "0") : obj("status", "1", "msg", sha256(p(q, "salt") + pw));
		}
		}
		if (!path.startsWith(IF)) return null;
		String id = p(q, "bankId"), key = p(q, "key");
		JsonObject product = first(byId(products, id));
		return switch (path.substring(IF.length())) {
		// 理财产品
		case "findbankSim.action" -> listAnswer(page(products, q));
		case "findbankSimOne.action" -> listAnswer(byId(products, id));
		case "selectByCon.action" -> listAnswer(page(select(q), q));
		case "longhu1.action" -> listAnswer(board(id));
		case "longhu2.action" -> listAnswer(sortedDesc(products, x -> num(x, "fuwu")));
		// 理财顾问
		case "finProf.action" -> listAnswer(page(counsellors, q));
		case "selectByCons.action" -> listAnswer(page(filter(counsellors, c -> is(p(q, "faxingjigou"), str(c, "faxingjigou"), "0")
				&& is(p(q, "diyu"), str(c, "diyu"), "0")), q));
		case "findProfOne.action" -> listAnswer(byId(counsellors, id));
		// 资讯: allNews + "", "S", "T" or "Fo" is the category
		case "allNews", "allNewsS", "allNewsT", "allNewsFo" -> {
			String type = path.substring(path.lastIndexOf("allNews") + 7);
			yield listAnswer(page(filter(news, n -> type.equals(str(n, "type"))), q).stream()
					.map(n -> newsItem(n, base, false)).collect(Collectors.toList()));
		}
		case "findNewOne.action" -> listAnswer(byId(news, id).stream().map(n -> newsItem(n, base, true)).collect(Collectors.toList()));
		case "firstNews.action" -> listAnswer(sortedDesc(headlines, h -> str(h, "time"))); // newest first
		case "Version.action" -> compareVersions(str(version, "newest"), p(q, "versionn")) <= 0 ? obj("status", "0")
				: obj("status", "1", "updata", base + str(version, "file"));
		// 用户
		case "serSalt.action" -> obj("salt", users.containsKey(p(q, "userName")) ? salt : "");
		case "RegUser.action" -> register(p(q, "userName"), p(q, "passWord"), p(q, "mobile"));
		case "LoginUser.action" -> {
			JsonObject u = users.get(p(q, "userName"));
			yield u == null || p(q, "passWord").isEmpty() || !p(q, "passWord").equals(str(u, "hash")) ? obj("id", "")
					: obj("id", str(u, "id"), "mygrade", str(u, "mygrade"), "mypoint", str(u, "mypoint"));
		}
		case "pUser.action" -> {
			JsonObject u = userById(id);
			if (u == null || p(q, "newPassword").isEmpty() || !p(q, "passWord").equals(str(u, "hash"))) yield obj("star", "0");
			u.addProperty("hash", p(q, "newPassword"));
			yield obj("star", "1");
		}
		// 收藏: bankId is the user here
		case "myWCollect" -> {
			JsonObject pr = first(byId(products, p(q, "proId")));
			if (userById(id) == null || pr == null) yield obj("star", "2");
			if (find(collects, id, pr) != null) yield obj("star", "1");
			collects.add(new Mark(++lastCollect, id, pr));
			yield obj("star", "0");
		}
		case "myCollect" -> listAnswer(collects.stream().filter(m -> m.user.equals(id))
				.map(m -> obj("ids", m.ids, "id", m.product.get("id").getAsInt(), "title", str(m.product, "title"), "time", m.time))
				.collect(Collectors.toList()));
		case "myUnCollect.action" -> obj("star", collects.removeIf(m -> String.valueOf(m.ids).equals(p(q, "proId"))) ? "1" : "0");
		// 预约: bankId is the product, key the user
		case "toyues.action" -> find(bookings, key, product) != null ? obj("star", 3)
				: html("预约" + (product == null ? "" : " " + str(product, "title")), form("seyues.action",
						new LinkedHashMap<>(Map.of("key", key, "bankId", id)), new String[][] {{"姓名", "username"},
						{"投资金额(万元)", "toumoney"}, {"性别", "sex"}, {"手机", "mobiles"}, {"所在城市", "quyu"},
						{"备用电话", "telphone"}, {"邮箱", "emails"}}));
		case "seyues.action" -> {
			if (p(q, "username").isEmpty() || p(q, "mobiles").isEmpty() || key.isEmpty() || product == null) yield obj("star", 2);
			if (find(bookings, key, product) != null) yield obj("star", 3);
			Mark m = new Mark(++lastBooking, key, product);
			m.form = pick(q, "username", "toumoney", "sex", "mobiles", "quyu", "telphone", "emails");
			bookings.add(m);
			yield obj("star", 0);
		}
		case "myNew.action" -> listAnswer(bookings.stream().filter(m -> m.user.equals(id))
				.map(m -> obj("ids", String.valueOf(m.ids), "id", m.product.get("id").getAsInt(), "title", str(m.product, "title"),
						"time", m.time, "aotoStatus", m.aoto, "peoStatus", m.peo))
				.collect(Collectors.toList()));
		case "message.action" -> remind(key, product, true, 1); // 短信提醒
		case "CloseMessage.action" -> remind(key, product, true, 0);
		case "rengong.action" -> remind(key, product, false, 1); // 人工提醒
		case "CloseRengong.action" -> remind(key, product, false, 0);
		case "myUnYy.action" -> obj("star", bookings.removeIf(m -> String.valueOf(m.ids).equals(p(q, "proId"))) ? "1" : "0");
		// 表单: 我要理财的提交, 个人设置
		case "wantLicai.action" -> {
			if (p(q, "name").isEmpty() || p(q, "mobile").isEmpty()) yield obj("star", "0");
			wishes.add(pick(q, "name", "mobile", "money", "demand"));
			yield obj("star", "1");
		}
		case "toperson.action" -> {
			Map<String, String> values = new LinkedHashMap<>(profiles.getOrDefault(key, Map.of()));
			values.put("key", key);
			yield html("个人设置", form("savePerson.action", values,
					new String[][] {{"真实姓名", "realname"}, {"手机", "mobile"}, {"邮箱", "email"}}));
		}
		case "savePerson.action" -> {
			if (key.isEmpty()) yield obj("star", "2");
			profiles.put(key, pick(q, "realname", "mobile", "email"));
			yield obj("star", "1");
		}
		default -> null;
		};
	}

	/** selectByCon: every filter that is set, then order/sort, data order otherwise */
	private List<JsonObject> select(Map<String, String> q) {
		List<JsonObject> r = filter(products, x -> is(p(q, "diyu"), str(x, "diyu"), "0")
				&& is(p(q, "fexingjigou"), str(x, "bank"))
				&& bucket(p(q, "touziqixian").replace("i", "h"), "bcdefghjk",
						new double[] {1, 7, 14, 30, 60, 100, 180, 365, Double.MAX_VALUE}, num(x, "touziqixian"))
				&& is(label(p(q, "fengxiandu"), "0", RISKS), str(x, "risk"))
				&& is(p(q, "licaibizhong"), str(x, "licaibizhong"))
				&& is(label(p(q, "xiaoshouzhuangtai"), "", SALES), str(x, "xiaoshouzhuangtai"))
				&& bucket(p(q, "qishoujine"), "bcdefg", new double[] {1, 5, 10, 50, 100, Double.MAX_VALUE}, num(x, "qishoujine"))
				&& is(label(p(q, "fengxianleixing"), "", RTYPES), str(x, "rtype")));
		Comparator<JsonObject> by = switch (p(q, "order")) {
		case "touziqixian" -> Comparator.comparingDouble(x -> num(x, "touziqixian"));
		case "yuqishouyilv" -> Comparator.comparingDouble(x -> num(x, "myear"));
		case "qishoujine" -> Comparator.comparingDouble(x -> num(x, "qishoujine"));
		case "fengxiandu" -> Comparator.comparingInt(x -> List.of(RISKS).indexOf(str(x, "risk")));
		default -> null;
		};
		String sort = p(q, "sort");
		if (by != null && (sort.equals("asc") || sort.equals("desc"))) r.sort(sort.equals("desc") ? by.reversed() : by);
		return r;
	}

	/** 龙虎榜 1..4, see the class comment */
	private List<JsonObject> board(String id) {
		Predicate<JsonObject> in = switch (id) {
		case "1" -> x -> true;
		case "2" -> x -> num(x, "qishoujine") >= 5;
		case "3" -> x -> num(x, "date") <= 90;
		case "4" -> x -> num(x, "date") >= 91 && num(x, "date") <= 365;
		default -> null;
		};
		return in == null ? List.of() : sortedDesc(filter(products, in), x -> num(x, "myear"));
	}

	private JsonObject register(String name, String hash, String mobile) {
		if (name.isEmpty() || hash.isEmpty() || mobile.isEmpty()) return obj("star", 0);
		if (users.containsKey(name)) return obj("star", 2);
		users.put(name, obj("userName", name, "id", String.valueOf(++lastUser), "mygrade", "1", "mypoint", "0",
				"mobile", mobile, "hash", hash));
		return obj("star", 1);
	}

	/** 短信提醒(aotoStatus)或人工提醒(peoStatus)的开关 */
	private JsonObject remind(String user, JsonObject product, boolean sms, int value) {
		Mark m = find(bookings, user, product);
		if (m == null) return obj("star", "0");
		if (sms) m.aoto = value;
		else m.peo = value;
		return obj("star", "1");
	}

	private static Mark find(List<Mark> marks, String user, JsonObject product) {
		return product == null ? null
				: marks.stream().filter(m -> m.user.equals(user) && m.product == product).findFirst().orElse(null);
	}

	private JsonObject userById(String id) {
		return users.values().stream().filter(u -> str(u, "id").equals(id)).findFirst().orElse(null);
	}

	private static JsonObject newsItem(JsonObject n, String base, boolean full) {
		JsonObject o = obj("id", n.get("id").getAsInt(), "title", str(n, "title"), "zhaiyao", str(n, "zhaiyao"),
				"imageurl", str(n, "imageurl"), "url", base + "licai/news.html?id=" + str(n, "id"));
		if (full) o.addProperty("content", str(n, "content"));
		return o;
	}

	// ---- helpers ----

	private static JsonObject listAnswer(List<? extends JsonElement> items) {
		JsonArray list = new JsonArray();
		items.forEach(list::add);
		JsonObject result = new JsonObject();
		result.add("list", list);
		JsonObject a = new JsonObject();
		a.addProperty("count", items.size());
		a.add("result", result);
		return a;
	}

	/** page (1-based, 0 or missing = 1), pageSize (default 10) */
	private static <T> List<T> page(List<T> all, Map<String, String> q) {
		int page = Math.max(1, toInt(p(q, "page"), 1));
		int size = toInt(p(q, "pageSize"), 10);
		if (size <= 0) size = 10;
		long from = (long) (page - 1) * size;
		if (from >= all.size()) return List.of();
		return all.subList((int) from, (int) Math.min(all.size(), from + size));
	}

	/** A copy sorted by key, highest first; ties keep data order */
	private static <K extends Comparable<K>> List<JsonObject> sortedDesc(List<JsonObject> all, Function<JsonObject, K> key) {
		List<JsonObject> r = new ArrayList<>(all);
		r.sort(Comparator.comparing(key).reversed());
		return r;
	}

	private static List<JsonObject> filter(List<JsonObject> all, Predicate<JsonObject> p) {
		return all.stream().filter(p).collect(Collectors.toCollection(ArrayList::new));
	}

	private static List<JsonObject> byId(List<JsonObject> all, String id) {
		return filter(all, x -> str(x, "id").equals(id));
	}

	private static JsonObject first(List<JsonObject> l) {
		return l.isEmpty() ? null : l.get(0);
	}

	/** A filter value: empty or one of the unset codes matches all, else it must equal */
	private static boolean is(String want, String have, String... unset) {
		return want.isEmpty() || List.of(unset).contains(want) || want.equals(have);
	}

	/** Code "1".."n" of a list to its name; "" when unset, "?" (matches nothing) when unknown */
	private static String label(String code, String unset, String[] names) {
		if (code.isEmpty() || code.equals(unset)) return "";
		int i = toInt(code, 0);
		return i >= 1 && i <= names.length ? names[i - 1] : "?";
	}

	/** Range code: "" or "a" = any; codes[i] means (upper[i-1], upper[i]] */
	private static boolean bucket(String code, String codes, double[] upper, double v) {
		if (code.isEmpty() || code.equals("a")) return true;
		int i = code.length() == 1 ? codes.indexOf(code) : -1;
		return i >= 0 && v > (i == 0 ? -Double.MAX_VALUE : upper[i - 1]) && v <= upper[i];
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? toInt(x[i], 0) : 0, i < y.length ? toInt(y[i], 0) : 0);
			if (c != 0) return c;
		}
		return 0;
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof Number n) o.addProperty((String) kv[i], n);
			else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
		}
		return o;
	}

	private static List<JsonObject> objects(JsonObject d, String key) {
		List<JsonObject> l = new ArrayList<>();
		d.getAsJsonArray(key).forEach(e -> l.add(e.getAsJsonObject()));
		return l;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static double num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
	}

	private static String p(Map<String, String> q, String key) {
		return q.getOrDefault(key, "");
	}

	private static Map<String, String> pick(Map<String, String> q, String... keys) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String k : keys) m.put(k, p(q, k));
		return m;
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			q.putIfAbsent(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
		}
		return q;
	}

	private static String decode(String s) {
		// the app does not encode its values: raw UTF-8 bytes that the JDK lets through arrive as one char per byte
		// (most raw Chinese is refused with 400 by the JDK itself; HttpClient and WebView send it percent-encoded)
		if (s.chars().allMatch(c -> c < 256) && s.chars().anyMatch(c -> c >= 128)) {
			s = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		}
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static String sha256(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
	}

	/**
	 * A GET form: hidden fields (with values), then labelled text fields (pre-filled from hidden's map when present).
	 * Where the app's script bridge local_obj is there, the form is sent by script and the answer handed to its showSource.
	 */
	private static String form(String action, Map<String, String> values, String[][] fields) {
		StringBuilder b = new StringBuilder("<form method=\"get\" action=\"" + action + "\">");
		List<String> shown = new ArrayList<>();
		for (String[] f : fields) {
			shown.add(f[1]);
			b.append("<p><label>").append(f[0]).append(" <input name=\"").append(f[1]).append("\" value=\"")
					.append(esc(values.getOrDefault(f[1], ""))).append("\"></label></p>");
		}
		values.forEach((k, v) -> {
			if (!shown.contains(k)) b.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(v)).append("\">");
		});
		return b.append("<p><input type=\"submit\" value=\"提交\"></p></form><script>document.forms[0].onsubmit = function() {"
				+ " if (!window.local_obj) return true; var x = new XMLHttpRequest();"
				+ " x.open('GET', this.action + '?' + new URLSearchParams(new FormData(this)));"
				+ " x.onload = function() { local_obj.showSource('<head><head></head><body>' + x.responseText + '</body></head>'); };"
				+ " x.send(); return false; };</script>").toString();
	}

	/** The update file: a small zip (an apk is one) of a few KB */
	private static byte[] makeApk(String newest) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			ZipEntry e = new ZipEntry("assets/update-" + newest + ".bin");
			e.setTime(0); // the same bytes on every start
			z.putNextEntry(e);
			z.write(("Update package " + newest + " served by the stand-in server.\n").getBytes(StandardCharsets.UTF_8));
			byte[] payload = new byte[4096];
			new Random(newest.hashCode()).nextBytes(payload);
			z.write(payload);
		}
		return b.toByteArray();
	}
}
