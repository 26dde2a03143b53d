/*
 * Pairs a data source name with its status text; both are set only by the constructor and have no
 * getters here.
 */
package com.task.system.db.manager.datasource;

/** 数据源名称与连接池状态 */
public class Bean {

	private String name;
	private String status;

	public Bean(String name, String status) {
		this.name = name;
		this.status = status;
	}
}
