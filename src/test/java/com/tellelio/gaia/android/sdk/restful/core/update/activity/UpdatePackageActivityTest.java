/*
 * Tests the interactive update flow. GaiaUpdater.checkUpdate or checkUpdateNotUnless starts
 * UpdatePackageActivity, and open() builds that activity from the intent it started. With a newer
 * VERSION_FILE a confirm dialog titled "Update" appears: its positive button downloads APK to
 * tempApk() and starts the package installer, and its neutral button suspends the background
 * checks. An equal version, a missing version file or a failed download end in a toast. Each test
 * waits with waitUntil for the activity to finish, because the work continues after the click
 * returns.
 */
package com.tellelio.gaia.android.sdk.restful.core.update.activity;

import static com.tellelio.gaia.android.sdk.restful.core.update.GaiaUpdaterTest.VERSION_FILE;
import static com.tellelio.gaia.android.sdk.restful.core.update.GaiaUpdaterTest.tempApk;
import static com.tellelio.gaia.android.sdk.restful.core.update.GaiaUpdaterTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.tellelio.gaia.android.sdk.restful.core.update.GaiaUpdater;
import com.tellelio.gaia.android.sdk.restful.core.update.util.CheckUpdateUtils;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UpdatePackageActivityTest {

	/**
	 * Server path of the APK that the positive button downloads.
	 */
	private static final String APK = "/update/apk/com.beldatec.mi.apk";

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/** checkUpdate: newer version → confirm → the downloaded APK goes to the package installer. */
	@Test
	public void checkUpdateDownloadsAndInstalls() throws Exception {
		// Any bytes serve here, since only the saved file's content is compared with them.
		byte[] apk = "PK-update-apk".getBytes("UTF-8");
		StandIn.put(VERSION_FILE, "2");
		StandIn.put(APK, apk);
		GaiaUpdater.checkUpdate(app);
		UpdatePackageActivity activity = open();

		AlertDialog dialog = confirmDialog();
		assertEquals("A new version is available. Update now?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> activity.isFinishing());

		// The install intent is ACTION_VIEW with the package-archive MIME type, and the file it
		// points to must hold the served bytes.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(tempApk().toPath()));
		// A second empty getNextStartedActivity shows that the installer was started only once.
		assertNull("installed once", shadowOf(app).getNextStartedActivity());
	}

	/** The must-update dialog offers only updating; a download that fails shows its error. */
	@Test
	public void mustUpdateDialogAndDownloadError() throws Exception {
		StandIn.put(VERSION_FILE, "2");
		// Removing the APK makes the download fail after the user confirms.
		StandIn.delete(APK);
		GaiaUpdater.checkUpdateNotUnless(app);
		UpdatePackageActivity activity = open();

		AlertDialog dialog = confirmDialog();
		// In must-update mode the dialog cannot be cancelled, and only the positive button stays
		// visible.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> activity.isFinishing());

		assertEquals("The update could not be downloaded.", ShadowToast.getTextOfLatestToast());
		// The failed download leaves no partial file at tempApk().
		assertFalse(tempApk().exists());
	}

	/** "Don't ask" suspends the background checks. */
	@Test
	public void neutralButtonSuspendsChecks() throws Exception {
		StandIn.put(VERSION_FILE, "2");
		GaiaUpdater.checkUpdate(app);
		UpdatePackageActivity activity = open();
		confirmDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitUntil(() -> activity.isFinishing());
		assertTrue(CheckUpdateUtils.isCheckUpdateSuspended(app));
	}

	/** No newer version, or no version file: a message and the screen closes. */
	@Test
	public void noUpdateOrNetworkErrorShowsMessage() throws Exception {
		// Version 1 matches the installed build, so no dialog appears; the activity shows its
		// toast and finishes.
		StandIn.put(VERSION_FILE, "1");
		GaiaUpdater.checkUpdate(app);
		UpdatePackageActivity first = open();
		waitUntil(() -> first.isFinishing());
		assertEquals("You have the latest version.", ShadowToast.getTextOfLatestToast());

		// With the version file gone the check fails, and the unreachable-server message replaces
		// the up-to-date one.
		StandIn.delete(VERSION_FILE);
		GaiaUpdater.checkUpdate(app);
		UpdatePackageActivity second = open();
		waitUntil(() -> second.isFinishing());
		assertEquals("Could not reach the update server.", ShadowToast.getTextOfLatestToast());
	}

	/** Starts the activity that GaiaUpdater asked for. */
	private UpdatePackageActivity open() {
		// Takes the intent that GaiaUpdater started on the application; it must target
		// UpdatePackageActivity.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(UpdatePackageActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so it begins its check the
		// way a real launch would.
		return Robolectric.buildActivity(UpdatePackageActivity.class, intent).setup().get();
	}

	private AlertDialog confirmDialog() throws InterruptedException {
		// ProgressDialog extends AlertDialog, so a progress dialog shown during the check would
		// otherwise be taken for the confirm dialog.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update", shadowOf(dialog).getTitle().toString());
		return dialog;
	}
}
