/*
 * Deprecated alias of Gson's TypeToken that adds no members of its own.
 */
package com.bridabex.gson;

@Deprecated
public class TypeToken<T> extends com.google.gson.reflect.TypeToken<T>{

}
