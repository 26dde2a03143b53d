/*
 * Names the database management table sn_sys_database and leaves its field, display and computed
 * field lists empty.
 */
package com.task.system.db.manager.database;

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
		setTable("sn_sys_database");
		setName("数据库管理");

	}

}
