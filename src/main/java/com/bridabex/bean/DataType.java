/*
 * Enumerates data types, each pairing a numeric code with a description. The codes skip values (7,
 * 11, 12, 99), so find constants by getCode rather than by ordinal.
 */
package com.bridabex.bean;

/**
 * 数据类型
 */
public enum DataType{
	String(0,"字符串"),
	Integer(1,"整形数字"),
	Long(2,"数字"),
	Double(3,"浮动数字"),
	Date(7,"日期"),
	CLob(11,"大型文本"),
	Blob(12,"大型数据"),
	NULL(99,"空");
	private int code ;
	private String description ;
	private DataType(int number,String description) {
		this.code = number;
		this.description = description ;
	}
	@Override
	public String toString() {
		return super.toString();
	}
	public int getCode() {
		return code;
	}
	public String getDescription() {
		return description;
	}
}
