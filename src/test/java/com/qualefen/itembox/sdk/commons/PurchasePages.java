package com.qualefen.itembox.sdk.commons;

import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.qualefen.itembox.sdk.commons.dialog.ItemboxDialog;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.issuepayment.IssuePaymentAPI;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.issuepayment.IssuePaymentData;
import com.qualefen.itembox.sdk.commons.platform.sk.iap.restful.sk2.issuepayment.IssuePaymentRequestData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/**
 * Plays the WebView of the latest Itembox purchase dialog against the stand-in server as Android
 * would: it posts the dialog's generated form, follows redirects and links, and calls the
 * dialog's WebViewClient on each navigation.
 */
public final class PurchasePages {

	public final ItemboxDialog dialog;
	public final WebView view;
	public final WebViewClient client;
	public final String paymentId;
	private final String form;

	public PurchasePages() {
		dialog = (ItemboxDialog) ShadowDialog.getLatestDialog();
		view = (WebView) ((ViewGroup) dialog.getCloseButton().getParent()).getChildAt(1);
		client = shadowOf(view).getWebViewClient();
		form = shadowOf(view).getLastLoadDataWithBaseURL().data;
		paymentId = find(form, "name=\"p\" value=\"([^\"]*)\"");
	}

	/** Issues a payment for one item through the signed API, as IAPActivity does. */
	public static String issue(String itemId) {
		IssuePaymentRequestData data = new IssuePaymentRequestData();
		data.setItem(new Map[] {Collections.singletonMap("itemId", itemId)});
		Message m = new IssuePaymentAPI().getIssuePaymentSync("100001", true, "test", data);
		return new Gson().fromJson(((String[]) m.obj)[1], IssuePaymentData.class).getPaymentId();
	}

	/** Settles the payment on the stand-in server: the tests' own way to have it paid. */
	public static void settle(String paymentId) throws IOException {
		StandIn.put("/itembox/payments/" + paymentId, "3");
	}

	/** The form's onLoad submit; answers the page reached. */
	public String submit() throws IOException {
		String action = find(form, "action=\"([^\"]+)\"");
		client.onPageStarted(view, action, null);
		HttpURLConnection c = connect(action);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		String name = find(form, "name=\"itemname\" value=\"([^\"]*)\"");
		String body = "p=" + URLEncoder.encode(paymentId, "UTF-8") + (name == null ? "" : "&itemname=" + URLEncoder.encode(name, "UTF-8"));
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		return response(c, action);
	}

	/** Follows the page's link of that id; null when the WebViewClient took the navigation. */
	public String click(String page, String id) throws IOException {
		return open(find(page, "id=\"" + id + "\" href=\"([^\"]+)\""));
	}

	public String open(String url) throws IOException {
		if (client.shouldOverrideUrlLoading(view, url)) {
			return null;
		}
		client.onPageStarted(view, url, null);
		return response(connect(url), url);
	}

	private String response(HttpURLConnection c, String url) throws IOException {
		if (c.getResponseCode() / 100 == 3) {
			return open(c.getHeaderField("Location"));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(out);
		}
		client.onPageFinished(view, url);
		return out.toString("UTF-8");
	}

	private static HttpURLConnection connect(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(false);
		return c;
	}

	private static String find(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		return m.find() ? m.group(1) : null;
	}
}
