package com.tellelio.gaia.android.platform.entagjp.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.restful.extension.jco.JibeCheckOutData;

/**
 * EnTagJP向けに、使用しない非推奨メソッドを空実装する抽象クラスです。
 */
public abstract class GaiaEntagAdaptor extends Gaia{
	
	/**
	 * プラットホームログインの開始処理。
	 * @return なし
	 */
	@Override
	@Deprecated
	public void platformLogin(Activity act, Integer loginDestination, Handler gaiaLoginHandler) {
		//TODO : not implemented method
	}
	
	/**
	 * プラットホームログインの開始処理。
	 * @return なし
	 */
	@Override
	@Deprecated
	public void platformLogin(Context ctx, Integer loginDestination, Handler gaiaLoginHandler)
	{
		//TODO : not implemented method
		
	}
	
	/**
	 * プラットホームアイコンの設定。
	 */
	@Override
	@Deprecated
	public void setIcon(Bitmap platformIcon){
		//TODO : not implemented method
	}
	
	/**
	 * プラットホームアイコンの取得。
	 * @return 常にnull
	 */
	@Override
	@Deprecated
	public Bitmap getIcon(){
		//TODO : not implemented method
		return null;
		
	}
	
	/**
	 * ユーザー課金。
	 * @param jibecheckout_data ユーザー課金のパラメータ。
	 * @param handler ハンドラー
	 * @return 常にfalse（未開始）
	 */
	@Override
	@Deprecated
	public boolean getJibeCheckOutAsync(JibeCheckOutData jibecheckout_data, Handler handler)
	{
		//TODO : not implemented method
		return false;
	}
	
	/**
	 * プラットホームログインの終了処理。
	 * @return なし
	 */
	@Override
	@Deprecated
	public void finishPlatformLogin(){
		//TODO : not implemented method
		
	}
	
	
	/**
	 * プラットホームログイン中の判定。
	 * @return 常にfalse
	 */
	@Override
	@Deprecated
	public boolean checkPlatformLoginState(){
		//TODO : not implemented method
		return false;
	}
	
	
	/**
	 * Jibe接続開始処理
	 * @return void
	 */
	@Override
	@Deprecated
	public void connectToJibe(Context context)
	{
		//TODO : not implemented method
	}
	
	/**
	 * Jibe再接続開始処理
	 * @return void
	 */
	@Override
	@Deprecated
	public void reConnectToJibe(Context context, Handler handler, String tag)
	{
		//TODO : not implemented method
	}
	
	/**
	 * Jibe切断処理
	 * @return void
	 */
	@Override
	@Deprecated
	public void disconnectFromJibe()
	{
		//TODO : not implemented method
	}
	
	/**
	 * JibeEventServiceインスタンスの取得
	 * @return 常にnull
	 */
	@Override
	@Deprecated
	public Object getmEventService(){
		//TODO : not implemented method
		return null;
	}
	
	/**
	 * VideoSharingServiceインスタンスの取得
	 * @return 常にnull
	 */
	@Override
	@Deprecated
	public Object getmVideoSharingService(){
		//TODO : not implemented method
		return null;
	}
	
	/**
	 * CallServiceインスタンスの取得
	 * @return 常にnull
	 */
	@Override
	@Deprecated
	public Object getmCallService(){
		//TODO : not implemented method
		return null;
	}
	
	/**
	 * SessionServiceインスタンスの取得
	 * @return 常にnull
	 */
	@Override
	@Deprecated
	public Object getmSessionService(){
		//TODO : not implemented method
		return null;
	}
	
	/**
	 * ChatServiceインスタンスの取得
	 * @return 常にnull
	 */
	@Override
	@Deprecated
	public Object getmChatService(){
		//TODO : not implemented method
		return null;
	}
	
	/**
	 * AuthServiceインスタンスの取得
	 * @return 常にnull
	 */
	@Override
	@Deprecated
	public Object getmAuthService(){
		//TODO : not implemented method
		return null;
	}
	
	
	
	
	
	/**
	 * JibeEventServiceベースの状態の取得
	 * @return 常に0
	 */
	@Override
	@Deprecated
	public int getJibeEventServiceState(){
		//TODO : not implemented method
		return 0;
	}
	
	/**
	 * VideoSharingServiceの状態の取得
	 * @return 常に0
	 */
	@Override
	@Deprecated
	public int getVideoSharingServiceState(){
		//TODO : not implemented method
		return 0;
	}

	/**
	 * CallServiceの状態の取得
	 * @return 常に0
	 */
	@Override
	@Deprecated
	public int getCallServiceState(){
		//TODO : not implemented method
		return 0;
	}

	/**
	 * SessionServiceの状態の取得
	 * @return 常に0
	 */
	@Override
	@Deprecated
	public int getSessionServiceState(){
		//TODO : not implemented method
		return 0;
	}

	/**
	 * ChatServiceの状態の取得
	 * @return 常に0
	 */
	@Override
	@Deprecated
	public int getChatServiceState(){
		//TODO : not implemented method
		return 0;
	}

	/**
	 * AuthenticationServiceの状態の取得
	 * @return 常に0
	 */
	@Override
	@Deprecated
	public int getAuthenticationServiceState(){
		//TODO : not implemented method
		return 0;
	}

	/**
	 * Does nothing. The consumer, secret and publickey passed here are ignored. GaiaEntagJp
	 * initializes through the five-argument initAll, which takes resource IDs and reads its keys
	 * from KeyManager.
	 */
	@Override
	@Deprecated
	public void initAll(Context ctx, Integer gaiaEnvironmentId, Integer appIdId, Integer appNameId, String consumer, String secret, String publickey){
		//TODO : not implemented method
		
	}
	
	
}
