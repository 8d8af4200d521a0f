/*
 * Drives the launcher GaiaUnityTopActivity and ObbDataDownloaderActivity under Robolectric against
 * the StandIn server, which serves a release description and an OBB of OBB_SIZE bytes. The
 * launcher finishes itself in setup and starts either the downloader or GaiaUnityActivity. The
 * choice depends on the network state, the stored "obbuniqueflg" flag compared with the release,
 * and the OBB file on external storage. runUntil pumps the main looper while the downloads run,
 * and the @After hook starts the server again so a test that stopped it leaves it running.
 */
package jp.co.velmetia.android.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.beldatec.mi.R;
import com.ixvovan.game.activity.ObbDataDownloaderActivity;
import com.ixvovan.game.util.SystemUtils;

import java.io.File;
import java.util.function.BooleanSupplier;

import jp.co.velmetia.gaia.android.sdk.unity.GaiaUnityActivity;
import standin.StandIn;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GaiaUnityTopActivityTest {

	/**
	 * Release answer shared with StartApp; its obbVersionCode "7" is the value the first test
	 * expects a finished download to store as the flag.
	 */
	public static final String RELEASE = "{\"result\":1,\"versionName\":\"1.0\",\"comment\":\"first\",\"versionCode\":\"1\",\"url\":\"\",\"obbVersionCode\":\"7\"}";
	/**
	 * Byte count of the served OBB; tests compare the saved file's length with it.
	 */
	static final int OBB_SIZE = 3000;

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void serverHasReleaseAndObb() throws Exception {
		StandIn.put("/game/releases/XIAOMI", RELEASE);
		StandIn.put("/game/obb/main.obb", new byte[OBB_SIZE]);
	}

	@After
	public void serverUp() throws Exception {
		StandInServer.start();
	}

	/** Starts the launcher and answers the class of the activity it started (it finishes itself). */
	private Intent launch() {
		// setup() runs the lifecycle through resume, and the launcher makes its choice in that
		// pass, so it is already finishing when setup returns.
		Activity top = Robolectric.buildActivity(GaiaUnityTopActivity.class).setup().get();
		assertTrue(top.isFinishing());
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Idles the main looper before each check so that callbacks posted by background work are
	 * delivered, sleeps 10 ms between checks, and fails after about 10000 ms; it is public and
	 * static so StartApp can reuse it.
	 */
	public static void runUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	private File obbFile() {
		// Where the downloader is expected to write the OBB for this package.
		return new File(Environment.getExternalStorageDirectory(), "Android/obb/com.beldatec.mi/main.1.com.beldatec.mi.obb");
	}

	@Test
	public void firstStartDownloadsTheObbThenUnityAndTheNextStartGoesStraightToUnity() throws Exception {
		Intent next = launch();
		assertEquals(ObbDataDownloaderActivity.class.getName(), next.getComponent().getClassName());

		// The downloader is built with the launcher's intent, so it receives whatever extras the
		// launcher set.
		ObbDataDownloaderActivity screen = Robolectric.buildActivity(ObbDataDownloaderActivity.class, next).setup().get();
		runUntil(screen::isFinishing);
		assertEquals(OBB_SIZE, obbFile().length());
		assertTrue(((TextView) screen.findViewById(R.id.down_progress_info)).getText().toString().contains("MB"));
		// After a finished download the flag equals the release's obbVersionCode.
		assertEquals("7", SystemUtils.getObbDownloadOverFlg(app, "obbuniqueflg"));
		Intent unity = shadowOf(app).getNextStartedActivity();
		assertEquals(GaiaUnityActivity.class.getName(), unity.getComponent().getClassName());
		assertNotNull(Robolectric.buildActivity(GaiaUnityActivity.class, unity).setup().get());

		// A second launch, with the flag at "7" and the file in place, goes straight to Unity.
		assertEquals(GaiaUnityActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void anOlderObbIsDownloadedAgain() throws Exception {
		// A stored "6" differs from the release's "7", so the launcher asks for the download
		// again.
		SystemUtils.setObbDownloadOverFlg(app, "obbuniqueflg", "6");
		assertEquals(ObbDataDownloaderActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void aRemovedObbFolderIsDownloadedAgain() throws Exception {
		// The flag matches, but this test saved no OBB and the folder is absent, so the launcher
		// still routes to the downloader.
		SystemUtils.setObbDownloadOverFlg(app, "obbuniqueflg", "7");
		assertEquals(ObbDataDownloaderActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void offlineStartsUnityWithAToast() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the launcher skips the download choice, starts Unity and shows a
		// toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(GaiaUnityActivity.class.getName(), launch().getComponent().getClassName());
		assertEquals("当前没有上网哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreachableServerNeedsTheDownloadWhichFailsAndThePlayerQuits() throws Exception {
		SystemUtils.setObbDownloadOverFlg(app, "obbuniqueflg", "7");
		// The flag alone does not let the launcher skip the download, so with the server stopped
		// the downloader opens and its request fails.
		StandInServer.stop();
		Intent next = launch();
		assertEquals(ObbDataDownloaderActivity.class.getName(), next.getComponent().getClassName());

		ObbDataDownloaderActivity screen = Robolectric.buildActivity(ObbDataDownloaderActivity.class, next).setup().get();
		runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.text_button_cancel), error.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The negative button is the cancel action, and pressing it should finish the screen.
		error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the work posted by the click run before the screen state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		// the screen emptied the OBB folder, so the flag is gone and the next start fetches the data again
		assertEquals("", SystemUtils.getObbDownloadOverFlg(app, "obbuniqueflg"));
		// The server is started again so that the next launch can reach it.
		StandInServer.start();
		assertEquals(ObbDataDownloaderActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void aFailedDownloadCanBeRetried() throws Exception {
		// Without the OBB on the server the first attempt fails and an error dialog appears; this
		// downloader is built with no intent.
		StandIn.delete("/game/obb/main.obb");
		ObbDataDownloaderActivity screen = Robolectric.buildActivity(ObbDataDownloaderActivity.class).setup().get();
		runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		StandIn.put("/game/obb/main.obb", new byte[OBB_SIZE]);
		// Putting the file back before pressing the positive button lets the retry succeed; the
		// screen then finishes and starts Unity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runUntil(screen::isFinishing);
		assertEquals(OBB_SIZE, obbFile().length());
		assertEquals(GaiaUnityActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
