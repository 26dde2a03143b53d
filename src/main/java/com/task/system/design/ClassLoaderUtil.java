/*
 * Loads a named class through a DynamicClassLoader rooted at one path and logs the result, then
 * prints the current thread's context class loader.
 */
package com.task.system.design;

import com.bridabex.Supper;

import org.apache.log4j.Logger;

public class ClassLoaderUtil extends Supper{

	private static Logger logger = Logger.getLogger(ClassLoaderUtil.class);
	/**
	 * 获取loader加载的类的详细信息
	 * @param className
	 * @param file
	 */
	public static void getInfo(String className,String file) {
		try {
			DynamicClassLoader dynamicClassLoader = new DynamicClassLoader(new String[] {file});
			dynamicClassLoader.findClass(className);
			logger.info(file+"=======>"+className);
			
			
		} catch (Exception e) {
			// Load failures are only logged and printed, so getInfo returns normally either way.
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
		System.out.println(contextClassLoader);
	}
	
}
