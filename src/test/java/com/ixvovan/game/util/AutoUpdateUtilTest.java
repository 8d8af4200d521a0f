/*
 * Drives AutoUpdateUtil.autoUpdate from the update dialog that shows a LastVersion's comment:
 * btn_update downloads the APK at its url into the app's files and opens the installer, btn_ok
 * closes the dialog, and a missing or truncated download ends on an error dialog with no installer
 * started. setUp publishes a 5000-byte APK for the download.
 */
package com.ixvovan.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.beldatec.mi.R;
import com.ixvovan.game.bean.LastVersion;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import jp.co.velmetia.android.unity.GaiaUnityTopActivityTest;
import standin.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateUtilTest {

	private Activity activity;
	private File apk;

	@Before
	public void setUp() throws Exception {
		// 5000 zero bytes, so the saved file's length proves the whole body arrived.
		StandIn.put("/game/apk/pirates-2.apk", new byte[5000]);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the app's own files, which other apps can't replace
		apk = new File(activity.getFilesDir(), "newPriates.apk");
	}

	private Dialog showUpdate(String url) {
		LastVersion lastVersion = new LastVersion();
		lastVersion.comment = "New islands";
		lastVersion.url = url;
		AutoUpdateUtil.autoUpdate(activity, lastVersion);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The comment must be shown in the ver_name view before any button is pressed.
		assertEquals("New islands", ((TextView) dialog.findViewById(R.id.ver_name)).getText().toString());
		return dialog;
	}

	@Test
	public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
		Dialog dialog = showUpdate(StandIn.BASE + "/game/apk/pirates-2.apk");
		dialog.findViewById(R.id.btn_update).performClick();
		// Taken right after the click, this is the download's progress dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		GaiaUnityTopActivityTest.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
		// 5000 bytes on disk means the full body was saved before the installer opened.
		assertEquals(5000, apk.length());
		GaiaUnityTopActivityTest.runUntil(() -> !progress.isShowing());
		// The dialog closes at 100%, showing the progress reached the end.
		assertEquals("100%", ((TextView) progress.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void laterClosesTheDialogWithoutDownloading() {
		Dialog dialog = showUpdate(StandIn.BASE + "/game/apk/pirates-2.apk");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		// No installer was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aFailedDownloadShowsTheErrorDialog() throws Exception {
		showUpdate(StandIn.BASE + "/game/apk/missing.apk").findViewById(R.id.btn_update).performClick();
		// ProgressDialog is an AlertDialog, so the wait ends only when a different AlertDialog,
		// the error, becomes the latest.
		GaiaUnityTopActivityTest.runUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下载出错啦", shadowOf(error).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The neutral button on the error dialog finishes the activity.
		error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDownloadCutShortIsNotInstalled() throws Exception {
		// a server that announces 5000 bytes and ends the connection after 100
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// sendResponseHeaders fixes Content-Length at 5000, so the client sees the stream end 4900
		// bytes early.
		server.createContext("/", ex -> { ex.sendResponseHeaders(200, 5000); ex.getResponseBody().write(new byte[100]); ex.close(); });
		server.start();
		try {
			// Port 0 at create lets the system pick a free port, read back through getAddress.
			showUpdate("http://127.0.0.1:" + server.getAddress().getPort() + "/pirates-2.apk").findViewById(R.id.btn_update).performClick();
			GaiaUnityTopActivityTest.runUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			assertEquals("下载出错啦", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			// Stops at once, even when an assertion failed.
			server.stop(0);
		}
	}
}
