/*
 * Request wrapper that HTML-escapes parameter values on every read, through getParameter,
 * getParameterValues or getParameterMap. The static escape is also called directly by PageEngine
 * on JSON body values.
 */
package com.bridabex.filter;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/** 参数值中的HTML特殊字符被转义 */
public class MyHttpServletRequestWrapper extends HttpServletRequestWrapper {

	public MyHttpServletRequestWrapper(HttpServletRequest request) {
		super(request);
	}

	@Override
	public String getParameter(String name) {
		return escape(super.getParameter(name));
	}

	@Override
	public String[] getParameterValues(String name) {
		String[] values = super.getParameterValues(name);
		if (values == null) {
			return null;
		}
		String[] escaped = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			escaped[i] = escape(values[i]);
		}
		return escaped;
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		// A new map with escaped values is built on each call; the wrapped request's own map is
		// left untouched.
		Map<String, String[]> map = new HashMap<String, String[]>();
		for (String name : super.getParameterMap().keySet()) {
			map.put(name, getParameterValues(name));
		}
		return map;
	}

	public static String escape(String value) {
		if (value == null) {
			return null;
		}
		// & is replaced first, so the & of the entities added afterwards is not escaped again;
		// e.g. a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}
}
