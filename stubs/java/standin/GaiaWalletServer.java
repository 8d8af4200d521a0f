/*
 * Stand-in for the Gaia platform server's wallet API (a billing service, which can't be had here).
 * The balance {"entry":{"coin":n}} is put in place and read through the plain store (GET answers
 * it, 404 where none is kept). A POST of a spend {"coin":..} takes the coin off the kept balance
 * and answers 200; a spend above the balance is refused with 409 and leaves the balance, and one
 * with no balance kept answers 404.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class GaiaWalletServer implements HttpHandler {

	@Override
	public void handle(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			StandInServer.store().handle(ex);
			return;
		}
		String path = ex.getRequestURI().getPath();
		Gson gson = new Gson();
		int spend = gson.fromJson(new String(StandInServer.readBody(ex), StandardCharsets.UTF_8), JsonObject.class)
				.get("coin").getAsInt();
		synchronized (this) {
			byte[] kept = StandInServer.store().get(path);
			if (kept == null) {
				StandInServer.send(ex, 404, null, null);
				return;
			}
			JsonObject balance = gson.fromJson(new String(kept, StandardCharsets.UTF_8), JsonObject.class);
			JsonObject entry = balance.getAsJsonObject("entry");
			int coin = entry.get("coin").getAsInt();
			if (spend > coin) {
				StandInServer.send(ex, 409, null, null);
				return;
			}
			entry.addProperty("coin", coin - spend);
			StandInServer.store().put(path, gson.toJson(balance).getBytes(StandardCharsets.UTF_8), "application/json");
		}
		StandInServer.send(ex, 200, null, null);
	}
}
