/*
 * Checked exception with a message and an optional cause; Filter_2_IP answers it with a JSON error
 * reply.
 */
package com.bridabex.exception;

public class AuthException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthException(String string) {
		super(string);
	}

	public AuthException(String string, Throwable throwable) {
		super(string, throwable);
	}

}
