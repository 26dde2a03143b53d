/*
 * Lists six match modes; declaration order sets each ordinal.
 */
package com.bridabex.engine;

public   enum RequestQueryTypeEnum {
	 DEFAULT,
	 EXACT,
	 STARTING,
	 ENDING,
	 CONTAINING,
	 REGEX,
}
