/*
 * Checked exception that carries only a message.
 */
package com.bridabex.business_time;

public class BusinessException extends Exception {
	private static final long serialVersionUID = 8296872071557529364L;

	public BusinessException(String string) {
		super(string);
	}

}
