// Stub server: a small working replacement of the app's web services (the maker's servers can't be
// reached here). Plain http on 127.0.0.1:80 and https on 127.0.0.1:443 with a self-signed key made by
// keytool on first start; the app reaches it through stubs/hosts (-Djdk.net.hosts.file). Requests are
// told apart by path only, whatever the host. State lives in memory, seeded from stubs/server/data.json;
// the paths are registered by Market, Account, Shop and Misc. Run from the project root:
//   javac -encoding UTF-8 -d target/stub-server stubs/server/*.java && java -cp target/stub-server StubServer

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
	static final String STOREPASS = "stubpass";

	interface Route {
		Object handle(Req r) throws Exception;
	}

	/** An answer that is not JSON: bytes with their content type. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** A file part of a multipart upload. */
	static final class Part {
		final String name, filename;
		final byte[] data;

		Part(String name, String filename, byte[] data) {
			this.name = name;
			this.filename = filename;
			this.data = data;
		}
	}

	static final class Req {
		final String method, path;
		final Map<String, String> params = new LinkedHashMap<>();
		final List<Part> parts = new ArrayList<>();
		/** Set-Cookie values of the answer. */
		final List<String> cookies = new ArrayList<>();
		/** The request's If-Modified-Since, and the answer's Last-Modified (HTTP dates). */
		String ifModifiedSince, lastModified;

		Req(String method, String path) {
			this.method = method;
			this.path = path;
		}

		/** The parameter from the query or the form, "" when absent. */
		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		int num(String name, int dflt) {
			try {
				return Integer.parseInt(p(name));
			} catch (NumberFormatException e) {
				return dflt;
			}
		}

		/** The path after a registered prefix, e.g. the id of /getProductDetail/{id}. */
		String tail(String prefix) {
			return path.substring(prefix.length());
		}
	}

	// exact paths, and prefixes ending in "/" for paths that carry an id
	static final Map<String, Route> routes = new TreeMap<>();
	static Store store;
	static Path work;
	private static PrintStream log;

	public static void main(String[] args) throws Exception {
		Path root = Paths.get(args.length > 0 ? args[0] : ".");
		work = root.resolve("target/stub-server");
		Files.createDirectories(work);
		log = new PrintStream(Files.newOutputStream(work.resolve("server.log")), true, "UTF-8");
		store = Store.load(root.resolve("stubs/server/data.json"));
		Market.register();
		Account.register();
		Shop.register();
		Misc.register();

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(tls(root.resolve("stubs/hosts"))));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", StubServer::serve);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
		say("stub server ready on 127.0.0.1:80 and :443, log in " + work.resolve("server.log"));
	}

	/** Writes a line to the server's log, and to the console too when the console should see it. */
	static synchronized void log(String line) {
		log.println(LocalTime.now().withNano(0) + " " + line);
	}

	static void say(String line) {
		log(line);
		System.out.println(line);
	}

	/** The self-signed key for every host in the hosts file, made once by keytool. */
	private static SSLContext tls(Path hosts) throws Exception {
		Path ks = work.resolve("stub.p12");
		if (!Files.exists(ks)) {
			StringBuilder san = new StringBuilder("SAN=dns:localhost");
			for (String line : Files.readAllLines(hosts)) {
				String[] w = line.trim().split("\\s+");
				for (int i = 1; i < w.length && !w[0].startsWith("#"); i++)
					if (!w[i].equals("localhost"))
						san.append(",dns:").append(w[i]);
			}
			Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=stub-server", "-ext", san.toString(), "-storetype", "PKCS12",
					"-keystore", ks.toString(), "-storepass", STOREPASS).inheritIO().start();
			if (p.waitFor() != 0)
				throw new IOException("keytool failed");
		}
		KeyStore k = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(ks)) {
			k.load(in, STOREPASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(k, STOREPASS.toCharArray());
		SSLContext c = SSLContext.getInstance("TLS");
		c.init(kmf.getKeyManagers(), null, null);
		return c;
	}

	private static void serve(HttpExchange ex) throws IOException {
		Req r = null;
		Reply reply;
		String path = ex.getRequestURI().getRawPath();
		try {
			r = new Req(ex.getRequestMethod(), URLDecoder.decode(path, StandardCharsets.UTF_8));
			r.ifModifiedSince = ex.getRequestHeaders().getFirst("If-Modified-Since");
			form(r.params, ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.contains("multipart/form-data"))
				multipart(r, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			else
				form(r.params, new String(body, StandardCharsets.ISO_8859_1));
			Route route = route(r.path);
			Object out;
			synchronized (store) {
				out = route == null ? null : route.handle(r);
			}
			reply = reply(out, r.params.get("callback"));
			log(r.method + " " + (ex instanceof HttpsExchange ? "https " : "") + ex.getRequestURI() + " " + r.params + " -> " + reply.status);
		} catch (Exception e) {
			reply = new Reply(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			log(ex.getRequestMethod() + " " + ex.getRequestURI() + " failed: " + e);
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		if (r != null && !r.cookies.isEmpty())
			ex.getResponseHeaders().put("Set-Cookie", r.cookies);
		if (r != null && r.lastModified != null)
			ex.getResponseHeaders().set("Last-Modified", r.lastModified);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		ex.getResponseBody().write(reply.body);
		ex.close();
	}

	private static Route route(String path) {
		Route r = routes.get(path);
		if (r == null)
			for (Map.Entry<String, Route> e : routes.entrySet())
				if (e.getKey().endsWith("/") && path.startsWith(e.getKey()))
					r = e.getValue();
		return r;
	}

	/** JSON for maps and lists, wrapped as callback(...) when the request names a callback. */
	private static Reply reply(Object out, String callback) {
		if (out == null)
			return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		if (out instanceof Reply)
			return (Reply) out;
		String text = out instanceof String ? (String) out : Json.write(out);
		if (callback != null && !callback.isEmpty())
			return new Reply(200, "application/javascript; charset=utf-8", (callback + "(" + text + ")").getBytes(StandardCharsets.UTF_8));
		return new Reply(200, (out instanceof String ? "text/plain" : "application/json") + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** Reads name=value pairs; bytes that came raw (not %-escaped) are taken as UTF-8. */
	static void form(Map<String, String> into, String raw) {
		if (raw == null || raw.isEmpty())
			return;
		raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	/** Splits a multipart body: file parts (with a file name or a binary type) and plain fields. */
	private static void multipart(Req r, byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 >= body.length || body[start] == '-')
				break;
			start += 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headEnd < 0)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			Matcher name = NAME.matcher(head), file = FILENAME.matcher(head);
			String n = name.find() ? name.group(1) : "";
			boolean binary = head.toLowerCase().contains("content-type:") && !head.toLowerCase().contains("text/plain");
			if (file.find() || binary)
				r.parts.add(new Part(n, file.find(0) ? file.group(1) : n, data));
			else
				r.params.put(n, new String(data, StandardCharsets.UTF_8));
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** A JSON object from name/value pairs. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** The {code, message} answer most paths give. */
	static Map<String, Object> code(String code, String message) {
		return obj("code", code, "message", message);
	}
}
