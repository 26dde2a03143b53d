/*
 * Source of choices for a field: either a fixed list of id/name options kept in the order added,
 * or a table with code and name columns plus key/value conditions. Both add methods return this so
 * definitions chain.
 */
package com.bridabex.db;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 字段引用：固定选项(table为null)，或引用表 table 中 code_Field/name_Field 两列。
 * 条件值以"#"开头时表示外层记录的同名列
 */
public class Field_Ref {

	private String table;
	private String code_Field;
	private String name_Field;
	private ArrayList<Field_Option> field_Options = new ArrayList<Field_Option>();
	/**
	 * Keyed by column; adding the same key again replaces its value.
	 */
	private HashMap<String, Object> condition = new HashMap<String, Object>();

	/**
	 * The no-argument form leaves table null, which is the fixed-option case.
	 */
	public Field_Ref() {
	}

	public Field_Ref(String table, String code_Field, String name_Field) {
		this.table = table;
		this.code_Field = code_Field;
		this.name_Field = name_Field;
	}

	public Field_Ref add(String id, String name) {
		field_Options.add(new Field_Option(id, name));
		return this;
	}

	public Field_Ref addCondition(String key, Object value) {
		condition.put(key, value);
		return this;
	}

	public ArrayList<Field_Option> getField_Options() {
		return field_Options;
	}

	public void setField_Options(ArrayList<Field_Option> field_Options) {
		// Null is replaced with an empty list, so getField_Options never returns null.
		this.field_Options = field_Options == null ? new ArrayList<Field_Option>() : field_Options;
	}

	public HashMap<String, Object> getCondition() {
		return condition;
	}

	public String getTable() {
		return table;
	}

	public String getCode_Field() {
		return code_Field;
	}

	public String getName_Field() {
		return name_Field;
	}
}
