/*
 * Wraps one shared Gson instance to convert objects to and from JSON; the TypeToken overload keeps
 * generic types such as a list of beans.
 */
package com.bridabex.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GsonUtil {

	private static final Gson gson = new Gson();

	public static String toJson(Object o) {
		return gson.toJson(o);
	}

	public static <T> T fromJson(String json, Class<T> c) {
		return gson.fromJson(json, c);
	}

	public static <T> T fromJson(String json, TypeToken<T> typeToken) {
		return gson.fromJson(json, typeToken.getType());
	}
}
