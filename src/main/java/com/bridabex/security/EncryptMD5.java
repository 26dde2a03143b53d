/*
 * Turns text into a tagged MD5 hex digest, so a result is the prefix followed by 32 lowercase hex
 * digits.
 */
package com.bridabex.security;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;

public class EncryptMD5 {

	/** "MD5_" 加上UTF-8字节的小写十六进制MD5，已是 "MD5_" 开头的原样返回 */
	public static String encrypt(String content) {
		// The prefix check makes the call idempotent: hashing a value that was already produced
		// here returns it unchanged.
		if (content.startsWith("MD5_")) {
			return content;
		}
		return "MD5_" + DigestUtils.md5Hex(content.getBytes(StandardCharsets.UTF_8));
	}
}
