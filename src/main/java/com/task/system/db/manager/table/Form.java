/*
 * Describes the core table register sn_sys_core_table. Each row has an id, name, display name and
 * description. It also has four category levels taken from sn_sys_core_catagory rows whose MODULE
 * is Table, and a status from a fixed option list. The constructor sets the table and name, and
 * buildBaseInfo is left empty. The list shows name, display name, status, and edit and delete
 * actions.
 */
package com.task.system.db.manager.table;

import com.bridabex.api.SN;
import com.bridabex.api.form.SupperForm;
import com.bridabex.db.Field_Option;
import com.bridabex.db.Field_Ref;

import java.util.ArrayList;
import java.util.HashMap;

public class Form extends SupperForm {
	public Form() {
		setTable("sn_sys_core_table");
		setName("系统核心表信息");
	}

	/**
	 * 添加数据
	 */
	@Override
	public void add(SN sn, HashMap<String, Object> dataMap) throws Exception {
		super.add(sn, dataMap);
	}

	/**
	 * 修改数据
	 */
	@Override
	public void upd(SN sn, String guid, HashMap<String, Object> dataMap) throws Exception {
		super.upd(sn, guid, dataMap);
	}

	@Override
	public void buildFieldDisplay() {
		addDisplayField("0", "TABLE_NAME", "表名");
		addDisplayField("3", "TABLE_DISPLAY", "显示名称");
		addDisplayField("3", "TABLE_STATUS", "状态");
		// The two action columns are centred and fixed at 80px wide.
		addDisplayField("0", "OP_UPD", "修改").setAlign_Center().setWidth("80px");
		addDisplayField("0", "OP_DEL", "删除").setAlign_Center().setWidth("80px");
	}

	@Override
	public void buildFieldCompute() {

	}

	@Override
	public void buildField() {
		addField("1", "TABLE_ID", "编号");
		addField("2", "TABLE_NAME", "名称");
		addField("3", "TABLE_DISPLAY", "显示名称");
		addField("4", "TABLE_DESC", "描述");
		// 四级分类逐级引用分类表，下级按已选的上级分类过滤
		Field_Ref f5 = new Field_Ref("sn_sys_core_catagory", "CHR_SYSTEM", "CHR_SYSTEM");
		f5.addCondition("MODULE", "Table");
		addField("5", "TABLE_CHR_SYSTEM", "一级分类").setField_Ref(f5);

		Field_Ref f6 = new Field_Ref("sn_sys_core_catagory", "CHR_CATEGORY", "CHR_CATEGORY");
		f6.addCondition("MODULE", "Table");
		f6.addCondition("CHR_SYSTEM", "#TABLE_CHR_SYSTEM");
		addField("6", "TABLE_CHR_CATEGORY", "二级分类").setField_Ref(f6);

		// Each level adds one more condition than the level above. With system S and category C
		// chosen, the subcategory choices come from catagory rows where MODULE is Table,
		// CHR_SYSTEM is S and CHR_CATEGORY is C.
		Field_Ref f7 = new Field_Ref("sn_sys_core_catagory", "CHR_TYPE", "CHR_TYPE");
		f7.addCondition("MODULE", "Table");
		f7.addCondition("CHR_SYSTEM", "#TABLE_CHR_SYSTEM");
		f7.addCondition("CHR_CATEGORY", "#TABLE_CHR_CATEGORY");
		addField("7", "TABLE_CHR_TYPE", "三级分类").setField_Ref(f7);

		Field_Ref f8 = new Field_Ref("sn_sys_core_catagory", "CHR_ITEM", "CHR_ITEM");
		f8.addCondition("MODULE", "Table");
		f8.addCondition("CHR_SYSTEM", "#TABLE_CHR_SYSTEM");
		f8.addCondition("CHR_CATEGORY", "#TABLE_CHR_CATEGORY");
		f8.addCondition("CHR_TYPE", "#TABLE_CHR_TYPE");
		addField("8", "TABLE_CHR_ITEM", "四级分类").setField_Ref(f8);

		// Status is stored as the codes 0, 1 and 2, labelled draft, planning and approval. This
		// reference carries fixed options instead of a table lookup.
		Field_Ref f9 = new Field_Ref();
		ArrayList<Field_Option> field_Options = new ArrayList<>();
		field_Options.add(new Field_Option("0", "草稿"));
		field_Options.add(new Field_Option("1", "规划中"));
		field_Options.add(new Field_Option("2", "审批"));
		f9.setField_Options(field_Options);
		addField("9", "TABLE_STATUS", "状态").setField_Ref(f9);

	}

	@Override
	public void buildBaseInfo() {

	}

}
