package com.tellelio.gaia.android.sdk.restful.extension.wallet;

/**
 * The answer of a wallet GET, read by Gson from {"entry":{"coin":n}}.
 */
public class CoinData {

	private Entry entry;

	public Entry getEntry() {
		return entry;
	}

	public static class Entry {
		private Integer coin;

		public Integer getCoin() {
			return coin;
		}
	}
}
