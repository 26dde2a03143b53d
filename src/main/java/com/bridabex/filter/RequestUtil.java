/*
 * The static factory does all of the lookup; an instance only holds the value it found, which is
 * null when none of the three sources has one.
 */
package com.bridabex.filter;

import com.bridabex.common.StatusUtil;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/** 从请求参数、请求头或Cookie中取口令，名称由 status.properties 指定 */
public class RequestUtil {

	private String value;

	private RequestUtil(String value) {
		this.value = value;
	}

	public static RequestUtil getValue(HttpServletRequest request) {
		String token = request.getParameter(StatusUtil.getTokenParamName());
		// An empty parameter counts as missing, so the header is tried next; an empty header
		// likewise leads on to the cookies.
		if (token == null || token.isEmpty()) {
			token = request.getHeader(StatusUtil.getTokenHeaderName());
		}
		if ((token == null || token.isEmpty()) && request.getCookies() != null) {
			// The loop does not stop at a match, so when several cookies share the name, the last
			// one wins.
			for (Cookie cookie : request.getCookies()) {
				if (cookie.getName().equals(StatusUtil.getTokenCookieName())) {
					token = cookie.getValue();
				}
			}
		}
		return new RequestUtil(token);
	}

	public String getValue() {
		return value;
	}
}
