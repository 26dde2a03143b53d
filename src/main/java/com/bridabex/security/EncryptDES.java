/*
 * Reversible DES text encryption with a 'DES_' marker. The static encrypt turns text into UTF-8
 * bytes, passes them through the shared instance's encrypt_ and returns URL-variant Base64;
 * decrypt reverses those steps. The key and Cipher are static fields set by the constructor. One
 * instance, built at class load, serves the static calls, and its synchronized byte methods
 * re-initialize the one Cipher before each use. Text that already starts with 'DES_' is returned
 * by encrypt unchanged.
 */
package com.bridabex.security;

import com.sun.crypto.provider.SunJCE;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class EncryptDES {

    private static SecretKey deskey;
    private static Cipher c;
    private static byte[] cipherByte;
    private static String key = "12345678"; //必须8位
    /**
     * Static fields initialize in textual order, so this must stay below key; moved above it, the
     * constructor would read a null key and leave deskey unset.
     */
    private static EncryptDES encrypDES = new EncryptDES();

    /**
     * Each construction replaces the shared static key and Cipher; errors are only printed, which
     * leaves c null so later calls throw.
     */
    public EncryptDES() {
        try {
            Security.addProvider(new SunJCE());
            deskey = new SecretKeySpec(key.getBytes("utf8"),"DES");
            // 'DES' names no mode or padding, so the provider's defaults apply.
            c = Cipher.getInstance("DES");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对字符串加密
     * @param str
     * @return
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws UnsupportedEncodingException
     */
    public static String encrypt(String str) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        if(str.startsWith("DES_")) return str;
        // DES output is whole 8-byte blocks, and one block encodes to 11 characters because the
        // URL variant drops '=' padding.
        return "DES_" + Base64.encodeBase64URLSafeString(encrypDES.encrypt_(str.getBytes("utf8")));
        
    }

    /**
     * 对字节数组加密
     * @param src
     * @return
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public synchronized byte[] encrypt_(byte[] src) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // Initializing before each doFinal sets the direction, since the same Cipher serves both
        // encrypt_ and decrypt_.
        c.init(Cipher.ENCRYPT_MODE, deskey);
        // The result is also stored in the shared static cipherByte field, and callers receive
        // that same array.
        cipherByte = c.doFinal(src);
        return cipherByte;
    }

    /**
     * 对字符串解密
     * @param str
     * @return
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws UnsupportedEncodingException
     */
    static String decrypt(String str) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException{
        // Package-private, so only code in com.bridabex.security can call it. replaceFirst drops
        // the first 'DES_' wherever it appears, and decodeBase64 accepts the URL-variant alphabet
        // that encrypt writes.
        byte[] _str = str.replaceFirst("DES_", "").getBytes("utf8");
        byte[] decodeBase64 = Base64.decodeBase64(_str);
        byte[] decrypt_ = encrypDES.decrypt_(decodeBase64);
        return new String(decrypt_,"utf8");
    }

    /**
     * 对字节数组解密
     * @param src
     * @return
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public synchronized byte[] decrypt_(byte[] src) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // Switches the Cipher to decryption, because encrypt_ may have left it in encryption mode.
        c.init(Cipher.DECRYPT_MODE, deskey);
        cipherByte = c.doFinal(src);
        return cipherByte;
    }

    public static void main(String[] args) throws Exception {
        // Round-trips a non-ASCII sample, showing that multi-byte text survives the UTF-8
        // conversions on both sides.
        String content = "郭XX-搞笑相声全集";
        String encontent = encrypt(content);
        System.out.println("明文是:"+content);
        System.out.println("加密后:"+new String(encontent));
        String decontent = decrypt(encontent);
        System.out.println("解密后:"+new String(decontent));
    }
}
