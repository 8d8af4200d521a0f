package com.tellelio.gaia.android.sdk.restful.game.score;

/**
 * The answer of a score GET, read by Gson from {"entry":[{"id":..,"score":..,"updated":..}]}.
 */
public class ScoreData {

	private ScoreDataEntry[] entry;

	public ScoreDataEntry[] getEntry() {
		return entry;
	}
}
