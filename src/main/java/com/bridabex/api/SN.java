/*
 * Gives callers the database helper and the user taken from the current context holders, and
 * checks logins. A token or a user/password pair is checked by loading the Task page engine bound
 * to this object and handing the work to that engine's Form.
 */
package com.bridabex.api;

import com.task.system.base.user.Form;
import com.task.system.base.user.Task;
import com.bridabex.Supper;
import com.bridabex.api.bean.UserBean;
import com.bridabex.auth.AuthBean;
import com.bridabex.auth.AuthUtil;
import com.bridabex.context.ContextHolderDB;
import com.bridabex.context.ContextHolderUser;
import com.bridabex.db.DBUtil;
import com.bridabex.engine.PageEngineUtil;

/***
 * 代表当前用户和数据库上下文
 */
public class SN extends Supper {

	public DBUtil getDbUtil() {

		return ContextHolderDB.getContext();

	}

	/**
	 * Closes the DBUtil now held by the database context holder; getDbUtil reads the same holder.
	 */
	public void close() {
		ContextHolderDB.getContext().close();

	}

	public UserBean getUser() {
		return ContextHolderUser.getContext();

	}

	/**
	 * Decodes the token into an AuthBean. Only for type "DB", compared without regard to case, the
	 * stored user and password are checked again through the two-argument vali. After that, the
	 * user name is written onto the context user.
	 */
	public void vali(String token) throws Exception {

		AuthBean authBean = AuthUtil.getAuthBeanFromToken(token);
		if ("DB".equalsIgnoreCase(authBean.getType())) {
			vali(authBean.getUser(), authBean.getPass());
		}
		getUser().setUser(authBean.getUser());

	}

	/**
	 * A fresh Task engine is bound to this SN before its form is read, so the form can reach this
	 * object's context; whatever Form.vali throws reaches the caller.
	 */
	public void vali(String user, String pass) throws Exception {

		Task task = PageEngineUtil.getEngine(Task.class, this);
		task.setSn(this);
		Form form = (Form) task.getForm();
		form.vali(this, user, pass);

	}

	/**
	 * The user name comes from the decoded token, but Form.check receives the raw token as well;
	 * its boolean is returned unchanged.
	 */
	public boolean check(String token) throws Exception {
		AuthBean authBean = AuthUtil.getAuthBeanFromToken(token);

		Task task = PageEngineUtil.getEngine(Task.class, this);
		task.setSn(this);
		Form form = (Form) task.getForm();

		return form.check(this, authBean.getUser(), token);
	}

}
