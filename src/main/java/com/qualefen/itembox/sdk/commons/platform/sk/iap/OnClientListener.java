package com.qualefen.itembox.sdk.commons.platform.sk.iap;

/**
 * Implemented by the game. onError gets a category and a detail, such as (2000, 1) for a missing
 * session.
 */
public abstract interface OnClientListener {
	/**
	 * Called to let the client deliver the purchased item.
	 * @return true if the delivery succeeded
	 */
	public abstract Boolean onItemQueryComplete();
	
	/**
	 * Called when the purchase has completed.
	 */
	public abstract void onItemPurchaseComplete();
	
	
	/**
	 * Called when an error occurs.
	 */
	public abstract void onError(int code,int detail);
	
	
	
	public abstract void onDlgError();

	/**
	 * Called when the user cancels the purchase.
	 */
	public abstract void onDlgPurchaseCancel();


	
}
