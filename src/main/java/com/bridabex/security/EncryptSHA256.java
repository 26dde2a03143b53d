/*
 * One-way SHA-256 digest of text, returned as 'SHA256_' plus unpadded URL-variant Base64 of the
 * 32-byte hash, 43 characters; input already starting with 'SHA256_' is returned as is.
 */
package com.bridabex.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

/**
 * SHA 256加密
 */
public class EncryptSHA256 {

	public static String encrypt(String str) throws NoSuchAlgorithmException {
		if(str.startsWith("SHA256_")) return str;
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
		// getBytes uses the platform default charset, so non-ASCII text hashes differently if that
		// charset changes.
		byte[] srcBytes = str.getBytes();
		// 使用srcBytes更新摘要
		messageDigest.update(srcBytes);
		// 完成哈希计算，得到result
		byte[] resultBytes = messageDigest.digest();
		return "SHA256_" + Base64.encodeBase64URLSafeString(resultBytes);
	}
	public static void main(String[] args) throws NoSuchAlgorithmException {

		String msg = "1";
		String encrypt = EncryptSHA256.encrypt(msg);

		System.out.println("明文是：" + msg);
		System.out.println("密文是：" + encrypt);
	}
}
