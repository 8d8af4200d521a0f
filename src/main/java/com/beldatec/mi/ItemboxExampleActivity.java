package com.beldatec.mi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.qualefen.itembox.sdk.commons.platform.sk.iap.IAPActivity;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.IAPLibSetting;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.OnClientListener;

/**
 * Example of a game's purchase screen on the Itembox library. Started with the item id in the
 * extra "pid" (and its name in "name"), it opens the purchase dialog. The item is delivered when
 * Itembox asks for it: the count of the item in the preferences "items" goes up by one. Each
 * outcome is shown in a toast.
 */
public class ItemboxExampleActivity extends IAPActivity {

	public static final String EXTRA_PID = "pid";
	public static final String EXTRA_NAME = "name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String pid = getIntent().getStringExtra(EXTRA_PID);

		IAPLibSetting setting = new IAPLibSetting();
		setting.AppID = getString(R.string.application_id);
		setting.ClientListener = new OnClientListener() {
			public Boolean onItemQueryComplete() {
				SharedPreferences items = getSharedPreferences("items", MODE_PRIVATE);
				return items.edit().putInt(pid, items.getInt(pid, 0) + 1).commit();
			}

			public void onItemPurchaseComplete() {
				show("purchased " + pid);
			}

			public void onError(int code, int detail) {
				show("error " + code + "," + detail);
			}

			public void onDlgError() {
				show("error");
			}

			public void onDlgPurchaseCancel() {
				show("cancelled");
			}
		};
		IAPLibInit(setting);
		popPurchaseDlg(pid, getIntent().getStringExtra(EXTRA_NAME));
	}

	private void show(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
}
