/*
 * Page engine for approval screens. doApproveList lists rows of sn_sys_core_table filtered on two
 * status columns and adds to each a link that calls toApprove with the row's GUID_. toApprove
 * passes that GUID_ to the Approve page as a request attribute. init and excute only delegate to
 * the inherited engine.
 */
package com.task.system.db.manager.approve;

import com.bridabex.api.SN;
import com.bridabex.context.ContextHolderSN;
import com.bridabex.db.DBUtil;
import com.bridabex.engine.PageEngine;

import java.util.ArrayList;
import java.util.HashMap;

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

	public Object toApprove(HttpServletRequest request, HttpServletResponse response) {
		String guid = getParam(request, "GUID_");

		request.setAttribute("GUID_", guid);
		return page("Approve");
	}

	@Override
	public Object doView(HttpServletRequest request, HttpServletResponse response) {
		getParam(request, "GUID_");
		Bean bean = new Bean();
		try {
			Bean_Table table = bean.getTable();
			table.setTable("11111");
		} catch (Exception e) {

		}
		return message_success(bean);
	}

	public Object doApproveList(HttpServletRequest request, HttpServletResponse response) {
		String sql = "select GUID_,TABLE_ID,TABLE_NAME,TABLE_DISPLAY from sn_sys_core_table where status_=1 and TABLE_STATUS=' '";

		// The SN comes from the current context and is closed in the finally block on both success
		// and error.
		SN sn = ContextHolderSN.getContext();
		try {
			DBUtil dbUtil = sn.getDbUtil();
			ArrayList<HashMap<String, Object>> query = dbUtil.query(sql, new Object[] {}, 0, 0);
			for (HashMap<String, Object> hashMap : query) {
				String guid = "" + hashMap.get("GUID_");
				// The link is stored under an extra OP_APPROVE key on each returned row map.
				hashMap.put("OP_APPROVE", "<a href='javascript:toApprove(\"" + guid + "\")'>审批</a>");
			}
			return message_success(query);
		} catch (Exception e) {
			// Any failure, including one from the query, returns message_error with the
			// exception's message instead of throwing.
			return message_error(e.getMessage());
		} finally {
			sn.close();
		}
	}

	public Object doApprove(HttpServletRequest request, HttpServletResponse response) {
		return message_success("ok");
	}

}
