/*
 * Holds fourteen optional string parameters for a REST call, all null until set, and turns the set
 * ones into a path-and-query string. The parameters fall into two groups that are cleared
 * separately: clearTemplateParam resets the path values (Guid through Period) and clearFieldParam
 * resets the query values (Format through FilterValue). That lets one object be reused across
 * calls by clearing one group and keeping the other. The subclasses read the values through the
 * getters and build their own url pieces from them.
 */
package com.tellelio.gaia.android.sdk.restful;

/**
 * Base class for Restful API calls.
 * It holds the request parameters and builds a request url from them.
 */

public class Restful {
	
	private String Guid = null;
	private String Selector = null;
	private String Pid = null;
	private String Fid = null;
	private String Appid = null;
	private String Category = null;
	private String Period = null;
	private String Format = null;
	private String Fields = null;
	private String Count = null;
	private String StartIndex = null;
	private String FilterBy = null;
	private String FilterOp = null;
	private String FilterValue = null;
	
	/**
	 * Puts the separator between items, never after the last one: {"a","b"} with "," gives "a,b",
	 * an empty array gives an empty string, and a null array gives null.
	 */
	public static String join(String[] array, String with) {
		if (array != null) {
			StringBuffer tmp = new StringBuffer();
			for(String item : array) {
				if (tmp.length() > 0) {
					tmp.append(with);
				}
				tmp.append(item);
			}
			return tmp.toString();
		}
		return null;
	}
	
	public void clearTemplateParam() {
		
		Guid     = null;
		Selector = null;
		Pid      = null;
		Fid      = null;
		Appid    = null;
		Category = null;
		Period   = null;
		
	}
	
	public void clearFieldParam() {
		
		Format      = null;
		Fields      = null;
		Count       = null;
		StartIndex  = null;
		FilterBy    = null;
		FilterOp    = null;
		FilterValue = null;
		
	}
	
	public String joinRequestUrl() {
		
		String tmp = "";
		tmp += getGuid() != null ? getGuid() : "@me";
		tmp += "/";
		tmp += getSelector() != null ? getSelector() : "@self";
		if (getPid() != null) {
			tmp += "/";
			tmp += getPid();
		}
		tmp += "?";
		tmp += "format=";
		tmp += getFormat() != null ? getFormat() : "json";
		if (getFields() != null) {
			tmp += "&";
			tmp += "fields=";
			tmp += getFields();
		}
		if (getCount() != null) {
			tmp += "&";
			tmp += "count=";
			tmp += getCount();
		}
		if (getStartIndex() != null) {
			tmp += "&";
			tmp += "startIndex=";
			tmp += getStartIndex();
		}
		// Only filterBy, filterOp and filterValue go into the url. Fid, Appid, Category and Period
		// are never added here.
		if (getFilterBy() != null) {
			tmp += "&";
			tmp += "filterBy=";
			tmp += getFilterBy();
		}
		if (getFilterOp() != null) {
			tmp += "&";
			tmp += "filterOp=";
			tmp += getFilterOp();
		}
		if (getFilterValue() != null) {
			tmp += "&";
			tmp += "filterValue=";
			tmp += getFilterValue();
		}
	
		return tmp;
		
	}
	
	/**
	 * Getter and Setter method of member variable.
	 * do not implement any logic here!!
	 */
	public void setGuid(String Guid) {
		this.Guid = Guid;
	}
	public String getGuid() {
		return Guid;
	}

	public void setSelector(String Selector) {
		this.Selector = Selector;
	}
	public String getSelector() {
		return Selector;
	}

	public void setPid(String Pid) {
		this.Pid = Pid;
	}
	public String getPid() {
		return Pid;
	}

	public String getFid() {
		return Fid;
	}
	public void setFid(String fid) {
		Fid = fid;
	}
	public void setAppid(String Appid) {
		this.Appid = Appid;
	}
	public String getAppid() {
		return Appid;
	}

	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public String getPeriod() {
		return Period;
	}
	public void setPeriod(String period) {
		Period = period;
	}

	public void setFormat(String Format) {
		this.Format = Format;
	}
	public String getFormat() {
		return Format;
	}
	public void setFields(String Fields) {
		this.Fields = Fields;
	}
	/**
	 * Array form of setFields: {"id","name"} is stored as "id,name", and a null array stores null.
	 */
	public void setFields(String[] Fields) {
		this.Fields = join(Fields, ",");
	}
	public String getFields() {
		return Fields;
	}
	public void setCount(String Count) {
		this.Count = Count;
	}
	public String getCount() {
		return Count;
	}
	public void setStartIndex(String StartIndex) {
		this.StartIndex = StartIndex;
	}
	public String getStartIndex() {
		return StartIndex;
	}
	public void setFilterBy(String FilterBy) {
		this.FilterBy = FilterBy;
	}
	public String getFilterBy() {
		return FilterBy;
	}
	public void setFilterOp(String FilterOp) {
		this.FilterOp = FilterOp;
	}
	public String getFilterOp() {
		return FilterOp;
	}
	public void setFilterValue(String FilterValue) {
		this.FilterValue = FilterValue;
	}
	public String getFilterValue() {
		return FilterValue;
	}
}
