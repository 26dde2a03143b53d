/*
 * Deprecated alias that inherits everything from com.bridabex.common.GsonUtil and adds nothing.
 */
package com.bridabex.gson;

@Deprecated
public class GsonUtil extends com.bridabex.common.GsonUtil{

}
