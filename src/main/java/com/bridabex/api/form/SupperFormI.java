/*
 * Declares seven build steps a form implements: fields, computed fields, display, base info,
 * query, export and order.
 */
package com.bridabex.api.form;

public interface SupperFormI {

	public void buildField();

	public void buildFieldCompute();

	public void buildFieldDisplay();

	public void buildBaseInfo();

	public void buildFieldQuery();

	public void buildFieldExport();

	public void buildFieldOrder();
}
