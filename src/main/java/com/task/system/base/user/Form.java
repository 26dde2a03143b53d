/*
 * Defines the system user table and the login checks run against it. The build methods declare a
 * unique login name, encrypted password and initial-password fields with a default, a long token
 * column, query fields, and a computed reset column for display. vali checks a login name and
 * password, creating the admin or anonymous account on first use, and check compares a stored
 * token, initialising the table when the lookup fails.
 */
package com.task.system.base.user;

import com.bridabex.api.SN;
import com.bridabex.api.form.SupperForm;
import com.bridabex.bean.DisplayType;
import com.bridabex.db.AutoDataFormat;
import com.bridabex.db.Field;
import com.bridabex.db.Field_Order;
import com.bridabex.db.SupperField;
import com.bridabex.exception.SnUserAuthException;

import java.util.ArrayList;
import java.util.HashMap;

public class Form extends SupperForm {

	@Override
	public void buildFieldDisplay() {
		addDisplayField("1", "user_id_", "用户编号");
		addDisplayField("3", "login_name_", "登录名");
		addDisplayField("2", "user_name_", "用户全名");
		// reset_pass has no stored column; buildFieldCompute supplies it as the constant
		// 'reset_pass', shown with the js display type named reset_pass.
		this.addDisplayField("5", "reset_pass", "重置").setWidth("80").setAlign_Center()
				.setDisplayType(DisplayType.js, "reset_pass");

		addQueryField("2", "user_name_", "用户全名").setLike(true);
		addQueryField("1", "login_name_", "登录名").setLike(true);
	}

	@Override
	public void buildFieldCompute() {
		addComputeField("6", "reset_pass", "重置").setName_case("'reset_pass'");
	}

	@Override
	public void buildField() {
		AutoDataFormat autoDataFormat = new com.bridabex.db.AutoDataFormat();
		autoDataFormat.addStringFormat("U-");
		// Ids are built from U-, a date in the YYYY-MM-dd pattern, a dash and an auto-increasing
		// part.
		autoDataFormat.addDataFormat("YYYY-MM-dd");
		autoDataFormat.addStringFormat("-");
		autoDataFormat.addAutoIncreaseFormat(5);
		addField("1", "user_id_", "用户编号").setField_Format(autoDataFormat);
		addField("2", "user_name_", "用户全名");
		addField("3", "login_name_", "登录名").setUnique(true);
		addField("4", "password_", "密码").setDefaultValue("123456").setEncry_AES_MD5();
		addField("5", "initPass_", "初始密码").setDefaultValue("123456").setEncry_AES_MD5();
		addField("6", "token_", "口令").setSize("1024");

	}

	@Override
	public void buildBaseInfo() {
		this.setTable("sn_sys_user");
		this.setName("系统用户表");
	}

	/**
	 * Returns normally when the password matches and throws SnUserAuthException otherwise; a
	 * missing admin or anonymous login is first inserted with a fixed default password and then
	 * checked again through a recursive call.
	 */
	public void vali(SN sn, String user, String pass) throws Exception {
		ArrayList<SupperField> field = new ArrayList<SupperField>();
		field.add(new Field("", "PASSWORD_", "PASSWORD_"));
		String condition = "LOGIN_NAME_= {LOGIN_NAME_}";
		ArrayList<Field_Order> order = new ArrayList<Field_Order>();
		HashMap<String, Object> condition_params = new HashMap<String, Object>();
		condition_params.put("LOGIN_NAME_", user);
		ArrayList<HashMap<String, Object>> list = this.list(sn, field, condition, order, condition_params, 0, 1);
		int size = list.size();
		if (size == 0) {
			if ("admin".equalsIgnoreCase(user)) {
				condition_params.put("USER_NAME_", "系统管理员");
				condition_params.put("PASSWORD_", "123456");
				this.add(sn, condition_params);
				vali(sn, user, pass);
				return;
			} else if ("anonymous".equalsIgnoreCase(user)) {
				condition_params.put("USER_NAME_", "匿名用户");
				condition_params.put("PASSWORD_", "123456");
				this.add(sn, condition_params);
				vali(sn, user, pass);
				return;
			} else {
				throw new SnUserAuthException("用户名不存在");
			}
		} else {
			for (HashMap<String, Object> hashMap : list) {
				String db_pass = "" + hashMap.get("PASSWORD_");
				// Copying the row in before replacing PASSWORD_ means encryData runs on the row's
				// fields with the entered password in place of the stored one; its output is what
				// gets compared with the stored value.
				condition_params.putAll(hashMap);
				condition_params.put("PASSWORD_", pass);
				this.encryData(condition_params);
				if (db_pass.equals(condition_params.get("PASSWORD_"))) {
					continue;
				}
				throw new SnUserAuthException("用户密码不正确");
			}
		}

	}

	/**
	 * Gives true only when the first row for the login name holds a token equal to the non-null
	 * argument; no row, a null token or a failed query give false.
	 */
	public boolean check(SN sn, String user, String token) throws Exception {
		try {
			ArrayList<HashMap<String, Object>> list = sn.getDbUtil().query("select " //
					+ " token_ from " + this.getTable() + " where   login_name_=?  " //
					, new Object[] { user }, 0, 0);
			for (HashMap<String, Object> hashMap : list) {
				return token != null && token.equals(hashMap.get("TOKEN_"));
			}
		} catch (Exception e) {
			// the query failed: initialise the table
			this.initDBForm(sn, true, true);
		}
		return false;
	}
}
