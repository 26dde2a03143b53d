/*
 * Pairs a path with a page name; PageEngine.page builds one with an empty path, so the page is
 * chosen by its name.
 */
package com.bridabex.engine;

/** 页面：path 为"/"时转到 /index.jsp，否则按 pageName 组装页面 */
public class PageBean {

	private String path;
	private String pageName;

	public PageBean(String path, String pageName) {
		this.path = path;
		this.pageName = pageName;
	}

	public String getPath() {
		return path;
	}

	public String getPageName() {
		return pageName;
	}
}
