/*
 * Drives periodic update checking: an AlarmManager alarm starts CheckUpdateService, which
 * reschedules itself through scheduleNextCheckUpdate and calls needUpdate. needUpdate either
 * probes a per-package rejection file or reads the latest version code from a per-package text
 * file; both are fetched with request over HTTP GET. A suspension flag and timestamp, kept through
 * UpdaterInfoDao, let checks be paused, and the pause lapses after a configured duration. Showing
 * and dismissing the notification use the same notification ID, so dismissing clears what was
 * shown.
 */
package com.tellelio.gaia.android.sdk.restful.core.update.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixvovan.game.util.SystemUtils;
import com.tellelio.gaia.android.sdk.restful.core.update.activity.UpdatePackageActivity;
import com.tellelio.gaia.android.sdk.restful.core.update.dao.UpdaterInfoDao;
import com.tellelio.gaia.android.sdk.restful.core.update.domain.UpdaterInfo;
import com.tellelio.gaia.android.sdk.restful.core.update.service.CheckUpdateService;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * アップデート確認に関するユーティリティです。
 * <p>
 * アップデートの確認は、サービス({@link CheckUpdateService})により、定期的に行われ、必要であれば通知バーを表示する事で
 * 行われます。ただし、ユーザが望めば、アップデート確認処理自体をスキップするモードに切り替える事ができます。
 */
public class CheckUpdateUtils {
	
	/**
	 * アップデートの確認を開始します。
	 * <p>
	 * 本メソッドが呼ばれると、アップデートの確認タスクが登録されます。このメソッドを呼び出すのは初回時や、{@link #suspendCheckUpdateService}を
	 * 呼び出していた場合などです。
	 * 
	 * @param context アプリケーションのコンテキスト
	 */
	public static void startCheckUpdateService(Context context) {
		GaiaLogUtil.d("startCheckUpdateService");
		// アップデート確認を再開
		new UpdaterInfoDao(context).updateCheckSuspended(false);
		// Serviceの起動予約を設定
		scheduleNextCheckUpdate(context, 1000L);
	}
	
	/**
	 * アップデートの確認を停止します。
	 * <p>
	 * このメソッドの次からアップデートの確認が停止されます。
	 * 
	 * @param context アプリケーションのコンテキスト
	 */
	public static void suspendCheckUpdateService(Context context) {
		GaiaLogUtil.d("suspendCheckUpdateService");
		// アップデート確認の停止状態へ切り替え
		UpdaterInfoDao dao = new UpdaterInfoDao(context);
		UpdaterInfo dto = dao.get();
		// The timestamp starts the suspension window that isCheckUpdateSuspended compares with the
		// configured duration; the record is read, changed and written back whole.
		dto.checkSuspended = true;
		dto.checkSuspendedAt = System.currentTimeMillis();
		dao.update(dto);
	}
	
	/**
	 * 次の起動予約をセットします。
	 * <p>
	 * このメソッドの呼び出しにより、サービスを時間を空けて起動する事ができます。
	 * 
	 * @param context アプリケーションのコンテキスト
	 * @return 次に起動する時間(Unix時間)
	 */
	public static long scheduleNextCheckUpdate(Context context) {
		// アラーム間隔の取得
		long interval = Configs.getAlermInterval(context);
		// インテントのセット
		return scheduleNextCheckUpdate(context, interval);
	}
	
	/**
	 * マーケットに最新のバージョンがリリースされているかどうかをチェックします。
	 * <p>
	 * このメソッドでは以下のようなチェックを行います。
	 * <ul>
	 * <li>マーケット経由以外からのダウンロードであれば、マーケットがリジェクトされたかどうか</li>
	 * <li>それ以外では({@link Configs#getLatestVersionCodeBaseUrl(Context)}上に配置した{@link SystemUtils#getVersionCode(Context)}で取得できる値)
	 * が存在するかどうか</li>
	 * <li>最新のバージョンが自分のバージョンよりも新しいかどうか</li>
	 * </ul>
	 * 
	 * @param context コンテキスト
	 */
	public static boolean needUpdate(Context context) throws NotOnlineException {
		boolean needUpdate = false;
		
		// Builds from another market skip the version comparison and only ask whether the
		// rejection file exists.
		if (Configs.isFromOtherMarket(context)) {
			// マーケット経由以外からのダウンロード
			needUpdate = isMarketRejected(context);
		} else {
			// マーケット経由のダウンロード
			int curVersionCode = SystemUtils.getVersionCode(context);
			// Being offline, a non-200 reply or an unreadable first line all throw
			// NotOnlineException, which leaves needUpdate instead of producing a result.
			int latestVersionCode = getLatestVersionCode(context);
			// バージョンコードが取得できていれば
			if (latestVersionCode != -1) {
				// 現在のバージョンコードが前よりも小さければアップデート
				if (curVersionCode < latestVersionCode) {
					// Only a strictly greater remote code triggers an update: with current 12, a
					// remote 13 gives true while 12 or 11 gives false.
					needUpdate = true;
				}
			}
			GaiaLogUtil.d(String.format("checked need update : %s, cur [%d], latest [%d]", needUpdate, curVersionCode, latestVersionCode));
		}
		
		return needUpdate;
	}
	
	/**
	 * アップデートの確認が停止中かどうかを返却します。
	 * <p>
	 * 停止中の場合、アップデートの確認はスキップされます。停止は{@link #suspendCheckUpdateService}を呼び出してから
	 * 一定期間が経過するか、{@link #startCheckUpdateService}が呼び出されるまで継続されます。
	 * 
	 * @param context アプリケーションのコンテキスト
	 * @return アップデートの確認が停止中であれば、true
	 */
	public static boolean isCheckUpdateSuspended(Context context) {
		UpdaterInfoDao dao = new UpdaterInfoDao(context);
		UpdaterInfo dto = dao.get();
		// Suspension lapses by time alone, with no write. If suspended at t=1,000,000 ms with a
		// duration of 86,400,000 ms, checks are skipped until t reaches 87,400,000. After that
		// this returns false even though the stored flag is still true.
		return dto.checkSuspended && (dto.checkSuspendedAt + Configs.getCheckSuspendDuration(context) > System.currentTimeMillis());
	}

	/**
	 * マーケットがリジェクトされたかどうかを返却します。
	 * <p>
	 * 本メソッドでは{@link Configs#getMarketRejectsBaseUrl(Context)}上にリジェクトされた事を表すファイル({@link #getFileName(Context)})
	 * が存在しているかどうかチェックし、存在していればリジェクトされたとみなします。
	 * 
	 * @param context アプリケーションのコンテキスト
	 * @return マーケットがリジェクトされた場合、true
	 * @throws NotOnlineException
	 */
	public static boolean isMarketRejected(Context context) throws NotOnlineException {
		String baseUrl = Configs.getMarketRejectsBaseUrl(context);
		String fileName = getFileName(context);
		int connectionTimeout = Configs.getConnectionTimeout(context);
		int soTimeout = Configs.getSoTimeout(context);
		HttpResponse response = request(context, baseUrl + fileName, connectionTimeout, soTimeout);
		boolean isMarketRejected = false;
		// A 200 reply means the rejection file exists; any other status, or the null response
		// returned when offline, counts as not rejected, so offline gives false here rather than
		// an exception.
		if ((response != null) && (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
			isMarketRejected = true;
		}
		GaiaLogUtil.d(String.format("checked market rejected : %s", isMarketRejected));
		return isMarketRejected;
	}
	
	/**
	 * 最新のバージョンコードを取得します。
	 * <p>
	 * 本メソッドでは{@link Configs#getLatestVersionCodeBaseUrl(Context)}上の{@link #getFileName(Context)}で指定されたファイルを取得し、その中身の
	 * 先頭行をInteger型に変換して、返却します。
	 * <p>
	 * 取得や変換に失敗する場合は{@link NotOnlineException}をスローします。
	 * 
	 * @param context アプリケーションのコンテキスト
	 * @throws NotOnlineException
	 */
	public static int getLatestVersionCode(Context context) throws NotOnlineException {
		int latestVersionCode = -1;
		String baseUrl = Configs.getLatestVersionCodeBaseUrl(context);
		String fileName = getFileName(context);
		int connectionTimeout = Configs.getConnectionTimeout(context);
		int soTimeout = Configs.getSoTimeout(context);
		HttpResponse response = request(context, baseUrl + fileName, connectionTimeout, soTimeout);
		if ((response != null) && (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				// Parsed in base 10; a missing first line (null) or non-numeric text lands in the
				// catch and becomes NotOnlineException.
				latestVersionCode = Integer.parseInt(reader.readLine(), 10);
			} catch (Exception e) {
				throw new NotOnlineException();
			} finally {
				try {reader.close();} catch (Exception e) {}
			}
		} else {
			// A null response (offline) and any non-200 status are both reported as
			// NotOnlineException.
			throw new NotOnlineException();
		}
		return latestVersionCode;
	}
	
	
	/**
	 * 通知バーに最新のバージョンがあることを表すメッセージを表示します。
	 * 
	 * @param context アプリケーションのコンテキスト
	 */
	public static void showUpdateNotification(Context context) {
		String appName = Configs.getAppName(context);
		int iconId = Configs.getAppIcon(context);
		int notificationId = Configs.getNotificationId(context);
		// Both strings are looked up by name in the app's own package; the app name is passed to
		// msg_notify_newer as a format argument.
		String title = String.format(context.getString(getResourceId(context, "msg_notify_newer", "string")), appName);
		String text = context.getString(getResourceId(context, "msg_notify_guide", "string"));
		Intent intent = getUpdatePackageActivityIntent(context);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification(iconId, appName, System.currentTimeMillis());
		n.setLatestEventInfo(context, title, text, pendingIntent);
		// Posting under the ID from Configs replaces an earlier update notification instead of
		// stacking, and it is the same ID that dismissUpdateNotification cancels.
		nm.notify(notificationId, n);
	}

	/**
	 * {@link UpdatePackageActivity}を表すインテントを作成します。
	 * 
	 * @param context アプリケーションのコンテキスト
	 * @return {@link UpdatePackageActivity}を表すインテント
	 */
	public static Intent getUpdatePackageActivityIntent(Context context) {
		Intent intent = new Intent(context, UpdatePackageActivity.class);
		// NEW_TASK lets the intent start an activity from a non-Activity context such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	/**
	 * 通知バーから最新のバージョンがあることを表すメッセージを消去します。
	 * 
	 * @param context アプリケーションのコンテキスト
	 */
	public static void dismissUpdateNotification(Context context) {
		int notificationId = Configs.getNotificationId(context);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling an ID with nothing posted does nothing, so the service can call this on every
		// up-to-date check.
		nm.cancel(notificationId);
	}
	
	/**
	 * 次のアラームをセットします。
	 * 
	 * @param context コンテキスト
	 * @param interval アラーム間隔
	 * @return 次のアラームのUnix時間
	 */
	private static long scheduleNextCheckUpdate(Context context, long interval) {
		// Example: with currentTimeMillis at 1,000,000 and an interval of 1000, the alarm is set
		// for 1,001,000 and that value is returned.
		long start = System.currentTimeMillis() + interval;
		Intent intent = new Intent(context, CheckUpdateService.class);
		// The same service intent and request code give an equal PendingIntent each time, so
		// setting it again replaces the previous alarm and only one check stays pending.
		PendingIntent service = PendingIntent.getService(context, 0, intent, 0);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake a sleeping device; the alarm is delivered
		// when the device next wakes.
		am.set(AlarmManager.RTC,start, service);
		
		GaiaLogUtil.d(String.format("scheduled next update : at [%s], interval [%d]ms", 
				new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(start)), interval));
		
		return start;
	}
	
	
	
	/**
	 * 指定のパラメータでリクエストを処理します。
	 * 
	 * @param context アプリケーションのコンテキスト
	 * @return レスポンス(オフラインの場合はnull)
	 * @throws NotOnlineException
	 */
	private static HttpResponse request(Context context, String url, int connectionTimeout, int soTimeout) throws NotOnlineException {
		HttpResponse response = null;
		// Offline yields null rather than an exception, so each caller decides: isMarketRejected
		// treats it as not rejected, getLatestVersionCode throws.
		if(!SystemUtils.isOnline(context)){
			// オフラインであれば次のタイミングで行う
			GaiaLogUtil.d("not online");
			response = null;
		} else {
			// HTTPクライアントのセット
			DefaultHttpClient httpclient =  new DefaultHttpClient();
			HttpParams params = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
			HttpConnectionParams.setSoTimeout(params, soTimeout);
			params.setBooleanParameter("http.protocol.expect-continue", false);
			// ユーザエージェントのセット
			params.setParameter("http.useragent", Configs.getUserAgent(context));
			// リクエスト
			HttpGet request = new HttpGet(url);
			try {
				response = httpclient.execute(request);
			}catch(Exception e) {
				// Any failure while executing, including timeouts, is wrapped so callers handle
				// only NotOnlineException; a non-200 status is not an error here and is returned
				// as is.
				throw new NotOnlineException(e);
			}
		}
		return response;
	}
	
	
	/**
	 * パッケージ名をもとにファイル名(パッケージ名.txt)を作成します。
	 * 
	 * @param context アプリケーションのコンテキスト
	 * @return パッケージ名ベースのファイル名
	 */
	private static String getFileName(Context context) {
		// Example: package com.example.app gives com.example.app.txt, so each app reads its own
		// file under both base URLs.
		String packageName = context.getPackageName();
		StringBuilder sb = new StringBuilder(packageName)
			.append(".txt");
		return sb.toString();
	}
	
	/**
	 * 文字列を指定して、リソースのIDを取得します。
	 * <p>
	 * 存在しない場合は0を返却します。
	 * 
	 * @return リソースのID
	 */
	public static int getResourceId(Context context, String resourceName, String resourceType) {
		return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
	}
	
}
