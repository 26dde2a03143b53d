/*
 * Table register handler. It attaches a new table Form in both init and excute, then leaves every
 * page and action to PageEngine.
 */
package com.task.system.db.manager.table;

import com.bridabex.engine.PageEngine;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {

	/**
	 * 初始化方法
	 */
	@Override
	public void init() {
		// The form is set first so it is already in place when the superclass initialisation runs.
		setForm(new Form());
		super.init();
	}

	@Override
	public Object excute(HttpServletRequest request, HttpServletResponse response) {
		// A new Form is attached on every request as well, replacing the one set during init.
		setForm(new Form());
		return super.excute(request, response);
	}

	/**
	 * 到添加页面
	 */
	@Override
	public Object toAdd(HttpServletRequest request, HttpServletResponse response) {
		// Like every other page and action override below, this only calls the superclass, so the
		// inherited engine decides the result.
		return super.toAdd(request, response);
	}

	/**
	 * 到删除页面
	 */
	@Override
	public Object toDel(HttpServletRequest request, HttpServletResponse response) {
		return super.toDel(request, response);
	}

	/**
	 * 到修改页面
	 */
	@Override
	public Object toUpd(HttpServletRequest request, HttpServletResponse response) {
		return super.toUpd(request, response);
	}

	@Override
	public Object toView(HttpServletRequest request, HttpServletResponse response) {
		return super.toView(request, response);
	}

	/**
	 * 到业务逻辑列表
	 */
	@Override
	public Object doList(HttpServletRequest request, HttpServletResponse response) {
		return super.doList(request, response);
	}

	/**
	 * 到业务逻辑添加
	 */
	@Override
	public Object doAdd(HttpServletRequest request, HttpServletResponse response) {
		return super.doAdd(request, response);
	}

	/**
	 * 到业务逻辑删除
	 */
	@Override
	public Object doDel(HttpServletRequest request, HttpServletResponse response) {
		return super.doDel(request, response);
	}

	/**
	 * 到业务逻辑修改
	 */
	@Override
	public Object doUpd(HttpServletRequest request, HttpServletResponse response) {
		return super.doUpd(request, response);
	}

	/**
	 * 到业务逻辑查看信息
	 */
	@Override
	public Object doView(HttpServletRequest request, HttpServletResponse response) {
		return super.doView(request, response);
	}

}
