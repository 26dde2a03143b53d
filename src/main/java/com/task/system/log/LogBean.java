/*
 * Package-visible record of a log file's name and its update time, stored as a long.
 */
package com.task.system.log;

/** 日志文件 */
public class LogBean {

	String name;
	long updatetime;

	public LogBean(String name, long updatetime) {
		this.name = name;
		this.updatetime = updatetime;
	}
}
