/*
 * Issues and reads RSA-based tokens. An AuthBean holding a username, password, auth code and an
 * expiry in epoch milliseconds is turned into JSON by GsonUtil and encrypted by EncryptRSA. The
 * reverse path decrypts a token, parses it back with Gson and rejects it once its expiry has
 * passed. Every createUser overload ends in createUser(AuthBean). valiOtpCode checks a one-time
 * code by recomputing it with HitOtpUtil.
 */
package com.bridabex.auth;

import com.google.gson.Gson;
import com.bridabex.Supper;
import com.bridabex.common.DateUtil;
import com.bridabex.common.GsonUtil;
import com.bridabex.exception.AuthException;
import com.bridabex.security.EncryptRSA;

import org.apache.log4j.Logger;

public class AuthUtil extends Supper {
	/** 默认logger **/
	private static final Logger logger = Logger.getLogger(AuthUtil.class);
	
	/**
	 * Token for user "tmp" with a null password and an empty auth code; 300 * 1000 ms puts the
	 * expiry five minutes after now.
	 */
	public static String createTmpUser() {
		return createUser(new AuthBean("tmp", null, "", System.currentTimeMillis() + 300 * 1000));
	}

	/**
	 * 生成口令,过期时间为当前时间加上secound秒
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            明文
	 * @param auth_code
	 *            认证码
	 * @param secound
	 *            秒数
	 * @return
	 */
	public static String createUser(String username, String password, String auth_code, long secound) {
		// Seconds become milliseconds before being added to the clock, e.g. secound = 3600 gives
		// an expiry 3,600,000 ms after now.
		AuthBean authBean = new AuthBean(username, password, auth_code, System.currentTimeMillis() + secound * 1000);
		return createUser(authBean);
	}

	/**
	 * 生成口令,过期时间为当前时间加上secound秒
	 * 
	 * @param username
	 *            用户名
	 * @param auth_code
	 *            认证码
	 * @param secound
	 *            过期时间，单位秒
	 * @return
	 */
	public static String createUser(String username, String auth_code, long secound) {
		AuthBean authBean = new AuthBean(username, null, auth_code, System.currentTimeMillis() + secound * 1000);
		return createUser(authBean);
	}

	public static String createUser(AuthBean authBean) {
		String json = GsonUtil.toJson(authBean);
		String token = createRSA(json);
		// createRSA signals an encryption failure by returning "" instead of throwing, so this
		// check is where that failure reaches callers.
		if ("".equals(token)) {
			throw new IllegalStateException("口令生成失败");
		}
		return token;
	}

	@Deprecated
	public static String create(String content) {
		return createRSA(content);
	}
	/**
	 * @deprecated 签名有效期请自定义
	 */
	@Deprecated
	public static String create(String content, long secound) {
		return createRSA(content);
	}

	public static String createRSA (String content) {
		try {
			String encrypt = EncryptRSA.encrypt(content);
			// Only the first "RSA_" in the encrypted text is removed, and the remaining text is
			// the token that getContent later hands to EncryptRSA.decrypt.
			return encrypt.replaceFirst("RSA_", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, and callers treat it as failure.
		return "";
	}
	
	/**
	 * 获取token中的内容
	 * 
	 * @param token
	 * @return
	 * @throws AuthException
	 */
	public static String getContent(String token) throws AuthException {
		try {
			// The AuthException thrown here is caught below and wrapped again, so callers get the
			// same message with the first exception as its cause.
			if(null==token||"".equalsIgnoreCase(token)) {
				throw new AuthException("token不能为空");
			}
			return EncryptRSA.decrypt(token);
		} catch (Exception e) {
			throw new AuthException(e.getMessage(),e);
		}
	}

	public static AuthBean getAuthBeanFromToken(String token) throws Exception {
		// Decryption errors leave getContent before the try, so only parsing and expiry errors are
		// logged here.
		String json = getContent(token);
		try {
			AuthBean authBean = getAuthBeanFromJson(json);
			Long dateLong = authBean.getExpire();
			// A token is expired only when now is strictly past its expiry, so one checked at its
			// exact expiry millisecond passes. A null expiry throws NullPointerException on
			// unboxing, which is logged and rethrown.
			if (System.currentTimeMillis() - dateLong > 0) {
				throw new AuthException("口令【" + token + "】已过期【" + DateUtil.getInstance().setLong(dateLong).toString() + "】");
			}
			return authBean;
		} catch (Exception e) {
			logger.error("getUserException:" + e.getMessage());
			throw e;
		}
	}

	public static AuthBean getAuthBeanFromJson(String json) {
		return new Gson().fromJson(json, AuthBean.class);
	}

	/**
	 * 验证hit返回值
	 * @param user
	 * @param password
	 * @param code
	 * @param hit_code
	 * @return
	 */
	public static boolean valiOtpCode(String user, String password, String code, String hit_code) {
		String otpCode = HitOtpUtil.getOtpCode(user,password,hit_code);
		logger.debug("user="+user+";code="+code+";hit_code="+hit_code);
		// An exact, case-sensitive match; a null code gives false.
		return otpCode.equals(code);
	}
	
}
