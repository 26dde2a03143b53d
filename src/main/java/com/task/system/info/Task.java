/*
 * Reports runtime information by joining the path, status and runtime descriptions from the shared
 * utilities into one text message. Other requests are handled by the parent engine.
 */
package com.task.system.info;

import com.bridabex.common.PathUtil;
import com.bridabex.common.RuntimeUtil;
import com.bridabex.common.StatusUtil;
import com.bridabex.engine.PageEngine;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {
	@Override
	public Object excute(HttpServletRequest request, HttpServletResponse response) {
		return super.excute(request, response);
	}
	@Override
	public Object doView(HttpServletRequest request, HttpServletResponse response) {
		// The leading newline makes the first description start on its own line.
		StringBuffer mess=new StringBuffer("\n");
		mess.append(PathUtil.getDesc());
		mess.append(StatusUtil.getDesc());
		mess.append(RuntimeUtil.getDesc());
		return message_success(mess);
	}
}
