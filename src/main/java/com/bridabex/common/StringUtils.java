/*
 * Emptiness test in which whitespace-only text counts as empty, but "null" only when exact, so "
 * null " is not empty.
 */
package com.bridabex.common;

/**
 * 字符串工具，null、空串与文本"null"均视为空
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}
}
