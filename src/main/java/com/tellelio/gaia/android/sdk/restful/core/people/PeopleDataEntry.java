/*
 * One person of a people page, with field names matching the JSON keys. Only id, nickname,
 * displayName and thumbnailUrl have setters; the remaining fields can only be filled by
 * reflection-based reading, such as reading from JSON.
 */
package com.tellelio.gaia.android.sdk.restful.core.people;

import java.util.Date;

/**
 * One person of PeopleData.entry; the field names are the JSON keys.
 */
public class PeopleDataEntry {

	private String id;

	private String nickname;

	private String displayName;

	private String thumbnailUrl;

	private String profileUrl;

	private String aboutMe;

	/**
	 * Held as a Date, so reading it from JSON depends on the date format that the reader is set up
	 * for.
	 */
	private Date birthday;

	private String bloodType;

	private String gender;

	/**
	 * A primitive boolean, so a missing value reads as false, not null; its getter is named
	 * getHasApp.
	 */
	private boolean hasApp;

	private String jobType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getProfileUrl() {
		return profileUrl;
	}

	public String getAboutMe() {
		return aboutMe;
	}

	public Date getBirthday() {
		return birthday;
	}

	public String getBloodType() {
		return bloodType;
	}

	public String getGender() {
		return gender;
	}

	public boolean getHasApp() {
		return hasApp;
	}

	public String getJobType() {
		return jobType;
	}
}
