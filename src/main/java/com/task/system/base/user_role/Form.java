/*
 * Describes the sn_sys_user_role table, which pairs a user ID with a role ID, for the form engine.
 * The build methods declare its display fields, editable fields and name, and add inserts one
 * pairing.
 */
package com.task.system.base.user_role;

import com.bridabex.api.SN;
import com.bridabex.api.form.SupperForm;
import com.bridabex.db.Field_Ref;

import java.util.HashMap;

public class Form extends SupperForm {

	@Override
	public void buildFieldDisplay() {

		addDisplayField("", "USER_ID_", "用户编号");

		addDisplayField("", "ROLE_ID_", "角色编号");

	}

	@Override
	public void buildFieldCompute() {

	}

	@Override
	public void buildField() {

		// Both field names here must match the map keys written in add below.
		addField("", "USER_ID_", "用户编号").setField_Ref(
				new Field_Ref("sn_sys_user", "USER_ID_", "USER_NAME_"));

		addField("", "ROLE_ID_", "角色编号").setField_Ref(
				new Field_Ref("sn_sys_role", "ID_", "NAME_"));

	}

	@Override
	public void buildBaseInfo() {
		setTable("sn_sys_user_role");
		setName("用户角色表信息表");
	}

	public void add(SN sn, String userId, String roleId) throws Exception {
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("USER_ID_", userId);
		dataMap.put("ROLE_ID_", roleId);
		add(sn, dataMap);
	}
}
