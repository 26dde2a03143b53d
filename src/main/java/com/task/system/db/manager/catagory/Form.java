/*
 * Describes the category configuration table sn_sys_core_catagory. Each row holds a module plus
 * four nested levels: system, category, subcategory and item. The table Form reads these rows to
 * fill its four-level category pickers.
 */
package com.task.system.db.manager.catagory;

import com.bridabex.api.form.SupperForm;
import com.bridabex.db.Field_Ref;

public class Form extends SupperForm {

	@Override
	public void buildFieldDisplay() {
		addDisplayField("001", "Module", "模块");
		addDisplayField("011", "CHR_SYSTEM", "系统");
		addDisplayField("012", "CHR_CATEGORY", "类别");
		addDisplayField("013", "CHR_TYPE", "子类");
		addDisplayField("014", "CHR_ITEM", "条目");

	}

	@Override
	public void buildFieldCompute() {

	}

	@Override
	public void buildField() {
		// The Module field offers three fixed choices, Column, Table and View, each paired with
		// its Chinese label.
		Field_Ref field_Ref = new Field_Ref();
		field_Ref.add("Column", "字段");
		field_Ref.add("Table", "表");
		field_Ref.add("View", "视图");
		addField("001", "Module", "模块").setField_Ref(field_Ref);
		addField("011", "CHR_SYSTEM", "系统");
		addField("012", "CHR_CATEGORY", "类别");
		addField("013", "CHR_TYPE", "子类");
		addField("014", "CHR_ITEM", "条目");

	}

	@Override
	public void buildBaseInfo() {
		setTable("sn_sys_core_catagory");
		setName("系统核心分类配置表");

	}

}
