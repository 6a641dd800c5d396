/*
 * Runs a JDK HttpServer on the given host:port that sends every path to handle. A GET gets an HTML
 * page echoing the query string. A POST body is parsed with Gson, dispatched by its request name
 * to answer under the object's lock, and returned as a code and data pair, where 1000 means
 * success, 1404 an unknown name and other codes a refused request. All state sits in the tables
 * map: reset replaces it with a fresh parse of the seed file, and table hands rows out directly,
 * so changes a test makes there are what later requests see. Order ids count up from 1001 and are
 * not reset with the tables. Values are read through s and d, which turn Gson's doubles into
 * strings without a needless fraction, so 8.0 becomes "8".
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the shop's backend, which can't be had: a small HTTP server on this machine that
 * answers the app's requests ({"request": NAME, "param": {...}}) with {"code": ..., "data": ...}.
 * Its data lives in memory, seeded from stubs/seed.json, and every answer is computed from the
 * request and that state: paging, filters, sorting, totals, stock, orders and their status.
 * Every scalar in data travels as a string. Payments are never taken here: the payment services
 * are stand-ins that answer unpaid.
 */
public class StoreBackend {
	private static final int PAGE = 6;
	/** A live order's goods reach free shipping at this subtotal; below it the freight is charged. */
	private static final double FREE_SHIPPING = 99;
	private static final double FREIGHT = 8;

	private final HttpServer server;
	private Map<String, List<Map<String, Object>>> tables;
	private int nextId = 1000;

	private StoreBackend(String hostPort) throws IOException {
		reset();
		String[] parts = hostPort.split(":");
		server = HttpServer.create(new InetSocketAddress(parts[0], Integer.parseInt(parts[1])), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the backend at host:port, seeded from stubs/seed.json. */
	public static StoreBackend start(String hostPort) throws IOException {
		return new StoreBackend(hostPort);
	}

	public void stop() {
		server.stop(0);
	}

	/** Reloads the seed data, dropping all changes. */
	public void reset() throws IOException {
		try (Reader reader = new FileReader("stubs/seed.json", StandardCharsets.UTF_8)) {
			tables = new Gson().fromJson(reader, new TypeToken<Map<String, List<Map<String, Object>>>>() {
			}.getType());
		}
	}

	/** One table of the data, to read or change. */
	public synchronized List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? args[0] : System.getProperty("store.server", "127.0.0.1:8089"));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String reply;
		if ("GET".equals(exchange.getRequestMethod())) {
			reply = "<html><body>Invitation: " + exchange.getRequestURI().getQuery() + "</body></html>";
		} else {
			Map<String, Object> request = new Gson().fromJson(
					new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
					new TypeToken<Map<String, Object>>() {
					}.getType());
			@SuppressWarnings("unchecked")
			Map<String, Object> param = (Map<String, Object>) request.get("param");
			Object[] answer;
			synchronized (this) {
				answer = answer(String.valueOf(request.get("request")), param);
			}
			Map<String, Object> body = new LinkedHashMap<>();
			body.put("code", answer[0]);
			body.put("data", answer[1]);
			reply = new Gson().toJson(body);
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	// ---- helpers ----

	private static Object[] ok(Object data) {
		return new Object[] { 1000, data };
	}

	private static Object[] fail(int code) {
		return new Object[] { code, null };
	}

	private static String s(Map<String, Object> map, String key) {
		Object value = map == null ? null : map.get(key);
		if (value instanceof Double) {
			return num((Double) value);
		}
		return value == null ? "" : value.toString();
	}

	private static double d(Map<String, Object> map, String key) {
		String value = s(map, key);
		return value.isEmpty() ? 0 : Double.parseDouble(value);
	}

	static String num(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
	}

	private Map<String, Object> find(String table, String key, String value) {
		for (Map<String, Object> row : table(table)) {
			if (s(row, key).equals(value) && !value.isEmpty()) {
				return row;
			}
		}
		return null;
	}

	private List<Map<String, Object>> all(String table, String key, String value) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : table(table)) {
			if (s(row, key).equals(value)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The user that the request's uid and token (or, from the live screens, cid as aid) name, or null. */
	private Map<String, Object> user(Map<String, Object> param) {
		Map<String, Object> user = find("users", "uid", s(param, "uid"));
		boolean token = user != null && s(user, "token").equals(s(param, "token"));
		return token || (user != null && !s(param, "aid").isEmpty() && s(user, "cid").equals(s(param, "aid"))) ? user : null;
	}

	/** A copy of the row with the given keys, every value as a string (lists copied the same way). */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> view(Map<String, Object> row, String... keys) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String key : keys.length == 0 ? row.keySet().toArray(new String[0]) : keys) {
			Object value = row.get(key);
			if (value instanceof List) {
				List<Object> list = new ArrayList<>();
				for (Object item : (List<Object>) value) {
					list.add(item instanceof Map ? view((Map<String, Object>) item) : item);
				}
				out.put(key, list);
			} else if (!"password".equals(key)) {
				out.put(key, s(row, key));
			}
		}
		return out;
	}

	private static List<Object> views(List<Map<String, Object>> rows) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			out.add(view(row));
		}
		return out;
	}

	/** Page p (from 1) of the rows; an empty page answers 1001. */
	private static Object[] page(List<Map<String, Object>> rows, Map<String, Object> param) {
		int p = Math.max(1, (int) d(param, "p"));
		int from = (p - 1) * PAGE;
		if (from >= rows.size()) {
			return fail(1001);
		}
		return ok(views(rows.subList(from, Math.min(rows.size(), from + PAGE))));
	}

	private Map<String, Object> defaultAddress(Map<String, Object> user) {
		List<Map<String, Object>> addresses = all("addresses", "uid", s(user, "uid"));
		for (Map<String, Object> address : addresses) {
			if ("1".equals(s(address, "default"))) {
				return address;
			}
		}
		return addresses.isEmpty() ? null : addresses.get(0);
	}

	private Map<String, Object> newOrder(Map<String, Object> user, String kind) {
		Map<String, Object> order = new LinkedHashMap<>();
		String id = String.valueOf(++nextId);
		order.put("id", id);
		order.put("oid", id);
		order.put("order_code", "SO" + id);
		order.put("uid", s(user, "uid"));
		order.put("kind", kind);
		order.put("type", "0");
		order.put("status", "1");
		order.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
		order.put("steps", new ArrayList<Map<String, Object>>());
		step(order, "Order placed");
		table("orders").add(order);
		return order;
	}

	@SuppressWarnings("unchecked")
	private static void step(Map<String, Object> order, String text) {
		Map<String, Object> step = new LinkedHashMap<>();
		step.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		step.put("text", text);
		((List<Map<String, Object>>) order.get("steps")).add(step);
	}

	private Map<String, Object> userOrder(Map<String, Object> user, String key, String value) {
		Map<String, Object> order = find("orders", key, value);
		return order != null && user != null && s(order, "uid").equals(s(user, "uid")) ? order : null;
	}

	/** Pays an unpaid order from the user's field ("money" gold or "balance") when it covers it. */
	private Object[] payFrom(Map<String, Object> user, Map<String, Object> order, String field, String total) {
		if (order == null || "1".equals(s(order, "type")) || d(user, field) < d(order, total)) {
			return fail(1001);
		}
		user.put(field, num(d(user, field) - d(order, total)));
		order.put("type", "1");
		step(order, "Paid");
		return ok(null);
	}

	/** The ids of a category and all categories below it. */
	@SuppressWarnings("unchecked")
	private static void subtree(List<Map<String, Object>> types, String cid, boolean inside, Set<String> out) {
		for (Map<String, Object> type : types) {
			boolean in = inside || s(type, "id").equals(cid);
			if (in) {
				out.add(s(type, "id"));
			}
			if (type.get("children") instanceof List) {
				subtree((List<Map<String, Object>>) type.get("children"), cid, in, out);
			}
		}
	}

	/**
	 * A live checkout's goods and chosen attribute (or null), with the unit price and the stock
	 * they give: the attribute's price and inventory override the goods' price and amount.
	 */
	private static final class Live {
		final Map<String, Object> goods;
		final Map<String, Object> attribute;
		final Map<String, Object> stockRow;
		final String stockKey;
		final double unit;

		Live(Map<String, Object> goods, Map<String, Object> attribute) {
			this.goods = goods;
			this.attribute = attribute;
			stockRow = attribute != null ? attribute : goods;
			stockKey = attribute != null ? "inventory" : "amount";
			unit = attribute != null && !s(attribute, "price").isEmpty() ? d(attribute, "price")
					: d(goods, "dprice") != 0 ? d(goods, "dprice") : d(goods, "price");
		}

		double stock() {
			return d(stockRow, stockKey);
		}

		/** Free shipping from the threshold on, else the freight. */
		static double freight(double subtotal) {
			return subtotal >= FREE_SHIPPING ? 0 : FREIGHT;
		}
	}

	/** The live goods and attribute that the request names, or null when the goods are gone. */
	@SuppressWarnings("unchecked")
	private Live liveGoods(Map<String, Object> param) {
		Map<String, Object> goods = find("live", "id", s(param, "gid"));
		if (goods == null) {
			return null;
		}
		Map<String, Object> attribute = null;
		for (Map<String, Object> pro : (List<Map<String, Object>>) goods.getOrDefault("pro", new ArrayList<>())) {
			if (s(pro, "id").equals(s(param, "pid"))) {
				attribute = pro;
			}
		}
		return new Live(goods, attribute);
	}

	/** The won record (by bid) or shake prize (by sid) that an address is for, or null. */
	private Map<String, Object> awarded(Map<String, Object> param) {
		return s(param, "sid").isEmpty() ? find("records", "bid", s(param, "bid")) : find("prizes", "sid", s(param, "sid"));
	}

	// ---- the requests ----

	@SuppressWarnings("unchecked")
	private Object[] answer(String name, Map<String, Object> param) {
		Map<String, Object> user = user(param);
		switch (name) {
		case "LOGIN": {
			Map<String, Object> found = find("users", "phone", s(param, "phone"));
			return found != null && s(found, "password").equals(s(param, "password")) ? ok(view(found)) : fail(1001);
		}
		case "TYPELIST":
			return ok(views(table("types")));
		case "GOODSLIST": {
			Set<String> ids = new HashSet<>();
			subtree(table("types"), s(param, "cid"), false, ids);
			List<Map<String, Object>> goods = new ArrayList<>();
			for (Map<String, Object> row : table("goods")) {
				if (ids.contains(s(row, "cid"))) {
					goods.add(row);
				}
			}
			return goods.isEmpty() ? fail(1001) : ok(views(goods));
		}
		case "NEWJIFEN":
			return page(table("integral"), param);
		case "VIPGLIST": {
			List<Map<String, Object>> goods = new ArrayList<>();
			for (Map<String, Object> row : table("vip")) {
				if (s(row, "name").toLowerCase().contains(s(param, "kw").toLowerCase())) {
					goods.add(row);
				}
			}
			String type = s(param, "type");
			if (!"1".equals(type)) {
				String key = "4".equals(type) ? "sales" : "price";
				Comparator<Map<String, Object>> order = Comparator.comparingDouble(row -> d(row, key));
				goods.sort("3".equals(type) ? order : order.reversed());
			}
			return page(goods, param);
		}
		case "ORDERLIST": {
			if (user == null) {
				return fail(1001);
			}
			List<Map<String, Object>> records = new ArrayList<>();
			for (Map<String, Object> row : all("records", "uid", s(user, "uid"))) {
				boolean status = s(param, "status").isEmpty() || s(param, "status").equals(s(row, "status"));
				boolean after = !"DOWN".equals(s(param, "action")) || d(row, "id") < d(param, "id");
				if (status && after) {
					records.add(row);
				}
			}
			records.sort(Comparator.comparingDouble((Map<String, Object> row) -> d(row, "id")).reversed());
			return records.isEmpty() ? fail(1001) : ok(views(records.subList(0, Math.min(PAGE, records.size()))));
		}
		case "SHAREORDER": {
			Map<String, Object> record = find("records", "bid", s(param, "bid"));
			if (user == null || record == null || !s(record, "uid").equals(s(user, "uid"))
					|| s(param, "text").isEmpty() || !(param.get("media") instanceof List)) {
				return fail(1001);
			}
			Map<String, Object> share = new LinkedHashMap<>();
			share.put("bid", s(param, "bid"));
			share.put("cid", s(param, "cid"));
			share.put("text", s(param, "text"));
			share.put("media", param.get("media"));
			table("shares").add(share);
			return ok(null);
		}
		case "UFIXS": {
			List<Map<String, Object>> cards = user == null ? new ArrayList<>() : all("warranty", "uid", s(user, "uid"));
			return cards.isEmpty() ? fail(1001) : ok(views(cards));
		}
		case "UCL": {
			List<Map<String, Object>> rows = user == null ? new ArrayList<>() : all("cart", "uid", s(user, "uid"));
			return rows.isEmpty() ? fail(1001) : ok(views(rows));
		}
		case "DELCART": {
			Map<String, Object> row = find("cart", "id", s(param, "id"));
			if (user == null || row == null || !s(row, "uid").equals(s(user, "uid"))) {
				return fail(1001);
			}
			table("cart").remove(row);
			return ok(null);
		}
		case "CARTORDER": {
			Map<String, Object> address = find("addresses", "aid", s(param, "aid"));
			List<Map<String, Object>> rows = new ArrayList<>();
			for (String id : s(param, "ids").split(",")) {
				Map<String, Object> row = find("cart", "id", id);
				if (row != null && user != null && s(row, "uid").equals(s(user, "uid"))) {
					rows.add(row);
				}
			}
			if (user == null || address == null || !s(address, "uid").equals(s(user, "uid")) || rows.isEmpty()) {
				return fail(1001);
			}
			double sum = 0;
			for (Map<String, Object> row : rows) {
				sum += (d(row, "dprice") != 0 ? d(row, "dprice") : d(row, "price")) * d(row, "count");
			}
			Map<String, Object> order = newOrder(user, "cart");
			order.put("aid", s(param, "aid"));
			order.put("sum", num(sum));
			order.put("rows", views(rows));
			table("cart").removeAll(rows);
			return ok(view(order, "id", "order_code", "sum"));
		}
		case "CHECHORDER": {
			Map<String, Object> goods = find("pb", "bid", s(param, "bid"));
			if (user == null || goods == null) {
				return fail(1001);
			}
			Map<String, Object> data = view(goods, "bid", "name", "picture", "price", "surplus", "type", "paytype");
			data.put("money", s(user, "money"));
			return ok(data);
		}
		case "ADDORDER": {
			Map<String, Object> goods = find("pb", "bid", s(param, "bid"));
			int count = (int) d(param, "count");
			if (user == null || goods == null || count <= 0) {
				return fail(1001);
			}
			if (!s(goods, "limit").isEmpty() && count > d(goods, "limit")) {
				return fail(1002);
			}
			if (count > d(goods, "surplus")) {
				return fail(1003);
			}
			goods.put("surplus", num(d(goods, "surplus") - count));
			Map<String, Object> order = newOrder(user, "pb");
			order.put("name", s(goods, "name"));
			order.put("count", String.valueOf(count));
			order.put("price", num(d(goods, "type") * count));
			order.put("paytype", s(param, "paytype"));
			return ok(view(order, "id", "order_code", "price", "name"));
		}
		case "PAYBYM":
			return user == null ? fail(1001) : payFrom(user, userOrder(user, "order_code", s(param, "ordercode")), "money", "price");
		case "PAYMONEY":
			return user == null ? fail(1001) : payFrom(user, userOrder(user, "order_code", s(param, "order_code")), "balance", "sum");
		case "PRIVATE":
		case "ALIPAY": {
			Map<String, Object> order = userOrder(user, "order_code", s(param, "ordercode"));
			if (order == null) {
				return fail(1001);
			}
			if (param.containsKey("data")) {
				// The app reports Alipay's answer; it is kept, but only Alipay's own notice pays.
				order.put("alipay_result", s(param, "data"));
				return ok(null);
			}
			String content = "out_trade_no=" + s(order, "order_code") + "&subject=" + s(param, "subject")
					+ "&total_amount=" + s(param, "price") + "&notify_url=" + s(param, "notify_url");
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("sign", content + "&sign=" + Integer.toHexString(content.hashCode()));
			return ok(data);
		}
		case "ONEPAY":
		case "PAYWX": {
			Map<String, Object> order = userOrder(user, "order_code", s(param, "ordercode"));
			if (order == null) {
				return fail(1001);
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("prepayid", "wx" + s(order, "order_code"));
			data.put("noncestr", Integer.toHexString(s(order, "id").hashCode()));
			data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			data.put("sign", Integer.toHexString(data.toString().hashCode()));
			return ok(data);
		}
		case "CHECKADDRESS": {
			Map<String, Object> item = awarded(param);
			if (user == null || item == null || !s(item, "uid").equals(s(user, "uid"))) {
				return fail(1001);
			}
			Map<String, Object> data = view(item, "picture", "name", "shareurl", "time", "bid", "id");
			Map<String, Object> address = defaultAddress(user);
			if (address != null) {
				data.put("address", view(address, "aid", "receiver", "phone", "address"));
			}
			return ok(data);
		}
		case "ADDADDRESS": {
			Map<String, Object> item = awarded(param);
			Map<String, Object> address = find("addresses", "aid", s(param, "aid"));
			if (user == null || item == null || address == null || !s(item, "uid").equals(s(user, "uid"))
					|| !s(address, "uid").equals(s(user, "uid"))) {
				return fail(1001);
			}
			item.put("aid", s(param, "aid"));
			item.put("description", s(param, "description"));
			return ok(null);
		}
		case "ADDRESSLIST": {
			List<Map<String, Object>> addresses = user == null ? new ArrayList<>() : all("addresses", "uid", s(user, "uid"));
			return addresses.isEmpty() ? fail(1001) : ok(views(addresses));
		}
		case "BECHORDER": {
			Live live = liveGoods(param);
			if (user == null || live == null) {
				return fail(1004);
			}
			double count = Math.max(d(param, "count"), d(live.goods, "minmount"));
			if (count > live.stock()) {
				return fail(1003);
			}
			double subtotal = live.unit * count;
			double kd = Live.freight(subtotal);
			Map<String, Object> data = new LinkedHashMap<>();
			Map<String, Object> address = defaultAddress(user);
			if (address != null) {
				data.put("address", view(address, "aid", "receiver", "phone", "address"));
			}
			data.put("kd", num(kd));
			data.put("full", kd == 0 ? "Free shipping over " + num(FREE_SHIPPING) : "");
			data.put("sum", num(subtotal + kd));
			data.put("money", d(user, "balance") >= subtotal + kd ? "1" : "0");
			data.put("minmount", s(live.goods, "minmount"));
			data.put("paytype", s(live.goods, "paytype"));
			return ok(data);
		}
		case "LIVEORDER": {
			Live live = liveGoods(param);
			if (user == null || live == null) {
				return fail(1004);
			}
			Map<String, Object> goods = live.goods;
			Map<String, Object> attribute = live.attribute;
			double count = d(param, "count");
			if (count <= 0 || count > live.stock()) {
				return fail(1003);
			}
			live.stockRow.put(live.stockKey, num(live.stock() - count));
			double subtotal = live.unit * count;
			Map<String, Object> order = newOrder(user, "live");
			order.put("gid", s(goods, "id"));
			order.put("pid", s(param, "pid"));
			order.put("kd", num(Live.freight(subtotal)));
			order.put("sum", num(subtotal + Live.freight(subtotal)));
			order.put("count", num(count));
			order.put("paytype", s(param, "paytype"));
			for (String key : new String[] { "receiver", "address", "phone", "remake" }) {
				order.put(key, s(param, key));
			}
			for (String key : new String[] { "name", "description", "price", "dprice", "goods_img" }) {
				order.put(key, s(goods, key));
			}
			if (attribute != null) {
				order.put("value", s(attribute, "value"));
				order.put("price", s(attribute, "price").isEmpty() ? s(goods, "price") : s(attribute, "price"));
				order.put("dprice", "0");
			}
			return ok(view(order, "oid", "order_code"));
		}
		case "CHARGEORDER": {
			Map<String, Object> order = userOrder(user, "oid", s(param, "oid"));
			if (order == null) {
				return fail(1005);
			}
			if (!s(order, "gid").equals(s(param, "gid"))) {
				return fail(1006);
			}
			if ("1".equals(s(order, "type"))) {
				return fail(1007);
			}
			if (Math.abs(d(order, "sum") - d(param, "sum")) > 0.005) {
				return fail(1008);
			}
			order.put("paytype", s(param, "paytype"));
			return ok(view(order, "id", "order_code", "sum"));
		}
		case "ORDERINFO": {
			Map<String, Object> order = userOrder(user, "oid", s(param, "oid"));
			return order == null ? fail(1001) : ok(view(order));
		}
		case "ORDERTRACK": {
			Map<String, Object> order = userOrder(user, "oid", s(param, "oid"));
			return order == null ? fail(1001) : ok(view(order).get("steps"));
		}
		case "CANCELORDER":
		case "CONFIRMORDER": {
			// Cancels the user's unpaid order that awaits shipping, its count back to its stock, or
			// completes the user's shipped order.
			Map<String, Object> order = userOrder(user, "oid", s(param, "oid"));
			boolean cancel = name.equals("CANCELORDER");
			if (order == null || !s(order, "status").equals(cancel ? "1" : "2") || cancel && "1".equals(s(order, "type"))) {
				return fail(1001);
			}
			Live live = cancel ? liveGoods(order) : null;
			if (live != null) {
				live.stockRow.put(live.stockKey, num(live.stock() + d(order, "count")));
			}
			order.put("status", cancel ? "0" : "3");
			step(order, cancel ? "Cancelled" : "Completed");
			return ok(null);
		}
		case "RECHARGE": {
			if (user == null || d(param, "amount") <= 0) {
				return fail(1001);
			}
			Map<String, Object> order = newOrder(user, "recharge");
			order.put("sum", num(d(param, "amount")));
			order.put("paytype", s(param, "paytype"));
			return ok(view(order, "id", "order_code", "sum"));
		}
		default:
			return fail(1404);
		}
	}
}
