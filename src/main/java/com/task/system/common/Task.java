/*
 * Page engine whose only own action, toError, ignores the request and renders the page named
 * error.
 */
package com.task.system.common;

import com.bridabex.engine.PageEngine;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine{

	public Object toError(HttpServletRequest request, HttpServletResponse response) {
		return page("error");
	}

}
