/*
 * Shared mutable map that the file appenders fill, from the EncryptMD5.encrypt value of each
 * resolved log path to that path.
 */
package com.bridabex.log;

import java.util.HashMap;

public class LogCommon {

	public static HashMap<String,String> logFileMap = new HashMap<String,String>();

}
