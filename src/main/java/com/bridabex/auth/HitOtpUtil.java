/*
 * Derives a six-character code from the MD5 of user:password:hit_code, after removing the first
 * "MD5_".
 */
package com.bridabex.auth;

import com.bridabex.security.EncryptMD5;

public class HitOtpUtil {
	public static String getOtpCode(String user, String password, String hit_code) {
		String encrypt = EncryptMD5.encrypt(user+":"+password+":"+hit_code);
		encrypt = encrypt.replaceFirst("MD5_", "");
		return encrypt.substring(0, 6);
	}
}
