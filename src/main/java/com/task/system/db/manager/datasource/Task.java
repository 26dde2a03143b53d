/*
 * Manages data source settings as JSON. Listing reports each configured database name with its
 * live pool state. Adding, updating and viewing read and write the named settings through
 * DBUtilFactory, and adding and updating share one path.
 */
package com.task.system.db.manager.datasource;

import com.alibaba.druid.pool.DruidDataSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bridabex.db.DBUtilFactory;
import com.bridabex.engine.PageEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {
	/**
	 * 列出所有数据源及其状态，未初始化的数据源标记为未使用
	 */
	@Override
	public Object doList(HttpServletRequest request, HttpServletResponse response) {
		// Each configured name gets exactly one entry, so the reply has as many items as
		// getDbNameList returns.
		ArrayList<String> dbNameList = DBUtilFactory.getDbNameList();
		ArrayList<Bean> beans = new ArrayList<>();

		HashMap<String, DruidDataSource> druiddatasourceMap = DBUtilFactory.getDruiddatasourceMap();

		for (String dbName : dbNameList) {
			// Pools are keyed by the DB.url property of that name's settings, not by the name, so
			// two names with the same URL report the same pool.
			DruidDataSource druidDataSource = druiddatasourceMap.get(DBUtilFactory.loadProperties(dbName).getProperty("DB.url"));
			if (druidDataSource == null) {
				beans.add(new Bean(dbName, "未使用"));
				continue;
			}

			beans.add(new Bean(dbName, druidDataSource.toString()));

		}

		return message_success(beans);
	}

	@Override
	public Object doAdd(HttpServletRequest request, HttpServletResponse response) {
		// Both create and update save the posted settings under the body's name field.
		return this.doUpd(request, response);
	}

	@Override
	public Object doUpd(HttpServletRequest request, HttpServletResponse response) {
		String body = this.getBody(request);

		logger.debug("body=" + body);

		JsonParser jsonParser = new JsonParser();
		JsonElement parse = jsonParser.parse(body);

		JsonObject jsonObject = parse.getAsJsonObject();
		// Only an IOException from the save becomes an error reply. Malformed JSON, a non-object
		// body or a missing name field raise runtime exceptions that pass out of this method.
		try {
			JsonElement jsonElement = jsonObject.get("name");
			DBUtilFactory.save(jsonElement.getAsString(), jsonObject);
		} catch (IOException e) {
			return this.message_error(e.getMessage());
		}

		return this.message_success("");
	}
	
	@Override
	public Object toUpd(HttpServletRequest request, HttpServletResponse response) {
		 return super.toUpd(request, response);
	}
	
	@Override
	public Object doView(HttpServletRequest request, HttpServletResponse response) {
		String name = this.getParam(request, "name");

		JsonObject settings;
		try {
			settings = DBUtilFactory.query(name);
		} catch (IOException e) {
			return message_error(e.getMessage());
		}
		return this.message_success(settings);
	}

}
