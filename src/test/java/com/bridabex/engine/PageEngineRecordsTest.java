/*
 * Drives the record functions of PageEngine tasks over HTTP through TestServer, sending to
 * task/system/<module>/fn/<function> and reading status, message, content and page from the
 * Gson-decoded answer. Setup runs do_init for seven modules so that their tables exist before any
 * test. Helpers build doList bodies, add users and log in with a challenge code. The tests share
 * one database, so each adds rows under its own names and checks with contains or lookups rather
 * than fixed positions.
 */
package com.bridabex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.bridabex.TestServer;
import com.bridabex.auth.AuthUtil;
import com.bridabex.auth.HitOtpUtil;
import com.bridabex.context.ContextHolderDB;
import com.bridabex.security.EncryptAES;
import com.bridabex.security.EncryptMD5;
import com.bridabex.tree.TreeNode;
import com.bridabex.tree.TreeUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The record jobs every PageEngine Task offers, through the filters and PageServlet on the test database. */
@SuppressWarnings("unchecked")
public class PageEngineRecordsTest {

	/**
	 * Prefix of every task path used here.
	 */
	private static final String SYS = "task/system/";

	@BeforeClass
	public static void initTables() throws Exception {
		for (String module : new String[] { "base.user", "base.group", "base.role", "base.user_group", "base.user_role",
				"base.permission", "db.manager.catagory" }) {
			// Each module's do_init must answer status true, or the whole class fails.
			assertTrue(call(SYS + "init/fn/do_init?c=com.task.system." + module + ".Task", null).get("status") == Boolean.TRUE);
		}
	}

	/**
	 * Sends body (null for none) plus header name/value pairs and decodes the JSON into a Map.
	 * Gson gives JSON numbers as Double and objects as maps.
	 */
	static Map<String, Object> call(String path, String body, String... headers) throws Exception {
		return new Gson().fromJson(TestServer.request(path, body, headers), Map.class);
	}

	/**
	 * query is raw JSON members placed inside the query braces, e.g. "LOGIN_NAME_":"x"; page is
	 * the currentPage sent in the doList body.
	 */
	static List<Map<String, Object>> list(String module, String query, int page, int size) throws Exception {
		String body = "{\"page\":{\"currentPage\":" + page + ",\"pageSize\":" + size + "},\"query\":{" + query + "}}";
		return (List<Map<String, Object>>) call(SYS + module + "/fn/doList", body).get("content");
	}

	/**
	 * Adds the user, then finds the GUID_ by listing on the login name and taking the first row.
	 */
	static String addUser(String login, String name, String pass) throws Exception {
		call(SYS + "base/user/fn/doAdd", "{\"LOGIN_NAME_\":\"" + login + "\",\"USER_NAME_\":\"" + name
				+ "\",\"PASSWORD_\":\"" + pass + "\"}");
		return (String) list("base/user", "\"LOGIN_NAME_\":\"" + login + "\"", 1, 10).get(0).get("GUID_");
	}

	/**
	 * Fetches a fresh challenge from doHitCode and derives the code from user, password and
	 * challenge with HitOtpUtil. The password goes URL-encoded.
	 */
	static Map<String, Object> login(String u, String p) throws Exception {
		String hit = (String) call(SYS + "sso_login/fn/doHitCode", null).get("content");
		return call(SYS + "sso_login/fn/doLogin?u=" + u + "&p=" + enc(p) + "&code=" + HitOtpUtil.getOtpCode(u, p, hit), null);
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "utf-8");
	}

	@Test
	public void doInitAddsTheColumnsAFormGained() throws Exception {
		// Dropping DESC_ makes do_init add it back. The select of DESC_ below throws if it did
		// not.
		ContextHolderDB.getContext().execute("alter table sn_sys_group drop column DESC_", null);
		// Releases the thread's context after each direct database use so the next call starts
		// fresh.
		ContextHolderDB.clearContext();
		assertEquals("初始化成功", call(SYS + "init/fn/do_init?c=com.task.system.base.group.Task", null).get("content"));
		ContextHolderDB.getContext().query("select DESC_ from sn_sys_group where 1=2", null, 0, 0);
		ContextHolderDB.clearContext();
	}

	@Test
	public void addListUpdateViewDeleteByGuid() throws Exception {
		call(SYS + "base/group/fn/doAdd", "{\"NAME_\":\"甲组\",\"DESC_\":\"d1\"}");
		call(SYS + "base/group/fn/doAdd", "{\"NAME_\":\"乙组\",\"DESC_\":\"d2\"}");
		// With one row per page, page 2 still returns a row, and totalCount (a Double from Gson)
		// counts both groups.
		Map<String, Object> answer = call(SYS + "base/group/fn/doList",
				"{\"page\":{\"currentPage\":2,\"pageSize\":1},\"query\":{}}");
		assertEquals(1, ((List<?>) answer.get("content")).size());
		assertTrue(((Double) ((Map<String, Object>) answer.get("page")).get("totalCount")) >= 2);

		String guid = null;
		for (Map<String, Object> row : list("base/group", "", 1, 100)) {
			// Finds the group by its display column, since GUID_ is generated.
			if ("甲组".equals(row.get("D_NAME_"))) {
				guid = (String) row.get("GUID_");
			}
		}
		// Only NAME_ is sent, and the view afterwards still shows DESC_ "d1", so doUpd leaves
		// unsent fields unchanged.
		assertEquals(Boolean.TRUE, call(SYS + "base/group/fn/doUpd", "{\"GUID_\":\"" + guid + "\",\"NAME_\":\"丙组\"}").get("status"));
		Map<String, Object> row = (Map<String, Object>) call(SYS + "base/group/fn/doView?GUID_=" + guid, null).get("content");
		assertEquals("丙组", row.get("NAME_"));
		assertEquals("d1", row.get("DESC_"));
		// UPDATE_TIME_ comes back formatted as yyyy-MM-dd HH:mm:ss.
		assertTrue(((String) row.get("UPDATE_TIME_")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		call(SYS + "base/group/fn/doDel?GUID_=" + guid, null);
		assertEquals("查不到数据", call(SYS + "base/group/fn/doView?GUID_=" + guid, null).get("message"));
		// A field the form does not define is refused with its name in the message.
		assertEquals("未定义的字段[BAD]", call(SYS + "base/group/fn/doAdd", "{\"BAD\":\"x\"}").get("message"));
	}

	@Test
	public void aFormThatOverridesGetTableKeepsItsRecords() throws Exception {
		assertEquals("ok", call(SYS + "base/form/fn/doAdd", "{\"NAME_\":\"f1\",\"DB_NAME_\":\"SYSTEM\"}").get("content"));
		Map<String, Object> answer = call(SYS + "base/form/fn/doList", "{\"page\":{\"currentPage\":1,\"pageSize\":9},\"query\":{}}");
		// Exactly one record is expected, so the form's overridden table holds only what this test
		// added.
		assertEquals(1.0, ((Map<String, Object>) answer.get("page")).get("totalCount"));
	}

	@Test
	public void columnListLeavesOutComputedFieldsWithoutExpression() throws Exception {
		call(SYS + "db/manager/column/fn/doAdd", "{\"TABLE_ID\":\"T1\",\"COLUMN_ID\":\"C1\"}");
		assertEquals("C1", list("db/manager/column", "", 1, 10).get(0).get("COLUMN_ID"));
	}

	@Test
	public void initListsTheUrlOfAModuleWithComInItsName() throws Exception {
		assertEquals("/task/system/common/", list("init", "\"cond\":\"system.common\"", 1, 10).get(0).get("D_URL"));
	}

	@Test
	public void aTakenLoginNameIsRefused() throws Exception {
		addUser("uniq1", "甲", "p");
		// A second add with the same LOGIN_NAME_ answers status false.
		assertEquals(Boolean.FALSE, call(SYS + "base/user/fn/doAdd", "{\"LOGIN_NAME_\":\"uniq1\"}").get("status"));
	}

	@Test
	public void aReferredTableIsCreatedByItsModuleOnTheFirstUseOfTheReferringOne() throws Exception {
		// Drops the referred table and removes both cached engines. The next doSelect on table
		// must then create the catagory table through that module, and it answers an empty list.
		ContextHolderDB.getContext().execute("drop table sn_sys_core_catagory", null);
		ContextHolderDB.clearContext();
		PageEngineUtil.getMap().remove("com.task.system.db.manager.catagory.Task");
		PageEngineUtil.getMap().remove("com.task.system.db.manager.table.Task");
		assertEquals(0, ((List<?>) call(SYS + "db/manager/table/fn/doSelect?field=TABLE_CHR_SYSTEM", null).get("content")).size());
	}

	@Test
	public void autoNumbersStartAtOneWithTheirWidth() throws Exception {
		call(SYS + "base/role/fn/doAdd", "{\"NAME_\":\"r1\"}");
		call(SYS + "base/role/fn/doAdd", "{\"NAME_\":\"r2\"}");
		String ids = "";
		for (Map<String, Object> row : list("base/role", "", 1, 10)) {
			// Collected with contains rather than by position, since the listing order is not
			// asserted.
			ids += row.get("ID_") + ";";
		}
		assertTrue(ids, ids.contains("R-00001;") && ids.contains("R-00002;"));
		// The user ID embeds the day in this format followed by a five-digit counter.
		String day = new SimpleDateFormat("YYYY-MM-dd").format(new Date());
		addUser("auto1", "自动", "p");
		assertTrue(list("base/user", "\"LOGIN_NAME_\":\"auto1\"", 1, 1).get(0).get("USER_ID_").toString()
				.matches("U-" + day + "-\\d{5}"));
	}

	@Test
	public void formPropAndLikeQuery() throws Exception {
		Map<String, Object> prop = (Map<String, Object>) call(SYS + "base/user/fn/doFormProp", null).get("content");
		assertEquals("sn_sys_user", prop.get("TABLE"));
		// DISPLAY lists D_ columns, with D_USER_ID_ first and nothing for INITPASS.
		assertEquals("D_USER_ID_", ((List<Map<String, Object>>) prop.get("DISPLAY")).get(0).get("name"));
		assertFalse(prop.get("DISPLAY").toString().contains("INITPASS"));
		assertEquals(Boolean.TRUE, ((List<Map<String, Object>>) prop.get("QUERY")).get(0).get("like"));
		assertEquals("D_reset_pass", ((List<Map<String, Object>>) prop.get("COMPUTE")).get(0).get("name"));
		addUser("like_a", "欧阳明月", "p");
		addUser("like_b", "司马明", "p");
		// The name query matches as a like: "明" hits both names, "明月" only the first.
		assertEquals(2, list("base/user", "\"USER_NAME_\":\"明\"", 1, 10).size());
		assertEquals(1, list("base/user", "\"USER_NAME_\":\"明月\"", 1, 10).size());
	}

	@Test
	public void passwordIsStoredEncryptedAndAResetOneLogsIn() throws Exception {
		String guid = addUser("reset1", "重置", "first1");
		Map<String, Object> row = (Map<String, Object>) call(SYS + "base/user/fn/doView?GUID_=" + guid, null).get("content");
		// The stored password is "AES_" followed by the MD5 of the password AES-encrypted with the
		// row's GUID_ as key.
		assertEquals("AES_" + EncryptMD5.encrypt(EncryptAES.encrypt("first1", guid)), row.get("PASSWORD_"));
		String second = "second2, a passphrase long enough to make the login token two RSA blocks long"; // TOKEN_ holds it
		call(SYS + "base/user/fn/doResetPass?guid=" + guid + "&pass=" + enc(second), null);
		row = (Map<String, Object>) call(SYS + "base/user/fn/doView?GUID_=" + guid, null).get("content");
		// After a reset, INITPASS_ holds the same stored value as PASSWORD_.
		assertEquals(row.get("PASSWORD_"), row.get("INITPASS_"));
		assertEquals("用户密码不正确", login("reset1", "first1").get("message"));
		assertEquals(Boolean.TRUE, login("reset1", second).get("status"));
		// Drops the login cookie so it does not carry into other tests.
		TestServer.clearCookies();
	}

	@Test
	public void changePasswordChecksLengthAndOldPassword() throws Exception {
		addUser("chg1", "改密", "old111");
		// Header name and value for call, a token for chg1 valid for 60.
		String[] token = { "token", AuthUtil.createUser("chg1", "", 60) };
		String upd = SYS + "base/user/fn/doUpd_Password?oldpass=";
		// The length of the new password is checked even when the old one is right.
		assertEquals("密码不能能小于6位", call(upd + "old111&newpass=12345&newpass2=12345", null, token).get("message"));
		assertEquals("旧密码错误", call(upd + "bad&newpass=123456&newpass2=123456", null, token).get("message"));
		assertEquals("密码更新成功", call(upd + "old111&newpass=new222&newpass2=new222", null, token).get("content"));
		// After the change the old password is refused.
		assertEquals("旧密码错误", call(upd + "old111&newpass=123456&newpass2=123456", null, token).get("message"));
	}

	@Test
	public void referencesComeOutWithTheirDisplayValue() throws Exception {
		addUser("ref1", "引用人", "p");
		String userId = (String) list("base/user", "\"LOGIN_NAME_\":\"ref1\"", 1, 1).get(0).get("USER_ID_");
		call(SYS + "base/user_group/fn/doAdd", "{\"USER_ID_\":\"" + userId + "\",\"GROUP_ID_\":\"G-x\"}");
		boolean found = false;
		for (Map<String, Object> row : list("base/user_group", "", 1, 100)) {
			// The row keeps the raw USER_ID_ and shows the user's name in D_USER_ID_.
			found |= userId.equals(row.get("USER_ID_")) && "引用人".equals(row.get("D_USER_ID_"));
		}
		assertTrue(found);
		call(SYS + "db/manager/catagory/fn/doAdd", "{\"MODULE\":\"Table\",\"CHR_SYSTEM\":\"S1\"}");
		call(SYS + "db/manager/table/fn/doAdd", "{\"TABLE_NAME\":\"ref_t\",\"TABLE_STATUS\":\"1\",\"TABLE_CHR_SYSTEM\":\"S1\"}");
		String shown = "";
		for (Map<String, Object> row : list("db/manager/catagory", "", 1, 100)) {
			shown += row.get("CHR_SYSTEM") + "=" + row.get("D_MODULE") + ";";
		}
		for (Map<String, Object> row : list("db/manager/table", "", 1, 100)) {
			shown += row.get("TABLE_NAME") + "=" + row.get("D_TABLE_STATUS") + "," + row.get("D_TABLE_CHR_SYSTEM") + ";";
		}
		// Expected: module "Table" is shown as 表, status "1" as 规划中, and the CHR_SYSTEM reference
		// as S1.
		assertTrue(shown, shown.contains("S1=表;") && shown.contains("ref_t=规划中,S1;"));
	}

	@Test
	public void optionsOfATableAndOfAFieldRef() throws Exception {
		call(SYS + "db/manager/catagory/fn/doAdd", "{\"MODULE\":\"Column\",\"CHR_SYSTEM\":\"C9\"}");
		String select = SYS + "select/fn/doList?table=sn_sys_core_catagory&code_Field=CHR_SYSTEM&name_Field=MODULE";
		// condition[MODULE]=Column filters the options to the one catagory row just added, whose
		// code C9 becomes the option id.
		List<Map<String, Object>> options = (List<Map<String, Object>>) call(select + "&condition%5BMODULE%5D=Column", null)
				.get("content");
		assertEquals(1, options.size());
		assertEquals("C9", options.get(0).get("id"));
		// A field name carrying SQL text is refused before any query.
		assertEquals("参数不合法", call(select.replace("MODULE", enc("MODULE from x;--")), null).get("message"));
		// Choosing PASSWORD_ as a name field is refused too.
		assertEquals("参数不合法", call(SYS + "select/fn/doList?table=sn_sys_user&code_Field=LOGIN_NAME_&name_Field=PASSWORD_", null).get("message"));
		options = (List<Map<String, Object>>) call(SYS + "db/manager/table/fn/doSelect?field=TABLE_STATUS", null).get("content");
		// Options of a field's own reference come in their defined order, with 审批 third.
		assertEquals("审批", options.get(2).get("name"));
	}

	@Test
	public void menuHangsRowsUnderTheirParent() throws Exception {
		call(SYS + "menu/fn/doAdd", "{\"ID\":\"m_test\",\"PID\":\"com.task.system.base\",\"NAME\":\"测试菜单\",\"ORDER_\":9}");
		List<Map<String, Object>> tree = (List<Map<String, Object>>) call(SYS + "menu/fn/doListMenuAll", null).get("content");
		// The tree's first node holds the base module, and the new row hangs under it by its PID.
		Map<String, Object> base = ((List<Map<String, Object>>) tree.get(0).get("nodes")).get(0);
		assertEquals("com.task.system.base", base.get("id"));
		assertEquals("测试菜单", ((List<Map<String, Object>>) base.get("nodes")).get(0).get("name"));
	}

	@Test
	public void permissionsComeDirectlyThroughGroupsAndRoles() throws Exception {
		String p = SYS + "base/permission/fn/doAdd";
		// The *_IDS fields hold semicolon-wrapped ID lists.
		call(p, "{\"AUTH_ID\":\"A_USER\",\"USER_IDS\":\";U-perm;\"}");
		call(p, "{\"AUTH_ID\":\"A_GROUP\",\"GROUP_IDS\":\";G-perm;\"}");
		call(p, "{\"AUTH_ID\":\"A_ROLE\",\"ROLE_IDS\":\";R-perm;\"}");
		call(SYS + "base/user_group/fn/doAdd", "{\"USER_ID_\":\"U-perm\",\"GROUP_ID_\":\"G-perm\"}");
		call(SYS + "base/user_role/fn/doAdd", "{\"USER_ID_\":\"U-perm\",\"ROLE_ID_\":\"R-perm\"}");
		HashMap<String, Object> auth = com.task.system.sso_login.Services.getAuthList(ContextHolderDB.getContext(), "U-perm");
		ContextHolderDB.clearContext();
		// U-perm gets one permission directly, one through G-perm and one through R-perm, three in
		// all.
		assertEquals(3, auth.size());
		assertTrue(auth.containsKey("A_USER") && auth.containsKey("A_GROUP") && auth.containsKey("A_ROLE"));
	}

	@Test
	public void authorizationUrlsAreSavedListedAndCancelled() throws Exception {
		String url = SYS + "base/authorization/url/fn/";
		// type=true adds the comma-separated URLs (two here), type=false removes the listed one,
		// and doOnekeyCancel removes all of them.
		call(url + "doSave?name=AU1&type=true&content%5B%5D=" + enc("task/a,task/b"), null);
		assertEquals(2, ((List<?>) call(url + "doListAuth?AUTH_ID=AU1", null).get("content")).size());
		call(url + "doSave?name=AU1&type=false&content%5B%5D=task/b", null);
		assertEquals(1, ((List<?>) call(url + "doListAuth?AUTH_ID=AU1", null).get("content")).size());
		call(url + "doOnekeyCancel?auth_id=AU1", null);
		assertEquals(0, ((List<?>) call(url + "doListAuth?AUTH_ID=AU1", null).get("content")).size());
	}

	/** many children of a few orders (menu rows, say) sort higher order first */
	@Test
	public void childrenOfEqualOrdersSortHighFirst() throws Exception {
		TreeUtil tree = new TreeUtil();
		for (int i = 0; i < 32; i++) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			// ORDER_ alternates 0 and 1, so sixteen children have each order.
			row.put("ORDER_", i % 2);
			tree.add("n" + i, "n" + i, "0", row);
		}
		List<TreeNode> nodes = tree.createTreeNode().getNodes();
		// Order-1 children fill indexes 0..15 and order-0 children start at 16.
		assertTrue(nodes.get(15).getOrder() == 1 && nodes.get(16).getOrder() == 0);
	}
}
