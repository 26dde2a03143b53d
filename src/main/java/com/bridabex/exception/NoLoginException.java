/*
 * Thrown by Filter_1_Login when no token is present; a subtype of AuthException.
 */
package com.bridabex.exception;

public class NoLoginException extends AuthException {

	public NoLoginException(String string) {
		super(string);
	}

}
