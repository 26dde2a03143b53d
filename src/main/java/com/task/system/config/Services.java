/*
 * Reads and writes configuration rows in sn_sys_config, keyed by the triple of item, user ID and
 * class name. queryConfig returns the stored text, or "{}" when no row matches. saveConfig inserts
 * a row when none matches and otherwise updates each match through the given form.
 */
package com.task.system.config;

import com.bridabex.api.SN;
import com.bridabex.api.form.SupperForm;
import com.bridabex.db.DBUtil;
import com.bridabex.services.SupperServices;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Services extends SupperServices {

	static String table="sn_sys_config";
	public static String queryConfig(DBUtil dbUtil, String className,String item, String userId) throws SQLException {
		String sql="select config_ from " +table+" where item_=? and user_id_=? and className_=?";
		// Parameters follow the placeholder order item, user, class, not the order of the method's
		// arguments.
		ArrayList<HashMap<String, Object>> query = dbUtil.query(sql, new Object[] {item,userId,className}, 0, 0);
		Iterator<HashMap<String, Object>> iterator = query.iterator();
		// Only the first matching row is read, and a null CONFIG_ becomes the string "null"
		// through the concatenation.
		if(iterator.hasNext()) {
			HashMap<String, Object> next = iterator.next();
			return next.get("CONFIG_")+"";
		}
		return "{}";
		
	}
	public static String saveConfig(SN sn, SupperForm form, String className,String item, String userId, String config) throws Exception {
		String sql = "select guid_,config_ from "+table+" where item_=? and user_id_=? and className_=?";
		DBUtil dbUtil = sn.getDbUtil();
		ArrayList<HashMap<String, Object>> query = dbUtil.query(sql, new Object[] {item,userId,className}, 0, 0);

 		HashMap<String, Object> dataMap = new HashMap<String, Object>();
 		dataMap.put("ITEM_", item);
 		dataMap.put("CONFIG_", config);
 		dataMap.put("USER_ID_", userId);
 		dataMap.put("CLASSNAME_", className);
 		// The same dataMap serves the insert and every update, so all matching rows end up with
 		// identical values.
 		if (query.size() == 0) {
 			form.add(sn, dataMap);
 		} else {
 			// update every existing row for this item, user and class
 			for (HashMap<String, Object> hashMap : query) {
 				String guid =  "" + hashMap.get("GUID_");
				form.upd(sn, guid, dataMap);
 			}
 		}
 		dataMap.clear();
		
		return "{}";
	}


}
