/*
 * Database management handler whose init, excute and doList overrides only call PageEngine, so it
 * behaves exactly as the inherited engine does.
 */
package com.task.system.db.manager.database;

import com.bridabex.engine.PageEngine;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {
	
	@Override
	public void init() {
		super.init();
	}

	@Override
	public Object excute(HttpServletRequest request, HttpServletResponse response) {
		return super.excute(request, response);
	}

	@Override
	public Object doList(HttpServletRequest request, HttpServletResponse response) {
		return super.doList(request, response);
	}
}
