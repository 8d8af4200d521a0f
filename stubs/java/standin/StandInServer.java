/*
 * Stand-in for the servers this app talks to, which can't be had here: the game's own server
 * (version check, OBB data, presents, APKs) and the Gaia platform server (REST API, pages, info
 * notices), the self-updater's files and the Itembox server. One JDK HTTP server on this machine,
 * in memory. Every path that no handler claims is a plain store: PUT and POST keep the body at
 * the path (the query left aside), GET answers what is kept there or 404, DELETE removes it.
 * The app's APK downloads fetch with POST, so a POST of a path ending in .apk answers the kept
 * file as GET does.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {

	/** The port the app's settings name (http://localhost:47180/...). */
	public static final int PORT = 47180;

	private static StandInServer instance;

	private final HttpServer server;
	/** Kept across restarts, as a server's disk would be. */
	private static final Store STORE = new Store();

	private StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", STORE);
		// register block: one line per special handler
		handle("/game/api/", new GameServer());
		handle("/gaia/api/payment/", new GaiaPaymentServer());
		handle("/gaia/api/wallet/", new GaiaWalletServer());
		handle("/itembox/", new ItemboxHandler());
		handle("/gaia/", new GaiaServer());
	}

	/** Starts the server once; later calls return the running one. */
	public static synchronized StandInServer start() throws IOException {
		if (instance == null) {
			instance = new StandInServer();
			instance.server.start();
		}
		return instance;
	}

	/** Stops the server, as when it can't be reached; the next start() brings up an empty one. */
	public static synchronized void stop() {
		if (instance != null) {
			instance.server.stop(0);
			instance = null;
		}
	}

	/** The plain store, for handlers that answer only part of their area. */
	public static Store store() {
		return STORE;
	}

	private void handle(String prefix, HttpHandler handler) {
		server.createContext(prefix, handler);
	}

	public static byte[] readBody(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		if (contentType != null) {
			ex.getResponseHeaders().set("Content-Type", contentType);
		}
		boolean empty = body == null || body.length == 0 || "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, empty ? -1 : body.length);
		if (!empty) {
			OutputStream os = ex.getResponseBody();
			os.write(body);
		}
		ex.close();
	}

	/** In-memory documents by path. */
	public static final class Store implements HttpHandler {
		private final Map<String, byte[]> bodies = new ConcurrentHashMap<String, byte[]>();
		private final Map<String, String> types = new ConcurrentHashMap<String, String>();

		public byte[] get(String path) {
			return bodies.get(path);
		}

		public void put(String path, byte[] body, String type) {
			bodies.put(path, body);
			types.put(path, type == null ? "application/octet-stream" : type);
		}

		@Override
		public void handle(HttpExchange ex) throws IOException {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if ("PUT".equals(method) || "POST".equals(method) && !path.endsWith(".apk")) {
				put(path, readBody(ex), ex.getRequestHeaders().getFirst("Content-Type"));
				send(ex, 200, null, null);
			} else if ("DELETE".equals(method)) {
				types.remove(path);
				send(ex, bodies.remove(path) != null ? 200 : 404, null, null);
			} else {
				readBody(ex);
				byte[] body = bodies.get(path);
				if (body == null) {
					send(ex, 404, null, null);
				} else {
					send(ex, 200, types.get(path), body);
				}
			}
		}
	}
}
