/*
 * Routes a string to one of several encryption helper classes, chosen by an exact, case-sensitive
 * type name, and returns that helper's string result. encrypt accepts eight type names, including
 * the one-way digests MD5, SHA and SHA256. decrypt accepts only RSA, DES, DES3, AES and BASE64.
 * Neither method throws for an unknown type; instead it returns a readable message in place of the
 * content, so callers must not treat every returned string as ciphertext. Exceptions from the
 * helpers pass through unchanged.
 */
package com.bridabex.security;

public class EncryptUtil {

    /**
     * The type literal is the receiver of each equals call, so a null type never throws here; it
     * matches no branch and yields the unsupported-type message.
     */
    public static String encrypt(String type, String content) throws Exception {
        if ("MD5".equals(type)) { // 不可逆加密
            content = EncryptMD5.encrypt(content);
        } else if ("SHA".equals(type)) { // 不可逆加密
            content = EncryptSHA.encrypt(content);
        } else if ("SHA256".equals(type)) { // 不可逆加密
            content = EncryptSHA256.encrypt(content);
        } else if ("RSA".equals(type)) { // 可逆加密
            content = EncryptRSA.encrypt(content);
        } else if ("DES".equals(type)) { // 可逆加密
            content = EncryptDES.encrypt(content);
        } else if ("DES3".equals(type)) { // 可逆加密
            content = EncryptDES3.encrypt(content);
        } else if ("AES".equals(type)) { // 可逆加密
            content = EncryptAES.encrypt(content);
        } else if ("BASE64".equals(type)) {
            content = EncryptBASE64.encrypt(content);
        } else {
            // For example, encrypt("md5", x) lands here because matching is case-sensitive, and
            // the caller gets this message rather than an exception.
            content = "encryp type [" + type + "] not support";
        }
        return content;
    }

    /**
     * MD5, SHA and SHA256 fall through to the message branch here, since the digests have no
     * inverse helper.
     */
    public static String decrypt(String type, String content) throws Exception {
        if ("RSA".equals(type)) { // 可逆加密
            content = EncryptRSA.decrypt(content);
        } else if ("DES".equals(type)) { // 可逆加密
            content = EncryptDES.decrypt(content);
        } else if ("DES3".equals(type)) { // 可逆加密
            content = EncryptDES3.decrypt(content);
        } else if ("AES".equals(type)) { // 可逆加密
            content = EncryptAES.decrypt(content);
        } else if ("BASE64".equals(type)) {
            content = EncryptBASE64.decrypt(content);
        } else {
            content = "decrypt type [" + type + "] not support";
        }
        return content;
    }

    /**
     * Prints one encryption per type and several decryptions. The decrypt inputs go to the helpers
     * exactly as written, type prefix included, and any exception is only printed.
     */
    public static void main(String[] args) {
        try {
            System.out.println("===============加密测试===================");
            System.out.println(EncryptUtil.encrypt("MD5", "123456"));
            System.out.println(EncryptUtil.encrypt("MD5", "MD5_123456"));
            System.out.println(EncryptUtil.encrypt("SHA", "123456"));
            System.out.println(EncryptUtil.encrypt("SHA", "SHA_123456"));
            System.out.println(EncryptUtil.encrypt("SHA256", "123456"));
            System.out.println(EncryptUtil.encrypt("SHA256", "SHA256_123456"));
            System.out.println(EncryptUtil.encrypt("AES", "123456"));
            System.out.println(EncryptUtil.encrypt("AES", "AES_123456"));
            System.out.println(EncryptUtil.encrypt("DES", "123456"));
            System.out.println(EncryptUtil.encrypt("DES", "DES_123456"));
            System.out.println(EncryptUtil.encrypt("DES3", "123456"));
            System.out.println(EncryptUtil.encrypt("DES3", "DES3_123456"));
            System.out.println(EncryptUtil.encrypt("RSA", "123456"));
            System.out.println(EncryptUtil.encrypt("RSA", "RSA_123456"));
            System.out.println(EncryptUtil.encrypt("BASE64", "123456"));
            System.out.println(EncryptUtil.encrypt("BASE64", "BASE64_123456"));
            System.out.println("==================解密测试================");
            System.out.println(EncryptUtil.decrypt("BASE64", "BASE64_MTIzNDU2"));
            System.out.println(EncryptUtil.decrypt("RSA", "RSA_dMvmP-Rh8T6iz6cj7L3o8_mrCGxo3bOk-6IoFZq7Aiz_6A-Cu50sI-OiOR2fxD1O2cSxZvH0qngBdKTQPYB6jaClykkUB3PxgOyRJ0pB69C0sjjwpIvkmEXlc0Ag0kMB3xmudQiLOhMN-GgSprPKcQ4Hyc0qgJ8C26WyQVBRnKE"));
            System.out.println(EncryptUtil.decrypt("DES", "DES_v7gGtEzcKhA"));
            System.out.println(EncryptUtil.decrypt("DES3", "DES3_otDJyS-m-UI"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
