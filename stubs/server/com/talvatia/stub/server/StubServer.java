/*
 * Stand-in for the merchant platform's servers (not the real service). A small HTTP server on
 * this machine (JDK com.sun.net.httpserver) that answers the app's and the Bluetooth SDK's
 * requests from records kept in memory (seeded from stubs/server/data.json), plus a KMS
 * master-key responder socket. Started by the tests in-process (startOnce) and by main().
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server. Routing is by the first path segment (the prefix: app, loan, svu, o2o,
 * merchant, sdk, sdkloan, geo) and the last one (the endpoint name, e.g. newLogin.action).
 * Areas add their endpoints in their own {@link Endpoints} class, listed in {@link #registerAreas}.
 */
public final class StubServer {

	/** System property holding the base URL the app and the SDK read ("http://127.0.0.1:port/"). */
	public static final String BASE_PROPERTY = "merchant.server.base";
	/** System property holding the KMS responder's port. */
	public static final String KMS_PORT_PROPERTY = "merchant.kms.port";

	public static final String OK = "0000";
	public static final String SESSION_EXPIRED = "1011";
	public static final String FZG_OK = "000000";
	public static final String FZG_NO_MORE = "020001";

	private static StubServer instance;

	public final Store store;
	public final Sessions sessions = new Sessions();
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private HttpServer http;
	private KmsResponder kms;
	private ExecutorService executor;

	private static final class Route {
		final String sessionKind;
		final Endpoints.Handler handler;

		Route(String sessionKind, Endpoints.Handler handler) {
			this.sessionKind = sessionKind;
			this.handler = handler;
		}
	}

	public StubServer(File dataFile) throws Exception {
		this.store = new Store(dataFile);
		registerAreas();
	}

	/** Every area of the server, one line each. */
	private void registerAreas() {
		new StartEndpoints().register(this);
		new SdkEndpoints().register(this);
		new ServiceEndpoints().register(this);
		new TradesEndpoints().register(this);
		new OrderEndpoints().register(this);
		new BossEndpoints().register(this);
		new FinanceEndpoints().register(this);
		new AccountEndpoints().register(this);
		new MiscEndpoints().register(this);
		new CashBookEndpoints().register(this);
		new CrmEndpoints().register(this);
		new VirtualCardEndpoints().register(this);
		new ExpressEndpoints().register(this);
	}

	/**
	 * Registers an endpoint. {@code sessionKind} (a {@link Session} kind) names the login the
	 * endpoint needs: without a valid session of that kind the answer is 1011. Null: no login.
	 */
	public void on(String prefix, String name, String sessionKind, Endpoints.Handler handler) {
		routes.put(prefix + "/" + name, new Route(sessionKind, handler));
	}

	// ---------------------------------------------------------------- answers

	/** A success answer (rspCd 0000) to add the entity's fields to. */
	public static JSONObject ok() {
		return answer(OK, "成功");
	}

	/** An error answer; the screen shows rspDesc. */
	public static JSONObject error(String code, String desc) {
		return answer(code, desc);
	}

	/** An answer with the given codes. */
	public static JSONObject answer(String code, String desc) {
		JSONObject o = new JSONObject(true);
		o.put("rspCd", code);
		o.put("rspDesc", desc);
		return o;
	}

	// ---------------------------------------------------------------- start and stop

	/**
	 * Starts one server per JVM (per class loader) on ephemeral 127.0.0.1 ports and points the
	 * app at it: sets {@value #BASE_PROPERTY} and {@value #KMS_PORT_PROPERTY} (again on every
	 * call, so the latest caller's server is the one in use). Call it from a test's
	 * {@code @BeforeClass}, before the Application is created.
	 */
	public static synchronized StubServer startOnce() {
		try {
			if (instance == null) {
				StubServer s = new StubServer(dataFile());
				s.start(0, 0);
				instance = s;
			}
			instance.publish();
			return instance;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	/** Runs the server on port 18080 (KMS 18081), or the ports given as arguments. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		int kmsPort = args.length > 1 ? Integer.parseInt(args[1]) : 18081;
		StubServer s = new StubServer(dataFile());
		s.start(port, kmsPort);
		s.publish();
		System.out.println("Stand-in server: " + s.baseUrl() + " (KMS port " + s.kmsPort() + ")");
	}

	/** Starts the HTTP server and the KMS responder on 127.0.0.1 (0 = any free port). */
	public void start(int port, int kmsPort) throws IOException {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(lo, port), 50);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::serve);
		http.start();
		kms = new KmsResponder(store, lo, kmsPort);
		kms.start();
	}

	/** Stops the server and the KMS responder. */
	public void stop() {
		if (http != null) {
			http.stop(0);
		}
		if (kms != null) {
			kms.stop();
		}
		if (executor != null) {
			executor.shutdownNow();
		}
	}

	/** Points the app (system properties) at this server. */
	public void publish() {
		System.setProperty(BASE_PROPERTY, baseUrl());
		System.setProperty(KMS_PORT_PROPERTY, Integer.toString(kmsPort()));
	}

	/** "http://127.0.0.1:port/". */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public int kmsPort() {
		return kms.port();
	}

	/** The data file: system property merchant.stub.data, else stubs/server/data.json found from the working dir up. */
	static File dataFile() {
		String p = System.getProperty("merchant.stub.data");
		if (p != null) {
			return new File(p);
		}
		for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
			File f = new File(d, "stubs/server/data.json");
			if (f.isFile()) {
				return f;
			}
		}
		throw new IllegalStateException("stubs/server/data.json not found (set -Dmerchant.stub.data)");
	}

	// ---------------------------------------------------------------- dispatch

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String[] seg = path.replaceAll("^/+|/+$", "").split("/+");
			String prefix = seg[0];
			String name = seg[seg.length - 1];
			byte[] body = Call.readAll(ex.getRequestBody());
			Call call = new Call(this, prefix, name, ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
					ex.getRequestHeaders().getFirst("Content-Type"), joinCookies(ex), body);
			Route route = routes.get(prefix + "/" + name);
			Object result;
			int status = 200;
			if (route == null) {
				System.err.println("[stub-server] no endpoint for " + path);
				status = 404;
				result = error("9404", "no endpoint " + path);
			} else {
				result = run(route, call);
			}
			if (Boolean.getBoolean("merchant.stub.log")) {
				System.err.println("[stub-server] " + path + " " + call.form + " -> "
						+ (result instanceof Call.Raw ? "raw" : JSON.toJSONString(result)));
			}
			byte[] out;
			String type;
			if (result instanceof Call.Raw) {
				out = ((Call.Raw) result).body;
				type = ((Call.Raw) result).contentType;
			} else {
				out = JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
				type = "application/json; charset=UTF-8";
			}
			for (String c : call.setCookies) {
				ex.getResponseHeaders().add("Set-Cookie", c);
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			if (out.length > 0) {
				try (OutputStream os = ex.getResponseBody()) {
					os.write(out);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private Object run(Route route, Call call) throws Exception {
		if (route.sessionKind != null) {
			Session s = call.sessionOf(route.sessionKind);
			if (s == null || !s.isLoggedIn()) {
				return error(SESSION_EXPIRED, "会话已过期，请重新登录");
			}
			call.session = s;
		}
		Object result = route.handler.handle(call);
		return result == null ? ok() : result;
	}

	private static String joinCookies(HttpExchange ex) {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
			if ("cookie".equalsIgnoreCase(h.getKey())) {
				for (String v : h.getValue()) {
					if (s.length() > 0) {
						s.append("; ");
					}
					s.append(v);
				}
			}
		}
		return s.length() == 0 ? null : s.toString();
	}
}
