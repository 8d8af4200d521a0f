package com.tellelio.gaia.android.sdk.restful.game.score;

/**
 * One score of ScoreData.entry; updated stays the server's text.
 */
public class ScoreDataEntry {

	private String id;

	private String score;

	private String updated;

	public String getId() {
		return id;
	}

	public String getScore() {
		return score;
	}

	public String getUpdated() {
		return updated;
	}
}
