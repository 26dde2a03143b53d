/*
 * Insertion-ordered map from sort keys to Boolean flags.
 */
package com.bridabex.engine;

import java.util.LinkedHashMap;

/**
 * 排序条件类
 */
public class RequestSort extends LinkedHashMap<String, Boolean> {
	private static final long serialVersionUID = 1L;

}
