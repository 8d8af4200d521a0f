/*
 * Shows a custom toast on the given activity. Its layout, text view, image view and logo drawable
 * are all looked up by name through Gaia's getResourceId, and its text comes from the string
 * resource passed in.
 */
package com.tellelio.gaia.android.sdk.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelio.gaia.android.sdk.base.GaiaFactory;

public class GaiaToaster {

	public static void _cookEntagToast(Activity activity, int toastTextResource){
		// カスタムトーストを生成
		LayoutInflater inflater = activity.getLayoutInflater();
		// カスタムトーストのXMLファイルを指定
		View layout = inflater.inflate(
				GaiaFactory.getGaia().getResourceId("gaia_jp_toast", "layout"),
				null);
		TextView toastText = (TextView) layout.findViewById(GaiaFactory.getGaia().getResourceId("toast_text", "id"));
		toastText.setText(activity.getString(toastTextResource));
		ImageView toastImage = (ImageView) layout.findViewById(GaiaFactory.getGaia().getResourceId("entag_logo", "id"));
		toastImage.setImageResource(GaiaFactory.getGaia().getResourceId("gaia_logo_s", "drawable"));

		// トーストを生成
		Toast toast = new Toast(activity.getApplicationContext());
		// 生成したトーストにビューを設定
		toast.setView(layout);
		// No duration is set, so the toast shows for the Toast class default.
		toast.show();

	}
}
