/*
 * URL pattern constants for filter mapping; Filter_0_DB through Filter_4_XSS_SQL all register on
 * TASK.
 */
package com.bridabex.filter;

public class UrlFilterConfig {

	/**
	 * 拦截地址
	 */
	public static final String TASK = "/task/*";
	public static final String ALL = "/*";

}
