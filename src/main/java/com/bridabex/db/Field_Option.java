/*
 * Immutable id and display-name pair for one choice in a fixed option list.
 */
package com.bridabex.db;

/** 下拉选项 */
public class Field_Option {

	private String id;
	private String name;

	public Field_Option(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
