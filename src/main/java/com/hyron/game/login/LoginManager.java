package com.hyron.game.login;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

import com.hyron.game.tools.DataSaveUtil;
import com.tellelio.gaia.android.constants.GaiaEventCode;
import com.tellelio.gaia.android.sdk.GaiaEventListener;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;

import standin.channel.ChannelAccount;

/**
 * Signs the player in through the channel's account service. On success the player is stored
 * through DataSaveUtil (the keys GaiaAsyncRequest reads back) and Gaia counts as logged in.
 * The listener is told GAIA_LOGIN_SUCCESS or GAIA_LOGIN_FAILED on the UI thread.
 */
public class LoginManager {

	private static final String KEY_USER_ID = "UserID";
	private static final String KEY_USER_NICE_NAME = "UserNiceName";
	private static final String KEY_USER_AVATAR = "UserAvatar";

	private final Activity act;
	private final GaiaEventListener listener;

	public LoginManager(Activity act, GaiaEventListener listener) {
		this.act = act;
		this.listener = listener;
	}

	public void startLoginForXIAOMI() {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ChannelAccount.login(act, new ChannelAccount.LoginListener() {
					@Override
					public void onLoginFinished(int code, ChannelAccount.Account account) {
						if (code == ChannelAccount.LOGIN_OK) {
							loginSuccess(account);
						} else {
							listener.notify(GaiaEventCode.GAIA_LOGIN_FAILED, new HashMap<String, Object>());
						}
					}
				});
			}
		});
	}

	private void loginSuccess(ChannelAccount.Account account) {
		DataSaveUtil.setSharePersistent(act, KEY_USER_ID, account.uid);
		DataSaveUtil.setSharePersistent(act, KEY_USER_NICE_NAME, account.nickname);
		DataSaveUtil.setSharePersistent(act, KEY_USER_AVATAR, account.avatarUrl);
		GaiaFactory.getGaia().setGotAccessToken(true);
		Map<String, Object> extras = new HashMap<String, Object>();
		extras.put(KEY_USER_ID, account.uid);
		listener.notify(GaiaEventCode.GAIA_LOGIN_SUCCESS, extras);
	}
}
