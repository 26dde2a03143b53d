package com.bridabex.web;

/**
 * web辅助类
 */
@Deprecated
public class WebUtil extends com.bridabex.common.WebUtil {

}
