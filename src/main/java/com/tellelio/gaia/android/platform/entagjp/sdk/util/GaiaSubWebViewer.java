/*
 * Shows one URL, passed as the "url" intent extra, in a full-screen WebView with a close button, a
 * logo button and an options menu for back, reload and close. onCreate stops in airplane mode or
 * without a URL; otherwise it builds the layout, sets the user agent and loads the page. The close
 * button's images and the close menu label depend on whether the URL starts with the
 * "gaia_game_url" resource string. Clicked links go to ClientWeb, which first lets
 * GaiaWebViewClient route them, then turns login links into a platform login and hands other
 * viewer URLs to startWebViewer, finishing this screen.
 */
package com.tellelio.gaia.android.platform.entagjp.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldatec.mi.R;
import com.tellelio.gaia.android.constants.GaiaEventCode;
import com.tellelio.gaia.android.sdk.GaiaEventListener;
import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaResourceIDManager;
import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;
import com.tellelio.gaia.android.sdk.util.GaiaUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * サブWebViewer画面
 *
 */
@SuppressLint({ "SetJavaScriptEnabled", "SetJavaScriptEnabled" })
public class GaiaSubWebViewer extends Activity {

	// Assigned in createLayoutForEntag; it stays null when onCreate finishes before building the
	// layout.
	private WebView webView;
	// 閉じるボタン
	private ImageView imv_close;
	// ロゴボタン
	private ImageView imv_logo;

	// Optional replacement client; when still null at layout time a ClientWeb is created in its
	// place.
	private WebViewClient webViewClient = null;
	
	// Set from the intent before createLayout runs, because isGameWebViewer reads it while the
	// layout is built.
	private String view_url;
	
	// Supplies the resource IDs of the back, reload and close menu icons.
	private GaiaResourceIDManager resIDManager = GaiaResourceIDManager._getInstance();
	
	/**
	 *  戻るボタン
	 */
	private final int MENU_BACK = 1;
	
	/**
	 *  リロードボタン
	 */
	private final int MENU_RELOAD = 2;
	
	/**
	 *  閉じるボタン
	 */
	private final int MENU_CLOSE = 3;
	
	// Has effect only if called before onCreate reaches createLayout; a later call changes the
	// field but not the client already attached to webView.
	protected void setWebViewClient(WebViewClient webViewClient){
		this.webViewClient = webViewClient;
	}

	protected WebView getWebView(){
		return webView;
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GaiaLogUtil.d("onCreate");
		
		Gaia gaia = GaiaFactory.getGaia();

		// The airplane branch shows a toast and finishes without building the layout, so webView
		// stays null for this instance.
		if(GaiaUtil.isAirplaneMode(this)) {
			Toast.makeText(this,this.getString(gaia.getResourceId("toast_airplane_mode", "string")), Toast.LENGTH_LONG).show();
			finish();
		} else {
			
			view_url = getIntent().getStringExtra("url");
			if (view_url == null) {
				finish();
				return;
			}

			createLayout();
			WebSettings settings = webView.getSettings();
			// The WebView's default agent string is handed to gaia first, and whatever
			// gaia.getUserAgent then returns is applied, so requests carry the agent gaia derives
			// from the default.
			gaia.setUserAgent(settings.getUserAgentString());
			settings.setUserAgentString(gaia.getUserAgent());
			webView.loadUrl(view_url);

		}
	}

    /**
     *  レイアウト作成
     */
    private void createLayout() {

    	//--------- entag仕様 ----------------
        createLayoutForEntag();
        
    }

    /**
     *  entag用レイアウト作成
     */
    private void createLayoutForEntag(){

    	Gaia gaia = GaiaFactory.getGaia();

        // requestWindowFeature must run before setContentView or the platform throws; the layout's
        // own header takes the place of the title bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(gaia.getResourceId("gaia_jp_web_sub_viewer","layout"));

        // 閉じるボタン
        imv_close = ((ImageView)findViewById(gaia.getResourceId("imv_gaia_close", "id")));
        imv_close.setOnClickListener(new GaiaSubWebViewer.ClickListener());
        // The touch listener only swaps the pressed image and returns false, so the click listener
        // still receives the tap and finishes the screen.
        imv_close.setOnTouchListener(new GaiaSubWebViewer.BtnTouchListener());
		// Picks the normal close image; BtnTouchListener makes the same game check to pick the
		// matching pressed image.
		if(isGameWebViewer()) {
			imv_close.setBackgroundResource(gaia.getResourceId("gaia_ic_header_close_game","drawable"));
		} else {
			imv_close.setBackgroundResource(gaia.getResourceId("gaia_ic_header_close","drawable"));
		}
        
        // ロゴ
        imv_logo = ((ImageView)findViewById(gaia.getResourceId("imv_gaia_logo","id")));
        imv_logo.setOnClickListener(new GaiaSubWebViewer.ClickListener());
                
        //webView
        webView = (WebView)findViewById(gaia.getResourceId("gaia_subwebview","id"));

        if(webViewClient == null) {
            webViewClient = new ClientWeb(this);
        }
        webView.setWebViewClient(webViewClient);
        
        webView.setWebChromeClient(new WebChromeClient());

        //javascirptを有効にする
        webView.getSettings().setJavaScriptEnabled(true);
    	//画面ピンチイン・ピンチアウトの設定を有効化
    	webView.getSettings().setBuiltInZoomControls(true);
    	//プラグイン機能を有効にする
    	webView.getSettings().setPluginsEnabled(true);

        //スクロールバー設定
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

    }
	
 
	@Override
    public void onResume(){
    	super.onResume();
    }

    @Override
	public void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    }

    /**
     * ゲーム画面かの判断
     * @return
     */
	private boolean isGameWebViewer() {
		// Prefix test against the "gaia_game_url" resource string; view_url is non-null here
		// because onCreate returns before layout when the extra is missing.
		return  view_url.startsWith(GaiaResourceManager._getInstance()._getString("gaia_game_url"));
	}
	
	/**
	 *  メニューにアイコンをセットする
	 * @param item
	 */
	private void setMenuIcon(MenuItem item, int resId) {
		Gaia gaia = GaiaFactory.getGaia();
		// The bitmap is decoded from gaia.getResources() rather than this activity's resources, so
		// resId must be an ID valid in that resource set.
		Bitmap mapimg =  BitmapFactory.decodeResource(
				gaia.getResources(),
				resId);

		BitmapDrawable srcimg = new BitmapDrawable(
				gaia.getResources(),
				mapimg);

		item.setIcon(srcimg);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		Gaia gaia = GaiaFactory.getGaia();

		// The three items are always added, but the value returned at the end is the superclass's,
		// which decides whether the menu is shown.
		boolean result = super.onCreateOptionsMenu(menu);

		MenuItem menuItem;

		menuItem = menu.add(0, MENU_BACK, 0, this.getString(gaia.getResourceId("btn_return","string")));
		setMenuIcon(menuItem, resIDManager._getMenuBack());

		menuItem = menu.add(0, MENU_RELOAD, 0, this.getString(gaia.getResourceId("btn_reload","string")));
		setMenuIcon(menuItem,resIDManager._getMenuRefresh());

		// ゲーム用WEBかの判定
		if(isGameWebViewer()) {
			// Only the close label changes for game pages; the icon is the same in both cases.
			menuItem = menu.add(0, MENU_CLOSE, 0, this.getString(gaia.getResourceId("btn_closing_game","string")));
		} else {
			menuItem = menu.add(0, MENU_CLOSE, 0, this.getString(gaia.getResourceId("btn_close","string")));
		}
		setMenuIcon(menuItem,resIDManager._getMenuClose());


		return result;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_BACK) {
			// With no history the back item does nothing and the screen stays open.
			if(webView.canGoBack()) {
				webView.goBack();
			}
		} else if (item.getItemId() == MENU_RELOAD) {
			webView.reload();
		} else if (item.getItemId() == MENU_CLOSE) {
			finish();
		}

		// After handling its own item the method still returns the superclass result rather than
		// true.
		return super.onOptionsItemSelected(item);   
	}

	/**
	 * ボタンクリック時画像変更処理
	 * @param v
	 * @param event
	 * @param btn
	 * @param btnDim
	 */
	@SuppressWarnings("deprecation")
	private void setBtnClickImage (View v, MotionEvent event, int btn ,int btnDim) {
		Gaia gaia = GaiaFactory.getGaia();
		// ACTION_DOWN shows the dim image and ACTION_UP restores the normal one; other actions,
		// such as moves, leave the background unchanged.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			Bitmap listBmp =  BitmapFactory.decodeResource(
					gaia.getResources(),
					btnDim);

			BitmapDrawable listBmpDraw = new BitmapDrawable(
					gaia.getResources(),
					listBmp);

			v.setBackgroundDrawable(listBmpDraw);

		} else if(event.getAction() == MotionEvent.ACTION_UP) {

			Bitmap listBmp =  BitmapFactory.decodeResource(
					gaia.getResources(),
					btn);

			BitmapDrawable listBmpDraw = new BitmapDrawable(
					gaia.getResources(),
					listBmp);

			v.setBackgroundDrawable(listBmpDraw);
		}
	}

	/**
	 * 戻るキーでWebViewの履歴を戻る
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks the WebView history first; only when there is none does the default
		// handling run, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * タッチリスナー（ボタン押下時の画像切替）
	 *
	 */
	class BtnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			Gaia gaia = GaiaFactory.getGaia();

			// 閉じる
			if(v.getId() == gaia.getResourceId("imv_gaia_close","id")) {
				if(isGameWebViewer()) {
					setBtnClickImage(v,event, gaia.getResourceId("gaia_ic_header_close_game","drawable"), gaia.getResourceId("gaia_ic_header_close_game_dim","drawable"));
				} else {
					setBtnClickImage(v,event, gaia.getResourceId("gaia_ic_header_close","drawable"), gaia.getResourceId("gaia_ic_header_close_dim","drawable"));
				}					
			}

			return false;
		}
	}

	/**
	 * クリックリスナー
	 *
	 */
	class ClickListener implements  View.OnClickListener {

		@Override
		public void onClick(View v) {

			Gaia gaia = GaiaFactory.getGaia();

			// The logo opens GaiaWebViewer and finishes this screen, so the sub viewer is not left
			// on the back stack.
			if(v.getId() == gaia.getResourceId("imv_gaia_logo","id")) {
				Intent intent = new Intent(GaiaSubWebViewer.this, GaiaWebViewer.class);
				GaiaSubWebViewer.this.startActivity(intent);
				finish();
			} else if(v.getId() == gaia.getResourceId("imv_gaia_close","id")) {
				finish();
			}
		}

	}
	
	// Default client of this screen, adding login and viewer-URL handling on top of the shared
	// routing in GaiaWebViewClient.
	protected class ClientWeb extends GaiaWebViewClient {
		
		public ClientWeb(Context context) {
			super(context);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			String login_url = GaiaResourceManager._getInstance()._getString("oauth_login_url");
			
			// The superclass is asked first; when it handles the URL nothing else runs and the
			// method returns true.
			if(super.shouldOverrideUrlLoading(view, url)){
				//親クラスで処理済みの場合
				
			}else if(url.startsWith(login_url)){
				try {
					// The "?url=" form is removed first, so the bare prefix is stripped only when
					// no parameter follows; for example that prefix plus "?url=news%2Ftop" decodes
					// to "news/top".
					String decodeUrl = URLDecoder.decode(url.replace("entag://login?url=", "").replace("entag://login", ""), "UTF-8");
					execPlatformLogin(decodeUrl);
				} catch (UnsupportedEncodingException e) {
					// Returning false lets the WebView load the link itself.
					return false;
				}
				
			}else if(GaiaEntagJpUtil._isForWebViewerUrl(url)) {
				//WebViewer表示対象URLの場合

				GaiaLogUtil.d("subWebViewer","shouldOverrideUrlLoading Step in2");
				// Opens the URL in a new viewer, then closes this screen and stops its current
				// load.
				GaiaFactory.getGaia().startWebViewer(GaiaSubWebViewer.this, url);
				finish();
				webView.stopLoading();
			}else{
				// Any other URL is loaded by the WebView as usual.
				return false;
			}
			
			return true;
		}
		
		
	}
	
	
	// When already logged in the page opens at once; otherwise it opens only after the login
	// listener reports success.
	private void execPlatformLogin(final String viewPage){
		
		Gaia gaia = GaiaFactory.getGaia();
		
		if(gaia.isLoggedIn()){
			loadUrl(viewPage);
			
		} else {

			gaia.platformLogin(this, new GaiaEventListener(){

				@Override
				public void notify(Integer status,Map<String, Object> extras) {
					// Status codes other than success and failure are ignored, leaving this screen
					// as it is.
					if (status.intValue() == GaiaEventCode.GAIA_LOGIN_SUCCESS) {
						//ログイン完了
						loadUrl( viewPage);

					} else if (status.intValue() == GaiaEventCode.GAIA_LOGIN_FAILED) {
						//ログイン失敗

						AlertDialog.Builder anAlert = new AlertDialog.Builder(GaiaSubWebViewer.this);
						anAlert.setTitle(getString(R.string.error_title));
						anAlert.setMessage(getString(R.string.access_token_fail));
						anAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// Pressing OK on the failure alert closes this screen.
								finish();
							}
						});
						anAlert.create();
						anAlert.show();

					}

				}
			});        		
		}
		
	}

	/**
	 * ログイン/通常WebViewer切替で指定URLを表示する
	 * @param viewPage
	 */
	private void loadUrl(String viewPage) {
		
		//指定キーがリソースに登録されている場合
		if(!GaiaUtil._isEmpty(GaiaResourceManager._getInstance()._getString(viewPage))) {

			// viewPage is first treated as a resource key; when it names a non-empty string
			// resource, that string is the URL opened.
			GaiaFactory.getGaia().startWebViewer(GaiaSubWebViewer.this,GaiaResourceManager._getInstance()._getString(viewPage));
			finish();

		} else if (GaiaUtil._isEmpty(GaiaResourceManager._getInstance()._getString(viewPage)) && !GaiaUtil._isEmpty(viewPage)) {
			//URLがそのまま指定されている場合
			
			GaiaFactory.getGaia().startWebViewer(GaiaSubWebViewer.this, viewPage);
			// Otherwise viewPage itself is the URL; when both are empty neither branch runs and
			// this screen is not finished.
			finish();
		}
	}
	
	
	/**
	 * JavaScriptインタフェース（エンタグ仕様では未使用）
	 *
	 */
	class WebViewerJavaScriptInterface {
		
		/**
		 * HTMLを表示
		 * @param html
		 */
		public void showHTML(String html) {
			Gaia gaia = GaiaFactory.getGaia();
			AlertDialog dialog;
			dialog = new AlertDialog.Builder(GaiaSubWebViewer.this)
			.setTitle("HTML")
			.setMessage(html)
			.setPositiveButton(gaia.getResourceId("ok","string"), null)
			.setCancelable(false)
			.create();
			// setCancelable(false) means only the OK button closes the dialog.
			dialog.show();
		}

	}

}
