/*
 * Page engine that edits the URL list of one authorization id in sn_sys_authorization_url. It can
 * list the id's non-empty URLs, delete all of them at once, or add or remove a batch. doSave adds
 * rows through the Form's add method rather than with direct SQL.
 */
package com.task.system.base.authorization.url;

import com.bridabex.api.SN;
import com.bridabex.context.ContextHolderDB;
import com.bridabex.context.ContextHolderSN;
import com.bridabex.db.DBUtil;
import com.bridabex.engine.PageEngine;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine{
	
	
	public Object doListAuth(HttpServletRequest request, HttpServletResponse response) {
		String AUTH_ID = getParam(request, "AUTH_ID");
		DBUtil dbUtil = ContextHolderDB.getContext();
		try {
			ArrayList<HashMap<String, Object>> query = dbUtil.query("select url_ from sn_sys_authorization_url where AUTH_ID=? and url_ is not null and url_ !='' ", new Object[] { AUTH_ID },
					0, 0);
			return message_success(query);
		} catch (Exception e) {
			return message_error(e.getMessage());
		}
	}
	
	public Object doOnekeyCancel(HttpServletRequest request, HttpServletResponse response) {
		String auth_id = getParam(request, "auth_id");
		DBUtil dbUtil = ContextHolderDB.getContext();
		try {
			// Removes every URL row for the id, and a failure returns an error with no message.
			dbUtil.execute("delete from sn_sys_authorization_url where  AUTH_ID=? ", new Object[] { auth_id });
		} catch (Exception e) {
			return message_error("");
		}
		
		return message_success("ok");
	}
	
	public Object doSave(HttpServletRequest request, HttpServletResponse response) {
		String name = getParam(request, "name");
		String type = getParam(request, "type");
		String contents = getParam(request, "content[]");
		SN sn = ContextHolderSN.getContext();
		DBUtil dbUtil =sn.getDbUtil();
		try {
			// content[] arrives as one comma-separated string, e.g. a,b gives two URLs handled in
			// turn.
			String[] split = contents.split(",");
			for (String url : split) {
				// Type false deletes each id-URL pair and type true adds it, while any other type
				// changes nothing yet still answers ok.
				if ("false".equals(type)) {
					dbUtil.execute("delete from sn_sys_authorization_url where AUTH_ID=? and URL_=? ",
							new Object[] { name, url });
				} else if ("true".equals(type)) {
					HashMap<String, Object> dataMap = new HashMap<>();
					dataMap.put("AUTH_ID", name);
					dataMap.put("URL_", url);
					this.getForm().add(sn, dataMap);
				}
			}

		} catch (Exception e) {
			// The first failing URL stops the loop, and its message is returned.
			return message_error(e.getMessage());
		}

		return message_success("ok");
	}

}
