/*
 * Runs as a JUnit test, but its output is the console log; it asserts nothing itself, and only
 * runUntil can fail it. start walks screens by taking each next started activity until none is
 * left, waiting on each one with GaiaUnityTopActivityTest.runUntil before printing its texts.
 * runBillingCheck runs first, replaying queued IabLocalService starts and printing the billing
 * broadcasts they cause.
 */
package jp.co.velmetia.android.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

import com.tellelio.gaia.android.sdk.iab.IabLocalService;
import com.tellelio.gaia.android.sdk.iab.IabLocalServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would (README: "Start the app"): the stand-in server up with a
 * release and its OBB data, the Application created, the launcher started twice, and each
 * activity that a screen starts followed, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandIn.put("/game/releases/XIAOMI", GaiaUnityTopActivityTest.RELEASE);
		// 2 * 1024 * 1024 = 2097152 bytes of zeros.
		StandIn.put("/game/obb/main.obb", new byte[2 * 1024 * 1024]);
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("== Application: " + app.getClass().getName() + " created");
		runBillingCheck(app);
		// Two passes over the same stored state: the second shows what a start does once the first
		// has saved the data.
		for (int start = 1; start <= 2; start++) {
			System.out.println("== Start " + start);
			Intent intent = new Intent(app, GaiaUnityTopActivity.class);
			// A null intent means the last screen started nothing, which ends the pass.
			while (intent != null) {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
				// UnityPlayerActivity stays open, so for it the wait ends on its type rather than
				// on finishing.
				GaiaUnityTopActivityTest.runUntil(() -> screen.isFinishing() || screen instanceof com.unity3d.player.UnityPlayerActivity);
				System.out.println("-- " + cls.getSimpleName() + (screen.isFinishing() ? " (finished)" : "") + ": " + texts(screen.getWindow().getDecorView()));
				intent = shadowOf(app).getNextStartedActivity();
			}
		}
	}

	/** The billing check that initAll started, answered by the stand-in Market billing service. */
	private static void runBillingCheck(Application app) {
		IabLocalServiceTest.bindMarket(app);
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				// RESPONSE_CODE is printed as -1 when the broadcast lacks that extra.
				System.out.println("-- billing: " + i.getStringExtra("iab_message_type") + " RESPONSE_CODE=" + i.getIntExtra("RESPONSE_CODE", -1));
			}
		}, new IntentFilter(app.getPackageName() + ".iab.broadcast.info.action"));
		// Loops over a copy of the started services, so starts made while services run leave the
		// loop unchanged; each IabLocalService intent is replayed in a new service instance.
		for (Intent i : new ArrayList<Intent>(shadowOf(app).getAllStartedServices())) {
			if (i.getComponent() != null && IabLocalService.class.getName().equals(i.getComponent().getClassName())) {
				Robolectric.buildService(IabLocalService.class, i).create().startCommand(0, 1);
			}
		}
		// Delivers broadcasts and other work queued on the main looper by the replayed services.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first, in child order, collects the texts of TextViews that are not empty.
	 */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
