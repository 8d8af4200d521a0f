/*
 * Stand-in for the channel's (Xiaomi's) account sign-in service, which can't be had here.
 * It signs in the account that a setting on this machine names: the system property
 * "channel.account" = "id|nickname|avatarUrl" (the avatar may be left out). The player confirms
 * or cancels in a plain dialog. With no account named, the sign-in fails.
 */
package standin.channel;

import android.app.Activity;

public final class ChannelAccount {

	/** The setting that names the account to sign in. */
	public static final String SETTING = "channel.account";

	public static final int LOGIN_OK = 0;
	public static final int LOGIN_CANCEL = -1;
	public static final int LOGIN_FAIL = -2;

	/** A signed-in account. */
	public static final class Account {
		public final String uid;
		public final String nickname;
		public final String avatarUrl;

		Account(String uid, String nickname, String avatarUrl) {
			this.uid = uid;
			this.nickname = nickname;
			this.avatarUrl = avatarUrl;
		}
	}

	/** Told the outcome on the UI thread; account is null unless code is LOGIN_OK. */
	public interface LoginListener {
		void onLoginFinished(int code, Account account);
	}

	private ChannelAccount() {
	}

	/** Shows the sign-in on act; call on the UI thread. */
	public static void login(Activity act, final LoginListener listener) {
		String setting = System.getProperty(SETTING, "").trim();
		String[] f = setting.split("\\|", -1);
		if (setting.length() == 0 || f[0].trim().length() == 0) {
			listener.onLoginFinished(LOGIN_FAIL, null);
			return;
		}
		final Account account = new Account(f[0].trim(), f.length > 1 ? f[1].trim() : f[0].trim(),
				f.length > 2 ? f[2].trim() : "");
		Confirm.ask(act, "Account sign-in", "Sign in as " + account.nickname + "?", "Sign in", new Runnable() {
			@Override
			public void run() {
				listener.onLoginFinished(LOGIN_OK, account);
			}
		}, new Runnable() {
			@Override
			public void run() {
				listener.onLoginFinished(LOGIN_CANCEL, null);
			}
		});
	}
}
