package com.tellelio.gaia.android.sdk.restful.game.score;

/**
 * One entry of ScorePostData: the posted score and whether it is the player's high score.
 */
public class ScorePostRetDataEntry {

	private String id;

	private String score;

	private int ishigh;

	public String getId() {
		return id;
	}

	public String getScore() {
		return score;
	}

	public int getIshigh() {
		return ishigh;
	}
}
