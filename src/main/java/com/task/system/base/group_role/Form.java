/*
 * Maps the link table that pairs a role with a group: add inserts one pair, and buildField ties
 * each column through a Field_Ref to the ID_ and NAME_ columns of the role or the group table.
 */
package com.task.system.base.group_role;

import com.bridabex.api.SN;
import com.bridabex.api.form.SupperForm;
import com.bridabex.db.Field_Ref;

import java.util.HashMap;

public class Form extends SupperForm {
	public void add(SN sn, String role, String group) throws Exception {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		datas.put("ROLE_ID_", role);
		datas.put("GROUP_ID_", group);
		this.add(sn, datas);
	}

	@Override
	public void buildFieldDisplay() {
		// Column keys here are upper case, while the group and role forms use lower case.
		this.addDisplayField("", "ROLE_ID_", "角色编号");
		this.addDisplayField("", "GROUP_ID_", "组编号");
	}

	@Override
	public void buildFieldCompute() {
	}

	@Override
	public void buildField() {
		this.addField("", "ROLE_ID_", "角色编号").setField_Ref(new Field_Ref("sn_sys_role", "ID_", "NAME_"));
		this.addField("", "GROUP_ID_", "组编号").setField_Ref(new Field_Ref("sn_sys_group", "ID_", "NAME_"));
	}

	@Override
	public void buildBaseInfo() {
		this.setTable("sn_sys_group_role");
		this.setName("组角色信息表");
	}
}
