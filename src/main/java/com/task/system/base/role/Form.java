/*
 * Describes the role table to the form framework: buildBaseInfo names the table, buildField
 * declares its three columns, buildFieldDisplay lists the same columns for display, and add
 * inserts one row from a given id and name.
 */
package com.task.system.base.role;

import com.bridabex.api.SN;
import com.bridabex.api.form.SupperForm;
import com.bridabex.db.AutoDataFormat;

import java.util.HashMap;

public class Form extends SupperForm {
	public void add(SN sn, String RoleId, String RoleName) throws Exception {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		datas.put("id_", RoleId);
		datas.put("name_", RoleName);
		datas.put("desc_", "XXXXXXXXXx");
		this.add(sn, datas);
	}

	@Override
	public void buildFieldDisplay() {
		this.addDisplayField("1", "id_", "编号");
		this.addDisplayField("2", "name_", "名称");
		this.addDisplayField("3", "desc_", "描述");
	}

	@Override
	public void buildFieldCompute() {
	}

	@Override
	public void buildField() {
		AutoDataFormat autoDataFormat = new com.bridabex.db.AutoDataFormat();
		// Role ids use the R- prefix where groups use G-, followed by an auto-increase format
		// given 5.
		autoDataFormat.addStringFormat("R-");
		autoDataFormat.addAutoIncreaseFormat(5);
		this.addField("1", "id_", "编号").setField_Format(autoDataFormat);
		this.addField("2", "name_", "名称");
		this.addField("3", "desc_", "描述");
	}

	@Override
	public void buildBaseInfo() {
		this.setTable("sn_sys_role");
		this.setName("角色信息表");
	}
}
