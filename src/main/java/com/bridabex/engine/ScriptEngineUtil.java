/*
 * Keeps one ScriptsEngine per class name in a static map and creates each engine on its first
 * request.
 */
package com.bridabex.engine;

import com.bridabex.Supper;

import java.util.HashMap;

public class ScriptEngineUtil extends Supper {

	private static final HashMap<String, ScriptsEngine> map = new HashMap<String, ScriptsEngine>();

	public static HashMap<String, ScriptsEngine> getMap() {
		return map;
	}

	/**
	 * 功能:获取js加载引擎,每个页面一个引擎
	 */
	public static ScriptsEngine getEngine(String className) throws Exception {

		// Later calls with the same className return the same instance, and HashMap also accepts a
		// null key.
		ScriptsEngine scriptsEngine = map.get(className);
		if (scriptsEngine == null) {
			scriptsEngine = new ScriptsEngine();
			map.put(className, scriptsEngine);
		}

		return scriptsEngine;
	}

}
