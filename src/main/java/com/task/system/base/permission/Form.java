/*
 * Describes the permission table, in which each row links one authorization, referenced by its
 * GUID_, to text lists of user, group and role ids; buildField also gives each row a generated id_
 * with a G- prefix.
 */
package com.task.system.base.permission;

import com.bridabex.api.SN;
import com.bridabex.api.form.SupperForm;
import com.bridabex.db.AutoDataFormat;
import com.bridabex.db.Field_Ref;

import java.util.HashMap;

public class Form extends SupperForm {
	public void add(SN sn, String GroupId, String GroupName) throws Exception {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		datas.put("id_", GroupId);
		datas.put("name_", GroupName);
		datas.put("desc_", "XXXXXXXXXx");
		this.add(sn, datas);
	}

	@Override
	public void buildFieldDisplay() {

		this.addDisplayField("1", "auth_id", "权限编号 ");
		this.addDisplayField("2", "user_ids", "用户编号");
		this.addDisplayField("3", "group_ids", "组编号");
		this.addDisplayField("3", "role_ids", "角色编号");
	}

	@Override
	public void buildFieldCompute() {
	}

	@Override
	public void buildField() {
		AutoDataFormat autoDataFormat = new com.bridabex.db.AutoDataFormat();
		autoDataFormat.addStringFormat("G-");
		autoDataFormat.addAutoIncreaseFormat(5);
		this.addField("1", "id_", "编号").setField_Format(autoDataFormat);
		this.addField("1", "auth_id", "权限编号 ").setField_Ref(new Field_Ref("sn_sys_authorization", "GUID_", "NAME_"));
		// These id lists are plain text; Services finds rows by matching an id wrapped in
		// semicolons, so each stored id needs a semicolon on both sides.
		this.addField("2", "user_ids", "用户编号");
		this.addField("3", "group_ids", "组编号");
		this.addField("3", "role_ids", "角色编号");
	}

	@Override
	public void buildBaseInfo() {

		this.setTable("sn_sys_permission");
		this.setName("权限信息表");
	}
}
