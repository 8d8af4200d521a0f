/*
 * One page of a people listing: the paging numbers and the array of PeopleDataEntry entries.
 */
package com.tellelio.gaia.android.sdk.restful.core.people;

/**
 * A page of people, as {"itemsPerPage":n,"startIndex":n,"totalResults":n,"entry":[...]}.
 */
public class PeopleData {

	/**
	 * The three paging ints stay 0 unless they are set.
	 */
	private int itemsPerPage;

	private int startIndex;

	private int totalResults;

	/**
	 * Stored and returned by reference, since setEntry does not copy the array; it is null when
	 * never set.
	 */
	private PeopleDataEntry[] entry;

	public int getItemsPerPage() {
		return itemsPerPage;
	}

	public void setItemsPerPage(int itemsPerPage) {
		this.itemsPerPage = itemsPerPage;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

	public PeopleDataEntry[] getEntry() {
		return entry;
	}

	public void setEntry(PeopleDataEntry[] entry) {
		this.entry = entry;
	}
}
