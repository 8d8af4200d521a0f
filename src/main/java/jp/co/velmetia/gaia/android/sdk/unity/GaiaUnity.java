/*
 * Gives Unity C# code static entry points for logging, sending messages and turning request JSON
 * into SDK data objects. It also exposes ready-made listener and Handler objects that SDK calls
 * report their results to. A result passes through a layered chain: a base handler maps the
 * message status, an HTTP layer extracts the status code and response array, and per-API overrides
 * add parsed fields before the shared callback path forwards the map. All of these share the
 * static Gson instances and the callback object name, so SetCallbackObjectName must also be called
 * before any result can reach Unity.
 */
package jp.co.velmetia.gaia.android.sdk.unity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tellelio.gaia.android.constants.GaiaEventCode;
import com.tellelio.gaia.android.sdk.GaiaEventListener;
import com.tellelio.gaia.android.sdk.restful.core.appdata.AppdataData;
import com.tellelio.gaia.android.sdk.restful.core.message.MessageDataEntry;
import com.tellelio.gaia.android.sdk.restful.core.message.MessageDataUrls;
import com.tellelio.gaia.android.sdk.restful.core.people.PeopleData;
import com.tellelio.gaia.android.sdk.restful.core.people.PeopleDataEntry;
import com.tellelio.gaia.android.sdk.restful.extension.payment.PaymentData;
import com.tellelio.gaia.android.sdk.restful.extension.payment.ResultPaymentData;
import com.tellelio.gaia.android.sdk.restful.extension.wallet.CoinData;
import com.tellelio.gaia.android.sdk.restful.game.score.ScoreData;
import com.tellelio.gaia.android.sdk.restful.game.score.ScoreDataEntry;
import com.tellelio.gaia.android.sdk.restful.game.score.ScorePostData;
import com.tellelio.gaia.android.sdk.restful.game.score.ScorePostRetDataEntry;
import com.tellelio.gaia.android.sdk.util.GaiaAsyncRequest;
import com.unity3d.player.UnityPlayer;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Bridges SDK results to Unity. Each result becomes a flat HashMap that is serialized to JSON and
 * sent to the GaiaCallback method of the registered game object. Initialize must run before any
 * handler fires, because sGson and sPeopleGson stay null until then.
 */
public class GaiaUnity {
	private final static String LOG_MESSAGE_TAG = "GaiaUnity";
	/**
	 * Name of the Unity method that every result is sent to; the C# side must define a method with
	 * exactly this name on the callback object.
	 */
	private final static String CALLBACK_METHOD_NAME = "GaiaCallback";

	/**
	 * Key under which each result map carries the name of the API it answers, so one Unity method
	 * can tell the results apart.
	 */
	private final static String CALLBACK_PARAMETER_ID_API_NAME = "ApiName";

	/**
	 * Guarded by sIsInitialize, so only the first call builds the Gson instances and clears the
	 * callback object name; later calls leave any name set in between untouched.
	 */
	public static void Initialize() {
		if (sIsInitialize == false) {
			sCallbackObjectName = null;
			sGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
					.create();
			// sPeopleGson uses the yyyy/MM/dd date format and parses People responses only. sGson uses
			// yyyy-MM-dd HH:mm:ss and handles outgoing JSON and all other responses.
			sPeopleGson = new GsonBuilder().setDateFormat("yyyy/MM/dd").create();
			sIsInitialize = true;
		}
	}

	public static void Information(final String iMessage) {
		Log.i(LOG_MESSAGE_TAG, iMessage);
	}

	public static void Warning(final String iMessage) {
		Log.w(LOG_MESSAGE_TAG, iMessage);
	}

	public static void Error(final String iMessage) {
		Log.e(LOG_MESSAGE_TAG, iMessage);
	}

	/**
	 * An empty name is stored as null, which makes CallbackMessage drop results with an error log
	 * instead of sending them to an unnamed object.
	 */
	public static void SetCallbackObjectName(final String iName) {
		sCallbackObjectName = "".equals(iName) ? null : iName;
	}

	public static String GetCallbackObjectName() {
		return sCallbackObjectName;
	}

	public static void SendMessage(final String iObjectName,
			final String iMethodName, final String iParameter) {
		UnityPlayer.UnitySendMessage(iObjectName, iMethodName, iParameter);
	}

	/**
	 * Shared exit for every result: the map is serialized with sGson, so Date values appear in
	 * yyyy-MM-dd HH:mm:ss form, and nothing is sent while no callback object name is set.
	 */
	public static void CallbackMessage(final HashMap<String, Object> iParameters) {
		if (sCallbackObjectName == null) {
			Error("CallbackObjectName is null");
			return;
		}

		SendMessage(sCallbackObjectName, CALLBACK_METHOD_NAME,
				sGson.toJson(iParameters));
	}

	/** イベントリスナーから呼び出すAPIコールバックの基底クラスです。 */
	private static class Callback {
		private String mApiName;

		public Callback(final String iApiName) {
			mApiName = iApiName;
		}

		/**
		 * Each call returns a new map that already holds the API name, so every result starts with
		 * the ApiName entry and the handlers add to it.
		 */
		public HashMap<String, Object> MakeParameters() {
			final HashMap<String, Object> aParameters = new HashMap<String, Object>();
			aParameters.put(CALLBACK_PARAMETER_ID_API_NAME, mApiName);
			return aParameters;
		}

		public void Call(final HashMap<String, Object> iParameters) {
			CallbackMessage(iParameters);
		}
	}

	/** コールバックを呼び出すイベントリスナーの基底クラスです。 */
	private static class CallbackEventListener extends Callback implements
			GaiaEventListener {
		public CallbackEventListener(final String iApiName) {
			super(iApiName);
		}

		/**
		 * Only login success, login failure and window close are forwarded; any other event code
		 * is dropped without a callback. The Notify hook runs before Call, so an override can add
		 * entries to the map before it is serialized.
		 */
		@Override
		public final void notify(final Integer iCode,
				final Map<String, Object> iParameters) {
			boolean aDoNotCallback = false;

			final HashMap<String, Object> aCallbackParameters = MakeParameters();
			switch (iCode) {
			case GaiaEventCode.GAIA_LOGIN_SUCCESS:
				aCallbackParameters.put("Code", "LoginSuccess");
				break;
			case GaiaEventCode.GAIA_LOGIN_FAILED:
				aCallbackParameters.put("Code", "LoginFailed");
				break;
			case GaiaEventCode.GAIA_WINDOW_CLOSE:
				aCallbackParameters.put("Code", "WindowClose");
				break;
			default:
				aDoNotCallback = true;
				break;
			}
			if (aDoNotCallback == false) {
				Notify(aCallbackParameters, iCode, iParameters);
				Call(aCallbackParameters);
			}

		}

		/**
		 * Empty hook for subclasses; the map it receives is the same one that is then sent to
		 * Unity.
		 */
		protected void Notify(final HashMap<String, Object> oReturnParameters,
				final Integer iCode, final Map<String, Object> iParameters) {
		}
	}

	/** コールバックを呼び出すAPIコールバックハンドラの基底クラスです。 */
	private static class CallbackHandler extends Handler {
		/**
		 * Holds a Callback by composition, because this class already extends Handler and Java
		 * allows only one superclass.
		 */
		private GaiaUnity.Callback mCallback;

		/**
		 * The no-argument Handler constructor binds the handler to the looper of the constructing
		 * thread. The static handler fields below are built when GaiaUnity is first initialized,
		 * so that thread must have a looper, and handleMessage runs on it.
		 */
		public CallbackHandler(final String iApiName) {
			mCallback = new GaiaUnity.Callback(iApiName);
		}

		/**
		 * Messages whose what is not one of the three request states are ignored; for the others
		 * the subclass hook fills the map before it is sent.
		 */
		@Override
		public final void handleMessage(final Message iMessage) {
			boolean aDoNotCallback = false;

			final HashMap<String, Object> aCallbackParameters = mCallback
					.MakeParameters();
			// 1: start, 2: succeed, 3: error
			switch (iMessage.what) {
			case GaiaAsyncRequest.STATUS_START:
				aCallbackParameters.put("Status", "Start");
				break;
			case GaiaAsyncRequest.STATUS_SUCCEED:
				aCallbackParameters.put("Status", "Succeed");
				break;
			case GaiaAsyncRequest.STATUS_ERROR:
				aCallbackParameters.put("Status", "Error");
				break;
			default:
				aDoNotCallback = true;
				break;
			}
			if (aDoNotCallback == false) {
				HandleMessage(aCallbackParameters, iMessage);
				mCallback.Call(aCallbackParameters);
			}
		}

		/**
		 * Empty hook; HttpCallbackHandler overrides it as final, so API-specific handlers extend
		 * HandleHttpResponse instead.
		 */
		protected void HandleMessage(
				final HashMap<String, Object> oCallbackParameters,
				final Message iMessage) {
		}
	}

	/** コールバックを呼び出すHTTPと連携するAPIコールバックハンドラの基底クラスです。 */
	private static class HttpCallbackHandler extends CallbackHandler {
		private final static String CALLBACK_PARAMETER_ID_HTTP_STATUS = "HttpStatus";

		public HttpCallbackHandler(final String iApiName) {
			super(iApiName);
		}

		/**
		 * Only a succeeded message carries a response: obj is a String array whose first element
		 * is the HTTP status text and whose second, as the subclasses read it, is the body. Start
		 * and error messages report HttpStatus 0 and pass a null array on. For example, obj
		 * {"201", body} yields HttpStatus 201.
		 */
		@Override
		protected final void HandleMessage(
				final HashMap<String, Object> oCallbackParameters,
				final Message iMessage) {
			String[] aResponses = null;

			int aHttpStatus = 0;
			if (iMessage.what == GaiaAsyncRequest.STATUS_SUCCEED) {
				aResponses = (String[]) iMessage.obj;
				aHttpStatus = Integer.valueOf(aResponses[0]);
			}
			oCallbackParameters.put(CALLBACK_PARAMETER_ID_HTTP_STATUS,
					aHttpStatus);

			HandleHttpResponse(oCallbackParameters, aHttpStatus, aResponses);
		}

		/**
		 * Hook for API-specific fields; iResponses is null unless the message succeeded.
		 */
		protected void HandleHttpResponse(
				final HashMap<String, Object> oCallbackParameters,
				final int iHttpStatus, final String[] iResponses) {
		}
	}

	/**
	 * JSON文字列を返す API の コールバックハンドラの基底クラスです。
	 * <p>
	 * このクラスを継承したコールバックハンドラで検索結果の JSON 文字列が取得できます。
	 */
	private static class JsonCallbackHandler extends HttpCallbackHandler {
		public JsonCallbackHandler(final String iApiName) {
			super(iApiName);
		}

		/** API が呼び出したリクエストの結果の JSON 文字列を取得します。 */
		protected void HandleHttpResponse(
				final HashMap<String, Object> oCallbackParameters,
				final int iHttpStatus, final String[] iResponses) {
			// Start and error messages have no response array, so JsonString is empty for them; on
			// success the body is passed through unparsed, whatever the HTTP status.
			String aJsonString = "";
			if (iResponses != null) {
				aJsonString = iResponses[1];
			}
			oCallbackParameters.put("JsonString", aJsonString);
		}
	}

	/**
	 * People API の コールバックハンドラの基底クラスです。
	 * <p>
	 * People API を呼び出す場合、全てのコールバックハンドラでこのクラスを継承します。
	 */
	private static class PeopleCallbackHandler extends HttpCallbackHandler {
		public PeopleCallbackHandler(final String iApiName) {
			super(iApiName);
		}

		@Override
		protected void HandleHttpResponse(
				final HashMap<String, Object> oReturnParameters,
				final int iHttpStatus, final String[] iResponses) {
			// These defaults are sent unchanged unless the status is exactly 200, so a failed
			// request still yields ItemsPerPage, StartIndex, TotalResults and Length as 0.
			int aItemsPerPage = 0;
			int aStartIndex = 0;
			int aTotalResults = 0;
			int aLength = 0;
			PeopleDataEntry[] aEntries = null;

			if (iHttpStatus == HttpURLConnection.HTTP_OK) {
				// People responses are parsed with sPeopleGson, whose yyyy/MM/dd format governs
				// any date fields in the response.
				PeopleData aPeopleData = sPeopleGson.fromJson(iResponses[1],
						PeopleData.class);
				aItemsPerPage = aPeopleData.getItemsPerPage();
				aStartIndex = aPeopleData.getStartIndex();
				aTotalResults = aPeopleData.getTotalResults();
				aEntries = aPeopleData.getEntry();
				if (aEntries != null) {
					aLength = aEntries.length;
				}
			}

			oReturnParameters.put("ItemsPerPage", aItemsPerPage);
			oReturnParameters.put("StartIndex", aStartIndex);
			oReturnParameters.put("TotalResults", aTotalResults);

			oReturnParameters.put("Length", aLength);
			// Entries are flattened into indexed keys so the map stays one level deep; with two
			// entries, Length is 2 and the keys run 0_Id, 0_Nickname, ... 1_Id, 1_Nickname. Null
			// string fields become empty strings, and a missing birthday becomes the current time.
			for (int aIndex = 0; aIndex < aLength; ++aIndex) {
				PeopleDataEntry aEntry = aEntries[aIndex];
				oReturnParameters.put(String.format("%d_AboundMe", aIndex),
						aEntry.getAboutMe() != null ? aEntry.getAboutMe() : "");
				oReturnParameters.put(String.format("%d_Birthday", aIndex),
						aEntry.getBirthday() != null ? aEntry.getBirthday()
								: new Date());
				oReturnParameters.put(String.format("%d_BloodType", aIndex),
						aEntry.getBloodType() != null ? aEntry.getBloodType()
								: "");
				oReturnParameters.put(String.format("%d_DisplayName", aIndex),
						aEntry.getDisplayName() != null ? aEntry
								.getDisplayName() : "");
				oReturnParameters.put(String.format("%d_Gender", aIndex),
						aEntry.getGender() != null ? aEntry.getGender() : "");
				// HasApp is copied as returned, with no null default, unlike the string fields.
				oReturnParameters.put(String.format("%d_HasApp", aIndex),
						aEntry.getHasApp());
				oReturnParameters.put(String.format("%d_Id", aIndex), aEntry
						.getId() != null ? aEntry.getId() : "");
				oReturnParameters.put(String.format("%d_JobType", aIndex),
						aEntry.getJobType() != null ? aEntry.getJobType() : "");
				oReturnParameters.put(String.format("%d_Nickname", aIndex),
						aEntry.getNickname() != null ? aEntry.getNickname()
								: "");
				oReturnParameters.put(String.format("%d_ProfileUrl", aIndex),
						aEntry.getProfileUrl() != null ? aEntry.getProfileUrl()
								: "");
				oReturnParameters.put(String.format("%d_ThumbnailUrl", aIndex),
						aEntry.getThumbnailUrl() != null ? aEntry
								.getThumbnailUrl() : "");
			}
		}
	}

	/**
	 * Builds a PaymentData from JSON sent by Unity with the keys CallbackUrl, FinishUrl,
	 * NotifyPidUrl and an Item array. Parsing into a raw HashMap makes Gson return the array as an
	 * ArrayList of maps, which is copied in order into a Map array; two items give an array of
	 * length 2.
	 */
	public static PaymentData GetPaymentData(String iJsonString) {
		Map<String, Object> aPaymentDataMap = sGson.fromJson(iJsonString,
				HashMap.class);
		PaymentData aPaymentData = new PaymentData();
		aPaymentData.setCallbackUrl((String) aPaymentDataMap.get("CallbackUrl"));
		aPaymentData.setFinishUrl((String) aPaymentDataMap.get("FinishUrl"));
		aPaymentData.setNotifyPidUrl((String) aPaymentDataMap
				.get("NotifyPidUrl") );
		Map<String, String>[] aItem = (Map<String, String>[]) new Map[((ArrayList<Map<String, String>>) aPaymentDataMap
				.get("Item")).size()];
		int aIndex = 0;
		for (Map<String, String> aMap : (ArrayList<Map<String, String>>) aPaymentDataMap
				.get("Item")) {
			aItem[aIndex++] = aMap;
		}
		aPaymentData.setItem(aItem);

		return aPaymentData;
	}

	/**
	 * Parses a JSON object into a HashMap with no further checks or conversion.
	 */
	public static Map<String, String> GetActionMap(String iJsonString) {
		return sGson.fromJson(iJsonString, HashMap.class);
	}

	/**
	 * Reads a flat JSON object from Unity; the keys Urls_Type, Urls_WebValue and Urls_FeatureValue
	 * are gathered into a single MessageDataUrls, so the message always carries exactly one URL
	 * entry.
	 */
	public static MessageDataEntry GetMessageData(String iJsonString) {
		Map<String, Object> aMessageDataMap = sGson.fromJson(iJsonString,
				HashMap.class);
		MessageDataEntry aMessageData = new MessageDataEntry();
		aMessageData.setBody((String) aMessageDataMap.get("Body"));
		aMessageData.setRecipients((String) aMessageDataMap.get("Recipients"));
		aMessageData.setTitle((String) aMessageDataMap.get("Title"));
		aMessageData.setType((String) aMessageDataMap.get("Type"));
		aMessageData
				.setSend_mini_mail((String) aMessageDataMap.get("SendMiniMail"));
		MessageDataUrls aMessageDataUrls = new MessageDataUrls();
		aMessageDataUrls
				.setType((String) aMessageDataMap.get("Urls_Type"));
		aMessageDataUrls.setWebValue((String) aMessageDataMap
				.get("Urls_WebValue"));
		aMessageDataUrls.setFeatureValue((String) aMessageDataMap
				.get("Urls_FeatureValue"));
		aMessageData.setUrls(new MessageDataUrls[] { aMessageDataUrls });

		return aMessageData;
	}

	/**
	 * Listener for the platform login flow; its results carry a Code entry rather than a Status
	 * entry.
	 */
	public final static GaiaEventListener PLATFORM_LOGIN = new CallbackEventListener(
			"PlatformLogin");

	// core
	public final static Handler SET_APPDATA = new HttpCallbackHandler(
			"SetAppdata");
	public final static Handler GET_APPDATA = new HttpCallbackHandler(
			"GetAppdata") {
		@Override
		protected void HandleHttpResponse(
				final HashMap<String, Object> oReturnParameters,
				final int iHttpStatus, final String[] iResponses) {
			// The default is a one-element array holding an empty map, so on any result other than
			// 200 Unity receives DataMaps with one empty entry rather than an empty array.
			Map[] aDataMaps = new Map[] { new HashMap<String, Object>() };
			if (iHttpStatus == HttpURLConnection.HTTP_OK) {
				final AppdataData aAppdataData = sGson.fromJson(iResponses[1],
						AppdataData.class);
				aDataMaps = aAppdataData.getEntry();
			}
			oReturnParameters.put("DataMaps", aDataMaps);
		}
	};
	public final static Handler DELETE_APPDATA = new HttpCallbackHandler(
			"DeleteAppdata");

	// extension
	public final static Handler GET_PAYMENT_ID_ASYNC = new HttpCallbackHandler(
			"GetPaymentId") {
		@Override
		protected void HandleHttpResponse(
				final HashMap<String, Object> oReturnParameters,
				final int iHttpStatus, final String[] iResponses) {
			String aPaymentId = "";
			// Only status 201 is read as success here, unlike the 200 check in the payment status
			// handler; any other status leaves PaymentId empty.
			if (iHttpStatus == HttpURLConnection.HTTP_CREATED) {
				final ResultPaymentData aResultPaymentData = sGson.fromJson(
						iResponses[1], ResultPaymentData.class);
				aPaymentId = aResultPaymentData.getEntry().getPayment().getId();
			}
			oReturnParameters.put("PaymentId", aPaymentId);
		}
	};
	public final static Handler GET_PAYMENT_STATUS_ASYNC = new HttpCallbackHandler(
			"GetPaymentStatus") {
		@Override
		protected void HandleHttpResponse(
				final HashMap<String, Object> oReturnParameters,
				final int iHttpStatus, final String[] iResponses) {
			// Status 0 is sent for start, error and non-200 results, so Unity sees 0 both before a
			// status exists and when none was obtained.
			int aPaymentStatus = 0;
			if (iHttpStatus == HttpURLConnection.HTTP_OK) {
				final ResultPaymentData aResultPaymentData = sGson.fromJson(
						iResponses[1], ResultPaymentData.class);
				aPaymentStatus = aResultPaymentData.getEntry().getPayment()
						.getStatus();
			}
			oReturnParameters.put("PaymentStatus", aPaymentStatus);
		}
	};

	public final static Handler GET_COIN = new HttpCallbackHandler("GetCoin") {
		@Override
		protected void HandleHttpResponse(
				final HashMap<String, Object> oReturnParameters,
				final int iHttpStatus, final String[] iResponses) {
			int aCoin = 0;

			// Coin is reported as 0 until a 200 response is parsed, so Start and Error results
			// also carry 0.
			if (iHttpStatus == HttpURLConnection.HTTP_OK) {
				final CoinData aCoinData = sGson.fromJson(iResponses[1],
						CoinData.class);
				final Integer aIntegerCoin = aCoinData.getEntry().getCoin();
				aCoin = aIntegerCoin.intValue();
			}

			oReturnParameters.put("Coin", aCoin);
		}
	};
	public final static Handler DO_VIRTUAL_CURRENCY = new HttpCallbackHandler(
			"DoVirtualCurrency");

	// People
	public final static Handler GET_FRIEND_LIST_ASYNC = new PeopleCallbackHandler(
			"GetFriendList");
	/**
	 * Like the friend list handler above, each People handler here differs only in the ApiName it
	 * reports; the response flattening is shared.
	 */
	public final static Handler GET_USER_BASIC_INFO_SELF_ASYNC = new PeopleCallbackHandler(
			"GetUserBasicInfoSelf");
	public final static Handler GET_USER_BASIC_INFO_FRIEND_ASYNC = new PeopleCallbackHandler(
			"GetUserBasicInfoFriend");
	public final static Handler GET_USER_PROFILE_SELF_ASYNC = new PeopleCallbackHandler(
			"GetUserProfileSelf");
	public final static Handler GET_USER_PROFILE_FRIEND_ASYNC = new PeopleCallbackHandler(
			"GetUserProfileFriend");
	public final static Handler GET_USER_THUMBNAIL_URL_FRIEND_ASYNC = new PeopleCallbackHandler(
			"GetUserThumbnailUrlFriend");

	public final static Handler GET_DESIGNATED_USER_BASIC_INFO_ASYNC = new PeopleCallbackHandler(
			"GetDesignatedUserBasicInfo");
	public final static Handler GET_DESIGNATED_USER_PROFILE_ASYNC = new PeopleCallbackHandler(
			"GetDesignatedUserProfile");

	public final static Handler GET_USER_BASIC_INFO_FRIENDS_ASYNC = new PeopleCallbackHandler(
			"GetUserBasicInfoFriends");
	public final static Handler GET_USER_PROFILE_FRIENDS_ASYNC = new PeopleCallbackHandler(
			"GetUserProfileFriends");

	// Message
	public final static Handler SET_ACTIVITY = new JsonCallbackHandler(
			"SetActivity");
	/**
	 * The message and reject handlers pass the raw body to Unity as JsonString instead of parsing
	 * it here.
	 */
	public final static Handler SET_MESSAGE = new JsonCallbackHandler(
			"SetMessage");
	public final static Handler GET_FREE_WORD_BY_GROUP_ASYNC = new JsonCallbackHandler(
			"GetFreeWordByGroup");
	public final static Handler GET_FREE_WORD_BY_GROUP_ID_ASYNC = new JsonCallbackHandler(
			"GetFreeWordByGroupId");
	public final static Handler SET_FREE_WORD_ASYNC = new JsonCallbackHandler(
			"SetFreeWord");
	public final static Handler DELETE_FREE_WORD_ASYNC = new JsonCallbackHandler(
			"DeleteFreeWord");

	// Reject
	public final static Handler GET_SELF_REJECT_LIST_ASYNC = new JsonCallbackHandler(
			"GetSelfRejectList");
	public final static Handler GET_PERSON_REJECT_LIST_ASYNC = new JsonCallbackHandler(
			"GetPersonRejectList");
	public final static Handler IS_SELF_REJECTED_BY_APP_ASYNC = new JsonCallbackHandler(
			"IsSelfRejectedByApp");
	public final static Handler GET_APP_REJECT_INFO_ASYNC = new JsonCallbackHandler(
			"GetAppRejectInfo");

	// Score
	public final static Handler GET_SCORE_ASYNC = new HttpCallbackHandler(
			"GetScore") {
		// Only the first entry of the score list is read; Id, Score and Updated stay empty strings
		// unless the status is 200.
		protected void HandleHttpResponse(
				final HashMap<String, Object> oReturnParameters,
				final int iHttpStatus, final String[] iResponses) {

			String aId = "";
			String aScore = "";
			String aUpdated = "";

			if (iHttpStatus == HttpURLConnection.HTTP_OK) {
				final ScoreData aScoreData = sGson.fromJson(iResponses[1],
						ScoreData.class);
				final ScoreDataEntry aEntry = aScoreData.getEntry()[0];

				aId = aEntry.getId();
				aScore = aEntry.getScore();
				aUpdated = aEntry.getUpdated();
			}

			oReturnParameters.put("Id", aId);
			oReturnParameters.put("Score", aScore);
			oReturnParameters.put("Updated", aUpdated);
		}

	};
	public final static Handler POST_SCORE_ASYNC = new HttpCallbackHandler(
			"PostScore") {
		// Posting counts as successful only on 201; the entry fields come from the first entry and
		// the paging fields from the outer response object.
		protected void HandleHttpResponse(
				final HashMap<String, Object> oReturnParameters,
				final int iHttpStatus, final String[] iResponses) {
			String aId = "";
			String aScore = "";
			int aIshigh = 0;
			int aItemsPerPage = 0;
			int aStartIndex = 0;
			int aTotalResults = 0;
			if (iHttpStatus == HttpURLConnection.HTTP_CREATED) {
				final ScorePostData aScorePostData = sGson.fromJson(
						iResponses[1], ScorePostData.class);
				final ScorePostRetDataEntry aEntry = aScorePostData
						.getEntry()[0];
				aId = aEntry.getId();
				aScore = aEntry.getScore();
				aIshigh = aEntry.getIshigh();
				aItemsPerPage = aScorePostData.getItemsPerPage();
				aStartIndex = aScorePostData.getStartIndex();
				aTotalResults = aScorePostData.getTotalResults();
			}

			oReturnParameters.put("Id", aId);
			oReturnParameters.put("Score", aScore);
			oReturnParameters.put("Ishigh", aIshigh);
			oReturnParameters.put("ItemsPerPage", aItemsPerPage);
			oReturnParameters.put("StartIndex", aStartIndex);
			oReturnParameters.put("TotalResults", aTotalResults);
		}
	};

	/**
	 * Static state shared by every handler and entry point. These initializers run after the
	 * handler fields above, which does no harm because handlers read sGson only when a message
	 * arrives.
	 */
	private static boolean sIsInitialize = false;
	private static String sCallbackObjectName = null;
	private static Gson sGson = null;
	private static Gson sPeopleGson = null;
}
