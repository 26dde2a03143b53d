/*
 * Maps each key to a RequestQueryTypeEnum match mode. The static fields alias all six enum
 * constants, so callers can write RequestQueryType.EXACT.
 */
package com.bridabex.engine;

import java.util.HashMap;

@SuppressWarnings("serial")
public class RequestQueryType extends HashMap<String,RequestQueryTypeEnum>{

	public static RequestQueryTypeEnum DEFAULT=RequestQueryTypeEnum. DEFAULT;
	public static RequestQueryTypeEnum CONTAINING=RequestQueryTypeEnum. CONTAINING;
	public static RequestQueryTypeEnum EXACT=RequestQueryTypeEnum. EXACT;
	public static RequestQueryTypeEnum REGEX=RequestQueryTypeEnum. REGEX;
	public static RequestQueryTypeEnum STARTING=RequestQueryTypeEnum. STARTING;
	public static RequestQueryTypeEnum ENDING=RequestQueryTypeEnum. ENDING;
}
