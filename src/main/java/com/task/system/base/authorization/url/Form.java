/*
 * Form definition for sn_sys_authorization_url, named 权限URL管理, with editable auth_id and url_
 * fields and no display columns added.
 */
package com.task.system.base.authorization.url;

import com.bridabex.api.form.SupperForm;

public class Form extends SupperForm{

	@Override
	public void buildFieldDisplay() {
		
	}

	@Override
	public void buildFieldCompute() {
		
		
	}

	@Override
	public void buildField() {
		addField("", "auth_id", "权限编号");
		addField("", "url_", "地址");
		
	}

	@Override
	public void buildBaseInfo() {
		setTable("sn_sys_authorization_url");
		setName("权限URL管理");
	}

}
