// Stub server: the in-memory state (users, shops, products, agent records, SMS codes, messages,
// push bindings, uploads), seeded from stubs/server/data.json and changed by the requests.

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Store {
	/** Where seeded pictures and uploads are served. */
	static final String IMG = "http://madata.tradehub.example/img/";

	static final class User {
		String username, password, phone = "", state = "ok", auth = "1", truename = "", cardno = "";
		/** Supplier details (name, city, tel, intro, ...); empty for a plain reseller. */
		Map<String, String> company = new LinkedHashMap<>();
		/** Shop page: name, notice, pic, address. */
		Map<String, String> shop = new LinkedHashMap<>();

		String companyName() {
			String n = company.get("name");
			if (n == null)
				n = shop.get("name");
			return n == null || n.isEmpty() ? username : n;
		}
	}

	static final class Product {
		String id, title, seller, ind = "", ratio = "", direct = "2", unit = "件", stock = "不限", state = "1", intro = "";
		boolean gold;
		List<String> pics = new ArrayList<>();
		/** Price tiers {min quantity, price}, by rising quantity. */
		List<String[]> tiers = new ArrayList<>();
		/** Spec sheet rows {name, value}. */
		List<String[]> params = new ArrayList<>();
		/** Sku choices: "params" [{name, values}] and "list" [{str, store, price}]; null when none. */
		Map<String, Object> skus;

		/** In the reseller program: a commission ratio is offered. */
		boolean program() {
			return !ratio.isEmpty();
		}

		String price() {
			return tiers.isEmpty() ? "0" : tiers.get(0)[1];
		}

		String pic() {
			return pics.isEmpty() ? "" : pics.get(0);
		}
	}

	/** A reseller's record for a product: state "0" applied, "1" agent, "2" refused. */
	static final class Agent {
		String user, bcid, state, num = "", ratio = "", description = "";
	}

	final List<User> users = new ArrayList<>();
	final List<Product> products = new ArrayList<>();
	final List<Agent> agents = new ArrayList<>();
	final List<Map<String, Object>> ads, specials, industries, messages;
	final List<Object> banned;
	final Map<String, Object> version;
	/** The last SMS code sent to each phone. */
	final Map<String, String> sms = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	/** Each push binding ("imid userid channelid") with its time. */
	final Map<String, String> bindings = new HashMap<>();
	final List<Map<String, String>> feedback = new ArrayList<>(), demands = new ArrayList<>();
	final Random random = new Random();
	private int nextId = 200001;

	@SuppressWarnings("unchecked")
	private Store(Map<String, Object> d) {
		for (Object o : (List<Object>) d.get("users")) {
			Map<String, Object> m = (Map<String, Object>) o;
			User u = new User();
			u.username = s(m, "username", null);
			u.password = s(m, "password", null);
			u.phone = s(m, "phone", u.phone);
			u.state = s(m, "state", u.state);
			u.auth = s(m, "auth", u.auth);
			if (m.get("company") != null)
				u.company.putAll((Map<String, String>) m.get("company"));
			if (m.get("shop") != null)
				u.shop.putAll((Map<String, String>) m.get("shop"));
			users.add(u);
		}
		for (Object o : (List<Object>) d.get("products")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Product p = new Product();
			p.id = s(m, "id", null);
			p.title = s(m, "title", null);
			p.seller = s(m, "seller", null);
			p.ind = s(m, "ind", p.ind);
			p.ratio = s(m, "ratio", p.ratio);
			p.direct = s(m, "direct", p.direct);
			p.unit = s(m, "unit", p.unit);
			p.stock = s(m, "stock", p.stock);
			p.state = s(m, "state", p.state);
			p.intro = s(m, "intro", p.intro);
			p.gold = Boolean.TRUE.equals(m.get("gold"));
			for (int i = 1; i <= Integer.parseInt(s(m, "pics", "1")); i++)
				p.pics.add(IMG + "p" + p.id + "_" + i + ".jpg");
			p.tiers = pairs(m.get("tiers"));
			p.params = pairs(m.get("params"));
			p.skus = (Map<String, Object>) m.get("skus");
			products.add(p);
		}
		for (Object o : (List<Object>) d.get("agents")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Agent a = new Agent();
			a.user = s(m, "user", null);
			a.bcid = s(m, "bcid", null);
			a.state = s(m, "state", "1");
			agents.add(a);
		}
		ads = (List<Map<String, Object>>) (Object) d.get("ads");
		specials = (List<Map<String, Object>>) (Object) d.get("specials");
		industries = (List<Map<String, Object>>) (Object) d.get("industries");
		messages = (List<Map<String, Object>>) (Object) d.get("messages");
		banned = (List<Object>) d.get("banned");
		version = (Map<String, Object>) d.get("version");
	}

	@SuppressWarnings("unchecked")
	static Store load(Path file) throws Exception {
		return new Store((Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
	}

	private static String s(Map<String, Object> m, String k, String dflt) {
		Object v = m.get(k);
		return v == null ? dflt : String.valueOf(v);
	}

	@SuppressWarnings("unchecked")
	private static List<String[]> pairs(Object o) {
		List<String[]> l = new ArrayList<>();
		if (o != null)
			for (Object p : (List<Object>) o)
				l.add(((List<String>) p).toArray(new String[0]));
		return l;
	}

	User user(String name) {
		for (User u : users)
			if (u.username.equals(name))
				return u;
		return null;
	}

	User userByPhone(String phone) {
		for (User u : users)
			if (!phone.isEmpty() && u.phone.equals(phone))
				return u;
		return null;
	}

	Product product(String id) {
		for (Product p : products)
			if (p.id.equals(id))
				return p;
		return null;
	}

	Agent agent(String user, String bcid) {
		for (Agent a : agents)
			if (a.user.equals(user) && a.bcid.equals(bcid))
				return a;
		return null;
	}

	String newProductId() {
		return String.valueOf(nextId++);
	}

	/** Makes and "sends" a 6-digit code: the server's log stands in for the SMS gateway. */
	String sendSms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(phone, code);
		StubServer.say("SMS " + phone + " " + code);
		return code;
	}

	boolean smsMatches(String phone, String code) {
		return !code.isEmpty() && code.equals(sms.get(phone));
	}

	/** Leaves a message for one user (or everyone when user is ""), as the push service would. */
	void message(String user, String text) {
		messages.add(0, StubServer.obj("id", "m" + (messages.size() + 1), "to", user, "type", "002", "from", "sys",
				"nickname", "卖卖小助手", "message", text, "time", String.valueOf(System.currentTimeMillis() / 1000), "linkurl", ""));
	}

	static boolean isPhone(String s) {
		return s.matches("1\\d{10}");
	}
}
