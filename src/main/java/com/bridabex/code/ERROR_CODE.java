/*
 * Lists error kinds as pairs of an int code and a Chinese description, read through getCode and
 * getDescription; DB_CONN's code is computed as 0 + 100.
 */
package com.bridabex.code;

/**
 * <p>
 * Title: ERROR_CODE
 * </p>
 * <p>
 * Description: 错误码
 * </p>
 */
public enum ERROR_CODE {
	DB(0, "数据库"),
	DB_CONN(0 + 100, "无法连接"),
	NULL(200, "空指针错误"),
	NO_W_AUTH(300, "没有写入权限"),
	NO_R_AUTH(400, "没有读取权限");

	private int code;
	private String description;

	public static void main(String[] args) {
	}

	ERROR_CODE(int number, String description) {
		code = number;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
