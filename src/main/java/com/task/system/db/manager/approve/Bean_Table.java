/*
 * Holder for a single table name with a getter and a setter.
 */
package com.task.system.db.manager.approve;

public class Bean_Table {

	private String table;

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}
}
