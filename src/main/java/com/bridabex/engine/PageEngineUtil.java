/*
 * Keeps one PageEngine per class name in a shared table. On first use it creates the engine by
 * reflection and runs initBase, initForm and init in that order, and any failure removes the entry
 * and throws a generic error naming the class. Every call resets the engine's SN, so the shared
 * instance holds the latest caller's SN.
 */
package com.bridabex.engine;

import com.bridabex.Supper;
import com.bridabex.api.SN;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public class PageEngineUtil extends Supper {
	private static final Hashtable<String, PageEngine> map = new Hashtable<String, PageEngine>();

	public static Hashtable<String, PageEngine> getMap() {
		return map;
	}
	
	public static <T> T getEngine(Class<T> engineClass, SN sn) throws Exception{
		return (T) getEngine(engineClass.getName(), sn);
	}

	public static synchronized PageEngine getEngine(String className, SN sn) throws Exception {
		
		PageEngine owner = map.get(className);
		if (owner == null) {
			try {
				owner = (PageEngine) Class.forName(className).newInstance();
				owner.setSn(sn);
				// Stored before the init steps, so a nested getEngine call for this name on the
				// same thread returns this instance.
				map.put(className, owner);
				try{owner.initBase();}catch(Exception e){throw new Exception("系统初始化initBase失败",e);}
				try{owner.initForm();}catch(Exception e){throw new Exception("系统初始化initForm失败",e);}
				try {owner.init();		}catch(Exception e){throw new Exception("系统初始化init失败",e);}
				
			} catch (Exception e) {
				map.remove(className);
				Logger.getLogger(PageServlet.class).error("请求地址类[" + className + "]不正确:" + e.getMessage());
				throw new Exception("请求地址类[" + className + "]不正确"  );

			}
		}
		owner.setSn(sn);
		return owner;
	}

}
