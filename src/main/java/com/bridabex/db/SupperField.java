/*
 * Base for field descriptors holding id, name and display, with chainable setters that return
 * SupperField.
 */
package com.bridabex.db;

/**
 * 字段基类。字段名按声明保存，getName() 返回大写形式，与数据中大写的键一致
 */
public class SupperField {

	protected String id;
	protected String name;
	protected String display;

	public SupperField setId(String id) {
		this.id = id;
		return this;
	}

	public SupperField setName(String name) {
		this.name = name;
		return this;
	}

	public String getName() {
		// Upper-casing uses the default locale, and a null name stays null.
		return name == null ? null : name.toUpperCase();
	}

	public SupperField setDisplay(String display) {
		this.display = display;
		return this;
	}
}
