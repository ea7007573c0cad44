package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for the loan portal server (www.loanportal.example:8181), which cannot be had here.
 * It serves every *.do path the app calls from the JSON files in stubs/data, filtered and paged
 * from the request, plus the banner pictures in stubs/data/images. Points and purchases of
 * business leads live in memory: every account starts with 0 points and nothing bought, and only
 * credit() adds points. The app reaches it unchanged through the JVM properties http.proxyHost and
 * http.proxyPort. Run alone: see README.
 */
public class LoanPortalStub {

	private static final int LEAD_PRICE = 8;

	private final File dataDir;
	private final HttpServer server;
	private final Map<String, Integer> points = new HashMap<>();
	private final Set<String> bought = new HashSet<>();
	private final Map<String, Integer> quota = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8181;
		LoanPortalStub stub = start(port);
		System.out.println("loan portal stub on port " + stub.port());
	}

	public static LoanPortalStub start(int port) throws IOException {
		return new LoanPortalStub(new File("stubs/data"), port);
	}

	private LoanPortalStub(File dataDir, int port) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds points to a user's account; the only way an account gets any. */
	public synchronized void credit(String userId, int amount) {
		points.merge(userId, amount, Integer::sum);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/images/")) {
				File file = new File(dataDir, path.substring(1));
				if (!file.getName().endsWith(".png") || !file.isFile()) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
				}
				return;
			}
			Map<String, List<String>> q = params(ex);
			Object reply = answer(path.substring(1), q, "POST".equals(ex.getRequestMethod()));
			if (reply == null) {
				send(ex, 404, "text/plain", new byte[0]);
			} else {
				send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object answer(String path, Map<String, List<String>> q, boolean post) throws IOException {
		String city = one(q, "CityType");
		switch (path) {
		case "Login.do":
			return login(one(q, "UserName"), one(q, "PassWord"));
		case "Home.do":
			return load("home.json").getJSONObject(city);
		case "HomeNews.do":
			return page(q, where(array("news.json"), "cityType", city).and(eq("newsType", one(q, "NewsType"))), "id", "title");
		case "HomeProPerty.do":
			return page(q, where(array("property.json"), "cityType", city).and(eq("proPertyType", one(q, "ProPertyType"))), "id", "title");
		case "HomeAdvister.do":
			return page(q, where(array("advisers.json"), "cityType", city).and(eq("bank", one(q, "BankType"))),
					"id", "title", "agency", "region", "prodect", "gender");
		case "HomeCredit.do":
			return page(q, catalogue("loans.json", q), "id", "title", "interval", "interest", "region", "good", "gender",
					"channel", "variety", "cardSum", "interestFree", "careTime");
		case "HomeFirma.do":
			return page(q, catalogue("firms.json", q), "id", "title", "interval", "interest", "region", "good",
					"approvalTime", "industry", "device", "returnRate", "deadline", "stage", "guarantee", "cost", "channel");
		case "CreditDetailed.do":
			return detail(array("loans.json"), one(q, "id"), "phoneNumber", "region", "introduce", "buinessexpand", "good",
					"checktime", "assure", "interval", "interest", "channel", "industry", "variety", "line_of_credit",
					"card_issuers_time", "interest_free");
		case "FirmDetailed.do":
			return detail(asListed(array("firms.json")), one(q, "id"), "phoneNumber", "region", "interval", "interest", "introduce",
					"buinessexpand", "good", "checktime", "industry", "assure", "approved_bank");
		case "AdvisterDetailed.do":
			return detail(array("advisers.json"), one(q, "id"), "phoneNumber", "region", "content");
		case "UserCorporateFinance.do":
		case "UserPayment.do":
		case "NoUserCorporateFinance.do":
		case "NoUserPayment.do":
			return leads(path, q);
		case "CreditCardApplication.do":
			return post ? pay(one(q, "userId"), one(q, "newId")) : leads(path, q);
		case "IsCreditCardApplication.do":
			return payState(one(q, "userId"), one(q, "newId"));
		default:
			return null;
		}
	}

	private Object login(String userName, String passWord) throws IOException {
		for (Object o : array("accounts.json")) {
			JSONObject account = (JSONObject) o;
			if (account.getString("userName").equals(userName) && account.getString("passWord").equals(passWord)) {
				return map("star", account.getString("id"), "check", account.getIntValue("check"), "type", account.getString("type"));
			}
		}
		return map("star", "0", "check", 0, "type", "");
	}

	/** Loans or firms of one credit type, filtered by Region, keyword and each search condition. */
	private Filtered catalogue(String file, Map<String, List<String>> q) throws IOException {
		String keyword = one(q, "keyword");
		Filtered rows = where(array(file), "cityType", one(q, "CityType")).and(eq("creditType", one(q, "CreditType")))
				.and(eq("regionId", one(q, "Region")))
				.and(row -> keyword.isEmpty() || row.getString("title").contains(keyword));
		for (String condition : q.getOrDefault("search", List.of())) {
			String[] parts = condition.split("\\[and\\]", -1);
			if (parts.length == 2 && !parts[1].isEmpty()) {
				rows = rows.and(row -> parts[1].equals(row.getJSONObject("fields").getString(parts[0])));
			}
		}
		return rows;
	}

	private Object leads(String path, Map<String, List<String>> q) throws IOException {
		JSONArray all = load("leads.json").getJSONArray(path.replace(".do", ""));
		return page(q, where(all, "cityType", one(q, "CityType")).and(eq("areaId", one(q, "AreaId")))
				.and(eq("industryId", one(q, "IndustryID"))).and(eq("10000388", one(q, "Variety"))), (String[]) null);
	}

	private synchronized Object payState(String userId, String leadId) throws IOException {
		JSONObject lead = lead(leadId);
		if (lead == null) {
			return null;
		}
		quota.putIfAbsent(leadId, lead.getIntValue("contactNum"));
		return map("balance", String.valueOf(points.getOrDefault(userId, 0)), "contactNum", quota.get(leadId),
				"type", bought.contains(userId + "/" + leadId) ? "yes" : "no");
	}

	/** Takes LEAD_PRICE points for a lead's contacts when the user has them and the quota is not full. */
	private synchronized Object pay(String userId, String leadId) throws IOException {
		if (payState(userId, leadId) == null) {
			return null;
		}
		int balance = points.getOrDefault(userId, 0);
		String key = userId + "/" + leadId;
		if (!userId.isEmpty() && !bought.contains(key) && balance >= LEAD_PRICE && quota.get(leadId) > 0) {
			points.put(userId, balance - LEAD_PRICE);
			quota.put(leadId, quota.get(leadId) - 1);
			bought.add(key);
		}
		return payState(userId, leadId);
	}

	private JSONObject lead(String id) throws IOException {
		JSONObject all = load("leads.json");
		for (String kind : all.keySet()) {
			for (Object o : all.getJSONArray(kind)) {
				if (((JSONObject) o).getString("id").equals(id)) {
					return (JSONObject) o;
				}
			}
		}
		return null;
	}

	/**
	 * Firms whose interest and checktime hold what their kind's list row shows under the same
	 * meaning: 天使投资 and 风投私募 ask returnRate, 担保公司 charges guarantee, 信托公司 costs cost,
	 * and 风投私募's term is its deadline.
	 */
	private static JSONArray asListed(JSONArray firms) {
		Map<String, String> rate = Map.of("23", "returnRate", "24", "returnRate", "25", "guarantee", "26", "cost");
		for (Object o : firms) {
			JSONObject firm = (JSONObject) o;
			String kind = firm.getString("creditType");
			if (rate.containsKey(kind)) {
				firm.put("interest", firm.get(rate.get(kind)));
			}
			if ("24".equals(kind)) {
				firm.put("checktime", firm.get("deadline"));
			}
		}
		return firms;
	}

	private Object detail(JSONArray rows, String id, String... keys) {
		for (Object o : rows) {
			JSONObject row = (JSONObject) o;
			if (row.getString("id").equals(id)) {
				return pick(row, keys);
			}
		}
		return null;
	}

	/** The Page of PageSize rows (both from the request), with count the total match. */
	private Object page(Map<String, List<String>> q, Filtered rows, String... keys) {
		int size = Integer.parseInt(one(q, "PageSize").isEmpty() ? "20" : one(q, "PageSize"));
		int page = Math.max(1, Integer.parseInt(one(q, "Page").isEmpty() ? "1" : one(q, "Page")));
		List<Object> out = new ArrayList<>();
		for (int i = (page - 1) * size; i < Math.min(rows.list.size(), page * size); i++) {
			out.add(keys == null ? rows.list.get(i) : pick(rows.list.get(i), keys));
		}
		return map("list", out, "count", rows.list.size());
	}

	private static JSONObject pick(JSONObject row, String... keys) {
		JSONObject out = new JSONObject();
		for (String key : keys) {
			if (row.containsKey(key)) {
				out.put(key, row.get(key));
			}
		}
		return out;
	}

	private static JSONObject map(Object... pairs) {
		JSONObject out = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			out.put((String) pairs[i], pairs[i + 1]);
		}
		return out;
	}

	/** A filter on one field; an empty wanted value matches every row. */
	private static Predicate<JSONObject> eq(String key, String wanted) {
		return row -> wanted.isEmpty() || wanted.equals(row.getString(key));
	}

	private static Filtered where(JSONArray all, String key, String wanted) {
		List<JSONObject> list = new ArrayList<>();
		for (Object o : all) {
			list.add((JSONObject) o);
		}
		return new Filtered(list).and(row -> wanted.equals(row.getString(key)));
	}

	private static final class Filtered {
		final List<JSONObject> list;

		Filtered(List<JSONObject> list) {
			this.list = list;
		}

		Filtered and(Predicate<JSONObject> test) {
			List<JSONObject> kept = new ArrayList<>();
			for (JSONObject row : list) {
				if (test.test(row)) {
					kept.add(row);
				}
			}
			return new Filtered(kept);
		}
	}

	private JSONObject load(String file) throws IOException {
		return JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, file).toPath()), StandardCharsets.UTF_8));
	}

	private JSONArray array(String file) throws IOException {
		return JSON.parseArray(new String(Files.readAllBytes(new File(dataDir, file).toPath()), StandardCharsets.UTF_8));
	}

	private static String one(Map<String, List<String>> q, String key) {
		List<String> values = q.get(key);
		return values == null || values.isEmpty() ? "" : values.get(0);
	}

	/** Query and form parameters, each value URL-decoded once, repeated keys kept in order. */
	private static Map<String, List<String>> params(HttpExchange ex) throws IOException {
		String text = ex.getRequestURI().getRawQuery();
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			if (body.size() > 0) {
				text = (text == null ? "" : text + "&") + body.toString(StandardCharsets.UTF_8);
			}
		}
		Map<String, List<String>> q = new HashMap<>();
		if (text != null) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.computeIfAbsent(pair.substring(0, eq), k -> new ArrayList<>())
							.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
