/*
 * Tests AutoinstallService, which downloads the APK named by the "apk" extra from the "url" extra
 * into the external download folder and opens the package installer. download() starts one command
 * and polls the latest toast, so each case is recognised by its message: the start message on
 * success, and the connection, other and sdcard messages for a missing file, an unreachable host
 * and unmounted storage. A repeated download of the same name gets a numbered file instead of
 * overwriting the first. A restart with a null intent makes the service stop itself.
 */
package com.tellelio.gaia.android.sdk.util.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.tellelio.gaia.android.sdk.base.GaiaFactory;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AutoinstallServiceTest {

	private static final byte[] APK = { 'P', 'K', 3, 4, 1, 2 };

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// a device with its storage mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Creating the storage root lets the service make its download folder under it.
		Environment.getExternalStorageDirectory().mkdirs();
		// Every test downloads game.apk, so setUp serves these bytes at that path.
		StandIn.put("/gaia/apps/game.apk", APK);
	}

	private String message(String name) {
		return app.getString(GaiaFactory.getGaia().getResourceId(name, "string"));
	}

	/** Starts one download and waits until the service reports the toast it expects. */
	private void download(String url, String expectToast) throws InterruptedException {
		Intent i = new Intent(app, AutoinstallService.class).putExtra("apk", "game.apk").putExtra("url", url);
		Robolectric.buildService(AutoinstallService.class, i).create().startCommand(0, 1);
		// Up to 200 polls 25 ms apart, about five seconds; the loop ends early once the expected
		// toast appears, and the assertion after it turns a timeout into a mismatch.
		for (int n = 0; n < 200 && !expectToast.equals(ShadowToast.getTextOfLatestToast()); n++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expectToast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadsToNumberedFilesAndOpensTheInstaller() throws Exception {
		download(StandIn.BASE + "/gaia/apps/game.apk", message("download_apk_start"));
		File dir = new File(Environment.getExternalStorageDirectory(), "download");
		Intent installer = null;
		// The installer starts after the start toast, so it is polled for separately.
		for (int n = 0; n < 200 && (installer = shadowOf(app).getNextStartedActivity()) == null; n++) {
			Thread.sleep(25);
		}
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(new File(dir, "game.apk").getPath(), installer.getData().getPath());
		assertArrayEquals(APK, Files.readAllBytes(new File(dir, "game.apk").toPath()));

		// The reset makes download() wait for a new start toast instead of seeing the previous
		// one.
		ShadowToast.reset();
		download(StandIn.BASE + "/gaia/apps/game.apk", message("download_apk_start"));
		// The second download of the same name goes to game-1.apk and leaves the first file in
		// place.
		for (int n = 0; n < 200 && !new File(dir, "game-1.apk").exists(); n++) {
			Thread.sleep(25);
		}
		assertTrue(new File(dir, "game-1.apk").exists());
	}

	@Test
	public void eachFailureGivesItsMessage() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A path the server does not serve gives the connection message, which also appears as the
		// notification text.
		download(StandIn.BASE + "/gaia/apps/missing.apk", message("download_apk_error_for_connection"));
		assertEquals(message("download_apk_error_for_connection"),
				shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());

		// A connection to port 1 on localhost gives the other message, distinct from the one for a
		// reachable server that lacks the file.
		download("http://localhost:1/gaia/apps/game.apk", message("download_apk_error_for_other"));

		// Unmounted storage gives the sdcard message even though the file is served.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		download(StandIn.BASE + "/gaia/apps/game.apk", message("download_apk_error_for_sdcard"));
	}

	@Test
	public void stickyRestartWithoutIntentStops() {
		// The service is built without an intent and then started with null, as the system does
		// when it restarts a sticky service.
		AutoinstallService service = Robolectric.buildService(AutoinstallService.class).create().get();
		service.onStartCommand(null, 0, 1);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
