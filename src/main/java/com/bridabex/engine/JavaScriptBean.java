/*
 * Wraps one string of script text that is set once in the constructor and never changed.
 */
package com.bridabex.engine;

/** 以 text/javascript 输出的内容 */
public class JavaScriptBean {

	private String content;

	public JavaScriptBean(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
