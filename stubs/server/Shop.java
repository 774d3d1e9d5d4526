// Stub server, the reseller's shop: shop info, agent applications and records, the agent and own
// product lists, publishing, editing and deleting own products, and picture uploads.

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class Shop {
	static void register() {
		Map<String, StubServer.Route> r = StubServer.routes;
		r.put("/mobilemai/twitter/getShopInfo", Shop::shopInfo);
		r.put("/mobilemai/twitter/updateShop", Shop::updateShop);
		r.put("/mobilemai/userinfo/getprodinfo", Shop::productStatus);
		r.put("/mobilemai/userinfo/submittwitteragent", Shop::becomeAgent);
		r.put("/mobilemai/twitter/commitAgent", Shop::applyAgent);
		r.put("/mobilemai/twitter/insertQuery", Shop::insertQuery);
		r.put("/mobilemai/twitter/delTwitterPromotion", Shop::dropAgent);
		r.put("/mobilemai/userinfo/getprodlist", Shop::productList);
		r.put("/openapi/v1/product/add", r2 -> save(r2, null));
		r.put("/openapi/v1/product/update", r2 -> save(r2, r2.p("bcid")));
		r.put("/openapi/v1/sellerSupply/deleteChance/", Shop::delete);
		r.put("/mobileo2o/o2o/uploadImg", Shop::upload);
	}

	private static Store st() {
		return StubServer.store;
	}

	private static Object shopInfo(StubServer.Req r) {
		Store.User u = st().user(r.p("twittername"));
		if (u == null)
			return StubServer.code("-1", "用户不存在");
		String name = u.shop.getOrDefault("name", "");
		// a shop without a name has no shopName
		return StubServer.obj("code", "200", "shopName", name.isEmpty() ? null : name, "shopPublic", u.shop.getOrDefault("notice", ""),
				"shopPic", u.shop.getOrDefault("pic", ""), "shopAddress", u.shop.getOrDefault("address", ""));
	}

	/** Saves the fields that came, unless the name or notice has a banned word; the next getShopInfo gives them back. */
	private static Object updateShop(StubServer.Req r) {
		Store.User u = st().user(r.p("twittername"));
		if (u == null)
			return StubServer.code("-1", "用户不存在");
		if (st().banned.stream().anyMatch(w -> r.p("shopname").contains((String) w) || r.p("public").contains((String) w)))
			return StubServer.code("-2", "店铺名称或公告含有违禁词");
		String[][] fields = { { "shopname", "name" }, { "public", "notice" }, { "pic", "pic" }, { "address", "address" } };
		for (String[] f : fields)
			if (r.params.containsKey(f[0]))
				u.shop.put(f[1], r.p(f[0]));
		return StubServer.code("200", "保存成功");
	}

	/**
	 * What a user may do with a product (ProductAgentInfo): selfprod his own, curtwitterprod 1 he
	 * resells it (2 not), isquery his application 0 pending, 1 agent, 2 refused, 3 none, twitterprod
	 * 1 open to every reseller at once, 2 by application only. Price and ratio only in the program.
	 */
	private static Object productStatus(StubServer.Req r) {
		Store.Product p = st().product(r.p("bcid"));
		if (p == null)
			return StubServer.code("-1", "产品不存在");
		Store.Agent a = st().agent(r.p("username"), p.id);
		Map<String, Object> m = StubServer.obj("code", "200", "bcid", p.id, "selfprod", p.seller.equals(r.p("username")),
				"curtwitterprod", a != null && a.state.equals("1") ? "1" : "2", "isquery", a == null ? "3" : a.state,
				"twitterprod", p.direct);
		if (p.program()) {
			m.put("price", p.price());
			m.put("commission_ratio", p.ratio);
		}
		return m;
	}

	/** Why the user can't resell the product, or null when he can. */
	private static String refusal(Store.User u, Store.Product p) {
		if (u == null)
			return "请先登录";
		if (p == null)
			return "产品不存在";
		if (p.seller.equals(u.username))
			return "不能代理自己的产品";
		Store.Agent a = st().agent(u.username, p.id);
		if (a != null && a.state.equals("1"))
			return "已是代理产品";
		if (a != null && a.state.equals("0"))
			return "代理申请审核中";
		return null;
	}

	/** Resell at once: only products open to every reseller (twitterprod 1). */
	private static Object becomeAgent(StubServer.Req r) {
		Store.User u = st().user(r.p("username"));
		Store.Product p = st().product(r.p("bcid"));
		String no = refusal(u, p);
		if (no == null && !p.direct.equals("1"))
			no = "该商品需提交代理申请";
		if (no != null)
			return StubServer.code("-1", no);
		agent(u.username, p.id, "1");
		return StubServer.code("200", "申请成功");
	}

	private static Store.Agent agent(String user, String bcid, String state) {
		Store.Agent a = st().agent(user, bcid);
		if (a == null) {
			a = new Store.Agent();
			a.user = user;
			a.bcid = bcid;
			st().agents.add(a);
		}
		a.state = state;
		return a;
	}

	/** An application with quantity, rebate and note; it waits for the supplier (state 0). */
	private static Object applyAgent(StubServer.Req r) {
		Store.User u = st().user(r.p("twittername"));
		Store.Product p = st().product(r.p("bcid"));
		String no = refusal(u, p);
		if (no == null && (r.p("num").isEmpty() || r.p("ratio").isEmpty()))
			no = "代理数量和返点不能为空";
		if (no != null)
			return StubServer.code("-1", no);
		Store.Agent a = agent(u.username, p.id, "0");
		a.num = r.p("num");
		a.ratio = r.p("ratio");
		a.description = r.p("description");
		st().message(u.username, "您已申请代理「" + p.title + "」，请等待供应商审核");
		return StubServer.code("200", "提交成功");
	}

	/** The request form for a product not found (prodname, phone, description), or an application. */
	private static Object insertQuery(StubServer.Req r) {
		if (r.params.containsKey("bcid"))
			return applyAgent(r);
		if (r.p("prodname").isEmpty() || !Store.isPhone(r.p("phone")))
			return StubServer.code("-1", "请填写产品名称和正确的手机号码");
		st().demands.add(Map.of("prodname", r.p("prodname"), "phone", r.p("phone"), "description", r.p("description")));
		StubServer.log("demand " + r.params);
		return StubServer.code("200", "提交成功");
	}

	private static Object dropAgent(StubServer.Req r) {
		Store.Agent a = st().agent(r.p("twittername"), r.p("bcid"));
		if (a == null)
			return StubServer.code("-1", "没有该代理商品");
		st().agents.remove(a);
		return StubServer.code("200", "删除成功");
	}

	/** tag 1: the user's own products (any review state); tag 2: his agent records. Pages of num rows. */
	private static Object productList(StubServer.Req r) {
		String user = r.p("twittername");
		List<Map<String, Object>> all = new ArrayList<>();
		if (r.p("tag").equals("1")) {
			for (Store.Product p : st().products)
				if (p.seller.equals(user))
					all.add(Market.row(p, p.state));
		} else {
			for (Store.Agent a : st().agents)
				if (a.user.equals(user) && st().product(a.bcid) != null)
					all.add(Market.row(st().product(a.bcid), a.state));
		}
		int num = r.num("num", 20), from = (Math.max(r.num("page", 1), 1) - 1) * num;
		List<Object> rows = new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + num, all.size())));
		return StubServer.obj("code", "200", "totalnum", String.valueOf(all.size()), "products", rows);
	}

	private static List<String> split(String s) {
		List<String> l = new ArrayList<>();
		for (String v : s.split(","))
			if (!v.trim().isEmpty())
				l.add(v.trim());
		return l;
	}

	/**
	 * Publishes (id null) or edits an own product. The codes are the app's: for an add -1 user, -2
	 * banned word, -3 price tiers, -4 pictures, -5 title, -6 duplicate, -7 intro shorter than 15;
	 * an update has -2 no such product and the others one higher.
	 */
	private static Object save(StubServer.Req r, String id) {
		Store.User u = st().user(r.p("uid"));
		Store.Product p = id == null ? null : st().product(id);
		int shift = id == null ? 0 : 1;
		List<String> nums = split(r.p("imoq")), prices = split(r.p("unitprice")), pics = split(r.p("imageUrl"));
		String title = r.p("title"), intro = r.p("introduce"), err = null;
		boolean tiersOk = !nums.isEmpty() && nums.size() == prices.size();
		for (int i = 0; tiersOk && i < nums.size(); i++)
			tiersOk = nums.get(i).matches("\\d+") && prices.get(i).matches("\\d+(\\.\\d+)?");
		if (u == null)
			err = "-1";
		else if (id != null && (p == null || !p.seller.equals(u.username)))
			err = "-2";
		else if (st().banned.stream().anyMatch(w -> title.contains((String) w) || intro.contains((String) w)))
			err = String.valueOf(-2 - shift);
		else if (!tiersOk)
			err = String.valueOf(-3 - shift);
		else if (pics.isEmpty())
			err = String.valueOf(-4 - shift);
		else if (title.isEmpty() || title.length() > 60)
			err = String.valueOf(-5 - shift);
		else if (st().products.stream().anyMatch(q -> q.seller.equals(u.username) && q.title.equals(title) && !q.id.equals(id)))
			err = String.valueOf(-6 - shift);
		else if (intro.length() < 15)
			err = String.valueOf(-7 - shift);
		if (err != null)
			return StubServer.code(err, "");
		if (p == null) {
			p = new Store.Product();
			p.id = st().newProductId();
			p.seller = u.username;
			st().products.add(p);
		}
		p.state = "0"; // published or edited, it waits for review
		p.title = title;
		p.intro = intro;
		p.pics = pics;
		p.tiers = new ArrayList<>();
		for (int i = 0; i < nums.size(); i++)
			p.tiers.add(new String[] { nums.get(i), prices.get(i) });
		p.tiers.sort((a, b) -> Long.compare(Long.parseLong(a[0]), Long.parseLong(b[0])));
		return StubServer.obj("code", "200", "message", "", "bcid", p.id);
	}

	/** Deletes an own product; the password comes Base64-encoded and must be the user's. */
	private static Object delete(StubServer.Req r) {
		Store.User u = st().user(r.tail("/openapi/v1/sellerSupply/deleteChance/"));
		Store.Product p = st().product(r.p("bcid"));
		String pwd;
		try {
			pwd = new String(Base64.getMimeDecoder().decode(r.p("pwd")), "UTF-8");
		} catch (Exception e) {
			pwd = "";
		}
		if (u == null || !u.password.equals(pwd))
			return StubServer.code("-1", "密码错误");
		if (p == null || !p.seller.equals(u.username))
			return StubServer.code("-2", "产品不存在");
		st().products.remove(p);
		st().agents.removeIf(a -> a.bcid.equals(p.id));
		return StubServer.code("200", "删除成功");
	}

	/** Keeps each uploaded picture and answers their urls in the order they came; an empty picture is refused. */
	private static Object upload(StubServer.Req r) {
		if (r.parts.stream().anyMatch(part -> part.data.length == 0))
			return StubServer.code("-1", "图片为空");
		List<Object> urls = new ArrayList<>();
		for (StubServer.Part part : r.parts) {
			String name = "up" + r.p("threadid") + "_" + (st().uploads.size() + 1) + ".jpg";
			st().uploads.put("/img/" + name, part.data);
			urls.add(StubServer.obj("url", Store.IMG + name));
		}
		return StubServer.obj("code", urls.isEmpty() ? "-1" : "200", "imgurl", urls);
	}
}
