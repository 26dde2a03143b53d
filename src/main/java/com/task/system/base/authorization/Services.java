/*
 * Caches the URLs stored in sn_sys_authorization_url, keyed by auth_id. getUrls loads the cache on
 * first use, and refreshAuth rebuilds it from the database.
 */
package com.task.system.base.authorization;

import com.bridabex.common.StringUtils;
import com.bridabex.context.ContextHolderDB;
import com.bridabex.services.SupperServices;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class Services extends SupperServices {
	
	/** auth_id -> url_ 列表，第一次使用时加载 */
	private static HashMap<String, ArrayList<String>> authUrls;

	public static void refreshAuth() throws SQLException {
		final String sql ="select distinct auth_id,url_ from sn_sys_authorization_url ";
		ArrayList<HashMap<String, Object>> query = ContextHolderDB.getContext().query(sql, new Object[] {}, 0, 0);
		HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		for (HashMap<String, Object> hashMap : query) {
			String auth_id = ""+hashMap.get("AUTH_ID");
			String url = ""+hashMap.get("URL_");
			// Each auth_id gets an entry even when all of its URLs are empty, so getUrls returns
			// an empty list for it.
			if (!map.containsKey(auth_id)) {
				map.put(auth_id, new ArrayList<String>());
			}
			if (StringUtils.isNotEmpty(url)) {
				map.get(auth_id).add(url);
			}
		}
		// The new map replaces the old one only after it is fully built.
		authUrls = map;
	}

	public static ArrayList<String> getUrls(String auth_id) throws SQLException {
		if (authUrls == null) {
			refreshAuth();
		}
		// Unknown ids get a fresh empty list, while known ids return the cached list itself.
		return authUrls.containsKey(auth_id) ? authUrls.get(auth_id) : new ArrayList<String>();
	}
	

}
