/*
 * Describes the sn_sys_user_group table, which pairs a user ID with a group ID, for the form
 * engine. The build methods declare its display fields, editable fields and name, and add inserts
 * one pairing.
 */
package com.task.system.base.user_group;

import com.bridabex.api.SN;
import com.bridabex.api.form.SupperForm;
import com.bridabex.db.Field_Ref;

import java.util.HashMap;

public class Form extends SupperForm {

	@Override
	public void buildFieldDisplay() {

		addDisplayField("", "USER_ID_", "用户编号");

		addDisplayField("", "GROUP_ID_", "组编号");

	}

	@Override
	public void buildFieldCompute() {

	}

	@Override
	public void buildField() {

		// Both field names here must match the map keys written in add below.
		addField("", "USER_ID_", "用户编号").setField_Ref(
				new Field_Ref("sn_sys_user", "USER_ID_", "USER_NAME_"));

		addField("", "GROUP_ID_", "组编号").setField_Ref(
				new Field_Ref("sn_sys_group", "ID_", "NAME_"));

	}

	@Override
	public void buildBaseInfo() {
		setTable("sn_sys_user_group");
		setName("用户组信息表");
	}

	public void add(SN sn, String userId, String groupId) throws Exception {
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("USER_ID_", userId);
		dataMap.put("GROUP_ID_", groupId);
		add(sn, dataMap);
	}
}
