/*
 * Exercises PullInfoService under Robolectric. Each test puts a JSON notice on the server with
 * StandIn, runs the service with an intent whose "url" extra names it, and then reads what the
 * shadow NotificationManager recorded. The pull helper builds a fresh service for each call and
 * returns only once that service has stopped itself, so notifications are read after the whole
 * fetch is done. The tests cover the start from application launch, repeated and newer ids, and a
 * restart with a null intent.
 */
package com.tellelio.gaia.android.sdk.util.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PullInfoServiceTest {

	private Application app;
	/**
	 * Shadow of the application's NotificationManager; getNotification(0) on it looks a post up by
	 * notification id 0, and size() counts the posts it currently holds.
	 */
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** The app's start starts the service with pull_infor_url; a new notice is posted and opens its url. */
	@Test
	public void appStartPullsNewNotice() throws Exception {
		// The notice must be on the server before pull, because the service fetches it only while
		// pull runs.
		StandIn.put("/gaia/info.json", "{\"id\":\"20261217120000\",\"title\":\"Winter event\",\"url\":\"http://localhost:47180/gaia/event\"}");
		// Application start has already queued several started services, so they are drained in
		// order until the PullInfoService intent turns up; if none matches, the queue returns null
		// and the loop throws a NullPointerException, failing the test.
		Intent started = shadowOf(app).getNextStartedService();
		while (!PullInfoService.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(app).getNextStartedService();
		}
		assertEquals("http://localhost:47180/gaia/info.json", started.getStringExtra("url"));

		pull(started);

		Notification n = notifications.getNotification(0);
		assertEquals("Winter event", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("New information", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The saved intent of the content PendingIntent is what a tap would launch, here a VIEW of
		// the notice's url.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://localhost:47180/gaia/event", open.getDataString());
	}

	/** A notice whose id was seen posts nothing; a later id posts again. */
	@Test
	public void onlyNewerIdsNotify() throws Exception {
		Intent intent = new Intent(app, PullInfoService.class).putExtra("url", "http://localhost:47180/gaia/info.json");
		StandIn.put("/gaia/info.json", "{\"id\":\"20261217120000\",\"title\":\"First\",\"url\":\"http://localhost:47180/gaia/1\"}");
		pull(intent);
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

		// cancelAll above emptied the shadow's list, so a zero count here means the repeat pull of
		// the same id posted nothing; the seen id has to outlive the first service instance for
		// this to hold.
		pull(intent);
		assertEquals(0, notifications.size());

		// The new id differs from the first only in its last digit, which is enough for a fresh
		// post.
		StandIn.put("/gaia/info.json", "{\"id\":\"20261217120001\",\"title\":\"Second\",\"url\":\"http://localhost:47180/gaia/2\"}");
		pull(intent);
		assertEquals("Second", notifications.getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void stickyRestartWithoutIntentStops() {
		// Only create() is run; onStartCommand is then called by hand with the null intent of a
		// sticky restart, and the service must stop itself instead of reading a url extra.
		PullInfoService service = Robolectric.buildService(PullInfoService.class).create().get();
		service.onStartCommand(null, 0, 1);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/**
	 * Delivers startId 1, then polls every 20 ms for up to 15000 ms until the service stops
	 * itself; the closing assertion turns a timeout into a failure instead of a silent return.
	 */
	private void pull(Intent intent) throws InterruptedException {
		PullInfoService service = Robolectric.buildService(PullInfoService.class, intent).create().startCommand(0, 1).get();
		long end = System.currentTimeMillis() + 15000;
		while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
