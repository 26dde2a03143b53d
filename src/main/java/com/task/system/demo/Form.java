/*
 * Declares ten numbered fields, id0 to id9, 120px wide in the list and repeated in the form, for
 * the demo table; no computed fields are added.
 */
package com.task.system.demo;

import com.bridabex.api.form.SupperForm;

public class Form extends SupperForm{

	@Override
	public void buildFieldDisplay() {
		for(int i=0;i<10;i++){
			addDisplayField("1","id"+i,"字段"+i).setWidth("120px");
		}
		
	}

	@Override
	public void buildFieldCompute() {
	
		
	}

	@Override
	public void buildField() {
		for(int i=0;i<10;i++){
			addField("1","id"+i,"字段"+i);
		}
	}

	@Override
	public void buildBaseInfo() {
		this.setTable("demo");
	}
	
	
	
}
