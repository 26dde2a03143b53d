/*
 * Form definition for sn_sys_auto_key, the auto-numbering record table, covering table name, field
 * name, key and next value, each both shown and edited. The autoKey field is given size 500.
 */
package com.task.system.base.auto_field;

import com.bridabex.api.form.SupperForm;

public class Form extends SupperForm {

	@Override
	public void buildFieldDisplay() {
		addDisplayField("", "tableName", "表名");
		addDisplayField("", "fieldName", "字段名");
		addDisplayField("", "autoKey", "自动Key");
		addDisplayField("", "NEXTVALUE", "下一个值");

	}

	@Override
	public void buildFieldCompute() {


	}

	@Override
	public void buildField() {
		addField("", "tableName", "表名");
		addField("", "fieldName", "字段名");
		addField("", "autoKey", "自动Key").setSize("500");
		addField("", "NEXTVALUE", "下一个值");

	}

	@Override
	public void buildBaseInfo() {
		setTable("sn_sys_auto_key");
		setName("自动编号记录表");
	}

}
