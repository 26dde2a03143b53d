/*
 * Form definition for the sn_sys_form system table. It gives the table and name by overriding
 * getTable and getName instead of setting them in buildBaseInfo, and its display and compute hooks
 * stay empty.
 */
package com.task.system.base.form;

import com.bridabex.api.form.SupperForm;
import com.bridabex.db.Field;

import java.util.ArrayList;

public class Form extends SupperForm {

	@Override
	public void buildFieldDisplay() {


	}

	@Override
	public void buildFieldCompute() {


	}

	@Override
	public void buildField() {
		// Fields are appended directly to the form's own list, with ids 1 to 3 and empty display
		// names.
		ArrayList<Field> fields = this.getFields();
		{// name_
			String id = "1";
			String code = "name_";
			String name = "";
			Field field = new Field(id, code, name);
			fields.add(field);
		}
		{// db_name_
			String id = "2";
			String code = "db_name_";
			String name = "";
			Field field = new Field(id, code, name);
			fields.add(field);
		}
		{// category_
			String id = "3";
			String code = "category_";
			String name = "";
			Field field = new Field(id, code, name);
			fields.add(field);
		}

	}

	@Override
	public void buildBaseInfo() {


	}

	@Override
	public String getTable() {
		return "sn_sys_form";
	}

	@Override
	public String getName() {
		return "系统表信息";
	}

}
