/*
 * Holder for one Bean_Table, created with the bean, so getTable starts out non-null.
 */
package com.task.system.db.manager.approve;

public class Bean {

	public Bean_Table getTable() {
		return table;
	}

	public void setTable(Bean_Table table) {
		this.table = table;
	}

	Bean_Table table=new Bean_Table();
	
}
