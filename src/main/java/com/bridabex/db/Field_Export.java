/*
 * An export column with exactly the settings and name handling of Field_Display.
 */
package com.bridabex.db;

public class Field_Export  extends Field_Display {
	
	public Field_Export(String id, String name, String display) {
		super(id,name,display);
		
	}
}
