/*
 * Works out where the application runs from and reports it. getClassPath turns the class loader's
 * root resource into a slash-separated directory. getWebPath trims that directory back to the web
 * root. getDesc lays out the path fields held on Supper as a table, showing whatever they hold
 * when it is called.
 */
package com.bridabex.common;

import com.bridabex.Supper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PathUtil {

  public static void main(String[] args) {
    StatusUtil.isDEV();
  }

  public static String getClassPath() {
    String realPath = Thread.currentThread().getContextClassLoader().getResource("").getPath();
    try {
      // File.getPath drops the trailing slash, so a "/" is added back; e.g.
      // "/opt/my%20app/WEB-INF/classes/" becomes "/opt/my app/WEB-INF/classes/". If decoding
      // fails, the raw encoded path is returned.
      realPath = new File(URLDecoder.decode(realPath, "utf8")).getPath() + "/";
      realPath = realPath.replace("\\", "/").replace("file:", "");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return realPath;
  }

  public static String getWebPath(String classPath) {
    // Each split keeps only the text before the first match, so "/opt/app/WEB-INF/classes/" gives
    // "/opt/app/" and "/proj/target/classes/" gives "/proj/".
    return classPath.split("WEB-INF/")[0].split("target/")[0].split("WebRoot/")[0].split("classes/")[0];
  }

  public static String getDesc() {
    StringBuffer mess = new StringBuffer("");
    mess.append("================加载路径信息================" + "\n");
    // Labels are right-padded to 30 characters and the padding turned into dashes, so "PATH" is
    // followed by 26 dashes.
    mess.append("==" + String.format("%1$-30s", "PATH").replace(" ", "-") + Supper.classPath
        + "\n");
    mess.append("==" + String.format("%1$-30s", "WEB_PATH").replace(" ", "-") + Supper.webPath
        + "\n");
    mess.append("==" + String.format("%1$-30s", "APP_NAME").replace(" ", "-") + Supper.app_name
        + "\n");
    mess.append("==" + String.format("%1$-30s", "DISK").replace(" ", "-") + Supper.disk + "\n");
    mess.append("==" + String.format("%1$-30s", "CONFIG_PATH").replace(" ", "-") + Supper.configPath
        + "\n");
    mess.append("==" + String.format("%1$-30s", "LOG_PATH").replace(" ", "-") + Supper.logPath
        + "\n");
    mess.append("==" + String.format("%1$-30s", "DATA_PATH").replace(" ", "-") + Supper.dataPath
        + "\n");
    mess.append("==" + String.format("%1$-30s", "TMP_PATH").replace(" ", "-") + Supper.tmpPath
        + "\n");
    return mess.toString();
  }
}
