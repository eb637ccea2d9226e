/*
 * Stand-in for the app's back end (not app code): the real server can't be had, so stubs/server holds a
 * small working replacement on the JDK's own HTTP server. One port serves the API ("?r=Android/...",
 * "?r=Pay/..." on any path such as /m2/ or /m3/; GET query and POST form alike, JSON answers), the
 * /wap/ pages, the downloads (/software/lehu_callerloc.zip, the release APK, /pic/ images) and
 * /outbox?Phone=... (the SMS texts the real server would have sent to that phone) and /logs?Phone=... (the
 * DebugInfo/Suggest logs it sent).
 * Start: java -cp <classes> com.zenreria.lehu.stubserver.StubServer [port]   (default 8123, 127.0.0.1)
 * Seed: stubs/server/seed.properties (or -Dlehu.seed=path).
 */
package com.zenreria.lehu.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
	private static final Pattern SIZED = Pattern.compile("(.+)-(\\d{1,4})x(\\d{1,4})\\.png");

	private final HttpServer http;
	private final Backend backend;
	private byte[] callerLoc;

	private StubServer(HttpServer http, Backend backend) {
		this.http = http;
		this.backend = backend;
	}

	/** Starts the stand-in on 127.0.0.1:port (0 = a free port). */
	public static StubServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final StubServer server = new StubServer(http, new Backend(loadSeed()));
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				server.serve(ex);
			}
		});
		http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "lehu-server");
				t.setDaemon(true);
				return t;
			}
		}));
		http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
		System.out.println("lehu stand-in server listening on http://127.0.0.1:" + s.getPort()
				+ "/  (point the app at it with -Dlehu.server=http://127.0.0.1:" + s.getPort() + ")");
	}

	private static Properties loadSeed() throws IOException {
		String path = System.getProperty("lehu.seed");
		File f = path != null ? new File(path) : null;
		for (File dir = new File("").getAbsoluteFile(); f == null && dir != null; dir = dir.getParentFile()) {
			File c = new File(dir, "stubs/server/seed.properties");
			f = c.isFile() ? c : null;
		}
		if (f == null) {
			throw new IOException("seed.properties not found (run from the project dir or set -Dlehu.seed)");
		}
		Properties p = new Properties();
		InputStream in = new FileInputStream(f);
		try {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
		return p;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			Map<String, String> p = new LinkedHashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			if ("POST".equals(ex.getRequestMethod())) {
				parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
			}
			String path = ex.getRequestURI().getPath();
			String r = p.get("r");
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
			if (path.startsWith("/software/")) {
				byte[] b = file(path.substring(10));
				send(ex, b == null ? 404 : 200, "application/octet-stream", b == null ? new byte[0] : b);
			} else if (path.startsWith("/pic/") && path.endsWith(".png")) {
				String name = path.substring(5);
				Matcher m = SIZED.matcher(name);
				byte[] png = m.matches() ? Blobs.png(m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))
						: Blobs.png(name, 320, 160);
				send(ex, 200, "image/png", png);
			} else if (path.equals("/outbox") || path.equals("/logs")) {
				StringBuilder sb = new StringBuilder();
				String phone = Backend.v(p, "Phone");
				for (String s : path.equals("/logs") ? backend.logs(phone) : backend.outbox(phone)) {
					sb.append(s).append('\n');
				}
				send(ex, 200, "text/plain; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
			} else if (r != null && r.startsWith("Client/")) {
				send(ex, 200, "text/html; charset=UTF-8", page(r.substring(7), Backend.v(p, "Phone")).getBytes(StandardCharsets.UTF_8));
			} else if (r != null) {
				String json = Json.write(backend.call(r, p, base));
				send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "lehu stand-in server: no such page".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** /software/...: the caller-location zip or the release APK, built at run time. */
	private synchronized byte[] file(String name) {
		if ("lehu_callerloc.zip".equals(name)) {
			if (callerLoc == null) {
				List<Object[]> phones = new ArrayList<Object[]>();
				List<Object[]> cities = new ArrayList<Object[]>();
				for (String[] c : backend.list("city")) {
					Long type = Long.valueOf(c[0].trim());
					cities.add(new Object[] { type, c[1] });
					for (String prefix : c[2].split(",")) {
						phones.add(new Object[] { prefix.trim(), type });
					}
				}
				List<List<Object[]>> tables = new ArrayList<List<Object[]>>();
				tables.add(phones);
				tables.add(cities);
				byte[] db = Blobs.sqlite(new String[] { "tbl_telephone", "cities" },
						new String[] { "CREATE TABLE tbl_telephone(telphone TEXT, telAddress INTEGER)",
								"CREATE TABLE cities(type INTEGER, addr TEXT)" }, tables);
				callerLoc = Blobs.zip(new String[] { "lehu_callerloc.db" }, new byte[][] { db });
			}
			return callerLoc;
		}
		if (name.equals(backend.s("release.apk"))) {
			String text = "Stand-in build of the lehu app, version " + backend.s("release.version") + "\n";
			return Blobs.zip(new String[] { "META-INF/STANDIN.txt" }, new byte[][] { text.getBytes(StandardCharsets.UTF_8) });
		}
		return null;
	}

	/** The /wap/?r=Client/... pages shown in the app's WebViews. */
	private String page(String which, String phone) {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>乐呼</title></head><body>");
		if ("Rate".equals(which)) {
			sb.append("<h3>资费说明</h3><p>回拨通话每分钟").append(backend.s("rate.perMinute")).append("元，接听免费。</p>");
			Map<String, Object> info = backend.call("Android/NewAccountInfo", java.util.Collections.singletonMap("Phone", phone), "");
			if ("0".equals(info.get("ret"))) {
				Map<?, ?> d = (Map<?, ?>) info.get("data");
				sb.append("<p>").append(phone).append("：").append(d.get("Suite")).append("，余额").append(d.get("Balance"))
						.append("元，约").append(d.get("Minute")).append("分钟。</p>");
			}
		} else if ("Help".equals(which)) {
			sb.append(backend.s("help.html"));
		} else {
			sb.append("<p>该页面暂不可用。</p>");
		}
		return sb.append("</body></html>").toString();
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.length() == 0) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			try {
				p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				p.put(k, v);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
