package com.bridabex.code;

/**
 * <p>
 * Title: INFO_CODE
 * </p>
 * <p>
 * Description: 操作结果码
 * </p>
 */
public enum INFO_CODE {
	OP_FAILURE(1000, "失败"),
	OP_SUCCESS(2000, "操作成功");

	private int code;
	private String description;

	/**
	 * Neither field has a getter here, so these values are read only inside this enum.
	 */
	INFO_CODE(int number, String description) {
		code = number;
		this.description = description;
	}

}
