/*
 * Builds and caches Druid connection pools from per-name "db.<name>.properties" files, keyed by
 * the JDBC URL. loadProperties reads a file from the inherited configPath and falls back to
 * classPath. query and save expose and rewrite those settings as JSON: query masks the password as
 * "******" and save stores a new one in Base64. Every getDataSource overload funnels into
 * getDataSource(Properties), which returns the cached pool for a URL or registers and configures a
 * new one. save closes the pools for the old and the new URL, so the next lookup builds a pool
 * from the rewritten file.
 */
package com.bridabex.db;

import com.alibaba.druid.pool.DruidDataSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bridabex.Supper;
import com.bridabex.common.GsonUtil;
import com.bridabex.common.StatusUtil;
import com.bridabex.security.EncryptMD5;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public class DBUtilFactory extends Supper {

	private static final Logger logger = Logger.getLogger(DBUtilFactory.class);
	/**
	 * Pools keyed by the DB.url value. Entries are added only in getDataSource(Properties) and
	 * removed, after closing, only in removeDataSource; getDruiddatasourceMap hands out this same
	 * map.
	 */
	private static final HashMap<String, DruidDataSource> druidDataSourceMap = new HashMap<String, DruidDataSource>();

	/**
	 * The config directory copy wins whenever it exists, so a file written by save overrides the
	 * one shipped in classPath. For name "SYSTEM" the file is "db.SYSTEM.properties". Every
	 * exception is swallowed, so a name with no file in either place gives an empty Properties.
	 */
	public static Properties loadProperties(String name) {
		Properties properties = new Properties();

		InputStream fis = null;
		try {
			File fileByConfig = new File(configPath + "db." + name + ".properties");
			File fileByClass = new File((classPath + "db." + name + ".properties"));

			if (fileByConfig.exists()) {
				fis = new FileInputStream(fileByConfig);
			} else {
				fis = new FileInputStream(fileByClass);
			}

			properties.load(fis);
			fis.close();
		} catch (Exception e) {
			// a missing or unreadable file yields whatever was loaded so far
		}

		finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return properties;
	}

	/**
	 * Copies every entry and removes each "DB." occurrence from the key, e.g. DB.url becomes url.
	 * The last step overwrites "pass" with the mask, so the stored password is never returned.
	 */
	public static JsonObject query(String name) throws IOException {
		Properties properties = loadProperties(name);
		JsonObject jsonObject = new JsonObject();
		for (Map.Entry<Object, Object> entry : properties.entrySet()) {
			jsonObject.addProperty(("" + entry.getKey()).replace("DB.", ""), "" + entry.getValue());
		}
		jsonObject.addProperty("pass", "******");

		return jsonObject;

	}

	/**
	 * Merges the JSON into the current file contents and writes the result to configPath even when
	 * it was read from classPath. Keys get the "DB." prefix back, e.g. "url" becomes "DB.url".
	 */
	public static void save(String name, JsonObject jsonObject) throws IOException {
		Properties properties = loadProperties(name);
		// Captured before the loop overwrites DB.url, so the pool for the old URL can still be
		// closed after a URL change.
		String url = properties.getProperty("DB.url");
		for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
			if ("pass".equalsIgnoreCase(entry.getKey())) {
				// The mask is the value query hands out, so a client that sends it back unchanged
				// keeps the stored password.
				if ("******".equalsIgnoreCase(entry.getValue().getAsString())) {
					continue;
				}
				// Stored as URL-safe Base64 because getDataSource(Properties) Base64-decodes
				// DB.pass before handing it to the pool.
				properties.put("DB." + entry.getKey(),
						Base64.encodeBase64URLSafeString(entry.getValue().getAsString().getBytes()));				
			} else {
				properties.put("DB." + entry.getKey(), entry.getValue().getAsString());
			}
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream((configPath + "db." + name + ".properties"));
			properties.store(fos, "update");			
			// Both the old and the new URL are closed, so neither a stale pool nor one cached for
			// the new URL survives. The pool for StatusUtil.getDatasource() is then rebuilt.
			// Failures are only printed, and the log line below runs either way.
			removeDataSource(url);
			removeDataSource(properties.getProperty("DB.url"));
			getDataSource(StatusUtil.getDatasource());
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		logger.info("修改系统数据库文件:" + (configPath + "db." + name + ".properties"));
	}

	/**
	 * Closes the pool before dropping it from the map. A key that is not cached, including null,
	 * does nothing.
	 */
	public static void removeDataSource(String name) {
		if (druidDataSourceMap.containsKey(name)) {
			DruidDataSource druidDataSource = druidDataSourceMap.get(name);
			druidDataSource.close();
			druidDataSourceMap.remove(name);
		}
	}

	/**
	 * The properties are loaded before the name check, so the catch block can still find the URL.
	 * "LOCAL" in any case returns null and never builds a pool.
	 */
	public static DruidDataSource getDataSource(String name) throws Exception {
		Properties properties = loadProperties(name);
		try {			 
			if("LOCAL".equalsIgnoreCase(name))
			{
				return null;
			}
			return getDataSource(properties);
		} catch (Exception e) {
			// getDataSource(Properties) caches the pool before configuring it and drops it again
			// when that fails, so the next call does not return the half-configured pool.
			removeDataSource(properties.getProperty("DB.url"));
			throw e;
		}

	}

	/**
	 * Same as the five-argument form with no extra options.
	 */
	public static DruidDataSource getDataSource(String driver, String url, String user, String pass) throws Exception {
		return getDataSource(driver, url, user, pass, new HashMap<String, Object>());
	}

	/**
	 * Assembles the same "DB."-prefixed keys a properties file would hold, so pass must already be
	 * Base64 and option "MaxActive" becomes "DB.MaxActive". Properties rejects null values, so a
	 * null argument throws NullPointerException from put.
	 */
	public static DruidDataSource getDataSource(String driver, String url, String user, String pass,
			HashMap<String, Object> option) throws Exception {
		try {
			Properties properties = new Properties();
			properties.put("DB.driver", driver);
			properties.put("DB.url", url);
			properties.put("DB.user", user);
			properties.put("DB.pass", pass);

			for (String key : option.keySet()) {
				properties.put("DB." + key, option.get(key));
			}

			return getDataSource(properties);
		} catch (UnsupportedEncodingException e) {
			throw new SQLException("数据源加载错误", e);
		}
	}

	public static DruidDataSource getDataSource(Properties properties) throws Exception {

		// Created before the cache check and simply discarded when a pool for the URL already
		// exists.
		DruidDataSource dataSource = new DruidDataSource();
		try {
			// The cache key is the URL alone, so a later call with the same URL but a different
			// user or pool size receives the first pool unchanged.
			if (druidDataSourceMap.containsKey(properties.getProperty("DB.url"))) {
				return druidDataSourceMap.get(properties.getProperty("DB.url"));
			} else {
				// Registered before any setter runs; the catch block below removes it again if
				// configuration fails.
				druidDataSourceMap.put(properties.getProperty("DB.url"), dataSource);
			}
			// The pool name is EncryptMD5.encrypt of the full properties as JSON, so different
			// settings give different names.
			dataSource.setName(EncryptMD5.encrypt(GsonUtil.toJson(properties)));
			dataSource.setDriverClassName(properties.getProperty("DB.driver"));
			dataSource.setUrl(properties.getProperty("DB.url"));
			dataSource.setUsername(properties.getProperty("DB.user"));
			// A missing DB.pass makes getBytes throw NullPointerException, which takes the catch
			// path like any other setup error.
			dataSource.setPassword(
					new String(Base64.decodeBase64(properties.getProperty("DB.pass").getBytes("utf-8")), "utf-8"));

			// Druid's "stat" filter is on unless DB.openMonitor is set to something other than
			// "true".
			dataSource
					.setFilters("true".equalsIgnoreCase(properties.getProperty("DB.openMonitor", "true")) ? "stat" : "");

			// 配置初始化大小、最小、最大
			dataSource.setInitialSize(Integer.parseInt(properties.getProperty("DB.InitialSize", "5")));
			// Defaults are an initial size of 5, 1 minimum idle and 50 active connections. A
			// non-numeric value throws NumberFormatException, which removes the pool again.
			dataSource.setMinIdle(Integer.parseInt(properties.getProperty("DB.MinIdle", "1")));
			dataSource.setMaxActive(Integer.parseInt(properties.getProperty("DB.MaxActive", "50")));

			dataSource.setTestOnBorrow(false);	// 申请连接时执行validationQuery检测连接是否有效，配置为true会降低性能。
			dataSource.setTestOnReturn(false);	//归还连接时执行validationQuery检测连接是否有效，配置为true会降低性能 
			// Idle checks run the validation query set below in place of the borrow and return
			// checks.
			dataSource.setTestWhileIdle(true);
			// 配置获取连接等待超时的时间
			dataSource.setMaxWait(Integer.parseInt(properties.getProperty("DB.maxWait", "10000")));
			// 配置间隔多久才进行一次检测，检测需要关闭的空闲连接，单位是毫秒
			dataSource.setTimeBetweenEvictionRunsMillis(
					Integer.parseInt(properties.getProperty("DB.timeBetweenEvictionRunsMillis", "60000")));
			// 配置一个连接在池中最小生存的时间，单位是毫秒
			dataSource.setMinEvictableIdleTimeMillis(
					Integer.parseInt(properties.getProperty("DB.minEvictableIdleTimeMillis", "300000")));

			// The fallback argument is computed even when DB.validationQuery is given. It reads
			// the driver class, so this line has to stay after setDriverClassName.
			dataSource.setValidationQuery(properties.getProperty("DB.validationQuery", getValidationQuery(dataSource))); 
			
		} catch (Exception e) {
			// The password is removed from a copy before logging, so the caller's properties keep
			// it for the rethrow.
			removeDataSource(properties.getProperty("DB.url"));
			Properties logProperties = new Properties();
			logProperties.putAll(properties);
			logProperties.remove("DB.pass");
			logger.error("DruidDataSource Load Exception " + e.getMessage() + "->" + logProperties);
			throw e;
		}

		// Reached only for a newly built pool; cache hits have already returned.
		logger.info("加载数据源[" + dataSource + "]");
		return dataSource;
	}

	/**
	 * The checks run in a fixed order and the first match wins. Each compares the Druid db type or
	 * a substring of the upper-cased driver class. For example "oracle.jdbc.OracleDriver" contains
	 * ORACLE and gives "select 1 from dual". Anything unmatched gets "select 1".
	 */
	private static String getValidationQuery(DruidDataSource dataSource) {
		String dbType = dataSource.getDbType();
		String driver = dataSource.getDriverClassName().toUpperCase();

		String validationQuery = "select 1";
		if ("mysql".equalsIgnoreCase(dbType) || driver.contains("MYSQL")) {
			validationQuery = "select 1";
		} else if ("Informix".equalsIgnoreCase(dbType) || driver.contains("INFORMIX")) {
			validationQuery = "select count(*) from systables";
		} else if ("HSQLDB".equalsIgnoreCase(dbType) || driver.contains("HSQLDB")) {
			validationQuery = "select 1 from INFORMATION_SCHEMA.SYSTEM_USERS";
		} else if ("DB2".equalsIgnoreCase(dbType) || driver.contains("DB2")) {
			validationQuery = "select 1 from sysibm.sysdummy1";
		} else if ("Oracle".equalsIgnoreCase(dbType) || driver.contains("ORACLE")) {
			validationQuery = "select 1 from dual";
		} else if ("postgresql".equalsIgnoreCase(dbType) || driver.contains("POSTGRESQL")) {
			validationQuery = "select version()";
		} else {
			validationQuery = "select 1";
		}

		return validationQuery;
	}

	/**
	 * Lists the names usable with loadProperties. The class directory comes first, then config
	 * directory names not already listed.
	 */
	public static ArrayList<String> getDbNameList() {

		File[] filesByClass = new File(classPath).listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				boolean endsWith = pathname.getName().endsWith(".properties");
				boolean startsWith = pathname.getName().startsWith("db.");
				return endsWith && startsWith;
			}
		});

		File[] filesByConfig = new File(configPath).listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				boolean endsWith = pathname.getName().endsWith(".properties");
				boolean startsWith = pathname.getName().startsWith("db.");
				return endsWith && startsWith;
			}
		});

		ArrayList<String> fileNameList = new ArrayList<String>();
		for (File file : filesByClass) {
			String filename = file.getName();
			// The bare "db.properties" is reported under the name SYSTEM.
			if ("db.properties".equalsIgnoreCase(filename)) {
				filename = ("db.SYSTEM.properties");
			}
			// E.g. "db.report.properties" becomes "report".
			String name = filename.replace("db.", "").replace(".properties", "");
			fileNameList.add(name);
		}

		for (File file : filesByConfig) {
			String filename = file.getName();
			if ("db.properties".equalsIgnoreCase(filename)) {
				filename = ("db.SYSTEM.properties");
			}
			String name = filename.replace("db.", "").replace(".properties", "");
			// A name present in both directories is listed once, in its class-directory position.
			if (!fileNameList.contains(name)) {
				fileNameList.add(name);
			}
		}

		return fileNameList;
	}

	public static Logger getLogger() {
		return logger;
	}

	/**
	 * Returns the live cache itself, so removals made by a caller affect later getDataSource
	 * lookups.
	 */
	public static HashMap<String, DruidDataSource> getDruiddatasourceMap() {
		return druidDataSourceMap;
	}

}
