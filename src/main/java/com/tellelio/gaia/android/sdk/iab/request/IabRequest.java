/*
 * Plain holder for four request fields shared by the request subclasses: a method name, a numeric
 * id and two response codes. All four are boxed types that start as null, so a reader must treat
 * null as not yet set rather than as zero.
 */
package com.tellelio.gaia.android.sdk.iab.request;

public class IabRequest {

	private String reqeustMethodName;
	private Long requestId;
	private Integer syncResponseCode;
	private Integer asyncResponseCode;
	
	public String getReqeustMethodName() {
		return reqeustMethodName;
	}
	public void setReqeustMethodName(String reqeustMethodName) {
		this.reqeustMethodName = reqeustMethodName;
	}
	
	public Long getRequestId() {
		return requestId;
	}
	public void setRequestId(Long requestId) {
		this.requestId = requestId;
	}
	public Integer getSyncResponseCode() {
		return syncResponseCode;
	}
	public void setSyncResponseCode(Integer syncResponseCode) {
		this.syncResponseCode = syncResponseCode;
	}
	public Integer getAsyncResponseCode() {
		return asyncResponseCode;
	}
	public void setAsyncResponseCode(Integer asyncResponseCode) {
		this.asyncResponseCode = asyncResponseCode;
	}
	

}
