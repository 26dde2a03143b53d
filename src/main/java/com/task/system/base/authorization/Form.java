/*
 * Form definition for the sn_sys_authorization table, named 权限管理, with name_ and desc_ as both
 * editable fields and displayed columns.
 */
package com.task.system.base.authorization;

import com.bridabex.api.form.SupperForm;

public class Form extends SupperForm{

	@Override
	public void buildFieldDisplay() {
		addDisplayField("","name_","名称");
		addDisplayField("","desc_","描述");

	}

	@Override
	public void buildFieldCompute() {


	}

	@Override
	public void buildField() {
		addField("", "name_", "名称");
		addField("", "desc_", "描述");

	}

	@Override
	public void buildBaseInfo() {
		setTable("sn_sys_authorization");
		setName("权限管理");
	}

}
