/*
 * Checks how IAPAsyncRequest reports results to a Handler on the main looper. The tests wait for
 * two messages per request and read the second of each pair as the result, so a request's message
 * at index 1 or 3 carries its final status and, on success, a String array of HTTP code and body.
 * HTTP error codes such as 404 still arrive as STATUS_SUCCEED with the code in the array.
 */
package com.qualefen.itembox.sdk.commons.platform.sk.iap.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IAPAsyncRequestTest {

	private final List<Message> got = new ArrayList<Message>();
	/**
	 * The looper recycles a Message after dispatch, so a copy is stored; returning got.add's true
	 * marks the message handled.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), msg -> got.add(Message.obtain(msg)));

	/** Runs the main looper until the handler got n messages, for at most 15 s. */
	private void await(int n) throws InterruptedException {
		// 1500 rounds of a looper idle and a 10 ms sleep bound the wait at about 15 s.
		for (int i = 0; i < 1500 && got.size() < n; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Asserting the exact count also catches a request that posted more messages than
		// expected.
		assertEquals(n, got.size());
	}

	@Test
	public void stalledReplyEndsInAnErrorAndTheNextRequestRuns() throws Exception {
		StandInServer.start();
		// a port that takes the connection but never answers
		try (ServerSocket stalled = new ServerSocket(0)) {
			// The socket is never accepted, but the OS backlog still completes the TCP connect, so
			// this request only ends when its reply times out.
			new IAPAsyncRequest(handler).apiRequestGet("http://127.0.0.1:" + stalled.getLocalPort() + "/", true, "test");
			// Queued behind the stalled request; the test expects its pair of messages after the
			// first request's pair.
			new IAPAsyncRequest(handler).apiRequestGet("http://localhost:47180/itembox/none", true, "test");
			await(4);
		}
		assertEquals(IAPAsyncRequest.STATUS_ERROR, got.get(1).what);
		assertEquals(IAPAsyncRequest.STATUS_SUCCEED, got.get(3).what);
		assertEquals("404", ((String[]) got.get(3).obj)[0]);
	}

	@Test
	public void noContentReplySucceeds() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// A length of -1 tells HttpServer to send no body, so the client must cope with an
			// empty 204 reply.
			ex.sendResponseHeaders(204, -1);
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/payments/1";
			new IAPAsyncRequest(handler).apiRequestDelete(url, true, "test");
			await(2);
			assertEquals(IAPAsyncRequest.STATUS_SUCCEED, got.get(1).what);
			assertArrayEquals(new String[] {"204", ""}, (String[]) got.get(1).obj);
			// The synchronous IAPSyncRequest is expected to give the same code and empty body as
			// the asynchronous one.
			assertArrayEquals(new String[] {"204", ""}, (String[]) new IAPSyncRequest().apiRequestDelete(url, true, "test").obj);
		} finally {
			server.stop(0);
		}
	}
}
