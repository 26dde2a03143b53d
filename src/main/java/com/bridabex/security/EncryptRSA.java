/*
 * Encrypts data of any length with raw RSA (NoPadding). Keys arrive as Base64 strings and are
 * parsed into key objects. encrypt cuts input into chunks of at most 117 bytes and concatenates
 * the 128-byte blocks they become. decrypt walks 128-byte blocks and concatenates their recovered
 * bytes. These sizes match the 1024-bit keys made by getPublicKeyBean. The String-only encrypt and
 * decrypt add and remove an 'RSA_' marker and take their key strings from StatusUtil. Each call
 * builds its own Cipher and buffer, so calls share no state.
 */
package com.bridabex.security;

import com.bridabex.common.StatusUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.binary.Base64;

public class EncryptRSA {
	/**
	 * 加密
	 * 
	 * @param publicKey
	 *            公钥
	 * @param content
	 *            需要加密的内容
	 * @return
	 * @throws Exception
	 */
	public static String encrypt(String publicKey, byte[] content) throws Exception {
		
		// getPublicKeyByString throws on a malformed key rather than returning null, so the null
		// branch below is not reached from here.
		byte[] encrypt = encrypt(getPublicKeyByString(publicKey), content);
		
		return Base64.encodeBase64URLSafeString(encrypt);
	}
	/**
	 * 加密数据
	 * 
	 * @param publicKey
	 *            公钥
	 * @param data
	 *            需要加密的内容
	 * @return
	 * @throws NoSuchPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws InvalidKeyException
	 */
	private static byte[] encrypt(PublicKey publicKey, byte[] data) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		// A null key does no work and yields null.
		if (publicKey != null) {
			// Cipher负责完成加密或解密工作，基于RSA
			Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");

			// 根据公钥，对Cipher对象进行初始化
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			int inputLen = data.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			byte[] cache;
			int i = 0;
			// 对数据分段加密
			while (inputLen - offSet > 0) {
				// 117 bytes per chunk keeps each value below a 1024-bit modulus, and each chunk
				// still becomes a full 128-byte block, so 300 input bytes split into 117+117+66
				// give 3 blocks of 384 bytes in total.
				if (inputLen - offSet > 117) {
					cache = cipher.doFinal(data, offSet, 117);
				} else {
					cache = cipher.doFinal(data, offSet, inputLen - offSet);
				}

				out.write(cache, 0, cache.length);
				i++;
				// offSet is recomputed from the chunk count; this matches the bytes consumed
				// because every chunk but the last is exactly 117 bytes.
				offSet = i * 117;

			}
			byte[] encryptedData = out.toByteArray();
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return encryptedData;
		}
		return null;
	}
	/**
	 * 解密
	 * 
	 * @param privateKey
	 *            私钥
	 * @param base64Str
	 *            要解密的内容
	 * @return 内容的原内容 要解密的字符串都是UTF-8编码
	 * @throws Exception
	 */
	public static byte[] decrypt(String privateKey, String base64Str) throws Exception {

		// Takes standard or URL-variant Base64 of the concatenated blocks; a null privateKey
		// string throws in getPrivateKeyByString.
		return decrypt(getPrivateKeyByString(privateKey), Base64.decodeBase64(base64Str.getBytes("utf-8")));
	}
	/**
	 * 解密数据
	 * 
	 * @param privateKey
	 *            私钥
	 * @param encryptedData
	 *            需要解密的内容
	 * @return
	 * @throws NoSuchPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	private static byte[] decrypt(PrivateKey privateKey, byte[] encryptedData) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		if (privateKey != null) {
			Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding"); // 算法/加密模式/填充类型
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			int inputLen = encryptedData.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			byte[] cache;
			int i = 0;
			// 对数据分段解密
			while (inputLen - offSet > 0) {
				// 128 bytes is one block of a 1024-bit key, the size encrypt writes, so the 384
				// bytes from the example above are read as three blocks.
				if (inputLen - offSet > 128) {
					cache = cipher.doFinal(encryptedData, offSet, 128);
				} else {
					cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
				}
				int start = 0; // 无填充解密的块以0字节补齐在前
				while (start < cache.length && cache[start] == 0) {
					start++;
				}
				out.write(cache, start, cache.length - start);
				i++;
				offSet = i * 128;
			}
			byte[] decryptedData = out.toByteArray();
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return decryptedData;
		}
		return null;
	}

	/**
	 * 把字符串转化为PublicKey
	 *
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static PublicKey getPublicKeyByString(String key) throws Exception {
		// Expects Base64 of an X.509 SubjectPublicKeyInfo encoding, which is what
		// PublicKey.getEncoded yields and what getPublicKeyBean stores.
		byte[] keyBytes;
		keyBytes = Base64.decodeBase64(key.getBytes("utf-8"));
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		return publicKey;
	}

	/**
	 * 把字符串转化为PrivateKey
	 *
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static PrivateKey getPrivateKeyByString(String key) throws Exception {
		// Expects Base64 of a PKCS#8 encoding, which is the format RSAPrivateKey.getEncoded
		// produces.
		byte[] keyBytes = Base64.decodeBase64(key.getBytes("utf-8"));
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
		return privateKey;
	}

	/**
	 * 生成公钥和私钥
	 */
	public static RSA_Bean getPublicKeyBean(){
		RSA_Bean bean = new RSA_Bean();
		try {
			KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
			// 1024 bits gives the 128-byte blocks that the chunk sizes 117 and 128 in encrypt and
			// decrypt assume; a different key size needs both changed.
			keyPairGen.initialize(1024);
			KeyPair keyPair = keyPairGen.generateKeyPair();

			RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
			RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
			bean.setPrivateKey(privateKey);
			bean.setPublicKey(publicKey);
			// Standard Base64 with padding, which both key parsers decode as well as the
			// URL-variant form.
			bean.setPrivate_key_base64(new String(Base64.encodeBase64(privateKey.getEncoded())));
			bean.setPublic_key_base64(new String(Base64.encodeBase64(publicKey.getEncoded())));
		} catch (Exception ignored) {}
		return bean;
	}

	/**
	 * Exercises the byte-level methods directly with a freshly generated key pair; the long
	 * message forces several 117-byte chunks.
	 */
	public static void main(String[] args) throws Exception {
		String msg = "于生成公钥和私钥对"
				+ "01234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890";
		
		msg = "于生成公钥和私钥对"
				+ "于生成公钥和私钥对"
				+ "于生钥和私钥对"
				+ "于生成公钥和私钥对"
				+ "于生钥和私钥对"
				+ "于生成公钥和私钥对"
				+ "于生钥和私钥对"
				+ "于生成公钥和私钥对"
				+ "于生钥和私钥对"
				+ "于生成公钥和私钥对"
				+ "于生钥和私钥对"
				+ "于生成公钥和私钥对"
				+ "于生成公钥和私钥对"
				+ "于生成公钥和私钥对"
				+ "于生成公钥和私钥对"
				+ "于生成公钥和私钥对";
				
		RSA_Bean publicKeyBean = EncryptRSA.getPublicKeyBean();

		byte[] srcBytes = msg.getBytes();

		byte[] resultBytes = EncryptRSA.encrypt(publicKeyBean.getPublicKey(), srcBytes);// 使用公钥加密
		System.out.println("加密前是:" + msg);

		byte[] decBytes = EncryptRSA.decrypt(publicKeyBean.getPrivateKey(), resultBytes);// 解密
		System.out.println("解密后是:" + new String(decBytes));
	}

	public static String encrypt(String content) throws Exception {
		if(content.startsWith("RSA_")) return content;
		// Parses the key string from StatusUtil.getPublicKey on every call and returns 'RSA_' plus
		// URL-variant Base64 of the blocks.
		return "RSA_" + encrypt(StatusUtil.getPublicKey(),content.getBytes("utf8"));
	}

	public static String decrypt(String content) throws Exception{
		// Strips the first 'RSA_' and decrypts with the key string from StatusUtil.getPrivate_key;
		// the bytes are read as UTF-8, matching the conversion in encrypt.
		byte[] decrypt = decrypt(StatusUtil.getPrivate_key(), content.replaceFirst("RSA_", ""));
		return new String(decrypt,"utf8");
	}

}
