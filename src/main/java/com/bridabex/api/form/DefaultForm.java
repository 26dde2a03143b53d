/*
 * Form whose four build hooks do nothing, so after construction every field list from SupperForm
 * is empty.
 */
package com.bridabex.api.form;

public class DefaultForm extends SupperForm {

	@Override
	public void buildFieldDisplay() {
		
	}

	@Override
	public void buildFieldCompute() {
		
	}

	@Override
	public void buildField() {
		
	}

	@Override
	public void buildBaseInfo() {
		
	}

}
