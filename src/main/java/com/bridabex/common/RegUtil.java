/*
 * Tests whether a regex matches anywhere in the input, compiling the pattern on each call.
 */
package com.bridabex.common;

import java.util.regex.Pattern;

public class RegUtil {

	public static boolean test(String regex, String input) {
		return Pattern.compile(regex).matcher(input).find();
	}
}
