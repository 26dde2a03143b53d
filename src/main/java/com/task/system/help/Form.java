/*
 * Form that only sets its display name and the table sn_sys_help; its three field-building hooks
 * are left empty.
 */
package com.task.system.help;

import com.bridabex.api.form.SupperForm;

public class Form extends SupperForm {

	@Override
	public void buildFieldDisplay() {
		
	}

	@Override
	public void buildFieldCompute() {
		
	}

	@Override
	public void buildField() {
		
	}

	@Override
	public void buildBaseInfo() {
		setName("开发手1111111册");
		setTable("sn_sys_help");
	}

}
