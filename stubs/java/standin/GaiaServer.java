/*
 * Stand-in for the Gaia platform server's session checks and signed API (/gaia/), which can't be
 * had here. A session is live while a document is kept at /gaia/sessions/<id> (a sign-in puts it,
 * a sign-out deletes it). check_uid answers "OK" for a live "iai_mtisess" cookie, else "NG"; sso
 * answers "0" for a live form field "ticked", else "1". A POST under /gaia/qualefen/api/ is the
 * signed Qualefen API: its "iai_req" (Base64 JSON) must carry a partner key the server issued and
 * its "iai_sig" the HMAC-SHA256 of that JSON under the partner's secret (else 401); it answers the
 * document kept at its path (else 404). The rest is the plain store.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class GaiaServer implements HttpHandler {

	/** Partner keys the server issued, with their secrets (the native key stand-in holds the same). */
	private static final Map<String, String> PARTNERS = Collections.singletonMap("standin-qualefen-key", "standin-qualefen-secret");

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String method = ex.getRequestMethod();
		if (path.equals("/gaia/check_uid")) {
			String session = cookie(ex.getRequestHeaders().getFirst("Cookie"), "iai_mtisess");
			text(ex, live(session) ? "OK" : "NG");
		} else if (path.equals("/gaia/sso") && "POST".equals(method)) {
			String session = form(new String(StandInServer.readBody(ex), StandardCharsets.UTF_8)).get("ticked");
			text(ex, live(session) ? "0" : "1");
		} else if (path.startsWith("/gaia/qualefen/api/") && "POST".equals(method)) {
			Map<String, String> form = form(new String(StandInServer.readBody(ex), StandardCharsets.UTF_8));
			if (!signed(form.get("iai_req"), form.get("iai_sig"))) {
				StandInServer.send(ex, 401, null, null);
			} else {
				kept(ex, path);
			}
		} else {
			StandInServer.store().handle(ex);
		}
	}

	private static boolean live(String session) {
		return session != null && !session.isEmpty() && StandInServer.store().get("/gaia/sessions/" + session) != null;
	}

	private static boolean signed(String req, String sig) {
		if (req == null || sig == null) {
			return false;
		}
		try {
			String json = new String(Base64.getDecoder().decode(req), StandardCharsets.UTF_8);
			JsonObject o = new Gson().fromJson(json, JsonObject.class);
			String secret = o.has("iai_akey") ? PARTNERS.get(o.get("iai_akey").getAsString()) : null;
			if (secret == null) {
				return false;
			}
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			byte[] expected = mac.doFinal(json.getBytes(StandardCharsets.UTF_8));
			return MessageDigest.isEqual(expected, Base64.getDecoder().decode(sig));
		} catch (Exception e) {
			return false;
		}
	}

	private static void kept(HttpExchange ex, String path) throws IOException {
		byte[] body = StandInServer.store().get(path);
		StandInServer.send(ex, body == null ? 404 : 200, body == null ? null : "application/octet-stream", body);
	}

	private static void text(HttpExchange ex, String s) throws IOException {
		StandInServer.send(ex, 200, "text/plain", s.getBytes(StandardCharsets.UTF_8));
	}

	private static String cookie(String header, String name) {
		if (header != null) {
			for (String c : header.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(name)) {
					return kv[1];
				}
			}
		}
		return null;
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		for (String p : body.split("&")) {
			String[] kv = p.split("=", 2);
			if (kv.length == 2) {
				m.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		return m;
	}
}
