/*
 * Request handlers for system status settings, which StatusUtil keeps as properties. They also
 * return key strings from EncryptRSA and the configured database names from DBUtilFactory. Each
 * handler wraps its result with message_success.
 */
package com.task.system.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bridabex.common.StatusUtil;
import com.bridabex.db.DBUtilFactory;
import com.bridabex.engine.PageEngine;
import com.bridabex.security.EncryptRSA;
import com.bridabex.security.RSA_Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine{
	public Object doViewStatus(HttpServletRequest request, HttpServletResponse response) {
		Properties properties = StatusUtil.getProperties();
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("status", properties);
		return message_success(map);
	}
	public Object doUpdStatus(HttpServletRequest request, HttpServletResponse response) {
		String body = getBody(request);
		// The body must be a JSON object with an object member named status. For example,
		// {"status":{"a":"1"}} stores a=1. If status is missing, the loop throws a
		// NullPointerException.
		JsonElement parse = new JsonParser().parse(body);
		JsonObject asJsonObject = parse.getAsJsonObject();
		JsonObject status = asJsonObject.getAsJsonObject("status");
		for (Map.Entry<String, JsonElement> entry : status.entrySet()) {
			// Each value is read with getAsString, which throws on a nested object or array.
			StatusUtil.put(entry.getKey(), entry.getValue().getAsString());
		}
		
		// Properties are persisted once, after all entries have been put.
		StatusUtil.storeProperties();
		return message_success("更新成功");
	}
	public Object doGetNewKey(HttpServletRequest request, HttpServletResponse response) {
		RSA_Bean publicKeyBean = EncryptRSA.getPublicKeyBean();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("private", publicKeyBean.getPrivate_key_base64());
		map.put("public", publicKeyBean.getPublic_key_base64());
		return message_success(map);
	}
	public Object doGetDatabaseList(HttpServletRequest request, HttpServletResponse response) {
		ArrayList<String> dbNameList = DBUtilFactory.getDbNameList();
		return message_success(dbNameList);
	}
}
