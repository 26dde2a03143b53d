/*
 * Runs SQL for one datasource through a single lazily opened connection: getConn opens it on
 * demand, every statement helper goes through prepare, and close returns it so that the next call
 * reopens. Query methods turn rows into maps keyed by upper-case column labels or into arrays,
 * with optional LIMIT paging. Named variants first rewrite {NAME} placeholders into ? and collect
 * the values in order. DDL helpers build statements by string concatenation, and the table helpers
 * add system columns such as GUID_ and STATUS_.
 */
package com.bridabex.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

/**
 * MySQL/MariaDB 数据库操作，每个线程一个实例(ContextHolderDB)。
 * 连接在第一次使用时取得，每条语句自动提交，应答写出时数据已经保存；close() 归还连接，之后的操作重新取得连接。
 * 查询结果的键为大写的列标签。
 */
public class DBUtil implements DBUtilSupper {

	/**
	 * Matches {NAME} with optional spaces inside the braces; names may hold letters, digits,
	 * underscores and dots.
	 */
	private static final Pattern NAMED_PARAM = Pattern.compile("\\{\\s*([A-Za-z0-9_.]+)\\s*\\}");
	/**
	 * Column definitions every managed table gets; the first word of each is the column name,
	 * which alterTable uses to spot missing ones.
	 */
	private static final String[] SYS_COLUMNS = { "GUID_ VARCHAR(50) NOT NULL PRIMARY KEY", "STATUS_ VARCHAR(10)",
			"CREATE_BY_ VARCHAR(50)", "CREATE_TIME_ VARCHAR(50)", "UPDATE_BY_ VARCHAR(50)", "UPDATE_TIME_ VARCHAR(50)" };

	private final String datasource;
	/**
	 * Reused by every call until close() runs or the driver reports the connection closed.
	 */
	private Connection conn;

	public DBUtil(String datasource) {
		this.datasource = datasource;
	}

	/** 数据源，LOCAL 时为 null */
	public DataSource getDataSource() {
		try {
			// Any loading failure is wrapped in an unchecked exception that carries the datasource
			// name.
			return DBUtilFactory.getDataSource(datasource);
		} catch (Exception e) {
			throw new IllegalStateException("数据源[" + datasource + "]加载失败:" + e.getMessage(), e);
		}
	}

	public Connection getConn() throws SQLException {
		// A connection closed elsewhere is replaced on the next call.
		if (conn == null || conn.isClosed()) {
			DataSource dataSource = getDataSource();
			// A missing datasource becomes an SQLException naming it.
			if (dataSource == null) {
				throw new SQLException("未配置数据源[" + datasource + "]");
			}
			conn = dataSource.getConnection();
		}
		return conn;
	}

	/** 归还连接 */
	public void close() {
		if (conn == null) {
			return;
		}
		try {
			if (!conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			DBUtilFactory.getLogger().error(e.getMessage(), e);
		}
		// Cleared even when close failed, so the next call opens a fresh connection.
		conn = null;
	}

	/** count() 等拼接在 where 后的条件，空条件为真 */
	public static String check(String condition) {
		if (condition == null || condition.trim().length() == 0) {
			// A blank condition becomes an always-true predicate; otherwise parentheses keep an OR
			// inside it from escaping the surrounding and.
			return "1=1";
		}
		return "(" + condition + ")";
	}

	public ArrayList<HashMap<String, Object>> query(String sql, Object[] params, int startIndex, int pageSize)
			throws SQLException {
		// The statement is closed in finally, which also closes its result set; rows has read that
		// set fully by then.
		PreparedStatement ps = prepare(limit(sql, startIndex, pageSize), params);
		try {
			return rows(ps.executeQuery());
		} finally {
			ps.close();
		}
	}

	/** 以 {NAME} 命名参数查询，每行为 HashMap */
	public ArrayList<HashMap<String, Object>> query(String sql, HashMap<String, Object> params, int startIndex,
			int pageSize, HashMap<?, ?> marker) throws SQLException {
		ArrayList<Object> values = new ArrayList<Object>();
		// The marker argument only selects this overload by its type; named fills values before
		// the query runs.
		return query(named(sql, params, values), values.toArray(), startIndex, pageSize);
	}

	/** 以 {NAME} 命名参数查询，每行为按列顺序的数组 */
	public ArrayList<Object[]> query(String sql, HashMap<String, Object> params, int startIndex, int pageSize,
			Object[] marker) throws SQLException {
		ArrayList<Object> values = new ArrayList<Object>();
		ArrayList<Object[]> list = new ArrayList<Object[]>();
		PreparedStatement ps = prepare(limit(named(sql, params, values), startIndex, pageSize), values.toArray());
		try {
			ResultSet rs = ps.executeQuery();
			// Arrays hold columns by position, so duplicate labels survive here, unlike in the map
			// form.
			int count = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] row = new Object[count];
				for (int i = 0; i < count; i++) {
					row[i] = rs.getObject(i + 1);
				}
				list.add(row);
			}
		} finally {
			ps.close();
		}
		return list;
	}

	public int execute(String sql, Object[] params) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		try {
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/** 条件中的 {NAME} 取 params 中的值 */
	public ArrayList<HashMap<String, Object>> list(String table, ArrayList<Object> columns, String condition,
			ArrayList<Object> orders, HashMap<String, Object> params, int startIndex, int pageSize)
			throws SQLException {
		ArrayList<Object> values = new ArrayList<Object>();
		// A null condition becomes empty text, which check turns into 1=1.
		String where = named(condition == null ? "" : condition, params, values);
		return list(table, columns, where, orders, values, startIndex, pageSize);
	}

	/** 条件中的 ? 依次取 params 中的值；只查 STATUS_=1 的记录，总是带出 GUID_；没有表达式的计算字段不查 */
	public ArrayList<HashMap<String, Object>> list(String table, ArrayList<Object> columns, String condition,
			ArrayList<Object> orders, ArrayList<Object> params, int startIndex, int pageSize) throws SQLException {
		// GUID_ is always selected first, so each row map has it even when columns leave it out.
		StringBuilder sql = new StringBuilder("select t.GUID_");
		for (Object column : columns) {
			String c = "" + column;
			// Computed fields without an expression have no SQL to select and are skipped; other
			// entries are used through their toString as column text.
			if (column instanceof Field_Compute && ((Field_Compute) column).getName_case() == null) {
				continue;
			}
			// Null, blank and literal "null" entries are dropped.
			if (column != null && c.trim().length() > 0 && !"null".equals(c)) {
				sql.append(",").append(c);
			}
		}
		// Only rows whose STATUS_ is '1' come back, and the caller's condition follows in
		// parentheses from check.
		sql.append(" from ").append(table).append(" t where t.STATUS_='1' and ").append(check(condition));
		String order = "";
		for (Object o : orders) {
			// Orders are joined with commas, and the leading comma is cut off before appending.
			order += "," + o;
		}
		if (order.length() > 0) {
			sql.append(" order by ").append(order.substring(1));
		}
		return query(sql.toString(), params.toArray(), startIndex, pageSize);
	}

	public void createDatabase(String dbName) throws SQLException {
		execute("create database " + dbName + " default character set utf8", null);
	}

	public void dropDatabase(String dbName) throws SQLException {
		execute("drop database " + dbName, null);
	}

	/** 建表，只含系统字段 */
	public void createTable(String tabName) throws SQLException {
		String columns = "";
		for (String c : SYS_COLUMNS) {
			columns += "," + c;
		}
		// substring(1) removes the leading comma; SYS_COLUMNS has entries, so the list is never
		// empty here.
		execute("create table " + tabName + "(" + columns.substring(1) + ") default charset=utf8", null);
	}

	/** 补齐缺少的系统字段 */
	public void alterTable(String tabName) throws SQLException {
		// Existing names come upper-case from the metadata query, so matching relies on the
		// SYS_COLUMNS names being upper case.
		ArrayList<String> exists = columns(tabName);
		for (String c : SYS_COLUMNS) {
			String name = c.split(" ")[0];
			if (!exists.contains(name)) {
				// PRIMARY KEY is stripped when GUID_ is added to an existing table.
				execute("alter table " + tabName + " add column " + c.replace(" PRIMARY KEY", ""), null);
			}
		}
	}

	public void dropTable(String tabName) throws SQLException {
		execute("drop table " + tabName, null);
	}

	public void createColumn(String tabName, ArrayList<Field> fields) throws SQLException {
		for (Field field : fields) {
			// The column type comes from FieldUtil using data type, size and scale; each field is
			// its own ALTER, so a failure leaves the earlier columns in place.
			execute("alter table " + tabName + " add column " + field.getName() + " "
					+ FieldUtil.getDBType(field.getDataType(), field.getSize(), field.getScale())
					+ (field.isUnique() ? " UNIQUE" : ""), null);
		}
	}

	/** 增加表中还没有的字段 */
	public void alterColumn(String tabName, ArrayList<Field> fields) throws SQLException {
		ArrayList<String> exists = columns(tabName);
		ArrayList<Field> missing = new ArrayList<Field>();
		for (Field field : fields) {
			// Adding each name to exists keeps a field listed twice from being added twice.
			if (!exists.contains(field.getName())) {
				missing.add(field);
				exists.add(field.getName());
			}
		}
		createColumn(tabName, missing);
	}

	public void dropColumn(String tabName, ArrayList<Field> fields) throws SQLException {
		for (Field field : fields) {
			execute("alter table " + tabName + " drop column " + field.getName(), null);
		}
	}

	public void createView(String viewName, String sql) throws SQLException {
		execute("create view " + viewName + " as " + sql, null);
	}

	public void alterView(String viewName, String sql) throws SQLException {
		execute("alter view " + viewName + " as " + sql, null);
	}

	public void dropView(String viewName) throws SQLException {
		execute("drop view " + viewName, null);
	}

	/** sql 为函数名之后的定义部分 */
	public void createFunc(String funcName, String sql) throws SQLException {
		execute("create function " + funcName + " " + sql, null);
	}

	public void alterFunc(String funcName, String sql) throws SQLException {
		// Altering is a drop followed by a create; if the create fails, the function stays
		// dropped.
		dropFunc(funcName);
		createFunc(funcName, sql);
	}

	public void dropFunc(String funcName) throws SQLException {
		// if exists turns dropping a missing function into a no-op, which alterFunc relies on.
		execute("drop function if exists " + funcName, null);
	}

	public ArrayList<HashMap<String, Object>> call(String procedure, Object[] params) throws SQLException {
		String marks = "";
		// One ? per parameter, e.g. three params give {call p(?,?,?)}; null params give an empty
		// list.
		for (int i = 0; params != null && i < params.length; i++) {
			marks += i == 0 ? "?" : ",?";
		}
		CallableStatement cs = getConn().prepareCall("{call " + procedure + "(" + marks + ")}");
		try {
			for (int i = 0; params != null && i < params.length; i++) {
				cs.setObject(i + 1, params[i]);
			}
			// Only the first result set is read; an update count or no result gives an empty list.
			return cs.execute() ? rows(cs.getResultSet()) : new ArrayList<HashMap<String, Object>>();
		} finally {
			cs.close();
		}
	}

	/** 每行以大写的列标签为键 */
	private static ArrayList<HashMap<String, Object>> rows(ResultSet rs) throws SQLException {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		ResultSetMetaData md = rs.getMetaData();
		while (rs.next()) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				// Labels reflect SQL aliases, and upper-casing makes keys independent of the case
				// used in the SQL; a duplicate label overwrites the earlier column.
				row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
			}
			list.add(row);
		}
		return list;
	}

	private ArrayList<String> columns(String tabName) throws SQLException {
		ArrayList<String> list = new ArrayList<String>();
		// where 1=2 returns no rows but full metadata, which gives the column list cheaply.
		PreparedStatement ps = prepare("select * from " + tabName + " where 1=2", null);
		try {
			ResultSetMetaData md = ps.executeQuery().getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				list.add(md.getColumnName(i).toUpperCase());
			}
		} finally {
			ps.close();
		}
		return list;
	}

	private PreparedStatement prepare(String sql, Object[] params) throws SQLException {
		PreparedStatement ps = getConn().prepareStatement(sql);
		for (int i = 0; params != null && i < params.length; i++) {
			// JDBC parameters are 1-based; null params means a statement without placeholders.
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}

	/** 每页 pageSize 条，从第 startIndex 条开始；pageSize 为0时不分页 */
	private static String limit(String sql, int startIndex, int pageSize) {
		// Uses the MySQL LIMIT offset,count form and clamps a negative start to 0; e.g. start 20
		// and size 10 append limit 20,10.
		return pageSize > 0 ? sql + " limit " + Math.max(startIndex, 0) + "," + pageSize : sql;
	}

	/** 把 {NAME} 换成 ?，并按出现顺序把参数值放入 values */
	private static String named(String sql, HashMap<String, Object> params, ArrayList<Object> values) {
		Matcher m = NAMED_PARAM.matcher(sql);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// Each occurrence adds a value, so a name used twice is bound twice; a name missing
			// from params binds SQL NULL.
			values.add(params == null ? null : params.get(m.group(1)));
			// The replacement ? contains no $ or backslash, so appendReplacement takes it
			// literally.
			m.appendReplacement(sb, "?");
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
