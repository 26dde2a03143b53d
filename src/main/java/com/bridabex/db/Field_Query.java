/*
 * Query field built from id, name and display, with a like flag and an optional Field_Ref; the
 * setters return this so calls chain.
 */
package com.bridabex.db;

/** 查询字段，like 为真时按部分文本匹配 */
public class Field_Query extends SupperField {

	private boolean like = false;
	private Field_Ref field_Ref;

	public Field_Query(String id, String name, String display) {
		setId(id);
		setName(name);
		setDisplay(display);
	}

	public boolean isLike() {
		return like;
	}

	public Field_Query setLike(boolean like) {
		this.like = like;
		return this;
	}

	public Field_Ref getField_Ref() {
		return field_Ref;
	}

	public Field_Query setField_Ref(Field_Ref field_Ref) {
		this.field_Ref = field_Ref;
		return this;
	}
}
