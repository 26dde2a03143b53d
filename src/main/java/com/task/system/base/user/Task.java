/*
 * Handles the user pages for changing one's own password and for resetting a user's password by
 * GUID_. The to methods return the page to show; the do methods read request parameters, work on
 * the user table through the form's encryData and upd, and answer with a success or error message.
 */
package com.task.system.base.user;

import com.bridabex.api.SN;
import com.bridabex.context.ContextHolderSN;
import com.bridabex.db.DBUtil;
import com.bridabex.engine.PageEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {

	public Object toUpd_Password(HttpServletRequest request, HttpServletResponse response) {
		return page("UpdPassword");
	}

	public Object doUpd_Password(HttpServletRequest request, HttpServletResponse response) {
		SN sn = ContextHolderSN.getContext();
		String loginName = sn.getUser().getUser();

		DBUtil dbUtil = sn.getDbUtil();
		String oldPass = getParam(request, "oldpass");
		String newPass = getParam(request, "newpass");
		String newPass2 = getParam(request, "newpass2");
		try {
			if (newPass.length() < 6) {
				return message_error("密码不能能小于6位");
			}
			String table = this.getForm().getTable();
			String sql = "select GUID_,PASSWORD_ from  " + table + " where login_name_=? ";
			ArrayList<HashMap<String, Object>> query = dbUtil.query(sql, new Object[] { loginName }, 0, 0);
			if (query.size() == 0) {
				return message_error("用户不正确");
			}
			for (HashMap<String, Object> hashMap : query) {
				String GUID_ = "" + hashMap.get("GUID_");
				String PASSWORD_ = "" + hashMap.get("PASSWORD_");
				HashMap<String, Object> t = new HashMap<String, Object>();

				// When the two new passwords differ, the loop ends without a return and the method
				// answers 更新失败.
				if (newPass.equals(newPass2)) {
					t.put("GUID_", GUID_);
					// The old password is put through encryData and compared, ignoring case, with
					// the stored value; only on a match is the row updated with the new password.
					t.put("PASSWORD_", oldPass);
					getForm().encryData(t);
					String oldPASSWORD_ = "" + t.get("PASSWORD_");
					if (PASSWORD_.equalsIgnoreCase(oldPASSWORD_)) {
						hashMap.put("PASSWORD_", newPass);
						getForm().upd(sn, GUID_, hashMap);
						return message_success("密码更新成功");
					} else {
						return message_error("旧密码错误");
					}
				}
			}
		} catch (Exception e) {
			// Any exception closes the session object and falls through to the generic failure
			// message.
			sn.close();
		}
		return message_error("更新失败");
	}

	public Object toResetPass(HttpServletRequest request, HttpServletResponse response) {
		// Proposes a password made of the first six characters of a random UUID, all hex digits.
		request.setAttribute("newpass", UUID.randomUUID().toString().substring(0, 6));
		return page("ResetPass");
	}

	public Object doResetPass(HttpServletRequest request, HttpServletResponse response) {
		try {
			HashMap<String, Object> datas = new HashMap<String, Object>();
			String guid = getParam(request, "guid");
			String pass = getParam(request, "pass");
			// Both the current and the initial password receive the same new value.
			datas.put("PASSWORD_", pass);
			datas.put("INITPASS_", pass);
			SN sn = ContextHolderSN.getContext();
			getForm().upd(sn, guid, datas);
			return message_success("更新成功");
		} catch (Exception e) {
			return message_error(e.getMessage());
		}
	}
}
