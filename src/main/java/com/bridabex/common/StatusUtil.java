/*
 * Keeps the program's runtime settings in one shared static Properties map, backed by
 * status.properties under the inherited configPath. Creating the static instance at class load
 * runs init, which makes the directory, loads the file and, if loading throws, fills in defaults
 * and writes them back. Static getters read keys with fallback defaults. Update methods change
 * only the map, so changes reach disk only through storeProperties. Which key pair is returned
 * depends on token_type and, for STATUS, also on status.
 */
package com.bridabex.common;

import com.bridabex.Supper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class StatusUtil extends Supper {
    private static final Logger logger = Logger.getLogger(StatusUtil.class);
    private static final Properties properties = new Properties();
    /**
     * Computed once when the class loads, from configPath as it is at that moment.
     */
    private static final String cfg = configPath + "/" + "status.properties";
    //本地密钥
    private static final String private_key_local = "PRIVATE_KEY_LOCAL_PLACEHOLDER";
    private static final String public_key_local = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDNtM2bfSImgJGe5In7QAu9V58Cx2UBPamwCHCK0RybIxTLl4O1f4ax/ZwcC/D30J41D4Uouhgot1lhffU0KtMM/FGVTV6deVrs6/mQZCXFOSD1diOJlsNgUNtrdm+XVFaAXxSmiHTD+2+sYD4F9EvevNntrz7GT2sEr5Ot6GP5gwIDAQAB";
    //开发密钥
    private static final String private_key_DEV = "PRIVATE_KEY_DEV_PLACEHOLDER";
    private static final String public_key_DEV = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCC0H3nKQBAul0wy/UkhAHId8AJhnLLBZQ9hoca2wXvcA/AiIMYdM0dKRv321vpa7bRvOTQT5yL2GFK0n2kBYK0JItfaGnU7ej5nTJiNjGVbz2K1AcMx+5scieH+2P8cOyTGUcaM34deIzG6wPW64DVJmsA2S24dEJjJz0Q1OhZGQIDAQAB";
    //测试密钥
    private static final String private_key_TEST = "PRIVATE_KEY_TEST_PLACEHOLDER";
    private static final String public_key_TEST = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3XTiHDg2XBPQ9jWMmSdI9AMJ4Ts95P6tIEHZeHGZGvCJxQDfoFOqCLwLQ3biWBJLex8CzWU6hUDDmtByQX9n9FLxCPShBaFpwhk+DCtq7PxpTiwQNBKLQGF4BUGv1AiWp8HKUxLV+OOAPlYifjQiqC0O4Rir+8cc8M+4BsdbrnwIDAQAB";
    //生产密钥
    private static final String private_key_PRO = "PRIVATE_KEY_PRO_PLACEHOLDER";
    private static final String public_key_PRO = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDRoRklmqI9AgF7i4AOyDQJB9klVxQe5BzYgnadOUntAjjiJUy0pIT7YyochEB+caS4gGIjdY6NtrSz7fSqIrP3SlQwxbmq2JKTZRAHUoT1+gG1kOkliuKoeLvSLipc7ynStV6nxMW7TjrwxO5Jskk2Nl3vsJENQnB7nmg/bDfq1wIDAQAB";

    /**
     * Starts as the local pair and is overwritten by each CUSTOM-branch call of the key getters.
     */
    private static String private_key_custom = private_key_local;
    private static String public_key_custom = public_key_local;

    /**
     * Hands out the live shared map, so entries a caller adds are seen by every getter here and
     * saved by storeProperties.
     */
    public static Properties getProperties() {
        return properties;
    }

    //类加载时创建实例，读取配置文件
    private static final StatusUtil STATUS_UTIL = new StatusUtil();

    /**
     * The static instance runs this during class initialisation. It is declared after properties
     * and cfg, so both are set by then; declaring it above them would leave init working with null
     * fields.
     */
    public StatusUtil() {
        init();
    }

    /**
     * Comparisons are case-sensitive, and an absent status reads as DEV, so isDEV is true for a
     * fresh map while a value such as "dev" makes all three checks false.
     */
    public static boolean isDEV() {
        return "DEV".equals(getStatus());
    }

    public static boolean isTEST() {
        return "TEST".equals(getStatus());
    }

    public static boolean isPRO() {
        return "PRO".equals(getStatus());
    }

    public static String getStatus() {
        return properties.getProperty("status", "DEV");
    }

    /**
     * 密钥
     */
    public static String getPublicKey() {
        // Branch order decides the key: LOCAL first, then STATUS matched against status, then
        // CUSTOM. For example, token_type STATUS with status TEST gives the TEST key, while STATUS
        // with status QA matches nothing and falls through to the local key.
        if (isLOCAL()) {
            return public_key_local;
        }
        if (isSTATUS() && isDEV()) {
            return public_key_DEV;
        }
        if (isSTATUS() && isTEST()) {
            return public_key_TEST;
        }
        if (isSTATUS() && isPRO()) {
            return public_key_PRO;
        }
        if (isCUSTOM()) {
            // CUSTOM rereads token_publicKey on every call and falls back to the local key when
            // the property is absent, so this branch never returns null.
            public_key_custom = properties.getProperty("token_publicKey");
            if (public_key_custom == null) {
                public_key_custom = public_key_local;
            }
            return public_key_custom;
        }
        return public_key_local;
    }

    public static String getPrivate_key() {
        if (isLOCAL()) {
            return private_key_local;
        }
        if (isSTATUS() && isDEV()) {
            return private_key_DEV;
        }
        if (isSTATUS() && isTEST()) {
            return private_key_TEST;
        }
        if (isSTATUS() && isPRO()) {
            return private_key_PRO;
        }
        if (isCUSTOM()) {
            // Same lookup as the public key, using token_privateKey with the local private key as
            // the fallback.
            private_key_custom = properties.getProperty("token_privateKey");
            if (private_key_custom == null) {
                private_key_custom = private_key_local;
            }
            return private_key_custom;
        }
        return private_key_local;
    }

    public static boolean isLOCAL() {
        return "LOCAL".equals(getToken_type());
    }

    public static boolean isSTATUS() {
        return "STATUS".equals(getToken_type());
    }

    public static boolean isCUSTOM() {
        return "CUSTOM".equals(getToken_type());
    }

    /**
     * An absent token_type counts as LOCAL, so the local pair is used until the file says
     * otherwise.
     */
    public static String getToken_type() {
        return properties.getProperty("token_type", "LOCAL");
    }

    public static String getDatasource() {
        return properties.getProperty("datasource", "LOCAL");
    }

    public static String getTokenParamName() {
        return properties.getProperty("token_param_name", "token");
    }

    public static String getTokenHeaderName() {
        return properties.getProperty("token_header_name", "token");
    }

    public static String getTokenCookieName() {
        return properties.getProperty("token_cookie_name", "sso_sn_token");
    }

    public static boolean isLogin() {
        // Only the exact string "true" enables a flag; "TRUE", "yes" or an absent key all read as
        // false.
        return "true".equals(properties.getProperty("login", "false"));
    }

    public static boolean isSingleLogin() {
        return "true".equals(properties.getProperty("singleLogin", "false"));
    }

    public static boolean isAuthorization() {
        return "true".equals(properties.getProperty("authorization", "false"));
    }


    /**
     * 初始化
     */
    public void init() {
        // checkFile runs first so the directory already exists when the fallback path in
        // loadProperties writes the file.
        checkFile();
        loadProperties();
    }

    /**
     * 确保配置文件所在目录存在
     */
    private static void checkFile() {
        File file = new File(cfg);
        if (file.exists()) {
            return;
        }
        // Only the parent directory is created; the file itself is first written by
        // storeProperties.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
    }

    /**
     * 加载属性文件
     */
    private static void loadProperties() {
        InputStream fis = null;
        try {
            fis = new FileInputStream(cfg);
            logger.debug("加载配置文件:" + cfg);
            properties.load(fis);
            fis.close();
        } catch (Exception e) {
            // Any exception lands here, including a missing file on first run. Each getter is
            // called before its key is set, so each update writes back that getter's default:
            // login false, datasource LOCAL, the token names, and so on. Status is set to DEV
            // first.
            logger.warn("加载配置文件失败，准备默认配置:" + cfg);
            update_status_DEV();
            update_login("" + isLogin());
            update_singleLogin("" + isSingleLogin());
            update_authorization("" + isAuthorization());
            update_datasource(getDatasource());
            // token_type is not stored yet, so it reads as LOCAL. getPublicKey and getPrivate_key
            // therefore return the local pair, which is saved as token_publicKey and
            // token_privateKey.
            update_token_type(getToken_type(), getPublicKey(), getPrivate_key());
            update_token_param_name(getTokenParamName());
            update_token_header_name(getTokenHeaderName());
            update_token_cookie_name(getTokenCookieName());
            // Persisting the defaults lets the next start load the file instead of taking this
            // branch again.
            storeProperties();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 写入属性文件
     */
    public static void storeProperties() {
        // Rewrites the whole file from the in-memory map, so every key added through put or the
        // update methods is saved together. Failures are printed rather than thrown, and the
        // caller gets no signal.
        checkFile();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cfg);
            properties.store(fos, "update");
            logger.info("修改系统状态文件:" + cfg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void update_status_DEV() {
        properties.setProperty("status", "DEV");
    }

    public static void update_status_TEST() {
        properties.setProperty("status", "TEST");
    }

    public static void update_status_PRO() {
        properties.setProperty("status", "PRO");
    }

    public static void update_login(String b) {
        properties.setProperty("login", b);
    }

    public static void update_singleLogin(String b) {
        properties.setProperty("singleLogin", b);
    }

    private static void update_authorization(String b) {
        properties.setProperty("authorization", b);
    }

    public static void update_datasource(String datasource) {
        // Hashtable.put throws NullPointerException on a null value, just as setProperty does.
        properties.put("datasource", datasource);
    }

    public static void update_token_param_name(String value) {
        properties.put("token_param_name", value);
    }

    public static void update_token_header_name(String value) {
        properties.put("token_header_name", value);
    }

    public static void update_token_cookie_name(String value) {
        properties.put("token_cookie_name", value);
    }

    /**
     * All three keys are replaced together. A null argument makes setProperty throw
     * NullPointerException, leaving any earlier keys in this method already set.
     */
    public static void update_token_type(String token_type, String public_key, String private_key) {
        properties.setProperty("token_type", token_type);
        properties.setProperty("token_publicKey", public_key);
        properties.setProperty("token_privateKey", private_key);
    }

    public static String getProperty(String key) {
        // A missing key gives an empty string rather than null.
        return properties.getProperty(key, "");
    }

    public static void put(String key, String value) {
        // Accepts any key. Nothing reaches disk until storeProperties is called.
        properties.put(key, value);
    }

    public static String getDesc() {
        StringBuffer mess = new StringBuffer();
        mess.append("================加载状态信息================\n");
        // Each label is left-justified to 30 characters and the padding spaces become dashes. For
        // example, STATUS_isLogin has 14 characters, so it is followed by 16 dashes and then the
        // value.
        mess.append("==" + String.format("%1$-30s", "STATUS_isLogin").replace(" ", "-") + isLogin() + "\n");
        mess.append("==" + String.format("%1$-30s", "STATUS_isSingleLogin").replace(" ", "-") + isSingleLogin() + "\n");
        mess.append("==" + String.format("%1$-30s", "STATUS_getStatus").replace(" ", "-") + getStatus() + "\n");
        mess.append("==" + String.format("%1$-30s", "STATUS_getDatasource").replace(" ", "-") + getDatasource() + "\n");
        mess.append("==" + String.format("%1$-30s", "STATUS_getToken_type").replace(" ", "-") + getToken_type() + "\n");
        // When token_type is CUSTOM, this call also overwrites public_key_custom as a side effect.
        mess.append("==" + String.format("%1$-30s", "STATUS_getPublicKey").replace(" ", "-") + getPublicKey() + "\n");
        return mess.toString();
    }

}
