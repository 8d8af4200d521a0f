/*
 * Builds an invitation page address and shows it in a web dialog. The constructor takes the base
 * address from GaiaFactory and the other three parts from string resources, and the setters can
 * replace those parts before a start call. Each start call builds the address, logs it and opens a
 * new InviteFriendDialogViewer, which stopInviteFriendDialog later closes.
 */
package com.tellelio.gaia.android.sdk.service.invitation;

import android.app.Activity;

import com.tellelio.gaia.android.sdk.GaiaEventListener;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

public class InviteFriend {

	private String baseUrl = "";
	private String finishUrl = "";
	private String subject = "";
	private String body = "";

	/**
	 * Holds the viewer from the latest start call, so a stop closes only that one; it stays null
	 * until the first start.
	 */
	private InviteFriendDialogViewer viewer;
	
	public InviteFriend() {
		baseUrl = GaiaFactory.getGaia().getFriendInviteUrl();
		finishUrl = GaiaResourceManager._getInstance()._getString("invite_friend_finish_url");
		subject = GaiaResourceManager._getInstance()._getString("invite_friend_message_subject");
		body = GaiaResourceManager._getInstance()._getString("invite_friend_message_body");
	}

	/**
	 * Replaces the finish part placed after the '?', not the base address.
	 */
	public void setUrl(String dUrl) {
		finishUrl = dUrl;
	}

	public void setSubject(String dSubject) {
		subject = dSubject;
	}
	
	public void setBody(String dBody) {
		body = dBody;
	}

	public void startInviteFriendDialog(Activity activity) {
		String sendUrl;
		// The parts are joined as they are, with no encoding: base "b", finish "f", subject "s"
		// and body "t" give "b?f&s&t".
		sendUrl = baseUrl + "?" + finishUrl + "&" + subject + "&" + body;
		GaiaLogUtil.d("startInviteFriendDialog", sendUrl);
		viewer = new InviteFriendDialogViewer(activity);
		viewer.loadUrl(sendUrl);
	}

	public void startInviteFriendDialog(Activity activity, GaiaEventListener listener) {
		String sendUrl;
		sendUrl = baseUrl + "?" + finishUrl + "&" + subject + "&" + body;
		GaiaLogUtil.d("startInviteFriendDialog", sendUrl);
		viewer = new InviteFriendDialogViewer(activity, listener);
		viewer.loadUrl(sendUrl);
	}
	
	public void stopInviteFriendDialog() {
		viewer.closeDialog();
	}
}
