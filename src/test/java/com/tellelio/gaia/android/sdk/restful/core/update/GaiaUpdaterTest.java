/*
 * Drives the background update check. GaiaUpdater.startUpdaterService prepares state and schedules
 * an alarm for CheckUpdateService, and check() runs that service from the alarm's saved intent, or
 * from a fresh one, until it stops itself. The service reads the version text at VERSION_FILE:
 * here 2 counts as newer and posts notification NOTIFICATION_ID opening UpdatePackageActivity,
 * while 1 counts as the same version and removes the notification and the downloaded APK.
 * Suspension through CheckUpdateUtils and a missing network both skip the check, and a build whose
 * dl_market is "other" follows the rejects file. tempApk and waitUntil are shared with
 * UpdatePackageActivityTest.
 */
package com.tellelio.gaia.android.sdk.restful.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.tellelio.gaia.android.sdk.restful.core.update.activity.UpdatePackageActivity;
import com.tellelio.gaia.android.sdk.restful.core.update.service.CheckUpdateService;
import com.tellelio.gaia.android.sdk.restful.core.update.util.CheckUpdateUtils;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class GaiaUpdaterTest {

	/**
	 * Server path of the latest-version text; it is public so that UpdatePackageActivityTest
	 * serves the same file.
	 */
	public static final String VERSION_FILE = "/update/latest/com.beldatec.mi.txt";
	/**
	 * Id the service posts its notification under; the tests look the notification up by this
	 * number.
	 */
	static final int NOTIFICATION_ID = 0x7570;

	private Application app;
	private NotificationManager nm;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** start: leftover APK removed, suspension cleared, alarm set; the alarm's check finds a newer version and notifies. */
	@Test
	public void startedServiceNotifiesNewerVersion() throws Exception {
		// A leftover APK and a suspended state are set up first, so the assertions show that
		// starting the updater undoes both.
		File temp = tempApk();
		temp.getParentFile().mkdirs();
		temp.createNewFile();
		CheckUpdateUtils.suspendCheckUpdateService(app);
		// The trailing newline shows that the version text is still read as 2.
		StandIn.put(VERSION_FILE, "2\n");

		GaiaUpdater.startUpdaterService(app);

		assertFalse(temp.exists());
		// Running the check from the scheduled alarm proves that startUpdaterService left an alarm
		// aimed at CheckUpdateService.
		check(alarmedCheck());
		Notification n = shadowOf(nm).getNotification(NOTIFICATION_ID);
		assertEquals("A new version of Pirates is available", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(UpdatePackageActivity.class.getName(), open.getComponent().getClassName());
		// each run sets the next alarm
		assertTrue(alarmedCheck().getTriggerAtMs() > System.currentTimeMillis() + 3000000);
	}

	/** The same version removes the leftover APK and the notification. */
	@Test
	public void noUpdateRemovesNotificationAndApk() throws Exception {
		// The first check with version 2 posts a notification, so the later check has one to
		// remove.
		StandIn.put(VERSION_FILE, "2");
		check(null);
		File temp = tempApk();
		temp.getParentFile().mkdirs();
		temp.createNewFile();
		// Dropping to 1 makes the served version equal to the installed one.
		StandIn.put(VERSION_FILE, "1");

		check(null);

		assertNull(shadowOf(nm).getNotification(NOTIFICATION_ID));
		assertFalse(temp.exists());
	}

	/** Suspended or offline: no notification, and the alarm is set again. */
	@Test
	public void suspendedOrOfflineChecksNothing() throws Exception {
		StandIn.put(VERSION_FILE, "2");
		CheckUpdateUtils.suspendCheckUpdateService(app);
		check(null);
		// No notification at all, while the alarm being set again shows that the suspended run
		// still rescheduled itself.
		assertEquals(0, shadowOf(nm).size());
		assertNotNull(alarmedCheck());

		// Resuming the checks leaves the missing network as the only reason to skip.
		CheckUpdateUtils.startCheckUpdateService(app);
		// A null active network makes the device look offline to the service.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		check(null);
		assertEquals(0, shadowOf(nm).size());
	}

	/** A build from another market updates when its rejection marker is served, whatever the version. */
	@Test
	public void otherMarketBuildFollowsRejectionMarker() throws Exception {
		// Sets the dl_market meta-data to "other" on the app's own package info, marking the build
		// as coming from another market.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("dl_market", "other");
		// Version 1 is not newer, so only the rejects marker can cause the notification.
		StandIn.put(VERSION_FILE, "1");
		StandIn.put("/update/rejects/com.beldatec.mi.txt", "rejected");
		check(null);
		assertNotNull(shadowOf(nm).getNotification(NOTIFICATION_ID));

		// Without the marker the next check clears the notification.
		StandIn.delete("/update/rejects/com.beldatec.mi.txt");
		check(null);
		assertNull(shadowOf(nm).getNotification(NOTIFICATION_ID));
	}

	/**
	 * Where the downloaded APK lives on external storage; the tests create this file to see
	 * whether the service deletes it.
	 */
	public static File tempApk() {
		return new File(Environment.getExternalStorageDirectory(), "download/com.beldatec.mi.apk");
	}

	/**
	 * Returns the scheduled alarm whose PendingIntent targets CheckUpdateService, or null when
	 * there is none.
	 */
	private ScheduledAlarm alarmedCheck() {
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (CheckUpdateService.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				return alarm;
			}
		}
		return null;
	}

	/** Runs CheckUpdateService as its alarm starts it, until it stops itself. */
	private void check(ScheduledAlarm alarm) throws InterruptedException {
		// The alarm's saved intent makes the run match what the alarm would start; a null alarm
		// means a plain explicit intent is used instead.
		Intent intent = alarm != null ? shadowOf(alarm.operation).getSavedIntent() : new Intent(app, CheckUpdateService.class);
		final CheckUpdateService service = Robolectric.buildService(CheckUpdateService.class, intent).create().startCommand(0, 1).get();
		// The check is not finished when startCommand returns, so the test waits until the service
		// calls stopSelf.
		waitUntil(() -> shadowOf(service).isStoppedBySelf());
	}

	/**
	 * Polls the condition, idling the main looper and sleeping 20 ms between tries, and fails with
	 * "timed out" after 15 seconds.
	 */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
