/*
 * Stand-in for the Gaia platform server's payment API (a billing service, which can't be had
 * here). A POST creates a payment, always unpaid, keeps it in the plain store at the POST's path
 * plus its id, and answers 201 with {"entry":{"payment":{"id":..,"status":..}}}; a GET of that
 * path answers the same document. Everything else is the plain store.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public final class GaiaPaymentServer implements HttpHandler {

	/** The status of a payment that nobody has paid. */
	public static final int UNPAID = 0;

	private final AtomicInteger next = new AtomicInteger();

	@Override
	public void handle(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			StandInServer.store().handle(ex);
			return;
		}
		StandInServer.readBody(ex);
		String id = "pay" + next.incrementAndGet();
		String path = ex.getRequestURI().getPath();
		byte[] body = ("{\"entry\":{\"payment\":{\"id\":\"" + id + "\",\"status\":" + UNPAID + "}}}")
				.getBytes(StandardCharsets.UTF_8);
		StandInServer.store().put(path + (path.endsWith("/") ? "" : "/") + id, body, "application/json");
		StandInServer.send(ex, 201, "application/json", body);
	}
}
