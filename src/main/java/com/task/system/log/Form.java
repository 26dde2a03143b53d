/*
 * Form for the system log page that declares no fields or display columns and only sets its name
 * and the table string "null".
 */
package com.task.system.log;

import com.bridabex.api.form.SupperForm;

@SuppressWarnings("serial")
public class Form extends SupperForm
{

	@Override
	public void buildField() {
	}

	@Override
	public void buildFieldDisplay() {
	}

	@Override
	public void buildBaseInfo() {
		this.setName("系统日志");
		this.setTable("null");
	}

	@Override
	public void buildFieldCompute() {
	}

}
