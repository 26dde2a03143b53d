/*
 * Serves column pages, attaching a new column Form on every request before handing it to
 * PageEngine.
 */
package com.task.system.db.manager.column;

import com.bridabex.engine.PageEngine;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {
	@Override
	public Object excute(HttpServletRequest request, HttpServletResponse response) {
		setForm(new Form());
		return super.excute(request, response);
	}
}
