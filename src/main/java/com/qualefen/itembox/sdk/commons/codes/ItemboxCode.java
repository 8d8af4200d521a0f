package com.qualefen.itembox.sdk.commons.codes;

/**
 * One enum holds SDK result codes, itembox server error codes, payment status numbers and itembox
 * states. The constructor string is a message for some constants and a code for others.
 */
public enum ItemboxCode {

	// info
	SDK_I001("qualefen common success status."),

	// warning
	SDK_W000("qualefen common warning status."),
	SDK_W001("qualefen warning cancel."),
	SDK_W002("qualefen warning invalid operation."),
	SDK_W003("qualefen warning failed."),
	SDK_W004("qualefen warning already installed."),
	SDK_W005("qualefen warning dialog is closed by close button."),

	// error (qualefen)
	SDK_E000("qualefen common error status."),
	SDK_E001("qualefen error not 200 OK."),
	SDK_E002("qualefen error off line."),
	SDK_E003("qualefen error web view error."),
	SDK_E004("qualefen error invalid parameter."),
	SDK_E005("qualefen error download error."),
	SDK_E006("qualefen error APL_ID does not exist in a AndroidManifest.xml."),
	SDK_E007("qualefen error no enough space on device."),
	SDK_E008("qualefen market connection error."),
	SDK_E009("qualefen market api error."),
	SDK_E010("qualefen error get temporary key error."),
	SDK_E011("qualefen error invalid login status."),
	SDK_E012("qualefen error activation fail."),

	/**
	 * These I-codes sit after the errors, so group constants by prefix and never rely on
	 * ordinal().
	 */
	SDK_I002("qualefen inactivated."),
	SDK_I003("qualefen activation limit over."),
	SDK_I004("qualefen trying activation clear."),

	// error (itembox)
	ITEMBOX_ERR_PARAM("code"),
	ITEMBOX_ERR_MEINTENANCE("E0001"),
	ITEMBOX_ERR_AUTH("E0002"),
	ITEMBOX_ERR_PAYMENTID("E0003"),
	ITEMBOX_ERR_PAYMENT_STATUS("E0004"),
	ITEMBOX_ERR_PAYMENT_DEADLINE("E0005"),
	ITEMBOX_ERR_PAYMENT_ID_NOTEXIST("E0006"),
	ITEMBOX_ERR_PAYMENT_MOPITARID_NOTEXIST("E0007"),
	ITEMBOX_ERR_PAYMENT_MOPITARID_FORMAT("E0008"),
	ITEMBOX_ERR_PAYMENT_NO_ITEM("E0009"),
	ITEMBOX_ERR_PAYMENT_QUALEFEN_RIDIRECT("E0010"),
	ITEMBOX_ERR_OTHER("E9999"),


	//itembox status
	ITEMBOX_PAYMENT_STATUS_UNTREATED("1"), // Untreated
	ITEMBOX_PAYMENT_STATUS_CHECKOK("2"), // When the status of the payment before the settlement process is completed
	ITEMBOX_PAYMENT_STATUS_COMPLETE_SETTLEMENT("3"), // When the state of the payment settlement process is complete
	ITEMBOX_PAYMENT_STATUS_APPERR("4"), // payment_status: 2, qualefen disposition: an error occurred in a 3
	ITEMBOX_PAYMENT_STATUS_CANCEL("8"), // Cancel
	ITEMBOX_PAYMENT_STATUS_SYSTEMERR("9"), // When a fatal system error
	/**
	 * Payment status numbers skip 5 to 7, and 10 follows 9.
	 */
	ITEMBOX_PAYMENT_STATUS_COMPLETE_ITEM_GRANT("10"), //  Item Supply complete

	//itembox status
	ITEMBOX_STATUS_REDY("Itembox status untreated."), // The case is untreated is a previous state
	ITEMBOX_STATUS_WAIT("Itembox status wait for confirmation."), // The case was settled is a state before the click from the completion of the purchase
	ITEMBOX_STATUS_COMPLETE("Itembox status complete."), // Case you have clicked the item grants complete
	ITEMBOX_STATUS_SERVER_ERR("Cases were processed on the itembox server side API error fixed."), // Cases were processed on the itembox server side API error fixed
	ITEMBOX_STATUS_GAME_NG("Grant process was NG games."); // Grant did the process NG game


    /**
     * For ITEMBOX_ERR_* and payment status constants this holds the server code or status number,
     * so matching server values must compare this string, not name().
     */
    private String detailMessage;

    /**
     * Constructor.
     *
     * @param detailMessage error message.
     */
    private ItemboxCode(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    /**
     * get detail message.
     * @return error message.
     */
    public String getDetailMessage() {
        return this.detailMessage;
    }
}
