/*
 * Looks up a user's group IDs in sn_sys_user_group.
 */
package com.task.system.base.user_group;

import com.bridabex.db.DBUtil;
import com.bridabex.services.SupperServices;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class Services extends SupperServices {

	public static ArrayList<Object> getGroupByUserId(DBUtil dbUtil, String userId) throws SQLException {

		String sql = "select GROUP_ID_ from sn_sys_user_group  where    USER_ID_=?  ";

		// Each row should carry GROUP_ID_. The list keeps row order and duplicates, and is empty
		// when the user has no rows.
		ArrayList<HashMap<String, Object>> query = dbUtil.query(sql, new Object[] { userId }, 0, 0);
		ArrayList<Object> list = new ArrayList<Object>();

		for (HashMap<String, Object> hashMap : query) {
			list.add(hashMap.get("GROUP_ID_"));
		}
		return list;
	}
}
