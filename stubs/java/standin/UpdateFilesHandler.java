/*
 * Stand-in for the self-updater's file server (/update/): the latest version files and the
 * market-rejection markers (<package>.txt) and the APKs (<package>.apk) that tests PUT into the
 * plain store. The download loop fetches APKs with POST, so a POST here hands out the stored file
 * as GET does instead of replacing it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public final class UpdateFilesHandler implements HttpHandler {

	@Override
	public void handle(HttpExchange ex) throws IOException {
		if ("POST".equals(ex.getRequestMethod())) {
			StandInServer.readBody(ex);
			byte[] body = StandInServer.store().get(ex.getRequestURI().getPath());
			StandInServer.send(ex, body == null ? 404 : 200, "application/octet-stream", body);
		} else {
			StandInServer.store().handle(ex);
		}
	}
}
