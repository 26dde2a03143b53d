/*
 * Loads a class by name and maps each public method carrying @SN_Alias to its class alias, a slash
 * and its method alias.
 */
package com.bridabex.PackageScanner;

import com.bridabex.annotation.SN_Alias;

import java.lang.reflect.Method;
import java.util.HashMap;

/** 读取类与方法上的 @SN_Alias */
public class AnnotationScanner {

	/** 方法名 -> "类别名/方法别名"，只含有 @SN_Alias 的方法 */
	public static HashMap<String, String> getAnnotation(String className) throws ClassNotFoundException {
		Class<?> c = Class.forName(className);
		SN_Alias classAlias = c.getAnnotation(SN_Alias.class);
		String prefix = classAlias == null ? "" : classAlias.value();
		HashMap<String, String> map = new HashMap<String, String>();
		for (Method method : c.getMethods()) {
			SN_Alias alias = method.getAnnotation(SN_Alias.class);
			if (alias != null) {
				// With no class alias the prefix is empty, so the value starts with "/"; overloads
				// share one name, so the last one seen wins.
				map.put(method.getName(), prefix + "/" + alias.value());
			}
		}
		return map;
	}
}
