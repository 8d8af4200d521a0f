package com.qualefen.itembox.sdk.commons.platform.sk.iap.restful;

/**
 * Restful基底クラス
 * 
 */
public class Restful {
	/** パス「/{guid}」テンプレートURL用GUIDパラメータ */
	private String Guid = null;
	/** パス「{selector}」テンプレートURL用セレクタパラメータ */
	private String Selector = null;
	/** パス「{pid}」テンプレートURL用PIDパラメータ */
	private String Pid = null;
	/** パス「/{fid}」テンプレートURL用FIDパラメータ */
	private String Fid = null;

	/** パス「/{appid}」テンプレートURL用Appidパラメータ */
	private String Appid = null;

	/** パラメータ「format」グループ用単一値設定フラグ */
	private boolean hasApp = false;

	/** パラメータ「format」 */
	private String Format = null;
	/** パラメータ「fields」 */
	private String Fields = null;
	/** パラメータ「count」 */
	private String Count = null;
	/** パラメータ「startIndex」 */
	private String StartIndex = null;
	/** パラメータ「filterBy」 */
	private String FilterBy = null;
	/** パラメータ「filterOp」 */
	private String FilterOp = null;
	/** パラメータ「filterValue」 */
	private String FilterValue = null;

	/**
	 * 配列の各要素を区切り文字で連結する
	 * 
	 * @param array 連結する配列
	 * @param with 区切り文字
	 * @return 連結した文字列 配列がnullの時はnull
	 */
	public static String join(String[] array, String with) {
		// A null array gives null, so setFields(String[]) with null leaves the fields parameter
		// out of the URL.
		if (array != null) {
			StringBuffer tmp = new StringBuffer();

			for (String str : array) {
				// The separator is added only once something is buffered, so leading empty strings
				// add none. With ",", {"", "a"} joins to "a" and {"id", "name"} joins to
				// "id,name".
				if (tmp.length() > 0) {
					tmp.append(with);
				}
				// A null element is appended as the text "null".
				tmp.append(str);
			}

			return tmp.toString();
		}

		return null;
	}

	/**
	 * パスパラメータ（fidを除く）の各設定をリセット
	 */
	public void clearTemplateParam() {
		// Fid is not part of this reset; only setFid changes it.
		Guid = null;
		Selector = null;
		Pid = null;
		Appid = null;
	}

	/**
	 * フィールドオプションパラメータの各設定をリセット
	 */
	public void clearFieldParam() {
		// hasApp is not part of this reset and keeps its value.
		Format = null;
		Fields = null;
		Count = null;
		StartIndex = null;
		FilterBy = null;
		FilterOp = null;
		FilterValue = null;
	}

	/**
	 * APIリクエストURLを組み立てる
	 * 
	 * @return
	 */
	public String joinRequestUrl() {
		// テンプレートURL的なサムシングを組み上げる

		String tmp = "";

		// With no path or option values set, the result is "@me/@self?format=json".
		String guid = getGuid();
		if (guid == null) {
			guid = "@me";
		}

		tmp += guid + "/";

		String selector = getSelector();
		if (selector == null) {
			// A caller's selector is used exactly as given, as is this default. For example, guid
			// "u1", selector "@friends" and pid "p1" give "u1/@friends/p1?format=json".
			selector = "@self";
		}

		tmp += selector;

		String pid = getPid();
		if (pid != null) {
			tmp += "/" + pid;
		}

		// format is always written first, so every later option begins with "&".
		tmp += "?";
		String format = getFormat();
		if (format == null) {
			format = "json";
		}
		tmp += "format=" + format;

		// オプションパラメータ
		String fields = getFields();
		// Values are appended as given, with no encoding here. The filterValue doc says its value
		// is to be URL-encoded beforehand.
		if (fields != null) {
			tmp += "&fields=" + fields;
		}

		String count = getCount();
		if (count != null) {
			tmp += "&count=" + count;
		}

		String startIndex = getStartIndex();
		if (startIndex != null) {
			tmp += "&startIndex=" + startIndex;
		}

		String filterBy = getFilterBy();
		if (filterBy != null) {
			tmp += "&filterBy=" + filterBy;
		}

		String filterOp = getFilterOp();
		if (filterOp != null) {
			tmp += "&filterOp=" + filterOp;
		}

		String filterValue = getFilterValue();
		if (filterValue != null) {
			tmp += "&filterValue=" + filterValue;
		}

		// The query options always come in this order: format, fields, count, startIndex,
		// filterBy, filterOp, filterValue.
		return tmp;
	}

	/**
	 * パス「{guid}」テンプレートURL用GUIDパラメータ
	 * 
	 * @param Guid
	 */
	public void setGuid(String Guid) {
		this.Guid = Guid;
	}

	/**
	 * パス「{guid}」テンプレートURL用GUIDパラメータ
	 * 
	 * @return
	 */
	public String getGuid() {
		return Guid;
	}

	/**
	 * パス「{selector}」テンプレートURL用セレクタパラメータ
	 * 
	 * @param Selector
	 */
	public void setSelector(String Selector) {
		this.Selector = Selector;
	}

	/**
	 * パス「{selector}」テンプレートURL用セレクタパラメータ
	 * 
	 * @return
	 */
	public String getSelector() {
		return Selector;
	}

	/**
	 * パス「{pid}」テンプレートURL用PIDパラメータ
	 * 
	 * @param Pid
	 */
	public void setPid(String Pid) {
		this.Pid = Pid;
	}

	/**
	 * パス「{pid}」テンプレートURL用PIDパラメータ
	 * 
	 * @return
	 */
	public String getPid() {
		return Pid;
	}

	/**
	 * パス「{fid}」テンプレートURL用FIDパラメータ
	 * 
	 * @return 
	 */
	public String getFid() {
		return Fid;
	}

	/**
	 * パス「{fid}」テンプレートURL用FIDパラメータ
	 * 
	 * @param Fid
	 */
	public void setFid(String Fid) {
		this.Fid = Fid;
	}

	/**
	 * パス「{appid}」テンプレートURL用Appidパラメータ
	 * 
	 * @param Appid
	 */
	public void setAppid(String Appid) {
		this.Appid = Appid;
	}

	/**
	 * パス「{appid}」テンプレートURL用Appidパラメータ
	 * 
	 * @return
	 */
	public String getAppid() {
		return Appid;
	}

	/**
	 * パラメータ「format」グループ用フィールドオプション レスポンスフォーマット形式
	 * {json(default),xml,atom}
	 * 
	 * @param Format
	 *            the format to set
	 */
	public void setFormat(String Format) {
		this.Format = Format;
	}

	/**
	 * パラメータ「format」グループ用フィールドオプション レスポンスフォーマット形式
	 * {json(default),xml,atom}
	 * 
	 * @return the format
	 */
	public String getFormat() {
		return Format;
	}

	/**
	 * パラメータ「fields」グループ用フィールドオプション 出力項目 ( 項目の指定に詳細は別紙 )
	 * 
	 * @param Fields
	 *            the fields to set
	 */
	public void setFields(String Fields) {
		this.Fields = Fields;
	}

	/**
	 * パラメータ「fields」グループ用フィールドオプション 出力項目 ( 項目の指定に詳細は別紙 )
	 * 
	 * @param Fields
	 *            the fields to set
	 */
	public void setFields(String[] Fields) {
		this.Fields = join(Fields, ",");
	}

	/**
	 * パラメータ「fields」グループ用フィールドオプション 出力項目 ( 項目の指定に詳細は別紙 )
	 * 
	 * @return the fields
	 */
	public String getFields() {
		return Fields;
	}

	/**
	 * パラメータ「count」グループ用フィールドオプション 結果件数
	 * 
	 * @param Count
	 *            the count to set
	 */
	public void setCount(String Count) {
		this.Count = Count;
	}

	/**
	 * パラメータ「count」グループ用フィールドオプション 結果件数
	 * 
	 * @return the count
	 */
	public String getCount() {
		return Count;
	}

	/**
	 * パラメータ「startIndex」グループ用フィールドオプション 
	 * 結果の先頭位置 (0～)
	 * 
	 * @param StartIndex
	 */
	public void setStartIndex(String StartIndex) {
		this.StartIndex = StartIndex;
	}

	/**
	 * パラメータ「startIndex」グループ用フィールドオプション 
	 * 結果の先頭位置 (0～)
	 * 
	 * @return
	 */
	public String getStartIndex() {
		return StartIndex;
	}

	/**
	 * パラメータ「filterBy」グループ用フィールドオプション
	 * フィルタ対象項目 ( 項目の指定に詳細は別紙 ) <br>
	 * [ displayName, gender, age, location, hasApp ]
	 * 
	 * @param FilterBy
	 */
	public void setFilterBy(String FilterBy) {
		this.FilterBy = FilterBy;
	}

	/**
	 * パラメータ「filterBy」グループ用フィールドオプション
	 * フィルタ対象項目 ( 項目の指定に詳細は別紙 ) <br>
	 * [ displayName, gender, age, location, hasApp ]
	 * 
	 * @return
	 */
	public String getFilterBy() {
		return FilterBy;
	}

	/**
	 * パラメータ「filterOp」グループ用フィールドオプション
	 * フィルタ対象項目に対する演算子 <br>
	 * [ startswith, contains ]
	 * 
	 * @param FilterOp
	 */
	public void setFilterOp(String FilterOp) {
		this.FilterOp = FilterOp;
	}

	/**
	 * パラメータ「filterOp」グループ用フィールドオプション
	 * フィルタ対象項目に対する演算子 <br>
	 * [ startswith, contains ]
	 * 
	 * @return
	 */
	public String getFilterOp() {
		return FilterOp;
	}

	/**
	 * パラメータ「filterValue」グループ用フィールドオプション 
	 * フィルタで使用するデータ ( URLエンコードされたもの )
	 * 
	 * @param FilterValue
	 */
	public void setFilterValue(String FilterValue) {
		this.FilterValue = FilterValue;
	}

	/**
	 * パラメータ「filterValue」グループ用フィールドオプション 
	 * フィルタで使用するデータ ( URLエンコードされたもの )
	 * 
	 * @return
	 */
	public String getFilterValue() {
		return FilterValue;
	}

	/**
	 * パラメータ「format」グループ用単一値設定フラグ 
	 * 
	 * @param hasApp
	 */
	public void setHasApp(boolean hasApp) {
		this.hasApp = hasApp;
	}

	/**
	 * パラメータ「format」グループ用単一値設定フラグ 
	 * 
	 * @return
	 */
	public boolean getHasApp() {
		return hasApp;
	}
}
