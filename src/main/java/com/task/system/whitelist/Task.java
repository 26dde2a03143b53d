/*
 * Module task that manages IP white and black list entries through WhiteListUtil instead of
 * through the form. List, add and delete are overridden, and both add and delete reply with the
 * whole list after the change. The ip and type parameters are read with getParam, and the type is
 * checked before the enum lookup.
 */
package com.task.system.whitelist;

import com.bridabex.common.WhiteListUtil;
import com.bridabex.engine.PageEngine;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * IP白名单/黑名单管理：参数 ip 与 type(white/black)
 */
public class Task extends PageEngine {

	@Override
	public Object doList(HttpServletRequest request, HttpServletResponse response) {
		try {
			return message_success(WhiteListUtil.getList());
		} catch (Exception e) {
			return message_error(e.getMessage());
		}
	}

	@Override
	public Object doAdd(HttpServletRequest request, HttpServletResponse response) {
		try {
			// Both arguments are evaluated before WhiteListUtil is called, so an invalid type ends
			// in an error reply with no change made; the same holds for delete.
			WhiteListUtil.add(getParam(request, "ip"), getType(request));
			return message_success(WhiteListUtil.getList());
		} catch (Exception e) {
			return message_error(e.getMessage());
		}
	}

	@Override
	public Object doDel(HttpServletRequest request, HttpServletResponse response) {
		try {
			WhiteListUtil.del(getParam(request, "ip"), getType(request));
			return message_success(WhiteListUtil.getList());
		} catch (Exception e) {
			return message_error(e.getMessage());
		}
	}

	private WhiteListUtil.Type getType(HttpServletRequest request) throws Exception {
		String type = getParam(request, "type");
		// Only the exact lower-case strings white and black pass; a missing parameter or a value
		// such as WHITE is rejected with a readable message, so valueOf only ever receives one of
		// those two names.
		if (!"white".equals(type) && !"black".equals(type)) {
			throw new Exception("类型只能是white或black");
		}
		return WhiteListUtil.Type.valueOf(type);
	}
}
