/*
 * Form definition for the sn_b_approve table with two fields, id and status. Each is declared as
 * both an editable and a display field under the same first argument.
 */
package com.task.system.db.manager.approve;

import com.bridabex.api.form.SupperForm;

public class Form extends SupperForm {

	@Override
	public void buildField() {
		addField("1","id","审批编号");
		addField("2","status","审批状态");
	}

	@Override
	public void buildFieldCompute() {
		
	}

	@Override
	public void buildFieldDisplay() {
		addDisplayField("1","id","审批编号");
		addDisplayField("2","status","审批状态");
	}

	@Override
	public void buildBaseInfo() {
		setTable("sn_b_approve");
		setName("审批记录表");
	}

}
