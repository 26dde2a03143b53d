/*
 * Runs login, tokens, IP lists, authorization and parameter escaping through the filter chain of
 * TestServer. Tests run in name order because they share user flt, the
 * login/singleLogin/authorization switches, cookies and the per-IP login tries. After each test
 * the switches are turned off and cookies cleared. The tries are cleared before the class and
 * after it, so z_ can use them all up last.
 */
package com.bridabex.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.bridabex.TestServer;
import com.bridabex.auth.AuthBean;
import com.bridabex.auth.AuthUtil;
import com.bridabex.auth.HitOtpUtil;
import com.bridabex.common.StatusUtil;
import com.bridabex.common.WhiteListUtil;
import com.bridabex.context.ContextHolderDB;
import com.bridabex.exception.AuthException;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Login, tokens and the request filters as the container chains them; the lockout test runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FiltersTest {

	private static final String SYS = "task/system/";

	@BeforeClass
	public static void addUser() throws Exception {
		// Initializes the modules the filters read, then adds user flt with password pw1234 for
		// every test.
		TestServer.start();
		for (String module : new String[] { "base.user", "base.user_group", "base.user_role", "base.permission",
				"base.authorization.url", "base.group" }) {
			call(SYS + "init/fn/do_init?c=com.task.system." + module + ".Task");
		}
		TestServer.request(SYS + "base/user/fn/doAdd", "{\"LOGIN_NAME_\":\"flt\",\"USER_NAME_\":\"过滤\",\"PASSWORD_\":\"pw1234\"}");
		forgetTries();
	}

	/** login tries count per IP for 5 minutes across the test classes: this class starts and leaves with none */
	@AfterClass
	public static void forgetTries() throws Exception {
		// Reads the private static VECTOR of the sso_login Task by reflection. Clearing it forgets
		// every counted try.
		Field tries = com.task.system.sso_login.Task.class.getDeclaredField("VECTOR");
		tries.setAccessible(true);
		((Vector<?>) tries.get(null)).clear();
	}

	static void dropAdmin() throws Exception {
		// Later asserts show that a login as admin still gets a password check after this row is
		// gone.
		ContextHolderDB.getContext().execute("delete from sn_sys_user where login_name_='admin'", null);
		ContextHolderDB.clearContext();
	}

	@After
	public void restoreStatus() {
		// Switches everything off so that each test turns on only what it checks.
		StatusUtil.put("login", "false");
		StatusUtil.put("singleLogin", "false");
		StatusUtil.put("authorization", "false");
		TestServer.clearCookies();
	}

	static Map<?, ?> call(String path, String... headers) throws Exception {
		return new Gson().fromJson(TestServer.request(path, null, headers), Map.class);
	}

	/**
	 * "" + turns a missing message into "null". A successful login answers "".
	 */
	static String login(String u, String p, String code) throws Exception {
		return "" + call(SYS + "sso_login/fn/doLogin?u=" + u + "&p=" + p + "&code=" + code).get("message");
	}

	static String challenge() throws Exception {
		return (String) call(SYS + "sso_login/fn/doHitCode").get("content");
	}

	static String cookieToken() {
		// Casts the default CookieHandler to CookieManager, so this needs one installed.
		for (HttpCookie cookie : ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies()) {
			if (cookie.getName().equals(StatusUtil.getTokenCookieName())) {
				return cookie.getValue();
			}
		}
		return null;
	}

	static String storedToken() throws Exception {
		Object token = ContextHolderDB.getContext()
				.query("select token_ from sn_sys_user where login_name_='flt'", null, 0, 0).get(0).get("TOKEN_");
		ContextHolderDB.clearContext();
		return (String) token;
	}

	@Test
	public void a_challengeCodeAndLogin() throws Exception {
		// Using today's date as the code without a fetched challenge is refused, and the message
		// ends with the tries left.
		assertTrue(login("flt", "pw1234", new SimpleDateFormat("yyMMdd").format(new Date())).startsWith("挑战码不可用,本次剩余尝试次数："));
		String hit = challenge();
		assertTrue(hit.matches("\\d{4}"));
		// The code is the first six hex digits of the MD5 of "user:pass:challenge", padded to 32
		// digits so leading zeros count.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(("flt:pw1234:" + hit).getBytes("utf-8"))));
		assertEquals(md5.substring(0, 6), HitOtpUtil.getOtpCode("flt", "pw1234", hit));

		assertTrue(login("flt", "pw1234", "").startsWith("验证码不能为空"));
		// A fresh challenge precedes each further attempt.
		challenge();
		assertTrue(login("flt", "pw1234", "zzzzzz").startsWith("验证码认证失败"));
		hit = challenge();
		assertEquals("用户密码不正确", login("flt", "bad", HitOtpUtil.getOtpCode("flt", "bad", hit)));
		hit = challenge();
		assertEquals("用户名不存在", login("nobody", "pw1234", HitOtpUtil.getOtpCode("nobody", "pw1234", hit)));
		dropAdmin();
		hit = challenge();
		// With the admin row deleted, a wrong admin password is refused as a bad password, not as
		// an unknown user.
		assertEquals("用户密码不正确", login("admin", "bad", HitOtpUtil.getOtpCode("admin", "bad", hit)));
		hit = challenge();
		assertEquals("", login("flt", "pw1234", HitOtpUtil.getOtpCode("flt", "pw1234", hit)));
		// After login the cookie holds exactly the TOKEN_ saved on the user row, and it decodes
		// back to flt.
		assertEquals(storedToken(), cookieToken());
		assertEquals("flt", AuthUtil.getAuthBeanFromToken(cookieToken()).getUser());
	}

	@Test
	public void b_logoutClearsTheTokenCookie() throws Exception {
		String hit = challenge();
		login("admin", "123456", HitOtpUtil.getOtpCode("admin", "123456", hit));
		assertTrue(cookieToken() != null);
		assertEquals("注销成功", call(SYS + "sso_logout").get("content"));
		// Logout removes the token cookie.
		assertEquals(null, cookieToken());
	}

	@Test
	public void c_tokenCheck() throws Exception {
		StatusUtil.put("login", "true");
		// With login required, a request with a body gets JSON "token不存在", one without a body gets
		// an HTML page, and doHitCode stays reachable.
		assertEquals("token不存在", new Gson().fromJson(TestServer.request(SYS + "info/fn/doView", "{}"), Map.class).get("message"));
		assertTrue(TestServer.request(SYS + "info/fn/doView", null).contains("<html"));
		assertEquals(Boolean.TRUE, call(SYS + "sso_login/fn/doHitCode").get("status"));

		String token = AuthUtil.createUser("flt", "", 60);
		// A token is accepted as a query parameter as well as a header.
		assertEquals(Boolean.TRUE, call(SYS + "info/fn/doView?token=" + URLEncoder.encode(token, "utf-8")).get("status"));
		TestServer.request(SYS + "base/group/fn/doAdd", "{\"NAME_\":\"by_flt\"}", "token", token);
		Object by = ContextHolderDB.getContext().query("select CREATE_BY_ from sn_sys_group where NAME_='by_flt'", null, 0, 0)
				.get(0).get("CREATE_BY_");
		ContextHolderDB.clearContext();
		// The token's user is written as CREATE_BY_ of the added row.
		assertEquals("flt", by);

		// Built with an expiry one second in the past, so it is already expired.
		String expired = AuthUtil.createUser(new AuthBean("flt", null, "", System.currentTimeMillis() - 1000));
		assertTrue(new Gson().fromJson(TestServer.request(SYS + "info/fn/doView", "{}", "token", expired), Map.class)
				.get("message").toString().contains("已过期"));
		dropAdmin();
		// A token carrying a wrong admin password is refused when checked.
		assertEquals("用户密码不正确", new Gson().fromJson(TestServer.request(SYS + "info/fn/doView", "{}", "token",
				AuthUtil.createUser("admin", "bad", "DB", 60)), Map.class).get("message"));

		// With singleLogin on, only the TOKEN_ stored at the last login passes, so the separately
		// created token is refused.
		StatusUtil.put("singleLogin", "true");
		assertEquals("用户在其它地方有登录 ，系统建议您修改个人密码。",
				new Gson().fromJson(TestServer.request(SYS + "info/fn/doView", "{}", "token", token), Map.class).get("message"));
		assertEquals(Boolean.TRUE, call(SYS + "info/fn/doView", "token", storedToken()).get("status"));
	}

	@Test
	public void d_ipLists() throws Exception {
		assertTrue(WhiteListUtil.getList().get("history").contains("127.0.0.1"));
		assertEquals("类型只能是white或black", call(SYS + "whitelist/fn/doAdd?ip=1.2.3.4&type=history").get("message"));
		// A white entry that localhost does not match shuts it out, and a matching black entry
		// does too.
		call(SYS + "whitelist/fn/doAdd?ip=10.9.*.*&type=white");
		assertEquals("请求IP地址不允许访问", call(SYS + "info/fn/doView").get("message"));
		WhiteListUtil.del("10.9.*.*", WhiteListUtil.Type.white);
		call(SYS + "whitelist/fn/doAdd?ip=127.0.0.*&type=black");
		assertEquals("请求IP地址不允许访问", call(SYS + "info/fn/doView").get("message"));
		WhiteListUtil.del("127.0.0.*", WhiteListUtil.Type.black);
		// With both entries removed, localhost is let in again.
		assertEquals(Boolean.TRUE, call(SYS + "info/fn/doView").get("status"));

		WhiteListUtil.add("192.168.*.1", WhiteListUtil.Type.white);
		try {
			WhiteListUtil.vali("192.168.7.1");
			// A star stands for one valid octet and the other parts must match exactly: 7.1
			// passes, while 7.2, 300.1 and 7.11 fail.
			for (String ip : new String[] { "192.168.7.2", "192.168.300.1", "192.168.7.11" }) {
				try {
					WhiteListUtil.vali(ip);
					fail(ip);
				} catch (AuthException e) {
					assertEquals("请求IP地址不允许访问", e.getMessage());
				}
			}
		} finally {
			WhiteListUtil.del("192.168.*.1", WhiteListUtil.Type.white);
		}
	}

	@Test
	public void e_authorization() throws Exception {
		String userId = (String) ContextHolderDB.getContext()
				.query("select USER_ID_ from sn_sys_user where login_name_='flt'", null, 0, 0).get(0).get("USER_ID_");
		ContextHolderDB.clearContext();
		// Grants P_FLT to flt's USER_ID_ and ties it to task/system/info, then refreshes the rules
		// before switching authorization on.
		TestServer.request(SYS + "base/permission/fn/doAdd", "{\"AUTH_ID\":\"P_FLT\",\"USER_IDS\":\";" + userId + ";\"}");
		call(SYS + "base/authorization/url/fn/doSave?name=P_FLT&type=true&content%5B%5D=task/system/info");
		call(SYS + "base/authorization/fn/doRefreshAuth");
		StatusUtil.put("authorization", "true");
		String[] flt = { "token", AuthUtil.createUser("flt", "", 60) };
		call(SYS + "info/fn/doView", flt);
		assertEquals(200, TestServer.lastCode);
		// flt is refused a URL it was not granted, an unknown user is refused too, and doHitCode
		// stays open.
		call(SYS + "log/fn/doList", flt);
		assertEquals(403, TestServer.lastCode);
		call(SYS + "log/fn/doList", "token", AuthUtil.createUser("nobody", "", 60));
		assertEquals(403, TestServer.lastCode);
		call(SYS + "sso_login/fn/doHitCode");
		assertEquals(200, TestServer.lastCode);
		// Without the user-group table the check cannot complete, and even the granted URL is
		// refused.
		ContextHolderDB.getContext().execute("drop table sn_sys_user_group", null);
		ContextHolderDB.clearContext();
		call(SYS + "info/fn/doView", flt);
		assertEquals(403, TestServer.lastCode);
		StatusUtil.put("authorization", "false");
		// Recreates the dropped table so later tests find it.
		call(SYS + "init/fn/do_init?c=com.task.system.base.user_group.Task");
		Map<?, ?> tree = (Map<?, ?>) call(SYS + "base/authorization/fn/doTree").get("content");
		assertTrue(tree.get("list").toString().contains("id=com.task.system.sso_login, name=系统用户表"));
	}

	@Test
	public void f_parametersReachTasksEscaped() throws Exception {
		// A request parameter reaches the task with <, > and " turned into entities.
		call(SYS + "base/authorization/url/fn/doSave?name=" + URLEncoder.encode("<i>x\"", "utf-8") + "&type=true&content%5B%5D=u");
		ArrayList<HashMap<String, Object>> rows = ContextHolderDB.getContext()
				.query("select AUTH_ID from sn_sys_authorization_url where url_='u'", null, 0, 0);
		ContextHolderDB.clearContext();
		assertEquals("&lt;i&gt;x&quot;", rows.get(0).get("AUTH_ID"));
	}

	@Test
	public void g_recordBodiesReachTasksEscaped() throws Exception {
		// Fields of a JSON record body are escaped the same way.
		TestServer.request(SYS + "base/group/fn/doAdd", "{\"NAME_\":\"<b>g\\\"\",\"DESC_\":\"body\"}");
		Object name = ContextHolderDB.getContext().query("select NAME_ from sn_sys_group where DESC_='body'", null, 0, 0)
				.get(0).get("NAME_");
		ContextHolderDB.clearContext();
		assertEquals("&lt;b&gt;g&quot;", name);
	}

	@Test
	public void z_tenTriesFromOneIpThenTheNextIsRefused() throws Exception {
		String message = login("flt", "pw1234", "x");
		// The number of tries left follows the full-width colon, and each failed try lowers it by
		// one.
		int left = Integer.parseInt(message.replaceAll(".*：", ""));
		while (left > 0) {
			message = login("flt", "pw1234", "x");
			assertEquals(left - 1, Integer.parseInt(message.replaceAll(".*：", "")));
			left--;
		}
		// Once none are left, the next try is refused with a wait in seconds.
		assertTrue(login("flt", "pw1234", "x").matches("错误次数太多，请在\\d+秒后在尝试"));
	}

	@Test
	public void d_ipListsChangedWhileRequestsAreChecked() throws Exception {
		for (int i = 0; i < 20; i++) {
			// Twenty white patterns make the list long enough for a check to take time while it is
			// being changed.
			WhiteListUtil.add("10.1." + i + ".*", WhiteListUtil.Type.white);
		}
		// Holds the first exception the checking thread meets, for the main thread to assert on.
		final Exception[] failed = { null };
		Thread checks = new Thread(() -> {
			for (int i = 0; i < 2000 && failed[0] == null; i++) {
				try {
					WhiteListUtil.vali("10.1.19.1");
				} catch (Exception e) {
					failed[0] = e;
				}
			}
		});
		checks.start();
		try {
			// Adds and removes an entry for as long as the checker runs, so changes overlap the
			// checks.
			for (int i = 0; checks.isAlive(); i++) {
				WhiteListUtil.add("10.2.0." + i, WhiteListUtil.Type.white);
				WhiteListUtil.del("10.2.0." + i, WhiteListUtil.Type.white);
			}
		} finally {
			// Removes the twenty patterns even when the loop throws.
			for (int i = 0; i < 20; i++) {
				WhiteListUtil.del("10.1." + i + ".*", WhiteListUtil.Type.white);
			}
		}
		assertEquals(null, failed[0]);
	}
}
