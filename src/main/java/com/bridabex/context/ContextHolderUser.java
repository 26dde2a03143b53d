/*
 * Keeps one UserBean per thread, created empty on first use, so getUser returns null until a user
 * is set; reset swaps in an empty bean and clear drops it.
 */
package com.bridabex.context;

import com.bridabex.api.bean.UserBean;

/** 当前线程的登录用户 */
public class ContextHolderUser {

	private static final ThreadLocal<UserBean> context = new ThreadLocal<UserBean>();

	public static UserBean getContext() {
		UserBean userBean = context.get();
		if (userBean == null) {
			userBean = new UserBean();
			context.set(userBean);
		}
		return userBean;
	}

	public static String getUser() {
		return getContext().getUser();
	}

	public static void resetContext() {
		context.set(new UserBean());
	}

	public static void clearContext() {
		context.remove();
	}
}
