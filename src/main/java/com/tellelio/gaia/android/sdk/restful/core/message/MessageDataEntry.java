/*
 * Holds one message to be created; MessageAPI turns it into the request body with Gson, so each
 * field name, such as send_mini_mail, becomes a JSON key and fields still null are omitted.
 */
package com.tellelio.gaia.android.sdk.restful.core.message;

public class MessageDataEntry {
	private String type= null;

	private String title= null;
	
	private MessageDataUrls[] urls= null;// Link information
	
	private String[] recipients= null;// Recipient list
	
	private String send_mini_mail= null;

	private String body= null;
	
	public void setType(String type){
		this.type = type;
	}
	
	public String getType(){
		return this.type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrls(MessageDataUrls[] urls) {
		this.urls = new MessageDataUrls[1];
		this.urls = urls;
	}
	
	public MessageDataUrls[] getUrls(){
		return this.urls;
	}

	/**
	 * Wraps the single string in a one-element array and replaces any earlier list, so recipients
	 * set this way always number exactly one.
	 */
	public void setRecipients(String recipients) {
		this.recipients = new String[1];
		this.recipients[0] = recipients;
	}
	
	public String [] getRecipients(){
		return this.recipients;
	}

	public void setSend_mini_mail(String send_mini_mail) {
		this.send_mini_mail = send_mini_mail;
	}
	
	public String getSend_mini_mail() {
		return this.send_mini_mail;
	}

	public void setBody(String body) {
		this.body = body;
	}
	
	public String getBody() {
		return this.body;
	}
}
