/*
 * Unchecked exception whose getMessage always returns the same fixed text.
 */
package com.bridabex.exception.data;

public class ColumnRepeatException extends RuntimeException {

	@Override
	public String getMessage() {
		return "列重复异常";
	}

}
