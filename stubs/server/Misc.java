// Stub server, the rest: message lists, push bindings, version check and the new version's download,
// feedback, and the WeChat pay info (a prepay id the WeChat stand-in can never turn into a payment).

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Misc {
	static void register() {
		Map<String, StubServer.Route> r = StubServer.routes;
		r.put("/mobilepush/m/get/msg", Misc::messages);
		r.put("/mobilepush/m/bind", Misc::bind);
		r.put("/mobileupdate/app/version/check", Misc::version);
		r.put("/mobileupdate/app/download/", Misc::download);
		r.put("/nps/sgst/collection.html", Misc::feedback);
		r.put("/mobileservice/mobile/get/wxAppPayinfo", Misc::payInfo);
	}

	private static Store st() {
		return StubServer.store;
	}

	/**
	 * The ones for everybody, and with imid also that user's own; a page of pagesize, newest first,
	 * answered oldest first, the order in which the app stores them, so the newest is stored last.
	 * Last-Modified is the newest one's time: asked If-Modified-Since that time, nothing new came (304).
	 */
	private static Object messages(StubServer.Req r) {
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> m : st().messages) {
			String to = String.valueOf(m.getOrDefault("to", ""));
			if (m.get("type").equals(r.p("type")) && (to.isEmpty() || to.equals(r.p("imid"))))
				all.add(m);
		}
		all.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("time")), Long.parseLong((String) a.get("time"))));
		if (!all.isEmpty()) {
			ZonedDateTime newest = Instant.ofEpochSecond(Long.parseLong((String) all.get(0).get("time"))).atZone(ZoneOffset.UTC);
			r.lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(newest);
			if (r.ifModifiedSince != null && !ZonedDateTime.parse(r.ifModifiedSince, DateTimeFormatter.RFC_1123_DATE_TIME).isBefore(newest))
				return new StubServer.Reply(304, "text/plain", new byte[0]);
		}
		int size = r.num("pagesize", 30), from = (Math.max(r.num("page", 1), 1) - 1) * size;
		List<Object> rows = new ArrayList<>();
		for (int i = from; i < all.size() && rows.size() < size; i++) {
			Map<String, Object> m = all.get(i);
			rows.add(StubServer.obj("id", m.get("id"), "msgId", m.get("id"), "from", m.get("from"),
					"to", m.get("to").equals("") ? r.p("imid") : m.get("to"), "message", m.get("message"),
					"time", m.get("time"), "type", m.get("type"), "nickname", m.get("nickname"),
					"headimgurl", Store.IMG + "head_" + m.get("from") + ".png", "linkurl", m.getOrDefault("linkurl", "")));
		}
		Collections.reverse(rows);
		return StubServer.obj("msg", rows);
	}

	/** Binds a device's push channel to a user (imid, "" for a guest); a binding already held keeps its first time. */
	private static Object bind(StubServer.Req r) {
		if (r.p("userid").isEmpty() || r.p("channelid").isEmpty())
			return StubServer.obj("code", "400", "message", "缺少推送通道");
		String key = r.p("imid") + " " + r.p("userid") + " " + r.p("channelid");
		String time = st().bindings.computeIfAbsent(key, k -> String.valueOf(System.currentTimeMillis() / 1000));
		StubServer.log("bind " + key + " " + time);
		return StubServer.obj("code", "200", "message", "绑定成功", "bindTime", time);
	}

	/** Compares dotted version numbers part by part. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 304 when the client has the newest version, else 200 with where to get the newer one. */
	private static Object version(StubServer.Req r) {
		String latest = (String) st().version.get("version");
		if (compare(r.p("version"), latest) >= 0)
			return StubServer.code("304", "已经是最新版本");
		return StubServer.obj("code", "200", "version", latest, "description", st().version.get("description"),
				"url", "http://madata.tradehub.example/mobileupdate/app/download/hcmm-" + latest + ".apk");
	}

	/** The newer version's package: an archive naming its version and changes (it carries no signature the app accepts). */
	private static Object download(StubServer.Req r) throws Exception {
		String latest = (String) st().version.get("version");
		if (!r.tail("/mobileupdate/app/download/").equals("hcmm-" + latest + ".apk"))
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write((latest + "\n" + st().version.get("description")).getBytes(StandardCharsets.UTF_8));
		}
		return new StubServer.Reply(200, "application/vnd.android.package-archive", out.toByteArray());
	}

	/** The form's v is URL-encoded JSON; "0" when a suggestion came, "1" otherwise. */
	private static Object feedback(StubServer.Req r) {
		Map<String, String> f = new HashMap<>();
		try {
			Object o = Json.parse(StubServer.decode(r.p("v")));
			((Map<?, ?>) o).forEach((k, v) -> f.put(String.valueOf(k), String.valueOf(v)));
		} catch (RuntimeException e) {
			for (String k : new String[] { "suggestion", "email", "username", "title" })
				f.put(k, r.p(k));
		}
		if (f.getOrDefault("suggestion", "").trim().isEmpty())
			return "1";
		st().feedback.add(f);
		StubServer.say("feedback " + f);
		return "0";
	}

	/** A prepay id for an order of a positive total with a flow number; an empty one otherwise. */
	private static Object payInfo(StubServer.Req r) throws Exception {
		boolean ok;
		try {
			ok = Double.parseDouble(r.p("totalfee")) > 0 && !r.p("flownumber").isEmpty();
		} catch (NumberFormatException e) {
			ok = false;
		}
		if (!ok)
			return StubServer.obj("prepay", "", "message", "订单信息不全");
		String nonce = Long.toHexString(st().random.nextLong()), time = String.valueOf(System.currentTimeMillis() / 1000);
		String prepay = "wx" + md5(r.p("flownumber") + r.p("totalfee")).substring(0, 24);
		return StubServer.obj("prepay", prepay, "noncestr", nonce, "timestamp", time,
				"paySign", md5("noncestr=" + nonce + "&prepayid=" + prepay + "&timestamp=" + time).toUpperCase());
	}

	private static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			b.append(String.format("%02x", x));
		return b.toString();
	}
}
