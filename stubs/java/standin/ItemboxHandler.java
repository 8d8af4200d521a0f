/*
 * Stand-in for the Itembox server (a billing host, which can't be had here) under /itembox/: the
 * REST API (issue_payment, getstatus, complete_payment), which checks each request's
 * HMAC-SHA256 signature with the secret that stubs/native/ItemboxKeyNative.c hands the app, and
 * the purchase pages. Billing answers unpaid: a payment's status stays "1" and never settles, so
 * paying ends on the failure page. Payment statuses are kept in the store at
 * /itembox/payments/<id>; a document kept at /itembox/maintenance puts the API in maintenance.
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
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ItemboxHandler implements HttpHandler {

	/** The signing secret, shared with the stand-in libItemboxKeyNative. */
	static final String SECRET = "standin-itembox-secret";

	private static final String BASE = "http://localhost:" + StandInServer.PORT + "/itembox/";
	private static final String PAYMENTS = "/itembox/payments/";

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/itembox/api/")) {
				api(ex, path.substring("/itembox/api/".length()));
			} else if (path.equals("/itembox/buy") && "POST".equals(ex.getRequestMethod())) {
				buy(ex);
			} else if (path.equals("/itembox/pay")) {
				// Billing answers unpaid: only a settled payment goes on to the completion page.
				String p = query(ex.getRequestURI().getRawQuery()).get("p");
				redirect(ex, "3".equals(status(p)) ? BASE + "complete?p=" + p : BASE + "return/fl?code=E0004");
			} else if (path.equals("/itembox/complete")) {
				page(ex, "<h1>Purchase complete</h1><a id=\"next\" href=\"" + BASE + "return/nl\">Back to the game</a>");
			} else {
				StandInServer.store().handle(ex);
			}
		} catch (RuntimeException e) {
			StandInServer.send(ex, 500, null, null);
		}
	}

	/** The buy form's target: the payment page of an issued payment, with pay and cancel. */
	private void buy(HttpExchange ex) throws IOException {
		Map<String, String> form = query(new String(StandInServer.readBody(ex), StandardCharsets.UTF_8));
		String p = form.get("p");
		if (status(p) == null) {
			redirect(ex, BASE + "return/fl?code=E0006");
			return;
		}
		String name = form.get("itemname") == null ? "" : form.get("itemname").replace("&", "&amp;").replace("<", "&lt;");
		page(ex, "<h1>" + name + "</h1><a id=\"pay\" href=\"" + BASE + "pay?p=" + p + "\">Pay</a> <a id=\"cancel\" href=\""
				+ BASE + "return/cl\">Cancel</a>");
	}

	private void api(HttpExchange ex, String entry) throws IOException {
		if (StandInServer.store().get("/itembox/maintenance") != null) {
			StandInServer.send(ex, 403, null, null);
			return;
		}
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		byte[] json;
		try {
			json = Base64.getDecoder().decode(q.get("ib_request"));
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			if (!MessageDigest.isEqual(mac.doFinal(json), Base64.getDecoder().decode(q.get("signature")))) {
				throw new IllegalArgumentException("bad signature");
			}
		} catch (Exception e) {
			StandInServer.send(ex, 401, null, null);
			return;
		}
		JsonObject req = new Gson().fromJson(new String(json, StandardCharsets.UTF_8), JsonObject.class);
		if (req == null || !req.has("applicationId") || !req.has("timestamp") || !req.has("nonce")) {
			StandInServer.send(ex, 400, null, null);
			return;
		}
		JsonObject res = new JsonObject();
		if (entry.equals("issue_payment") && req.has("item") && req.getAsJsonArray("item").size() > 0) {
			String p = UUID.randomUUID().toString().replace("-", "");
			setStatus(p, "1");
			res.addProperty("paymentId", p);
		} else if (entry.equals("getstatus") && status(str(req, "p")) != null) {
			res.addProperty("status", status(str(req, "p")));
		} else if (entry.equals("complete_payment") && "3".equals(status(str(req, "p")))
				&& ("OK".equals(str(req, "result")) || "NG".equals(str(req, "result")))) {
			// Delivered ("10") or the game's error ("4").
			setStatus(str(req, "p"), "OK".equals(str(req, "result")) ? "10" : "4");
		} else {
			StandInServer.send(ex, 400, null, null);
			return;
		}
		StandInServer.send(ex, 200, "application/json", res.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static String status(String p) {
		byte[] b = p == null ? null : StandInServer.store().get(PAYMENTS + p);
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	private static void setStatus(String p, String status) {
		StandInServer.store().put(PAYMENTS + p, status.getBytes(StandardCharsets.UTF_8), "text/plain");
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return m;
	}

	private static void redirect(HttpExchange ex, String location) throws IOException {
		ex.getResponseHeaders().set("Location", location);
		StandInServer.send(ex, 302, null, null);
	}

	private static void page(HttpExchange ex, String body) throws IOException {
		StandInServer.send(ex, 200, "text/html; charset=UTF-8",
				("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}
}
