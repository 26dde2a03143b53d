/*
 * Holds the logged-in user's name as one mutable string.
 */
package com.bridabex.api.bean;

/** 当前登录用户 */
public class UserBean {

	private String user;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
