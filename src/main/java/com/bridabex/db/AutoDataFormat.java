/*
 * Builds an ordered list of numbering format tokens: literal text, #DATE: followed by a date
 * pattern, or # with as many zeros as the counter width, e.g. width 3 gives #000#.
 */
package com.bridabex.db;

import java.util.ArrayList;

/**
 * 自动编号格式：文本、"#DATE:"日期格式、"#000#"自增序号，按加入顺序拼接
 */
public class AutoDataFormat {

	private ArrayList<String> format = new ArrayList<String>();

	public AutoDataFormat addStringFormat(String s) {
		format.add(s);
		return this;
	}

	public AutoDataFormat addDataFormat(String pattern) {
		format.add("#DATE:" + pattern);
		return this;
	}

	public AutoDataFormat addAutoIncreaseFormat(int length) {
		StringBuilder sb = new StringBuilder("#");
		for (int i = 0; i < length; i++) {
			sb.append('0');
		}
		format.add(sb.append('#').toString());
		return this;
	}

	public ArrayList<String> getFormat() {
		return format;
	}
}
