/*
 * Map of query values; toBean builds a new object of t's class by converting the map through Gson
 * JSON.
 */
package com.bridabex.engine;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 查询的VO对象
 */
@SuppressWarnings("serial")
public class RequestQuery extends HashMap<String, Object> {
	
	public <T> T toBean(T t){
		String json = new Gson().toJson(this);
		t=new Gson().fromJson(json, (Class<T>)t.getClass());
		return t;
	}
}
