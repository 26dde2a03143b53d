/*
 * Form definition for sn_sys_config, whose rows hold configuration text per item, user and class
 * name.
 */
package com.task.system.config;

import com.bridabex.api.form.SupperForm;

public class Form extends SupperForm {


	/**
	 * Table and name are set here in the constructor, so buildBaseInfo below is left empty.
	 */
	public Form() {
		setTable("sn_sys_config");
		setName("系统配置管理");
	}
	@Override
	public void buildFieldDisplay() {
	
	}

	@Override
	public void buildFieldCompute() {
	
	}

	@Override
	public void buildField() {
		addField("", "ITEM_", "条目");
		addField("", "USER_ID_", "用户");
		addField("", "CLASSNAME_", "类名");
		addField("", "CONFIG_", "配置项").setSize("4000");
	}

	@Override
	public void buildBaseInfo() {
		
	}

}
