package com.task.system.base.authorization;

import com.bridabex.context.ContextHolderDB;
import com.bridabex.services.SupperServices;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class Services extends SupperServices {
	
	public static void refreshAuth() throws SQLException {
		final String sql ="select distinct auth_id,url_ from sn_sys_authorization_url ";
		ArrayList<HashMap<String, Object>> query = ContextHolderDB.getContext().query(sql, new Object[] {}, 0, 0);
		for (HashMap<String, Object> hashMap : query) {
			String auth_id = ""+hashMap.get("AUTH_ID");
			String s = ""+hashMap.get("URL_");
			
		}
		
		
	}
	

}
