/*
 * Base class for module tasks that serve pages and JSON list, add, update, delete and view calls
 * over one form. After setup, each request calls start, which rebinds the data source from the
 * thread's context. Handlers take the servlet request and response and return either a PageBean or
 * a JsonMessageBean. The JSON handlers read the body through getBody and hand the database work to
 * the form, passing the current data source. Their database calls sit inside a try that turns any
 * exception into an error message instead of throwing it.
 */
package com.bridabex.engine;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridabex.Supper;
import com.bridabex.PackageScanner.PackageScanner;
import com.bridabex.api.SN;
import com.bridabex.api.form.DefaultForm;
import com.bridabex.api.form.SupperForm;
import com.bridabex.common.FileUtil;
import com.bridabex.common.PropertiesUtil;
import com.bridabex.common.StringUtils;
import com.bridabex.common.WebUtil;
import com.bridabex.context.ContextHolderSN;
import com.bridabex.db.Field;
import com.bridabex.db.Field_Option;
import com.bridabex.db.Field_Query;
import com.bridabex.db.Field_Ref;
import com.bridabex.filter.MyHttpServletRequestWrapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 模块的Task基类：页面、记录的增删改查与列表。生命周期见 PageEngineUtil：new -> setSn -> initBase -> initForm -> init
 */
public class PageEngine extends Supper implements PageSupper {

	/**
	 * Data source handed to every form and database call; start replaces it per request with the
	 * one in the current context.
	 */
	private SN sn;
	/**
	 * Stays null until initForm runs, so the handlers can only be used after setup has finished.
	 */
	private SupperForm form;

	public SN getSn() {
		return sn;
	}

	public void setSn(SN sn) {
		this.sn = sn;
	}

	public SupperForm getForm() {
		return form;
	}

	public void setForm(SupperForm form) {
		this.form = form;
	}

	/** 重新读取本模块的 Task.properties */
	public void initBase() throws Exception {
		PropertiesUtil.getProperties(getClass().getName(), true);
	}

	/** 加载同包下的 Form，没有时用 DefaultForm；已配置数据源时建表，字段引用的表由其模块第一次使用时建立 */
	public void initForm() throws Exception {
		try {
			// Resolves Form in the package of the runtime subclass, not of this class, e.g.
			// com.task.x.Task loads com.task.x.Form; only a missing class falls back to
			// DefaultForm, while other instantiation errors propagate.
			form = (SupperForm) Class.forName(getClass().getPackage().getName() + ".Form").newInstance();
		} catch (ClassNotFoundException e) {
			form = new DefaultForm();
		}
		// Table creation and the scan for referenced tables are best effort: any failure is only
		// logged as a warning, so the task still starts with its form set.
		try {
			initForm(true, false);
			HashSet<String> tables = new HashSet<String>();
			for (Field field : form.getFields()) {
				if (field.getField_Ref() != null && field.getField_Ref().getTable() != null) {
					// Lower-cased so the lookup in initModules matches regardless of case; the set
					// also collapses several fields that reference the same table into one entry.
					tables.add(field.getField_Ref().getTable().toLowerCase());
				}
			}
			initModules(tables);
		} catch (Exception e) {
			logger.warn("初始化数据表失败[" + form + "]:" + e.getMessage());
		}
	}

	/** 各表(小写)所属的第一个模块(其 Form 的表)第一次使用，见 PageEngineUtil；只扫描一次 */
	private void initModules(HashSet<String> tables) throws Exception {
		// Returning early skips the classpath scan entirely when no field references a table.
		if (tables.isEmpty()) {
			return;
		}
		for (String name : new PackageScanner("com.task", Pattern.compile("\\S*\\.Form\\.class")).getFileList()) {
			// For a scanned name ending in .Form.class, e.g. com.task.a.Form.class, this keeps
			// com.task.a. with its trailing dot, so the names built below are com.task.a.Form and
			// com.task.a.Task.
			String module = name.substring(0, name.length() - "Form.class".length());
			String table = ((SupperForm) Class.forName(module + "Form").newInstance()).getTable();
			// remove both tests and consumes the table, so each referenced table starts at most
			// one module, the first form in scan order that uses it; forms whose table is not
			// referenced are skipped.
			if (table != null && tables.remove(table.toLowerCase())) {
				PageEngineUtil.getEngine(module + "Task", sn);
			}
		}
	}

	/** table: 表不存在时建表; field: 增加缺少的字段 */
	public void initForm(boolean table, boolean field) throws Exception {
		// initForm() calls this with table true and field false, so automatic setup creates
		// missing tables but never adds missing columns.
		form.generatorDB(sn, table, field);
	}

	public void init() {
		logger.debug("初始化[" + getClass().getName() + "]:" + form);
	}

	public void start(HttpServletRequest request) {
		// Rebinds sn to the data source in the current thread's context, so the handlers in this
		// request use it rather than the one set during setup.
		setSn(ContextHolderSN.getContext());
	}

	public void end(HttpServletRequest request) {
		logger.debug("完成[" + request.getRequestURI() + "]");
	}

	/** 请求参数与 /param/ 中的JSON参数 */
	public static HashMap<String, String> getParamMap(HttpServletRequest request) {
		HashMap<String, String> map = new HashMap<String, String>();
		Enumeration<String> attributeNames = request.getAttributeNames();
		while (attributeNames.hasMoreElements()) {
			String key = attributeNames.nextElement();
			// Attributes named param.X are copied as X with their value turned into text;
			// substring(6) strips the six-character prefix.
			if (key.startsWith("param.")) {
				map.put(key.substring(6), "" + request.getAttribute(key));
			}
		}
		// Real parameters are added after the attributes, so a parameter overrides an attribute of
		// the same name; only the first value of a multi-valued parameter is kept, and an empty
		// value array gives null.
		for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
			map.put(entry.getKey(), entry.getValue().length > 0 ? entry.getValue()[0] : null);
		}
		return map;
	}

	/** 形如 name[KEY] 的参数，按 KEY 取值 */
	public static HashMap<String, String> getParamMap(HttpServletRequest request, String name) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : getParamMap(request).entrySet()) {
			String key = entry.getKey();
			// Keeps only keys shaped name[KEY]; for name q, the entry q[NAME]=x is returned as
			// NAME mapped to x, and plain q is skipped.
			if (key.startsWith(name + "[") && key.endsWith("]")) {
				map.put(key.substring(name.length() + 1, key.length() - 1), entry.getValue());
			}
		}
		return map;
	}

	public String getParam(HttpServletRequest request, String name) {
		String value = request.getParameter(name);
		// The param. attribute is consulted only when no real parameter exists, and its value is
		// turned into text; null means neither exists.
		if (value == null && request.getAttribute("param." + name) != null) {
			value = "" + request.getAttribute("param." + name);
		}
		return value;
	}

	public String getBody(HttpServletRequest request) {
		return WebUtil.getBody(request);
	}

	public Request parseRequest(String json) {
		Request req = null;
		try {
			// Malformed JSON is only logged, and both it and a body for which Gson returns null
			// fall back to a new empty Request.
			req = new Gson().fromJson(json, Request.class);
		} catch (Exception e) {
			logger.warn("请求内容不是JSON:" + json);
		}
		if (req == null) {
			req = new Request();
		}
		req.setPage(req.getPage());
		// Guarantees a non-null query, so doList can call get on it without a check.
		if (req.getQuery() == null) {
			req.setQuery(new RequestQuery());
		}
		return req;
	}

	/** 与Task类同目录的文件 */
	public byte[] getFile(String name) throws Exception {
		// Class.getResourceAsStream resolves a relative name against the task class's package, and
		// a name starting with / against the classpath root.
		InputStream is = getClass().getResourceAsStream(name);
		if (is == null) {
			throw new Exception("文件不存在:" + name);
		}
		// The stream is closed in finally even when reading fails.
		try {
			return FileUtil.read(is);
		} finally {
			is.close();
		}
	}

	public String getPropertiesValue(String key) {
		// Returns null when the key is absent from the module's properties.
		return PropertiesUtil.getProperties(getClass().getName(), false).getProperty(key);
	}

	public PageBean page(String name) {
		// The empty path makes the page be assembled from the name rather than sent to /index.jsp.
		return new PageBean("", name);
	}

	public JsonMessageBean message_success(Object content) {
		// Success replies carry an empty message; only error replies set one.
		return new JsonMessageBean("", true).setContent(content);
	}

	public JsonMessageBean message_success(Object content, RequestPage page) {
		return message_success(content).setPage(page);
	}

	public JsonMessageBean message_error(String message) {
		return new JsonMessageBean(message, false);
	}

	public Object excute(HttpServletRequest request, HttpServletResponse response) {
		// index, Add, Upd, Del, View and List are constants from the inherited types; each to
		// handler just names its page.
		return page(index);
	}

	public Object toAdd(HttpServletRequest request, HttpServletResponse response) {
		return page(Add);
	}

	public Object toUpd(HttpServletRequest request, HttpServletResponse response) {
		return page(Upd);
	}

	public Object toDel(HttpServletRequest request, HttpServletResponse response) {
		return page(Del);
	}

	public Object toView(HttpServletRequest request, HttpServletResponse response) {
		return page(View);
	}

	public Object toList(HttpServletRequest request, HttpServletResponse response) {
		return page(List);
	}

	public Object toSelect(HttpServletRequest request, HttpServletResponse response) {
		// Selection reuses the same List page as toList.
		return page(List);
	}

	/** 请求体: {"page":{...},"query":{...}}，按表单的查询字段过滤 */
	public Object doList(HttpServletRequest request, HttpServletResponse response) {
		try {
			Request req = parseRequest(getBody(request));
			RequestPage page = req.getPage();
			// Starting from an always-true condition lets every filter be appended as " and ..."
			// without tracking whether it is the first one.
			String condition = "1=1";
			ArrayList<Object> params = new ArrayList<Object>();
			for (Field_Query field : form.getFields_Query()) {
				// Only the form's query fields can filter; other keys in the query are ignored,
				// and null or empty values add no filter.
				Object value = req.getQuery().get(field.getName());
				if (value == null || StringUtils.isEmpty("" + value)) {
					continue;
				}
				// Column names come from the form definition while values are bound as ?
				// parameters; e.g. a like field NAME with value ab adds " and t.NAME like ?" and
				// the parameter %ab%, while an exact field adds "=?" with the raw value.
				condition += " and t." + field.getName() + (field.isLike() ? " like ?" : "=?");
				params.add(field.isLike() ? "%" + value + "%" : value);
			}
			// The count uses the same condition and parameters as the page query, so the total
			// matches the filtered rows.
			page.setTotalCount(form.count(sn, condition, params, 0, 0));
			// Offset of the page's first row: page 3 with size 10 starts at row 20; getCurrentPage
			// never returns less than 1, so page 0 or below also starts at row 0.
			int start = (page.getCurrentPage() - 1) * page.getPageSize();
			return message_success(
					form.list(sn, null, condition, form.getFields_order(), params, start, page.getPageSize()), page);
		} catch (Exception e) {
			// Only this handler logs the stack trace; the other handlers return just the message.
			logger.error(e.getMessage(), e);
			return message_error(e.getMessage());
		}
	}

	/** 请求体为记录的JSON */
	public Object doAdd(HttpServletRequest request, HttpServletResponse response) {
		try {
			// The whole body map, with its string values HTML-escaped, is handed to the form as
			// the new record.
			form.add(sn, getBodyMap(request));
			return message_success("ok");
		} catch (Exception e) {
			return message_error(e.getMessage());
		}
	}

	/** 请求体为记录的JSON，其中 GUID_ 为要修改的记录 */
	public Object doUpd(HttpServletRequest request, HttpServletResponse response) {
		try {
			HashMap<String, Object> data = getBodyMap(request);
			// GUID_ is removed so it only selects the record and is not written as a column value;
			// when the body has none, the GUID_ request parameter is used.
			Object guid = data.remove(GUID_);
			form.upd(sn, guid == null ? getParam(request, GUID_) : "" + guid, data);
			return message_success("ok");
		} catch (Exception e) {
			return message_error(e.getMessage());
		}
	}

	public Object doDel(HttpServletRequest request, HttpServletResponse response) {
		try {
			// The record key comes only from the GUID_ parameter, never from the body.
			form.del(sn, getParam(request, GUID_));
			return message_success("ok");
		} catch (Exception e) {
			return message_error(e.getMessage());
		}
	}

	public Object doView(HttpServletRequest request, HttpServletResponse response) {
		try {
			return message_success(form.view(sn, getParam(request, GUID_), null));
		} catch (Exception e) {
			return message_error(e.getMessage());
		}
	}

	/** 参数 field 为字段名，返回其引用的选项 */
	public Object doSelect(HttpServletRequest request, HttpServletResponse response) {
		String name = getParam(request, "field");
		Field_Ref ref = null;
		// Every field whose name matches case-insensitively overwrites ref, so the last match
		// among the form's fields wins, even one without a reference.
		for (Field field : form.getFields()) {
			if (field.getName().equalsIgnoreCase(name)) {
				ref = field.getField_Ref();
			}
		}
		// Query fields are consulted only while ref is still null, so the first matching query
		// field that has a reference is used.
		for (Field_Query field : form.getFields_Query()) {
			if (ref == null && field.getName().equalsIgnoreCase(name)) {
				ref = field.getField_Ref();
			}
		}
		if (ref == null) {
			return message_error("字段[" + name + "]没有引用");
		}
		// A reference without a table returns its fixed option list without touching the database.
		if (ref.getTable() == null) {
			return message_success(ref.getField_Options());
		}
		try {
			// Code column, name column and table come from the reference definition; the columns
			// are aliased to code and name.
			String sql = "select distinct " + ref.getCode_Field() + " as code," + ref.getName_Field() + " as name from "
					+ ref.getTable() + " where 1=1";
			ArrayList<Object> params = new ArrayList<Object>();
			for (Map.Entry<String, Object> entry : ref.getCondition().entrySet()) {
				Object value = entry.getValue();
				// A value starting with # names a request parameter, e.g. #dept takes the value of
				// parameter dept; if that parameter is absent the condition is dropped rather than
				// compared with null.
				if (("" + value).startsWith("#")) {
					value = getParam(request, ("" + value).substring(1));
					if (value == null) {
						continue;
					}
				}
				// Condition keys are column names from the reference, while values are bound as ?
				// parameters.
				sql += " and " + entry.getKey() + "=?";
				params.add(value);
			}
			ArrayList<Field_Option> options = new ArrayList<Field_Option>();
			for (HashMap<String, Object> row : sn.getDbUtil().query(sql, params.toArray(), 0, 0)) {
				// Rows are read under the upper-case keys CODE and NAME that correspond to the
				// aliases in the select.
				options.add(new Field_Option(row.get("CODE") + "", row.get("NAME") + ""));
			}
			return message_success(options);
		} catch (Exception e) {
			return message_error(e.getMessage());
		}
	}

	/** 页面所需的表单信息 */
	public Object doFormProp(HttpServletRequest request, HttpServletResponse response) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The reply keys are fixed upper-case names, so any reader of this reply depends on them
		// staying as they are.
		map.put("NAME", form.getName());
		map.put("TABLE", form.getTable());
		map.put("FIELDS", form.getFields());
		map.put("DISPLAY", form.getTableColumnList());
		map.put("QUERY", form.getFields_Query());
		map.put("COMPUTE", form.getFields_compute());
		return message_success(map);
	}

	/** 记录的JSON，其中的文字如参数一样转义(Filter_4_XSS_SQL) */
	private HashMap<String, Object> getBodyMap(HttpServletRequest request) {
		// Gson maps the JSON object to a map; an empty body yields null, which is handled below.
		HashMap<String, Object> map = new Gson().fromJson(getBody(request), new TypeToken<HashMap<String, Object>>() {
		}.getType());
		if (map == null) {
			return new HashMap<String, Object>();
		}
		// Only top-level string values are escaped; numbers, booleans and nested objects or arrays
		// pass through unchanged, e.g. <b> becomes &lt;b&gt;.
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (entry.getValue() instanceof String) {
				entry.setValue(MyHttpServletRequestWrapper.escape((String) entry.getValue()));
			}
		}
		return map;
	}
}
