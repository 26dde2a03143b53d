/*
 * Runs one select on sn_sys_user through the context DBUtil and prints the result as JSON twice.
 * The type of the last argument picks the query overload: an empty HashMap yields rows as maps, an
 * empty Object array yields rows as arrays.
 */
package com.bridabex.api;

import com.bridabex.common.GsonUtil;
import com.bridabex.context.ContextHolderDB;
import com.bridabex.db.DBUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SNTest {

	public static void main(String[] args) {

		try {
			DBUtil dbUtil = ContextHolderDB.getContext();
			 
			String sql = "select * from sn_sys_user";
			HashMap<String, Object> params = new HashMap<String, Object>();
			
			// The empty HashMap argument only selects the overload that returns rows keyed by
			// column name.
			ArrayList<HashMap<String, Object>> mapRows=dbUtil.query(sql, params, 0, 0,new HashMap());
			System.out.println(GsonUtil.toJson(mapRows));
			
			ArrayList<Object[]> arrayRows=dbUtil.query(sql, params, 0, 0,new Object[0]);
			System.out.println(GsonUtil.toJson(arrayRows));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
