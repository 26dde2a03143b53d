package com.bridabex.common;

/**
 * <P>
 * Title: 常量<BR>
 * </P>
 */
public class Constraint {

}
