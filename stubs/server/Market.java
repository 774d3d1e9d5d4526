// Stub server, market and search: ads, special modules, industries, gold products, product and
// company searches (the app's own and the search engine's getmmtlast.cgi), a company's products,
// product detail, similar products, and the pictures they name.

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Route handlers for the market and search screens. Each handler reads the shared StubServer.store
 * and returns either a map or list built with StubServer.obj, or a StubServer.Reply carrying raw
 * bytes.
 */
final class Market {
	/**
	 * Both engine paths lead to the same handler, and so do both picture paths. The detail and
	 * same paths end in a slash because their handlers read the product id from the rest of the
	 * path with r.tail.
	 */
	static void register() {
		Map<String, StubServer.Route> r = StubServer.routes;
		r.put("/mobileweb/m/get/Ad", Market::ads);
		r.put("/mobileweb/get/mobile/otherAdInfo", Market::specials);
		r.put("/mobileweb/mobile/mainindInfo", Market::industries);
		r.put("/mobilemai/product/getgoldproduct", Market::gold);
		r.put("/mobilemai/product/getproduct", Market::search);
		r.put("/mobilemai/product/getCompany", Market::searchCompany);
		r.put("/getmmtlast.cgi", Market::engine);
		r.put("/cgi-bin/getmmtlast.cgi", Market::engine);
		r.put("/mobilemai/product/getProduct_categories", Market::companyProducts);
		r.put("/openapi/v1/productDetail/getProductDetail/", Market::detail);
		r.put("/openapi/v1/productDetail/getSameProduct/", Market::same);
		r.put("/img/", Market::picture);
		r.put("/api.php", Market::picture);
	}

	private static Store st() {
		return StubServer.store;
	}

	/**
	 * An ad is returned only when its type, kind and mainind all equal the request's parameters.
	 * The reply always carries code 200, even when adData is empty.
	 */
	private static Object ads(StubServer.Req r) {
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> a : st().ads)
			if (a.get("type").equals(r.p("type")) && a.get("kind").equals(r.p("kind")) && a.get("mainind").equals(r.p("mainind")))
				l.add(StubServer.obj("title", a.get("title"), "url", a.get("url"), "imgurl", Store.IMG + a.get("img")));
		return StubServer.obj("code", "200", "adData", l);
	}

	/**
	 * The modules come back as a bare list with no code wrapper. Each entry's picture key is
	 * imgUrl with a capital U, unlike the ads' imgurl.
	 */
	private static Object specials(StubServer.Req r) {
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> s : st().specials)
			if (s.get("type").equals(r.p("type")) && s.get("mainind").equals(r.p("mainind"))) {
				List<Object> ls = new ArrayList<>();
				for (Object o : (List<?>) s.get("ls")) {
					Map<?, ?> e = (Map<?, ?>) o;
					ls.add(StubServer.obj("title", e.get("title"), "url", e.get("url"), "imgUrl", Store.IMG + e.get("img")));
				}
				l.add(StubServer.obj("level", s.get("level"), "modulename", s.get("modulename"), "ls", ls));
			}
		return l;
	}

	/**
	 * Icon URLs are built from the industry code. For example, code "3" gives IMG + "ind3_on.png"
	 * and IMG + "ind3_off.png".
	 */
	private static Object industries(StubServer.Req r) {
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> i : st().industries)
			l.add(StubServer.obj("code", i.get("code"), "name", i.get("name"),
					"imgurlon", Store.IMG + "ind" + i.get("code") + "_on.png", "imgurloff", Store.IMG + "ind" + i.get("code") + "_off.png"));
		return l;
	}

	/**
	 * This is a case-insensitive substring test. An empty keyword matches every text, because
	 * contains("") is true, and callers rely on that to list everything.
	 */
	private static boolean matches(String text, String keyword) {
		return text.toLowerCase().contains(keyword.toLowerCase());
	}

	/**
	 * Only products whose state is "1" are kept, and only those whose program() equals the
	 * requested flag. The keyword may match either the title or the seller's company name. Store
	 * order is kept.
	 */
	private static List<Store.Product> listed(boolean program, String keyword) {
		List<Store.Product> l = new ArrayList<>();
		for (Store.Product p : st().products)
			if (p.state.equals("1") && p.program() == program
					&& (matches(p.title, keyword) || matches(st().user(p.seller).companyName(), keyword)))
				l.add(p);
		return l;
	}

	/** km from the given point to the seller, or -1 when either place is unknown. */
	private static double distance(Store.User seller, String lng, String lat) {
		try {
			double lo1 = Math.toRadians(Double.parseDouble(lng)), la1 = Math.toRadians(Double.parseDouble(lat));
			double lo2 = Math.toRadians(Double.parseDouble(seller.company.get("lng")));
			double la2 = Math.toRadians(Double.parseDouble(seller.company.get("lat")));
			double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
			return 2 * 6371 * Math.asin(Math.sqrt(h));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** One row of the search results (ProductEntity.SearchResautlItem). */
	private static Map<String, Object> item(Store.Product p, String lng, String lat) {
		Store.User seller = st().user(p.seller);
		Map<String, Object> m = StubServer.obj("searchResultfoId", p.id, "searchResultfoTitle", p.title,
				"searchResultfoUnitPrice", p.price(), "searchResultfoMeasureUnit", p.unit,
				"searchResultfoImageSmall", p.pic(), "searchResultfoImageBig", p.pic(),
				"searchResultfoCompany", seller.companyName(), "searchResultfoUserName", p.seller,
				"searchResultfoProviderid", p.seller, "searchResultfoZone", seller.company.getOrDefault("city", ""));
		if (p.program())
			m.put("commissionratio", p.ratio);
		if (p.tiers.isEmpty())
			m.remove("searchResultfoUnitPrice"); // no price given: the buyer asks (询价)
		double d = distance(seller, lng, lat);
		if (d >= 0)
			m.put("searchResultfoDistance", String.format("%.1f", d));
		return m;
	}

	/**
	 * A page of products as ProductEntity: from the 0-based index, size rows. With a user, the ids
	 * that user sells himself, resells, and has applied for.
	 */
	private static Object page(List<Store.Product> l, int from, int size, String user, String lng, String lat) {
		List<Object> rows = new ArrayList<>();
		for (int i = Math.max(from, 0); i < l.size() && rows.size() < size; i++)
			rows.add(item(l.get(i), lng, lat));
		Map<String, Object> m = StubServer.obj("searchResultfoAllNum", String.valueOf(l.size()),
				"searchResultfoNum", String.valueOf(rows.size()), "searchResultInfo", rows);
		if (!user.isEmpty()) {
			m.put("selfprods", st().products.stream().filter(p -> p.seller.equals(user)).map(p -> p.id).collect(Collectors.joining(",")));
			m.put("agentedprods", agentIds(user, "1"));
			m.put("queryagentprods", agentIds(user, "0"));
		}
		return m;
	}

	/**
	 * Joins the bcids of that user's agent records in the given state with commas. With no matches
	 * it gives an empty string.
	 */
	private static String agentIds(String user, String state) {
		return st().agents.stream().filter(a -> a.user.equals(user) && a.state.equals(state)).map(a -> a.bcid).collect(Collectors.joining(","));
	}

	/**
	 * mainind "999" stands for every industry; any other value must equal the product's ind.
	 * pageNow is 1-based, so page 1 starts at index 0.
	 */
	private static Object gold(StubServer.Req r) {
		List<Store.Product> l = new ArrayList<>();
		for (Store.Product p : listed(true, ""))
			if (p.gold && (r.p("mainind").equals("999") || p.ind.equals(r.p("mainind"))))
				l.add(p);
		int size = r.num("pagesize", 20);
		return page(l, (r.num("pageNow", 1) - 1) * size, size, r.p("username"), "", "");
	}

	/** The app's own search in the reseller program: type 0 as listed, 1 nearest first, 2 commission high to low, 3 low to high. */
	private static Object search(StubServer.Req r) {
		List<Store.Product> l = listed(true, r.p("k"));
		Comparator<Store.Product> ratio = Comparator.comparingDouble(p -> Double.parseDouble(p.ratio));
		switch (r.p("type")) {
		case "1":
			l.sort(Comparator.comparingDouble(p -> {
				double d = distance(st().user(p.seller), r.p("lng"), r.p("lat"));
				return d < 0 ? Double.MAX_VALUE : d;
			}));
			break;
		case "2":
			l.sort(ratio.reversed());
			break;
		case "3":
			l.sort(ratio);
			break;
		}
		int size = r.num("pagesize", 20);
		return page(l, (r.num("pageNow", 1) - 1) * size, size, r.p("username"), r.p("lng"), r.p("lat"));
	}

	/** Suppliers with (program) or without products in the reseller program, whose name or trade matches. */
	private static List<Store.User> companies(boolean program, String keyword) {
		List<Store.User> l = new ArrayList<>();
		for (Store.User u : st().users) {
			boolean inProgram = st().products.stream().anyMatch(p -> p.seller.equals(u.username) && p.program());
			if (!u.company.isEmpty() && inProgram == program
					&& (matches(u.companyName(), keyword) || matches(u.company.getOrDefault("mainpro", ""), keyword)))
				l.add(u);
		}
		return l;
	}

	/** A page of companies as SearchStoreListEntity, from the 0-based index. */
	private static Object companyPage(List<Store.User> l, int from, int size) {
		List<Object> rows = new ArrayList<>();
		for (int i = Math.max(from, 0); i < l.size() && rows.size() < size; i++) {
			Store.User u = l.get(i);
			long count = st().products.stream().filter(p -> p.seller.equals(u.username)).count();
			rows.add(StubServer.obj("searchResultfoId", u.username, "searchResultfoUserName", u.username,
					"searchResultfoProviderid", u.username, "searchResultfoCompany", u.companyName(),
					"searchResultfoTitle", u.companyName(), "searchResultfoZone", u.company.getOrDefault("city", ""),
					"searchResultfoText", u.company.getOrDefault("mainpro", ""), "searchResultfoPaNum", String.valueOf(count),
					"searchResultfoImageSmall", Store.IMG + "logo_" + u.username + ".png",
					"searchResultfoImageBig", Store.IMG + "logo_" + u.username + ".png"));
		}
		return StubServer.obj("searchResultfoAllNum", String.valueOf(l.size()),
				"searchResultfoNum", String.valueOf(rows.size()), "searchResultInfo", rows);
	}

	/**
	 * The app's own company search only ever returns suppliers inside the reseller program. Paging
	 * is 1-based as in gold.
	 */
	private static Object searchCompany(StubServer.Req r) {
		int size = r.num("pagesize", 20);
		return companyPage(companies(true, r.p("k")), (r.num("pageNow", 1) - 1) * size, size);
	}

	/**
	 * The search engine: c=供应信息 finds supply outside the reseller program (nearest first when a
	 * place is given), c=企业库 the companies outside it; w is the keyword, e the page size and n the
	 * 1-based number of the first row.
	 */
	private static Object engine(StubServer.Req r) {
		int size = r.num("e", 20), from = Math.max(r.num("n", 1), 1) - 1;
		if (r.p("c").equals("企业库"))
			return companyPage(companies(false, r.p("w")), from, size);
		List<Store.Product> l = listed(false, r.p("w"));
		if (!r.p("lon").isEmpty())
			l.sort(Comparator.comparingDouble(p -> {
				double d = distance(st().user(p.seller), r.p("lon"), r.p("lat"));
				return d < 0 ? Double.MAX_VALUE : d;
			}));
		return page(l, from, size, "", r.p("lon"), r.p("lat"));
	}

	/** A row of a product list (TwitterProducts.Product and the company's product list). */
	static Map<String, Object> row(Store.Product p, String state) {
		return StubServer.obj("id", p.id, "title", p.title, "price", p.price(), "imageUrl", p.pic(),
				"state", state, "commissionratio", p.ratio, "username", p.seller);
	}

	/** A supplier's shop: its listed products a page at a time (page 0 and 1 are both the first), with counts. */
	private static Object companyProducts(StubServer.Req r) {
		Store.User u = st().user(r.p("username"));
		if (u == null)
			return StubServer.code("-1", "用户不存在");
		List<Object> rows = new ArrayList<>();
		List<Store.Product> own = st().products.stream().filter(p -> p.seller.equals(u.username) && p.state.equals("1")).collect(Collectors.toList());
		int size = r.num("pagesize", 20), from = (Math.max(r.num("page", 1), 1) - 1) * size;
		for (int i = from; i < own.size() && rows.size() < size; i++)
			rows.add(row(own.get(i), "1"));
		Set<String> sellers = new HashSet<>();
		for (Store.Agent a : st().agents)
			if (a.state.equals("1") && own.stream().anyMatch(p -> p.id.equals(a.bcid)))
				sellers.add(a.user);
		return StubServer.obj("code", "200", "companyName", u.companyName(), "prodnum", String.valueOf(own.size()),
				"sellernum", String.valueOf(sellers.size()), "products", rows);
	}

	/**
	 * minordernum is the first tier's quantity, or "1" with no tiers. SKU ids are numbered from 1
	 * per product, for example "p7-1", "p7-2". priceType is "1" only when the product has SKUs.
	 * mPhone falls back to the user's own phone when the company has no "mp".
	 */
	private static Object detail(StubServer.Req r) {
		Store.Product p = st().product(r.tail("/openapi/v1/productDetail/getProductDetail/"));
		if (p == null)
			return StubServer.code("-1", "产品不存在");
		Store.User u = st().user(p.seller);
		Map<String, String> c = u.company;
		List<Object> tiers = new ArrayList<>(), params = new ArrayList<>(), skuParam = new ArrayList<>(), skuVolist = new ArrayList<>();
		for (String[] t : p.tiers)
			tiers.add(StubServer.obj("num", t[0], "price", t[1]));
		for (String[] t : p.params)
			params.add(StubServer.obj("name", t[0], "value", t[1]));
		if (p.skus != null) {
			for (Object o : (List<?>) p.skus.get("params")) {
				Map<?, ?> s = (Map<?, ?>) o;
				skuParam.add(StubServer.obj("bcid", p.id, "skuParamName", s.get("name"), "paramValues", s.get("values"), "noRepeatValues", s.get("values")));
			}
			int n = 1;
			for (Object o : (List<?>) p.skus.get("list")) {
				Map<?, ?> s = (Map<?, ?>) o;
				skuVolist.add(StubServer.obj("bcid", p.id, "skuid", p.id + "-" + n++, "skuStr", s.get("str"), "skuvalue", s.get("str"),
						"storeNum", s.get("store"), "unitprice", s.get("price"), "parameters", new ArrayList<>()));
			}
		}
		Map<String, Object> product = StubServer.obj("bcid", p.id, "title", p.title, "unit", p.unit,
				"minordernum", p.tiers.isEmpty() ? "1" : p.tiers.get(0)[0], "picpath", p.pics,
				"isSupportTrade", p.program() ? "1" : "0", "pricerange", p.price(), "supplySum", p.stock);
		Map<String, Object> company = StubServer.obj("username", u.username, "name", u.companyName(),
				"telephone", c.getOrDefault("tel", ""), "mPhone", c.getOrDefault("mp", u.phone), "qqnumber", c.getOrDefault("qq", ""),
				"address", c.getOrDefault("address", ""), "cityname", c.getOrDefault("city", ""),
				"memtypeid", c.getOrDefault("memtypeid", "0"), "mmtages", c.getOrDefault("mmtages", "0"),
				"bondLevel", c.getOrDefault("bond", "0"), "isInvoice", c.getOrDefault("invoice", "0"),
				"isBondType", c.getOrDefault("bondtype", "0"), "freightType", c.getOrDefault("freight", "1"),
				"timelimit", c.getOrDefault("timelimit", "0"), "companyintro", c.getOrDefault("intro", ""),
				"mainpro", c.getOrDefault("mainpro", ""));
		return StubServer.obj("product", product, "introduce", p.intro, "introPicpath", new ArrayList<>(), "providerid", u.username,
				"priceType", p.skus == null ? "0" : "1", "activePrice", "", "rangePrices", tiers, "prices", new ArrayList<>(),
				"skuParam", skuParam, "skuVolist", skuVolist, "produceData", params, "companyInfo", company, "flag", "0");
	}

	/** Other listed products of the same industry. */
	private static Object same(StubServer.Req r) {
		Store.Product p = st().product(r.tail("/openapi/v1/productDetail/getSameProduct/"));
		List<Object> l = new ArrayList<>();
		if (p != null)
			for (Store.Product q : st().products)
				if (q != p && q.state.equals("1") && q.ind.equals(p.ind))
					l.add(StubServer.obj("bcid", q.id, "title", q.title, "picpath", q.pics, "pricerange", q.price(),
							"unit", q.unit, "isSupportTrade", q.program() ? "1" : "0"));
		return StubServer.obj("lstResult", l);
	}

	/**
	 * Pictures: an upload is given back as it came; any other picture (and the QR code service) is a
	 * plain placeholder, one solid colour per name.
	 */
	private static Object picture(StubServer.Req r) throws Exception {
		byte[] up = st().uploads.get(r.path);
		if (up != null)
			return new StubServer.Reply(200, "image/jpeg", up);
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color((r.path + r.params).hashCode() & 0x7f7f7f | 0x404040));
		g.fillRect(0, 0, 120, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new StubServer.Reply(200, "image/png", out.toByteArray());
	}
}
