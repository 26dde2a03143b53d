/*
 * Reversible triple-DES (DESede) text encryption with a 'DES3_' marker, in CBC mode with PKCS5
 * padding, using a key and IV parsed at class load from hex string constants. The static encrypt
 * converts text to UTF-8, runs it through the private singleton's synchronized encrypt_ and
 * returns URL-variant Base64 behind the marker. decrypt strips the marker, decodes, runs decrypt_
 * and rebuilds UTF-8 text. Both byte methods re-initialize the one shared Cipher with the same IV
 * bytes, so equal plaintexts give equal ciphertexts.
 */
package com.bridabex.security;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.binary.Base64;

public class EncryptDES3 {
	private SecretKey deskey;
    private Cipher c;
    /**
     * A final field with a constant initializer, so its value is already in place when the
     * constructor runs.
     */
    private final String DESModel = "DESede";
    private byte[] cipherByte;
    /**
     * 48 hex characters give the 24 bytes DESedeKeySpec needs; fewer than 24 would make it throw
     * InvalidKeyException.
     */
    private static byte[] key_byte = hexStringToBytes("0123456789ABCDEF00112233445566778899AABBCCDDEEFF");
    /**
     * 16 hex characters give 8 bytes, the DESede block size that CBC requires for its IV.
     */
    private static byte[] iv_byte = hexStringToBytes("3132333435363738");

    /**
     * Must stay below key_byte and iv_byte, because static initializers run in order; placed
     * earlier, the constructor would see null arrays.
     */
    private static EncryptDES3 encrypDES3 = new EncryptDES3();

    /**
     * Returns the position of c among the uppercase hex digits: '0'..'9' give 0..9, 'A'..'F' give
     * 10..15, and any other character gives -1.
     */
    private static byte charToByte(char c) {
		return (byte)"0123456789ABCDEF".indexOf(c);
	}

     /**
	 * 将一十六进制的字符串转换成字节数组
	 * @param hexString
	 * @return byte[]
	 */
	private static byte[] hexStringToBytes(String hexString) {
		// A null or empty input gives null rather than an empty array.
		if (hexString == null || hexString.equals("")) {
			return null;
		}

		// Uppercasing lets lowercase digits through; length/2 rounds down, so an odd final
		// character is ignored.
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];

		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// The high digit is shifted into the top four bits and OR'ed with the low one: "A1"
			// gives 10<<4|1 = 161, stored as byte -95; a non-hex character raises no error and
			// contributes -1.
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

    private void createSecretKey() throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {

        // The factory turns the 24-byte spec into a SecretKey that the DESede Cipher accepts.
        DESedeKeySpec dks = new DESedeKeySpec(key_byte);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DESModel);
        deskey = keyFactory.generateSecret(dks);
    }

    private EncryptDES3() {


        try {

            createSecretKey();

            c = Cipher.getInstance(DESModel+"/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(iv_byte);
            // encrypt_ and decrypt_ both call init again before use, so this first init only
            // matters if the constructor's steps fail; errors are printed, leaving c or deskey
            // null.
            c.init( Cipher.ENCRYPT_MODE, deskey,iv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param content 需要加密的byte数据
     * @return 加密后的byte数据
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws InvalidAlgorithmParameterException
     */
    private synchronized byte[] encrypt_(byte[] content) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
    	// A new IV spec with the same bytes on each call restarts CBC chaining, so each message is
    	// encrypted on its own; init also sets the direction, since decrypt_ shares this Cipher.
    	IvParameterSpec iv = new IvParameterSpec(iv_byte);
    	c.init( Cipher.ENCRYPT_MODE, deskey,iv);
    	// The result is also kept in the shared cipherByte field.
    	cipherByte = c.doFinal(content);
        return cipherByte;
    }

    /**
     * @param content 需要解密的byte数据
     * @return 解密后的byte数据
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws InvalidAlgorithmParameterException
     */
    private synchronized byte[] decrypt_(byte[] content) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
    	IvParameterSpec iv = new IvParameterSpec(iv_byte);
    	c.init(Cipher.DECRYPT_MODE, deskey,iv);
    	cipherByte= c.doFinal(content);
    	return cipherByte;
    }

    /**
     * @param content 加密内容
     * @return 加密后的字符串
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws InvalidAlgorithmParameterException
     * @throws UnsupportedEncodingException
     */
    public static String encrypt(String content) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException{
    	// Text already carrying the marker comes back unchanged, so repeated calls do not encrypt
    	// twice; plain text that begins with 'DES3_' is likewise left unencrypted.
    	if(content.startsWith("DES3_")) return content;
        byte[] encrytor = encrypDES3.encrypt_(content.getBytes("utf8"));
        // PKCS5 pads n bytes up to the next multiple of 8, always adding at least one byte: the
        // 4-byte "tes6" becomes 8 bytes, then 11 Base64 characters.
        return "DES3_" + Base64.encodeBase64URLSafeString(encrytor);
    }

    /**
     * @param content 解密内容
     * @return 解密后的字符串
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws InvalidAlgorithmParameterException 
     */
    public static String decrypt(String content) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException{
        // replaceFirst drops the first 'DES3_' wherever it is, and decodeBase64 reads the
        // URL-variant form that encrypt writes.
        byte[] bytes = content.replaceFirst("DES3_", "").getBytes("utf8");
        byte[] decodeBase64 = Base64.decodeBase64(bytes);
        byte[] decrypt_ = encrypDES3.decrypt_(decodeBase64);
        return new String(decrypt_,"utf8");
    }

    /**
     * Round-trips a short sample and prints its plain, encrypted and decrypted forms.
     */
    public static void main(String[] args) throws Exception {

        String msg = "tes6";

        String msg1 = encrypt(msg);

        String msg2 = decrypt(msg1);

        System.out.println("明文是:"+msg);
        System.out.println("加密后:"+msg1);
        System.out.println("解密后:"+msg2);
    }

}
