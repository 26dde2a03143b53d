/*
 * Insertion-ordered list of grouping entries held as strings.
 */
package com.bridabex.engine;

import java.util.LinkedList;

/**
 * 分组条件类
 */
public class RequestGroup extends LinkedList<String> {
	private static final long serialVersionUID = 1L;

}
