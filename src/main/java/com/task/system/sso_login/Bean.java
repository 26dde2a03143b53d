/*
 * Mutable holder for login input and result. Credentials, token type and expiry are read through
 * getters, while the address, user id and name are set afterwards; token has no setter here, and
 * ip and name have no getters.
 */
package com.task.system.sso_login;

/**
 * 登录信息：u 登录名，p 密码，t 口令类型(DB: 每次请求按用户表重新校验)，expire 口令有效秒数(也是Cookie有效期)
 */
public class Bean {

	private String u;
	private String p;
	private String t = "DB";
	private String token;
	/**
	 * 12 * 3600 = 43200 seconds, that is 12 hours, when no expiry is supplied.
	 */
	private long expire = 12 * 3600;
	private String ip;
	private String user_id;
	private String name;

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getT() {
		return t;
	}

	public String getToken() {
		return token;
	}

	public long getExpire() {
		return expire;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
