/*
 * Immutable holder for a token's user, password, code and expiry in milliseconds.
 */
package com.bridabex.auth;

/** 口令内容：用户、密码、认证码与过期时间(毫秒) */
public class AuthBean {

	private String user;
	private String pass;
	private String type;
	private long expire;

	public AuthBean(String user, String pass, String auth_code, long expire) {
		this.user = user;
		this.pass = pass;
		// The auth_code argument is stored as type and read back through getType.
		this.type = auth_code;
		this.expire = expire;
	}

	public String getUser() {
		return user;
	}

	public String getPass() {
		return pass;
	}

	public String getType() {
		return type;
	}

	public long getExpire() {
		return expire;
	}
}
