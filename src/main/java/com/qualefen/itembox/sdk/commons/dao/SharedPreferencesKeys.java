/*
 * Lists preference entries as constants, each holding a descriptive text set by the private
 * constructor and returned by getName.
 */
package com.qualefen.itembox.sdk.commons.dao;

public enum SharedPreferencesKeys {

	IS_QUALEFEN_BUY_COMPLETE_PAGE("Qualefen completion screen to determine the purchase."),

	BUY_STATUS("Status of the item."),


    ;

	/** Name. */
    private String name;

    public String getName() {
		return name;
	}

	/**
     * Constructor.
     *
     * @param name detail message.
     */
    private SharedPreferencesKeys(String name) {
        this.name = name;
    }

}
