package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Puts documents on the stand-in server through its HTTP store, as a try would. */
public final class StandIn {

	public static final String BASE = "http://localhost:" + StandInServer.PORT;

	/** Starts the server and PUTs body at path; returns the HTTP status. */
	public static int put(String path, byte[] body) throws IOException {
		StandInServer.start();
		HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
		c.setRequestMethod("PUT");
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(body);
		}
		return c.getResponseCode();
	}

	public static int put(String path, String body) throws IOException {
		return put(path, body.getBytes(StandardCharsets.UTF_8));
	}

	public static int delete(String path) throws IOException {
		StandInServer.start();
		HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
		c.setRequestMethod("DELETE");
		return c.getResponseCode();
	}
}
