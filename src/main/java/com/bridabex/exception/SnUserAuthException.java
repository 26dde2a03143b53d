/*
 * Checked exception with a message and an optional cause; it is not an AuthException, so handlers
 * for that type do not catch it.
 */
package com.bridabex.exception;

public class SnUserAuthException extends Exception {

	private static final long serialVersionUID = 1L;

	public SnUserAuthException(String string) {
		super(string);
	}

	public SnUserAuthException(String string, Throwable throwable) {
		super(string, throwable);
	}
}
