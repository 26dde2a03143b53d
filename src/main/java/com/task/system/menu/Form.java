/*
 * Defines the menu table sn_sys_menu with parent, id, name, icon and order fields, and the columns
 * shown for it. Field keys are upper case, while display keys are lower case and use "parentid"
 * for the parent.
 */
package com.task.system.menu;

import com.bridabex.api.form.SupperForm;
import com.bridabex.bean.DataType;

@SuppressWarnings("serial")
public class Form extends SupperForm
{

	@Override
	public void buildFieldCompute() {
	}

	@Override
	public void buildField() {
		addField("", "PID", "上级");
		addField("", "ID", "编号");
		addField("", "NAME", "名字称");
		addField("", "ICON", "图标");
		// ORDER_ is typed as an integer, unlike the other fields.
		addField("", "ORDER_", "排序").setDataType(DataType.Integer);
	}

	@Override
	public void buildBaseInfo() {
		this.setName("菜单管理");
		this.setTable("sn_sys_menu");
	}
	@Override
	public void buildFieldDisplay() 
	{
		// The display key here is "parentid", not the "pid" that the PID field would give in lower
		// case.
		addDisplayField("", "parentid", "上级");
		addDisplayField("", "id", "编号");
		addDisplayField("", "name", "名字称");
		addDisplayField("", "icon", "图标");
		addDisplayField("", "order_", "排序");
	}
}
