/*
 * Annotation kept at run time that puts one string value on a type, field or method, read through
 * reflection as an alternate name for that element.
 */
package com.bridabex.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SN_Alias {
	/**
	 * UserBean.username ==> user_name 中Alias为 user_name, 对应是类型,字段,方法
	 */
	String value() default "";

}
