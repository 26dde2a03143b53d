package com.bridabex.engine;

import java.util.LinkedHashMap;

/**
 * 列
 */
@SuppressWarnings("serial")
public class RequestColumn extends LinkedHashMap<String, String> {



}
