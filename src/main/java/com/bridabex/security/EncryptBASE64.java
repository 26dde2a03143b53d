/*
 * Reversible Base64 text encoding with a 'BASE64_' marker. encrypt skips input that already has
 * the marker and emits URL-variant Base64 of the UTF-8 bytes without padding, so "hi" becomes
 * "BASE64_aGk". decrypt strips the first marker and decodes, accepting either Base64 alphabet.
 */
package com.bridabex.security;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class EncryptBASE64 {

	public static String encrypt(String content) throws UnsupportedEncodingException{
		if(content.startsWith("BASE64_")) return content;
		return "BASE64_" + Base64.encodeBase64URLSafeString(content.getBytes("utf8"));
	}
	public static String decrypt(String content) throws UnsupportedEncodingException{
		byte[] decodeBase64 = Base64.decodeBase64(content.replaceFirst("BASE64_", "").getBytes("utf8"));
		return new String(decodeBase64,"utf8");
	}
}
