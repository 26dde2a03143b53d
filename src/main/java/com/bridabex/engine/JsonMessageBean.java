/*
 * Result envelope for JSON replies with a status flag and a message fixed at construction.
 * Optional content and paging are attached through setters that return the same instance, so calls
 * can be chained, as message_success in PageEngine does.
 */
package com.bridabex.engine;

/** 返回给前端的JSON消息 */
public class JsonMessageBean {

	private boolean status;
	private String message;
	private Object content;
	private RequestPage page;

	public JsonMessageBean(String message, boolean status) {
		this.message = message;
		this.status = status;
	}

	public boolean isStatus() {
		return status;
	}

	public Object getContent() {
		return content;
	}

	public JsonMessageBean setContent(Object content) {
		this.content = content;
		return this;
	}

	public JsonMessageBean setPage(RequestPage page) {
		this.page = page;
		return this;
	}
}
