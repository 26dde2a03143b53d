/*
 * One ORDER BY item: toString gives "name desc" when descending and "name " with a trailing space
 * otherwise.
 */
package com.bridabex.db;

public class Field_Order extends SupperField {
	
	boolean is_desc=false;
	
	@Override
	public String toString() {
		return name + " "+(is_desc?"desc":"");
	}
	public Field_Order(String id,String name,boolean is_desc) {
		super();
		this.setId(id);
		this.setName(name);
		this.setIs_desc(is_desc);
	}

	public boolean isIs_desc() {
		return is_desc;
	}

	public void setIs_desc(boolean is_desc) {
		this.is_desc = is_desc;
	}
}
