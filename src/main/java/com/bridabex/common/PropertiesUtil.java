/*
 * Builds Properties either from a string or from a Task.properties resource found beside a named
 * class. The latter are cached per class name in a static map, so later calls get the same object
 * unless a reload is asked for.
 */
package com.bridabex.common;

import com.bridabex.Supper;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * <b>类 名 称：</b> PropertiesUtil<br/>
 * <b>类 描 述：</b> properties文件操作工具<br/>
 */
public class PropertiesUtil extends Supper {

  private static final Logger logger = Logger.getLogger(PropertiesUtil.class);;

  private static final HashMap<String, Properties> PROPERTIES_HASH_MAP = new HashMap<String, Properties>();

  public static Properties parse(String prop) throws IOException {
    Properties p = new Properties();
    p.load(new StringReader(prop));
    return p;
  }

  public static Properties getProperties(String className, boolean reload) {
    Properties properties = null;
    try {
      if (PROPERTIES_HASH_MAP.containsKey(className)) {
        properties = PROPERTIES_HASH_MAP.get(className);
      } else {
        // A name not yet cached is always loaded, whatever reload says.
        reload = true;
      }
      if (reload) {
        properties = new Properties();
        Class<?> classObj = Class.forName(className);
        // The resource name is fixed, so it is looked up in the named class's package. A missing
        // file still caches an empty Properties.
        InputStream resourceAsStream = classObj.getResourceAsStream("Task.properties");
        if (resourceAsStream != null) {
          try {
            properties.load(resourceAsStream);
          } finally {
            resourceAsStream.close();
          }
          logger.debug("初始化Task配置文件[" + classObj.getName() + ".properties]");
        }
        PROPERTIES_HASH_MAP.put(className, properties);
      }
      return properties;
    } catch (Exception e) {
      e.printStackTrace();
      properties = new Properties();
      return properties;
    }
  }
}
