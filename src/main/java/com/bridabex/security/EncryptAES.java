/*
 * Reversible AES text encryption behind static encrypt and decrypt calls. A single private
 * instance holds the key and one Cipher, and its synchronized encrypt_ and decrypt_ re-initialize
 * that Cipher in CBC mode on every call, with an IV built from the caller's ivKey. Encrypted text
 * is Base64 behind an 'AES_' marker: encrypt uses the marker to leave already-encrypted input as
 * it is, and decrypt strips it before decoding. encrypt reports failures as IllegalStateException,
 * while decrypt prints them and hands back its input.
 */
package com.bridabex.security;

import com.sun.crypto.provider.SunJCE;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class EncryptAES {

	/**
	 * Its 16 UTF-8 bytes give an AES-128 key.
	 */
	private String key = "1234567890123456"; //必须十六位
	private SecretKey deskey;
	private Cipher c;
	private byte[] cipherByte;
	/**
	 * Every static call goes through this one instance, so the synchronized methods serialize all
	 * use of c and cipherByte.
	 */
	private static EncryptAES encrypAES = new EncryptAES();

	private EncryptAES() {
		try {

			try {
				// A failure to register the provider is ignored; if building the key or Cipher
				// fails, c stays null and every later call throws.
				Security.addProvider(new SunJCE());
			} catch (Exception e) {
			}
			deskey = new SecretKeySpec(key.getBytes("utf8"),"AES");
			c = Cipher.getInstance("AES/CBC/PKCS5Padding");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized String encrypt_(String content, String ivKey) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException {
		// ivKey is padded with '0' characters and cut to 16, the AES block size: "abc" gives
		// "abc0000000000000", anything past 16 characters is ignored, and non-ASCII characters can
		// push the UTF-8 bytes past 16 so init rejects the IV.
		IvParameterSpec iv = new IvParameterSpec((ivKey + "000000000000000000").substring(0, 16).getBytes("utf8"));
		c.init( Cipher.ENCRYPT_MODE, deskey,iv);
		// Uses the platform default charset, and decrypt_ rebuilds the text with that same
		// default, so both sides must share it.
		byte[] src=content.getBytes();
		cipherByte=c.doFinal(src);
		return new String(Base64.encodeBase64(cipherByte));
	}

	public synchronized String decrypt_(String content, String ivKey) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException {
		byte[] encodeBase64 = Base64.decodeBase64(content);
		IvParameterSpec iv = new IvParameterSpec((ivKey + "000000000000000000").substring(0, 16).getBytes("utf8"));
		c.init(Cipher.DECRYPT_MODE, deskey,iv);
		cipherByte=c.doFinal(encodeBase64);
		return new String(cipherByte);
	}

	public static String encrypt(String content,String ivkey){
		try {
			// A null content throws inside the try and also surfaces as IllegalStateException.
			if(content.startsWith("AES_")) return content;
			return "AES_" + encrypAES.encrypt_(content,ivkey);
		} catch (Exception e) {
			throw new IllegalStateException("AES加密失败", e);
		}
	}
	public static String encrypt(String content){
		// The one-argument forms always pass the same empty ivKey, so their output only decrypts
		// with an equally empty ivKey.
		return encrypt(content, "");
	}

	public static String decrypt(String content){
		return decrypt(content, "");
	}

	public static String decrypt(String content,String ivKey){
		try {
			// replaceFirst removes the first 'AES_' wherever it occurs; any exception from
			// decrypt_ is printed, and the original content, marker included, is returned.
			return encrypAES.decrypt_(content.replaceFirst("AES_",""),ivKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Round-trips a short string through the one-argument encrypt and decrypt and prints each
	 * stage.
	 */
	public static void main(String[] args) throws Exception {

		String msg = "123";
		String encontent = EncryptAES.encrypt(msg);
		String decontent = EncryptAES.decrypt(encontent);

		System.out.println("明文是:"+msg);
		System.out.println("加密后:"+new String(encontent));
		System.out.println("解密后:"+new String(decontent));
	}

}
