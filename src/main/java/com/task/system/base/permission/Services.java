/*
 * Looks up authorization ids for a user, group or role by pattern-matching the id lists in the
 * permission table; the three public methods differ only in the column they search and share
 * querySql to run the query and collect AUTH_ID values.
 */
package com.task.system.base.permission;

import com.bridabex.db.DBUtil;
import com.bridabex.services.SupperServices;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class Services extends SupperServices {
	public static ArrayList<Object> getAuthByUserId(DBUtil dbUtil, String user) throws SQLException {
		String sql = "select auth_id from sn_sys_permission where user_ids like ?";
		// The semicolons make only whole ids match: user U-1 gives %;U-1;%, which matches
		// ;U-1;U-2; but not ;U-10;.
		return querySql(dbUtil, sql, new Object[] { "%;" +user +";%"});
	}

	public static ArrayList<Object> getAuthByGroupId(DBUtil dbUtil, String group) throws SQLException {
		String sql = "select auth_id from sn_sys_permission where group_ids like ?";
		return querySql(dbUtil, sql, new Object[] {"%;" +group +";%"});
	}

	public static ArrayList<Object> getAuthByRoleId(DBUtil dbUtil, String role) throws SQLException {
		String sql = "select auth_id from sn_sys_permission where role_ids like ?";
		return querySql(dbUtil, sql, new Object[] { "%;" +role +";%"});
	}

	/**
	 * Gives an empty list when no row matches.
	 */
	private static ArrayList<Object> querySql(DBUtil dbUtil, String sql, Object[] objects) throws SQLException {
		ArrayList<HashMap<String, Object>> query = dbUtil.query(sql, objects, 0, 0);
		ArrayList<Object> list = new ArrayList<Object>();
		for (HashMap<String, Object> hashMap : query) {
			list.add(hashMap.get("AUTH_ID"));
		}
		return list;
	}
}
