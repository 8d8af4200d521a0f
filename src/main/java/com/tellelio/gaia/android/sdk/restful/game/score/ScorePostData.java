/*
 * Read-only page of posted scores: the three counters describe paging and entry holds the
 * ScorePostRetDataEntry items; without setters, fields stay 0 or null unless filled reflectively.
 */
package com.tellelio.gaia.android.sdk.restful.game.score;

/**
 * The answer of a score POST: {"itemsPerPage":n,"startIndex":n,"totalResults":n,"entry":[...]}.
 */
public class ScorePostData {

	private int itemsPerPage;

	private int startIndex;

	private int totalResults;

	private ScorePostRetDataEntry[] entry;

	public int getItemsPerPage() {
		return itemsPerPage;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public ScorePostRetDataEntry[] getEntry() {
		return entry;
	}
}
