package com.tellelio.gaia.android.sdk.util;

/**
 * ログ出力Util
 *
 */
public class LogUtils {

	/** 改行文字 */
	private static final String NEWLINE = "\n";

	/** StackTrace要素のインデント文字列 */
	private static final String INDENT = "  at ";


	/**
	 * 例外に含まれるエラー発生位置を示すメッセージを取得する。
	 *
	 * @param throwable エラー
	 * @return 発生エラー位置メッセージ
	 */
	public static String getErrorMessage(Throwable throwable) {
		return getErrorMessage(throwable, true);
	}


	/**
	 * 例外に含まれるエラー発生位置を示すメッセージを取得する。
	 *
	 * @param throwable エラー
	 * @param isDetail 詳細の場合＝StackTrace、false＝Exception
	 * @return 発生エラー位置メッセージ
	 */
	public static String getErrorMessage(Throwable throwable, boolean isDetail) {

		String ret = "";
		if(throwable == null){
			return ret;
		}

		if(!isDetail){
			ret = throwable.toString();
		}else{
			ret = getErrorMessageStackTrace(throwable);
		}

		return ret;
	}


	/**
	 * 例外に含まれるエラー発生位置を示すメッセージを取得する。
	 * <pre>
	 * エラー発生位置Message例
	 * 例外メッセージ
	 * at 例外発生クラス名1.メソッド名1(ファイル名1:行番号1)
	 * at 例外発生クラス名2.メソッド名2(ファイル名2:行番号2)
	 * at 例外発生クラス名3.メソッド名3(ファイル名3:行番号3)
	 * </pre>
	 *
	 * @param throwable エラー
	 * @return 発生エラー位置メッセージ
	 */
	public static String getErrorMessageStackTrace(Throwable throwable){

		if(throwable == null){
			return "";
		}

		StringBuffer sb = new StringBuffer();
		sb.append(throwable.toString());
		for (StackTraceElement s : throwable.getStackTrace()) {
			sb.append(NEWLINE).append(INDENT).append(s.toString());
		}

		return sb.toString();
	}

}
