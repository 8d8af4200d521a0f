/*
 * Checked exception for an unreachable update server; can wrap the underlying cause.
 */
package com.tellelio.gaia.android.sdk.restful.core.update.util;

/**
 * オフライン、またはサーバから答えが得られなかった事を表す例外です。
 */
public class NotOnlineException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotOnlineException() {
		super();
	}

	public NotOnlineException(Throwable cause) {
		super(cause);
	}

}
