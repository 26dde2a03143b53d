/*
 * Base class for a form backed by one table. Subclasses declare table columns and display,
 * compute, query, export and order fields in build hooks, which the constructor runs through
 * rebuildField. The data methods build SQL from those declarations. add and upd stamp the system
 * columns, fill counter fields, encrypt marked fields, reject undeclared keys and run a
 * parameterized statement through the SN's DBUtil. list and view turn date values into epoch
 * milliseconds. Counter state lives in the rows of another form that is loaded by class name.
 */
package com.bridabex.api.form;

import com.bridabex.api.SN;
import com.bridabex.common.DateUtil;
import com.bridabex.common.StringUtils;
import com.bridabex.db.AutoDataFormat;
import com.bridabex.db.DBUtil;
import com.bridabex.db.Field;
import com.bridabex.db.Field_Compute;
import com.bridabex.db.Field_Display;
import com.bridabex.db.Field_Export;
import com.bridabex.db.Field_Order;
import com.bridabex.db.Field_Query;
import com.bridabex.db.SupperField;
import com.bridabex.engine.PageEngine;
import com.bridabex.engine.PageEngineUtil;
import com.bridabex.security.EncryptAES;
import com.bridabex.security.EncryptDES3;
import com.bridabex.security.EncryptMD5;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.sql.DataSource;

public abstract class SupperForm implements SupperFormI {

	@Override
	public String toString() {
		// Example: table t_a, name A and three declared table fields print as
		// t_a:A[fields.size=3].
		return table + ":" + name + "[fields.size=" + fields.size() + "]";
	}

	/**
	 * The query, export and order hooks default to doing nothing; a subclass overrides them to
	 * call the matching add method.
	 */
	@Override
	public void buildFieldQuery() {

	}

	@Override
	public void buildFieldExport() {

	}

	@Override
	public void buildFieldOrder() {

	}

	/**
	 * Kind of database object behind the form, held in type and TABLE unless set.
	 */
	enum Type {
		TABLE, VIEW
	}

	private Type type = Type.TABLE;
	private String doc_type = "<!DOCTYPE html>";
	private String table;
	private String name;
	/**
	 * Seed rows that initFormData inserts one by one through add.
	 */
	private ArrayList<HashMap<String, Object>> data = new ArrayList<>();

	/*****************
	 * 以下数据在 rebuildField() 方法中进行初始化 数据表字段构建在前，数据页面输出在后
	 ***************/

	private ArrayList<Field> fields = new ArrayList<>();
	/**
	 * Holds fields whose names addComputeField has already given a D_ prefix.
	 */
	private ArrayList<Field_Compute> fields_compute = new ArrayList<>();

	private ArrayList<Field_Display> fields_display = new ArrayList<>();
	private ArrayList<Field_Export> fields_export = new ArrayList<>();
	private ArrayList<Field_Order> fields_order = new ArrayList<>();  //字段排序
	private ArrayList<Field_Query> fields_Query = new ArrayList<>();

 

	/** 构造完毕后就调用 rebuildField() 构建字段 **/
	public SupperForm() {
		// The hooks run from the superclass constructor, before a subclass's own field
		// initializers. A hook must therefore not read subclass instance fields, which are still
		// at their default values here.
		rebuildField();
	}

	
	
	/** 更新实例数据 **/
	public void rebuildField() {
		// Clearing first lets rebuildField run again without adding each field twice.
		fields.clear();
		fields_compute.clear();
		fields_display.clear();
		fields_Query.clear();
		fields_export.clear();
		fields_order.clear();
		
		this.buildField();
		
		buildFieldCompute();
		buildFieldDisplay();
		buildFieldQuery();
		buildFieldExport();
		// Base info is built after the field hooks, and order fields come last.
		buildBaseInfo();
		buildFieldOrder();
	}

	/** 生成对应的数据库表 **/
	public void generatorDB(SN sn, boolean table, boolean field) throws Exception {
		// Nothing happens when the table name is null or empty, or when the DBUtil has no
		// DataSource.
		if (StringUtils.isNotEmpty(getTable())) {
			DataSource dataSource = sn.getDbUtil().getDataSource();
			if (dataSource != null) {
				// getConnection throws when no connection can be made, so initDBForm runs only
				// after one connection has opened and closed.
				dataSource.getConnection().close();
				initDBForm(sn, table, field);

			}

		}

	}
	
 	/*** 增加显示字段 **/
	public final Field_Display addDisplayField(String id, String name, String display) {
		// The new field is also returned, so the caller can set more on it.
		Field_Display field = new Field_Display(id, name, display);
		fields_display.add(field);
		return field;
	}

	/*** 增加查询字段 **/
	public final Field_Query addQueryField(String id, String name, String display) {
		Field_Query field = new Field_Query(id, name, display);
		fields_Query.add(field);
		return field;
	}

	/*** 增加计算字段 **/
	public final Field_Compute addComputeField(String id, String name, String display) {
		// The stored name gets a D_ prefix, e.g. total becomes D_total. list and view leave values
		// under keys starting with D_ unconverted.
		Field_Compute field = new Field_Compute(id, "D_" + name, display);
		fields_compute.add(field);
		return field;
	}
	
	
	
	
	/*** 增加排序字段 **/
	public final Field_Order addOrderField(String id, String name, boolean isDesc) {
		Field_Order field = new Field_Order(id, name,isDesc);
		fields_order.add(field);
		return field;
	}

	/*** 增加导出字段 **/
	public final Field_Export addExportField(String id, String name, String display) {
		Field_Export field = new Field_Export(id, name, display);
		fields_export.add(field);
		return field;
	}

	/*** 增加表字段 **/
	public Field addField(String id, String name, String display) {
		// Unlike the other add methods this one is not final, so a subclass may override it.
		Field field = new Field(id, name, display);
		fields.add(field);
		return field;
	}

	/**** 更新数据表 ***/
	public void upd(SN sn, String guid, HashMap<String, Object> dataMap) throws Exception {
		// The caller's map is changed in place: status, updater, update time and GUID_ are stamped
		// before encryption, so AES fields can use this GUID_.
		dataMap.put("STATUS_", "1");

		dataMap.put("UPDATE_TIME_", DateUtil.getInstance().toString());
		dataMap.put("UPDATE_BY_", sn.getUser().getUser());
		dataMap.put("GUID_", guid);

		encryData(dataMap);

		String set = "";
		ArrayList<Object> object = new ArrayList<>();

		for (String key : dataMap.keySet()) {

			// GUID_ stays out of the SET list because it is bound last, for the WHERE clause.
			if ("GUID_".equals(key)) {
				continue;
			}
			// A value whose text is $NO_CHANGE$ in any case is left out, so that column keeps its
			// stored value.
			if ("$NO_CHANGE$".equalsIgnoreCase("" + dataMap.get(key))) {
				continue;
			}
			// An undeclared key stops the update with SQLException before any SQL runs; the check
			// ignores case.
			if (!isColumn(key)) {
				throw new SQLException("未定义的字段[" + key + "]");
			}
			// Example: keys STATUS_ and NAME build ",STATUS_=?,NAME=?"; the leading comma is
			// dropped below. Column order follows HashMap iteration, and object is filled in the
			// same pass, so placeholders and values stay aligned.
			set = set + "," + key + "=?";
			object.add(dataMap.get(key));

		}
		object.add(guid);
		// The caller's map is empty once this returns.
		dataMap.clear();

		String sql = "update  " + getTable() + " set " + set.replaceFirst(",", "") + " where GUID_=?";

		sn.getDbUtil().execute(sql, object.toArray());
		object.clear();

	}

	/**
	 * Map-parameter variant; unlike the list-parameter one, it returns values as DBUtil gives
	 * them, with no date conversion.
	 */
	public ArrayList<HashMap<String, Object>> list(SN sn, ArrayList<SupperField> columnList, String condition,
			ArrayList<Field_Order> orderList, HashMap<String, Object> paramMap, int min, int max)
			throws SQLException {
		DBUtil dbUtil = sn.getDbUtil();
		ArrayList<Object> order_DB_List = new ArrayList<>();
		ArrayList<Object> column_DB_List = build_column_DB_List(columnList);
		order_DB_List.addAll(orderList);

		return dbUtil.list(getTable(), column_DB_List, condition, order_DB_List, paramMap, min, max);
	}

	/**
	 * 查询多条数据,用于列表展示查询
	 * 
	 * @param sn
	 * @param columnList
	 * @param condition
	 * @param orderList
	 * @param paramList
	 * @param min
	 * @param max
	 * @return
	 * @throws SQLException
	 */
	public ArrayList<HashMap<String, Object>> list(SN sn, ArrayList<SupperField> columnList, String condition,
			ArrayList<Field_Order> orderList, ArrayList<Object> paramList, int min, int max) throws SQLException {
		DBUtil dbUtil = sn.getDbUtil();
		ArrayList<Object> order_DB_List = new ArrayList<>();
		ArrayList<Object> column_DB_List = build_column_DB_List(columnList);

		order_DB_List.addAll(orderList);

		ArrayList<HashMap<String, Object>> list = dbUtil.list(getTable(), column_DB_List, condition, order_DB_List,
				paramList, min, max);

		// java.sql.Date extends java.util.Date, so both become epoch milliseconds. Putting a new
		// value under an existing key is not a structural change to a HashMap, so the keySet loop
		// is not broken.
		for (HashMap<String, Object> hashMap : list) {
			for (String key : hashMap.keySet()) {
				if (key.startsWith("D_")) {
					continue;
				}
				Object object = hashMap.get(key);
				if (object instanceof java.util.Date || object instanceof java.sql.Date) {
					hashMap.put(key, ((Date) object).getTime());
				}

			}

		}
		return list;
	}

	/**
	 * 如果columnList不为NULL,则只查询出来 columnList 中的字段,否则查询出所有字段
	 * 
	 * @param columnList
	 * @return
	 */
	private ArrayList<Object> build_column_DB_List(ArrayList<SupperField> columnList) {
		// A requested name matches a declared compute or table field when it equals that field's
		// name, or the name with D_ in front, ignoring case. Example: a table field name is picked
		// by NAME or by D_name. Names with no match are dropped, and the declared field objects
		// are returned, not the requested ones.
		ArrayList<Field> fields = getFields();
		ArrayList<Field_Compute> fields_compute = getFields_compute();

		if (columnList == null) {
			columnList = new ArrayList<>();
			columnList.addAll(fields_compute);
			columnList.addAll(fields);

		}

		// 先把需要处理的字段找出来,再做处理
		ArrayList<Object> column_DB_List = new ArrayList<>();
		for (SupperField columnField : columnList) {
			for (Field_Compute field : fields_compute) {
				if (columnField.getName().equalsIgnoreCase(field.getName())) {
					column_DB_List.add(field);

				}
				if (columnField.getName().equalsIgnoreCase("D_" + field.getName())) {
					column_DB_List.add(field);

				}
			}
			for (Field field : fields) {
				if (columnField.getName().equalsIgnoreCase(field.getName())) {
					column_DB_List.add(field);

				}
				if (columnField.getName().equalsIgnoreCase("D_" + field.getName())) {
					column_DB_List.add(field);

				}
			}

		}
		return column_DB_List;
	}

	/**
	 * 数据统计
	 * 
	 * @param sn
	 * @param condition
	 * @param paramList
	 * @param min
	 * @param max
	 * @return
	 * @throws SQLException
	 */
	public int count(SN sn, String condition, ArrayList<Object> paramList, int min, int max) throws SQLException {

		int count = 0;
		// A form with no table counts 0 without querying.
		if (StringUtils.isEmpty(getTable())) {
			return count;
		}
		// Only rows with status_ 1 are counted, with the caller's condition joined by "and" after
		// passing through DBUtil.check.
		String sql = "select count(1) as count_ from " + getTable() + " t where status_=1 and " + DBUtil.check(condition);

		ArrayList<HashMap<String, Object>> query = sn.getDbUtil().query(sql, paramList.toArray(), 0, 0);
		for (HashMap<String, Object> hashMap : query) {
			// Each returned row overwrites count, so the last row's COUNT_ is the result; with no
			// rows it stays 0.
			String v = "" + hashMap.get("COUNT_");
			count = Integer.parseInt(v);
		}

		return count;

	}

	/**
	 * 初始化数据库内容
	 * 
	 * @param sn
	 * @param table
	 * @param field
	 * @throws Exception
	 */
	public void initDBForm(SN sn, boolean table, boolean field) throws Exception {
		// Nothing is done when the table flag is false, even if field is true.
		if (getTable() != null) {
			DBUtil dbUtil = sn.getDbUtil();

			if (dbUtil != null && table) {
				try {
					// 检查表是否存在，不存在则建表
					String sql = "select 1  from " + getTable() + " where 1=2";
					// The 1=2 query returns no rows but fails if the table does not exist. Any
					// exception is taken to mean the table is missing; the table is then created
					// and column sync is forced on.
					dbUtil.query(sql, new Object[0], 0, 0);
				} catch (Exception e) {
					dbUtil.createTable(getTable());
					field = true;
				}

				if (field) {
					dbUtil.alterColumn(getTable(), getFields());

				}
			}

		}

	}

	/**
	 * add clears each map it is given, so the seed rows in data are empty afterwards.
	 */
	private void initFormData(SN sn) throws Exception {
		ArrayList<HashMap<String, Object>> list = getData();
		if (list != null) {
			for (HashMap<String, Object> dataMap : list) {

				add(sn, dataMap);

			}
		}
	}

	/**** 新增数据 ***/
	public void add(SN sn, HashMap<String, Object> dataMap) throws Exception {
		// Each insert gets a new random UUID as its GUID_; any GUID_ the caller supplied is
		// replaced.
		String GUID_ = UUID.randomUUID().toString();
		dataMap.put("GUID_", GUID_);
		dataMap.put("STATUS_", "1");

		dataMap.put("CREATE_BY_", sn.getUser().getUser());
		dataMap.put("CREATE_TIME_", DateUtil.getInstance().toString());

		dataMap.put("UPDATE_BY_", sn.getUser().getUser());
		dataMap.put("UPDATE_TIME_", DateUtil.getInstance().toString());

		// Counter fields are filled before the keys are upper-cased, so they are stored under the
		// field name and then upper-cased along with the rest.
		autoCreateValue(sn, dataMap);
		// Throws when two keys differ only in case, e.g. name and NAME. The caller's map is
		// cleared, and from here on the method works on the new upper-case map.
		dataMap = toUpperCaseKeys(dataMap);

		encryData(dataMap);

		String column = "";
		String value = "";
		ArrayList<Object> object = new ArrayList<>();

		for (String key : dataMap.keySet()) {
			if ("$NO_CHANGE$".equalsIgnoreCase("" + dataMap.get(key))) {
				continue;
			}
			if (!isColumn(key)) {
				throw new SQLException("未定义的字段[" + key + "]");
			}

			// Example: keys A and B build ",A" and ",?,?", which become "(A,B)" and "values(?,?)"
			// once the first comma is removed.
			column = column + "," + key;
			value = value + ",?";
			object.add(dataMap.get(key));

		}

		dataMap.clear();

		String sql = "insert into " + getTable() + "(" + column.replaceFirst(",", "") + ")" + "values("
				+ value.replaceFirst(",", "") + ")";

		sn.getDbUtil().execute(sql, object.toArray());
		object.clear();

	}

	@SuppressWarnings({ "deprecation", "unused" })
	private void autoCreateValue(SN sn, HashMap<String, Object> dataMap) throws Exception {
		// For each declared field with a format, its tokens are joined into autoKey. #DATE: and
		// #TIME: tokens are formatted with the current time. #UUID adds a random UUID. Tokens made
		// of zeros between hashes, like #000#, are counters and stay as written for now. Any other
		// token is copied as it is.
		ArrayList<Field> fields = getFields();
		for (Field field : fields) {
			String autoKey = "";
			String tableName = getTable();
			String fieldName = field.getName();

			AutoDataFormat field_Format = field.getField_Format();
			if (field_Format != null) {

				ArrayList<String> autoKeyList = new ArrayList<>();
				ArrayList<String> format = field_Format.getFormat();
				for (String f : format) {
					if (f.startsWith("#DATE:")) {
						autoKey = autoKey + new SimpleDateFormat(f.replace("#", "").replace("DATE:", ""))
								.format(new java.util.Date());
					} else if (f.startsWith("#TIME:")) {
						autoKey = autoKey + new SimpleDateFormat(f.replace("#", "").replace("TIME:", ""))
								.format(new java.util.Date());
					} else if (f.startsWith("#UUID")) {
						autoKey = autoKey + UUID.randomUUID().toString();
					} else if (f.matches("#[0]+#")) {

						autoKeyList.add(f);
						autoKey = autoKey + f;
					} else {
						autoKey = autoKey + f;
					}

				}

				for (String t : autoKeyList) {
					// Counter width is the number of zeros, e.g. 3 for #000#.
					int length = t.replace("#", "").length();
					@SuppressWarnings("rawtypes")
					PageEngine pageEngine = PageEngineUtil
							.getEngine("com.task.system.base.auto_field.Task", sn);

					ArrayList<SupperField> columnList = new ArrayList<>();
					columnList.add(new Field("", "GUID_", ""));
					columnList.add(new Field("", "NEXTVALUE", ""));

					ArrayList<Object> paramList = new ArrayList<>();
					// A counter row is keyed by table, field and autoKey as built so far. That key
					// includes the formatted date text and any counters already filled, so each
					// distinct prefix counts on its own.
					String condition = "tableName=? and fieldName=? and autoKey=?";
					paramList.add(tableName);
					paramList.add(fieldName);
					paramList.add(autoKey);

					SupperForm auto_field_form = pageEngine.getForm();
					ArrayList<HashMap<String, Object>> list = auto_field_form.list(sn, columnList, condition,
							new ArrayList<Field_Order>(), paramList, 0, 0);
					if (list.size() == 0) {
						HashMap<String, Object> tmp = new HashMap<>();
						tmp.put("TABLENAME", tableName);
						tmp.put("FIELDNAME", fieldName);
						tmp.put("AUTOKEY", autoKey);
						tmp.put("NEXTVALUE", 2);
						// First use: "000" plus "1" gives "0001", and dropping the first character
						// gives "001". Example: autoKey A#000# becomes A001, and NEXTVALUE 2 is
						// stored.
						autoKey = autoKey.replace(t, (t.replace("#", "") + 1).substring(1));
						auto_field_form.add(sn, tmp);

					} else {
						for (HashMap<String, Object> row : list) {
							String GUID_ = "" + row.get("GUID_");
							String NEXTVALUE = "" + row.get("NEXTVALUE");
							String tmp = t.replace("#", "") + NEXTVALUE;
							// Example: NEXTVALUE 2 and width 3 give "0002", whose last three
							// characters are "002", and 3 is stored. With NEXTVALUE 1000 the text
							// is "0001000", so the value becomes "000".
							String newValue = tmp.substring(tmp.length() - length, tmp.length());
							HashMap<String, Object> updateMap = new HashMap<>();
							updateMap.put("GUID_", GUID_);
							updateMap.put("NEXTVALUE", Long.parseLong(newValue) + 1);
							auto_field_form.upd(sn, GUID_, updateMap);
							autoKey = autoKey.replace(t, newValue);
						}

					}

					// The value is written only inside the counter loop, so a format without a
					// #0…# token builds autoKey but stores nothing. When it is written, it
					// replaces any value the caller gave for that field.
					dataMap.put(fieldName, autoKey);
				}

			}

		}
	}

	/** 加密字段的情况下加密数据 **/
	public void encryData(HashMap<String, Object> dataMap) throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException {

		// Only declared fields whose exact name is a key in the map are handled. A null value is
		// encrypted as the text "null". Values that already start with the method's prefix are
		// left unchanged, so saving the same row again does not encrypt twice.
		for (Field field : getFields()) {
			if (!dataMap.containsKey(field.getName())) {
				continue;
			}
			if ("DES3".equals(field.getEncry())) {
				String v = "" + dataMap.get(field.getName());
				if (v.startsWith("DES3_")) {
					continue;
				} else {
					dataMap.put(field.getName(), EncryptDES3.encrypt(v));
				}
			}
			if ("AES".equals(field.getEncry())) {
				String v = "" + dataMap.get(field.getName());
				if (v.startsWith("AES_")) {
					continue;
				} else {
					// The AES key material is the map's GUID_, so GUID_ must be set before this
					// call; add and upd both set it first.
					dataMap.put(field.getName(), EncryptAES.encrypt(v, dataMap.get("GUID_") + ""));
				}
			}
			if ("MD5".equals(field.getEncry())) {

				String v = "" + dataMap.get(field.getName());
				if (v.startsWith("MD5")) {
					continue;
				} else {
					dataMap.put(field.getName(), EncryptMD5.encrypt(v));
				}

			}

			if ("AES_MD5".equals(field.getEncry())) {

				String v = "" + dataMap.get(field.getName());
				if (v.startsWith("AES_MD5")) {
					continue;
				} else {

					// AES is applied first and MD5 to its result, and the stored text is prefixed
					// with AES_.
					dataMap.put(field.getName(),
							"AES_" + EncryptMD5.encrypt(EncryptAES.encrypt(v, dataMap.get("GUID_") + "")));
				}

			}
		}

	}

	/** 根据 GUID 删除记录 **/
	public void del(SN sn, String guid) throws SQLException {
		// Removes the row outright, whatever its STATUS_, while count only sees rows with status
		// 1.
		String sql = "delete from " + getTable() + " where GUID_=?";
		sn.getDbUtil().execute(sql, new Object[] { guid });

	}

	private boolean isColumn(String key) {
		if (key == null) {
			return false;
		}
		// The six system columns that add and upd stamp are always accepted, matched without
		// regard to case, before the declared fields are checked.
		String[] sysColumns = { "GUID_", "STATUS_", "CREATE_BY_", "CREATE_TIME_", "UPDATE_BY_", "UPDATE_TIME_" };
		for (String c : sysColumns) {
			if (c.equalsIgnoreCase(key)) {
				return true;
			}
		}
		for (Field field : getFields()) {
			if (key.equalsIgnoreCase(field.getName())) {
				return true;
			}
		}
		return false;
	}

	private HashMap<String, Object> toUpperCaseKeys(HashMap<String, Object> dataMap) throws SQLException {
		HashMap<String, Object> upperCaseMap = new HashMap<>();

		for (String key : dataMap.keySet()) {
			if (upperCaseMap.containsKey(key.toUpperCase())) {
				throw new SQLException("dataMap 中出现数据重复[" + key + "]");
			}
			// Example: {name, NAME} throws on the second key, whichever order the HashMap gives.
			upperCaseMap.put(key.toUpperCase(), dataMap.get(key));
		}
		dataMap.clear();

		return upperCaseMap;

	}

	public HashMap<String, Object> view(SN sn, String guid, ArrayList<String> columnList) throws SQLException {

		String sql = "select * from " + getTable() + " where GUID_=?";
		if (!(columnList == null || columnList.size() == 0)) {

			// ArrayList.toString gives "[a, b]", so removing the brackets leaves the column list
			// "a, b".
			String column = columnList.toString().replace("[", "").replace("]", "");

			sql = "select " + column + " from " + getTable() + " t where GUID_=?";
		}

		ArrayList<HashMap<String, Object>> query = sn.getDbUtil().query(sql, new Object[] { guid }, 0, 1);

		if (query.size() > 0) {
			HashMap<String, Object> hashMap = query.get(0);

			for (String key : hashMap.keySet()) {
				if (key.startsWith("D_")) {
					continue;
				}
				Object object = hashMap.get(key);
				if (object instanceof java.util.Date || object instanceof java.sql.Date) {
					hashMap.put(key, ((Date) object).getTime());
				}
			}

			return hashMap;
		}
		// Reached when no row has that GUID_; the status column is not checked here.
		throw new SQLException("查不到数据");

	}

 
	/*** 获取前端中的表格展示的字段列表 **/
	public ArrayList<Field_Display> getTableColumnList() {
		// Returns the form's own display list, not a copy, so a caller's changes to it change the
		// form.
		ArrayList<Field_Display> listBean = getFields_display();
		ArrayList<String> temp = new ArrayList<>();
		for (Field_Display field : listBean) {
			String name = field.getName().toUpperCase();
			if (!temp.contains(name)) {
				temp.add(name);
				continue;
			}

		}
		return listBean;

	}

	public String getTable() {
		return table;
	}

	public SupperForm setTable(String table) {
		this.table = table;
		return this;
	}

	public ArrayList<Field> getFields() {
		return fields;
	}

	/**
	 * Replaces the list object. addField, isColumn, encryData and the data methods then use the
	 * new list, and rebuildField clears it.
	 */
	public SupperForm setFields(ArrayList<Field> fields) {
		this.fields = fields;
		return this;
	}

	public ArrayList<HashMap<String, Object>> getData() {
		return data;
	}

	public SupperForm setData(ArrayList<HashMap<String, Object>> data) {
		this.data = data;
		return this;
	}

	public String getName() {
		return name;
	}

	public SupperForm setName(String name) {
		this.name = name;
		return this;
	}

	public ArrayList<Field_Display> getFields_display() {
		return fields_display;
	}

	public SupperForm setFields_display(ArrayList<Field_Display> fields_display) {
		this.fields_display = fields_display;
		return this;
	}

	public ArrayList<Field_Compute> getFields_compute() {
		return fields_compute;
	}
	public ArrayList<Field_Order> getFields_order() {
		return fields_order;
	}

 

	public SupperForm setFields_compute(ArrayList<Field_Compute> fields_compute) {
		this.fields_compute = fields_compute;
		return this;
	}

	public ArrayList<Field_Query> getFields_Query() {
		return fields_Query;
	}

	public SupperForm setFields_Query(ArrayList<Field_Query> fields_Query) {
		this.fields_Query = fields_Query;
		return this;
	}

	public ArrayList<Field_Export> getFields_export() {
		return fields_export;
	}

	public SupperForm setFields_export(ArrayList<Field_Export> fields_export) {
		this.fields_export = fields_export;
		return this;
	}

	public String getDoc_type() {
		return doc_type;
	}

	public void setDoc_type(String doc_type) {
		this.doc_type = doc_type;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setFields_order(ArrayList<Field_Order> fields_order) {
		this.fields_order = fields_order;
	}

}
