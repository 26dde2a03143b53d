/*
 * Defines the columns of sn_sys_core_tablecolumn, which records a table's columns with four
 * category levels and a status. Every new or edited row is forced back to the DRAFT status before
 * the superclass stores it.
 */
package com.task.system.db.manager.column;

import com.bridabex.api.SN;
import com.bridabex.api.form.SupperForm;

import java.util.HashMap;

public class Form extends SupperForm {
	@Override
	public void add(SN sn, HashMap<String, Object> dataMap) throws Exception {
		// Overwrites any status sent by the client in the caller's own map, so adding a row with
		// COLUMN_STATUS set to any value still stores DRAFT.
		dataMap.put("COLUMN_STATUS", "DRAFT");
		super.add(sn, dataMap);
	}

	@Override
	public void upd(SN sn, String guid, HashMap<String, Object> dataMap) throws Exception {
		// Any edit through this method puts the row back into DRAFT, whatever status it had
		// before.
		dataMap.put("COLUMN_STATUS", "DRAFT");
		super.upd(sn, guid, dataMap);
	}

	@Override
	public void buildFieldDisplay() {
		addDisplayField("1", "TABLE_ID", "表编号");
		addDisplayField("2", "COLUMN_ID", "字段编号");
		addDisplayField("3", "COLUMN_NAME", "名称");
		addDisplayField("4", "COLUMN_DISPLAY", "显示名称");
		addDisplayField("5", "COLUMN_DESC", "描述");
		addDisplayField("6", "COLUMN_CHR_SYSTEM", "一级分类");
		addDisplayField("7", "COLUMN_CHR_CATEGORY", "二级分类");
		addDisplayField("8", "COLUMN_CHR_TYPE", "三级分类");
		addDisplayField("9", "COLUMN_CHR_ITEM", "四级分类");
		addDisplayField("10", "COLUMN_STATUS", "状态");
	}

	@Override
	public void buildFieldCompute() {

		// The edit and delete operations are registered as computed fields rather than as stored
		// columns.
		addComputeField("0", "OP_UPD", "修改");
		addComputeField("0", "OP_DEL", "删除");

	}

	@Override
	public void buildField() {
		addField("1", "TABLE_ID", "表编号");
		addField("2", "COLUMN_ID", "字段编号");
		addField("3", "COLUMN_NAME", "名称");
		addField("4", "COLUMN_DISPLAY", "显示名称");
		addField("5", "COLUMN_DESC", "描述");
		addField("6", "COLUMN_CHR_SYSTEM","一级分类");
		addField("7", "COLUMN_CHR_CATEGORY","二级分类");
		addField("8", "COLUMN_CHR_TYPE","三级分类");
		addField("9", "COLUMN_CHR_ITEM","四级分类");
		addField("10", "COLUMN_STATUS", "状态");

	}

	@Override
	public void buildBaseInfo() {
		setTable("sn_sys_core_tablecolumn");
		setName("系统核心表信息");

	}

}
