/*
 * Computes static paths once, at class load, and shares them with subclasses: the class path, the
 * web root, an app name taken from the web root's last folder, and config, log, data and tmp
 * folders under a home directory. Each instance also gets a log4j logger for its runtime class.
 */
package com.bridabex;

import com.bridabex.common.PathUtil;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * 系统路径与日志的公共父类。configPath/logPath/dataPath/tmpPath 位于系统属性 sn.home 指定的目录下
 */
public class Supper {

	public static String classPath;
	public static String webPath;
	public static String app_name;
	public static String disk;
	public static String configPath;
	public static String logPath;
	public static String dataPath;
	public static String tmpPath;

	static {
		classPath = PathUtil.getClassPath();
		webPath = PathUtil.getWebPath(classPath);
		app_name = new File(webPath).getName();
		// The home is the sn.home property, else user.home plus /sn, made absolute with forward
		// slashes and a trailing slash; e.g. /opt/sn/ with app shop gives /opt/sn/config/shop/.
		disk = (new File(System.getProperty("sn.home", System.getProperty("user.home") + "/sn")).getAbsolutePath() + "/")
				.replace("\\", "/");
		configPath = disk + "config/" + app_name + "/";
		logPath = disk + "log/" + app_name + "/";
		dataPath = disk + "data/" + app_name + "/";
		tmpPath = disk + "tmp/" + app_name + "/";
	}

	protected Logger logger = Logger.getLogger(this.getClass());

}
