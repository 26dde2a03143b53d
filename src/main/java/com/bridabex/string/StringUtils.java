package com.bridabex.string;

/**
 * 字符串工具
 *
 */
@Deprecated
public class StringUtils extends com.bridabex.common.StringUtils {

}
