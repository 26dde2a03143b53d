/*
 * Asks a release server about versions over HTTP GET, authenticating as a temporary user from
 * AuthUtil. Both methods append a path under /task/system/version/fn/ plus a version to server_url
 * and parse the reply as a JsonMessageBean. getVersionDesc returns the content's
 * currentVersionDesc, and checkVersion returns its serverVersion. Any exception, or content that
 * is not a JSON object, yields "0.0.0".
 */
package com.task.system.version;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.bridabex.auth.AuthUtil;
import com.bridabex.common.HTTPClientUtil;
import com.bridabex.engine.JsonMessageBean;

import java.io.UnsupportedEncodingException;

public class HttpClientUtil {
    public static String getVersionDesc(String server_url, String serverVersion) {
        HTTPClientUtil httpClientUtil = new HTTPClientUtil();
        String url = server_url + "/task/system/version/fn/getVersionDesc?currentVersion=" + serverVersion;
        try {
            String rs = httpClientUtil.invokeGetMethod(url, AuthUtil.createTmpUser());
            JsonMessageBean mess = new Gson().fromJson(rs, JsonMessageBean.class);
            Object content = mess.getContent();
            // Gson deserialises an untyped JSON object as LinkedTreeMap, so null, list or string
            // content counts as no answer.
            if (!(content instanceof LinkedTreeMap)) {
                return "0.0.0";
            }
            LinkedTreeMap linkedTreeMap = (LinkedTreeMap) content;
            // An object that lacks the field gives the text "null", not "0.0.0".
            return linkedTreeMap.get("currentVersionDesc") + "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "0.0.0";
        } catch (Exception e) {
            e.printStackTrace();
            return "0.0.0";
        }
    }

    public static String checkVersion(String server_url, String currentVersion) {
        HTTPClientUtil httpClientUtil = new HTTPClientUtil();
        // Sending currentVersion tells the release server's getVersion to answer with its own
        // current version instead of asking further up.
        String url = server_url + "/task/system/version/fn/getVersion?currentVersion=" + currentVersion;
        try {
            String rs = httpClientUtil.invokeGetMethod(url, AuthUtil.createTmpUser());
            JsonMessageBean mess = new Gson().fromJson(rs, JsonMessageBean.class);
            Object content = mess.getContent();
            if (!(content instanceof LinkedTreeMap)) {
                return "0.0.0";
            }
            LinkedTreeMap linkedTreeMap = (LinkedTreeMap) content;
            return linkedTreeMap.get("serverVersion") + "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "0.0.0";
        } catch (Exception e) {
            e.printStackTrace();
            return "0.0.0";
        }
    }

}
