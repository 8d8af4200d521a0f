/*
 * Stand-in for the game's own server API (/game/api/), which can't be had here. Requests carry
 * their JSON as URL-encoded Base64 in "data"; answers are JSON, Base64 and URL-encoded the same
 * way. checkVersion answers the latest release of the caller's platformType, which a PUT of a
 * release JSON to /game/releases/<platformType> sets; addPresent keeps a present for a player and
 * answers its id; receivePresent hands a kept present over once ("OK"), else "NG".
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class GameServer implements HttpHandler {

	private final Gson gson = new Gson();
	/** Presents not yet received: present id to player id. */
	private final Map<String, String> presents = new ConcurrentHashMap<String, String>();
	private final AtomicInteger nextPresent = new AtomicInteger(1);

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		if (query == null || !query.startsWith("data=")) {
			StandInServer.send(ex, 400, null, null);
			return;
		}
		String data = URLDecoder.decode(query.substring(5), "UTF-8");
		JsonObject request = gson.fromJson(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8), JsonObject.class);
		JsonObject answer;
		if (path.endsWith("/checkVersion")) {
			byte[] release = StandInServer.store().get("/game/releases/" + request.get("platformType").getAsString());
			if (release == null) {
				StandInServer.send(ex, 404, null, null);
				return;
			}
			answer = gson.fromJson(new String(release, StandardCharsets.UTF_8), JsonObject.class);
		} else if (path.endsWith("/addPresent")) {
			String presentId = "PRESENT" + nextPresent.getAndIncrement();
			presents.put(presentId, request.get("userId").getAsString());
			answer = result(presentId, "OK");
		} else if (path.endsWith("/receivePresent")) {
			String presentId = request.get("presentId").getAsString();
			boolean given = presents.remove(presentId, request.get("userId").getAsString());
			answer = result(presentId, given ? "OK" : "NG");
		} else {
			StandInServer.send(ex, 404, null, null);
			return;
		}
		String body = URLEncoder.encode(Base64.getEncoder().encodeToString(gson.toJson(answer).getBytes(StandardCharsets.UTF_8)), "UTF-8");
		StandInServer.send(ex, 200, "text/plain", body.getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject result(String presentId, String result) {
		JsonObject o = new JsonObject();
		o.addProperty("presentId", presentId);
		o.addProperty("result", result);
		return o;
	}
}
