/*
 * Tests the system modules through the filters and servlets by sending requests with TestServer
 * and parsing the JSON replies. It covers logs, status, key pairs and databases, datasources,
 * versions, apps, task scans, approval and demo paging, along with version sorting and refusal of
 * names that leave their folder. Class setup writes version pages and a hidden file into a test
 * web root, creates a sibling app folder and points Supper.webPath there; teardown restores the
 * previous value. BackupTest and DesignTest reuse call and row, which are package-visible for that
 * reason. Tests that change shared logs, config files or properties undo their changes in finally
 * blocks.
 */
package com.task.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.druid.pool.DruidDataSource;
import com.bridabex.Supper;
import com.bridabex.TestServer;
import com.bridabex.common.FileUtil;
import com.bridabex.common.PropertiesUtil;
import com.bridabex.common.StatusUtil;
import com.bridabex.db.DBUtilFactory;
import com.bridabex.security.EncryptRSA;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;
import com.task.system.version.ComparatorUtil;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The system modules through the filters and PageServlet, and the path rules they rest on */
public class SystemModulesTest {

	private static final File WEB = new File("target/sn-test/webapps/SN_ROOT");
	private static String webPath;

	@BeforeClass
	public static void webRoot() throws Exception {
		webPath = Supper.webPath;
		File version = new File(WEB, "WEB-INF/version");
		// 1.0.0.html is copied from the real webapp, so its description comes from the project;
		// 1.9.0 and 1.10.0 get short known texts that the version test compares exactly.
		FileUtil.write(new File(version, "1.0.0.html"), FileUtil.read("src/main/webapp/WEB-INF/version/1.0.0.html"));
		FileUtil.write(new File(version, "1.9.0.html"), "1.9.0 desc".getBytes("utf-8"));
		FileUtil.write(new File(version, "1.10.0.html"), "1.10.0 desc".getBytes("utf-8"));
		// Sits one level above the version folder, within reach of "../zz_hidden" from a version
		// name.
		FileUtil.write(new File(WEB, "WEB-INF/zz_hidden.html"), "HIDDEN".getBytes("utf-8"));
		// A sibling of SN_ROOT, so doListApps must report it as an app.
		new File(WEB.getParentFile(), "zz_app").mkdirs();
		Supper.webPath = WEB.getAbsolutePath().replace("\\", "/") + "/";
	}

	@AfterClass
	public static void restore() {
		Supper.webPath = webPath;
	}

	/**
	 * Sends path with an optional body and parses the reply; a reply that is not a JSON object
	 * makes getAsJsonObject throw.
	 */
	static JsonObject call(String path, String body) throws Exception {
		return new JsonParser().parse(TestServer.request(path, body)).getAsJsonObject();
	}

	/**
	 * Returns the first row whose key value, read as a string, equals value. Missing and JSON null
	 * values are skipped, and if nothing matches it throws an AssertionError listing every row.
	 */
	static JsonObject row(JsonArray rows, String key, String value) {
		for (JsonElement row : rows) {
			JsonElement v = row.getAsJsonObject().get(key);
			if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
				return row.getAsJsonObject();
			}
		}
		throw new AssertionError(key + "=" + value + " not in " + rows);
	}

	@Test
	public void logsListOldestFirstAndViewTheLast512KB() throws Exception {
		File a = new File(Supper.logPath, "zz_a.log");
		File b = new File(Supper.logPath, "zz_b.log");
		// The file is 600 KB: the first 88 KB are 'a' and the last 512 KB are 'b', so a correct
		// tail holds no 'a'.
		byte[] big = new byte[600 * 1024];
		Arrays.fill(big, (byte) 'a');
		Arrays.fill(big, big.length - 512 * 1024, big.length, (byte) 'b');
		FileUtil.write(a, big);
		FileUtil.write(b, "b".getBytes("utf-8"));
		// Setting zz_a older than zz_b makes an oldest-first list put zz_a before zz_b, and both
		// before the live sn.log.
		a.setLastModified(System.currentTimeMillis() - 200000000L);
		b.setLastModified(System.currentTimeMillis() - 100000000L);
		try {
			ArrayList<String> names = new ArrayList<>();
			for (JsonElement log : call("task/system/log/fn/doList", null).getAsJsonArray("content")) {
				names.add(log.getAsJsonObject().get("name").getAsString());
			}
			assertTrue(names.toString(), names.indexOf("zz_a.log") >= 0
					&& names.indexOf("zz_a.log") < names.indexOf("zz_b.log") && names.indexOf("zz_b.log") < names.indexOf("sn.log"));
			String tail = call("task/system/log/fn/doView?id=zz_a.log", null).get("content").getAsString();
			// 600 KB minus 512 KB, that is 90112 bytes of 'a', must be cut off, leaving exactly
			// 524288 characters.
			assertEquals(512 * 1024, tail.length());
			assertEquals(-1, tail.indexOf('a'));
		} finally {
			a.delete();
			b.delete();
		}
	}

	@Test
	public void statusIsViewedAndUpdatedAtOnce() throws Exception {
		JsonObject status = call("task/system/config/fn/doViewStatus", null).getAsJsonObject("content").getAsJsonObject("status");
		assertEquals("CUSTOM", status.get("token_type").getAsString());
		try {
			// doUpdStatus takes a "status" object; the new key must show up both in memory and in
			// status.properties at once.
			assertTrue(call("task/system/config/fn/doUpdStatus", "{\"status\":{\"zz_key\":\"zz_value\"}}").get("status").getAsBoolean());
			assertEquals("zz_value", StatusUtil.getProperty("zz_key"));
			assertTrue(new String(FileUtil.read(Supper.configPath + "status.properties"), "utf-8").contains("zz_key=zz_value"));
		} finally {
			// Removing the key and storing again leaves status.properties as it was found.
			StatusUtil.getProperties().remove("zz_key");
			StatusUtil.storeProperties();
		}
	}

	@Test
	public void newKeyPairWorksAndDatabasesAreListedFromBothFolders() throws Exception {
		JsonObject key = call("task/system/config/fn/doGetNewKey", null).getAsJsonObject("content");
		// A freshly generated pair must differ from the stored public key, and an encrypt/decrypt
		// round trip proves its two halves belong together.
		assertNotEquals(StatusUtil.getPublicKey(), key.get("public").getAsString());
		String secret = EncryptRSA.encrypt(key.get("public").getAsString(), "zz".getBytes("utf-8"));
		assertEquals("zz", new String(EncryptRSA.decrypt(key.get("private").getAsString(), secret), "utf-8"));

		// A db.<name>.properties file on the class path must be listed as <name>, next to SYSTEM.
		File cls = new File(Supper.classPath, "db.zz_cls.properties");
		FileUtil.write(cls, "DB.url=jdbc:zz\n".getBytes("utf-8"));
		try {
			JsonArray dbs = call("task/system/config/fn/doGetDatabaseList", null).getAsJsonArray("content");
			assertTrue(dbs.toString(), dbs.contains(new JsonPrimitive("zz_cls")) && dbs.contains(new JsonPrimitive("SYSTEM")));
		} finally {
			cls.delete();
		}
	}

	@Test
	public void datasourceIsSavedMaskedReloadedAndListedWithItsPool() throws Exception {
		// The test database URL comes from the sn.db.url system property.
		String url = System.getProperty("sn.db.url");
		String ds = "task/system/db/manager/datasource/fn/";
		try {
			assertTrue(call(ds + "doAdd", "{\"name\":\"zz_ds\",\"driver\":\"org.mariadb.jdbc.Driver\",\"url\":\"" + url
					+ "\",\"user\":\"root\",\"pass\":\"zz_pass\"}").get("status").getAsBoolean());
			// The pool is keyed by URL and captured before the update, so it can later be checked
			// as replaced and closed.
			DruidDataSource pool = DBUtilFactory.getDruiddatasourceMap().get(url);
			// Sending the mask as pass keeps the stored password, which stays as URL-safe Base64
			// of "zz_pass", while the user changes.
			assertTrue(call(ds + "doUpd", "{\"name\":\"zz_ds\",\"user\":\"zz_user\",\"pass\":\"******\"}").get("status").getAsBoolean());
			Properties stored = DBUtilFactory.loadProperties("zz_ds");
			assertEquals(Base64.encodeBase64URLSafeString("zz_pass".getBytes("utf-8")), stored.getProperty("DB.pass"));
			assertEquals("zz_user", stored.getProperty("DB.user"));
			assertNotSame(pool, DBUtilFactory.getDruiddatasourceMap().get(url));
			assertTrue(pool.isClosed());

			JsonObject view = call(ds + "doView?name=zz_ds", null).getAsJsonObject("content");
			// The view masks the password but shows the URL unchanged.
			assertEquals("******", view.get("pass").getAsString());
			assertEquals(url, view.get("url").getAsString());
			JsonArray list = call(ds + "doList", null).getAsJsonArray("content");
			// After the reload zz_ds has a pool, so its list status must differ from that literal.
			assertNotEquals("未使用", row(list, "name", "zz_ds").get("status").getAsString());
		} finally {
			new File(Supper.configPath + "db.zz_ds.properties").delete();
		}
	}

	/**
	 * Bounded by a timeout because the test makes HTTP calls to two release servers.
	 */
	@Test(timeout = 60000)
	public void versionsComeFromTheWebRootAndTheReleaseServer() throws Exception {
		// The test server also acts as the release server, so it answers from the same test web
		// root.
		String server = TestServer.start().replaceAll("/$", "");
		File conf = new File(Supper.configPath + "server_url.conf");
		try {
			assertTrue(call("task/system/version/fn/doUpdateServerUrl?url=" + server, null).get("status").getAsBoolean());
			assertEquals(server, new String(FileUtil.read(conf), "utf-8"));
			// The current description is read from the local web root, and the server description
			// is fetched from the release server for 1.10.0.
			JsonObject desc = call("task/system/version/fn/getVersionDesc?currentVersion=1.0.0&serverVersion=1.10.0", null)
					.getAsJsonObject("content");
			// Only the prefix is checked, because the copied 1.0.0 page's text comes from the
			// project.
			assertTrue(desc.toString(), desc.get("currentVersionDesc").getAsString().startsWith("1.0.0 "));
			assertEquals("1.10.0 desc", desc.get("serverVersionDesc").getAsString());
			// asked as the release server (no serverVersion), it answers its own description and asks no further
			desc = call("task/system/version/fn/getVersionDesc?currentVersion=1.10.0", null).getAsJsonObject("content");
			assertEquals("1.10.0 desc", desc.get("serverVersionDesc").getAsString());
			// asked by getVersion, the release server answers its own version and asks no further
			assertEquals("1.10.0", call("task/system/version/fn/getVersion", null).getAsJsonObject("content").get("serverVersion").getAsString());
		} finally {
			conf.delete();
		}
		// without server_url.conf the configured server.url is asked
		HttpServer release = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		release.createContext("/", exchange -> {
			byte[] b = "{\"status\":true,\"content\":{\"serverVersion\":\"2.0.0\"}}".getBytes("utf-8");
			exchange.sendResponseHeaders(200, b.length);
			exchange.getResponseBody().write(b);
			exchange.close();
		});
		release.start();
		// The version Task's properties; server.url set here is used only because server_url.conf
		// was deleted above.
		Properties properties = PropertiesUtil.getProperties("com.task.system.version.Task", false);
		properties.setProperty("server.url", "http://localhost:" + release.getAddress().getPort());
		try {
			JsonObject version = call("task/system/version/fn/getVersion", null).getAsJsonObject("content");
			// The current version still comes from the local web root, while the server version
			// comes from the stub.
			assertEquals(version.toString(), "1.10.0", version.get("currentVersion").getAsString());
			assertEquals(version.toString(), "2.0.0", version.get("serverVersion").getAsString());
		} finally {
			// Removed so that later version calls go back to their usual server.
			properties.remove("server.url");
			release.stop(0);
		}
	}

	@Test
	public void appsBesideTheWebRootWithServerDateAndFileTime() throws Exception {
		JsonArray apps = call("task/system/app/fn/doListApps", null).getAsJsonArray("content");
		row(apps, "APPID", "zz_app");
		row(apps, "APPID", "SN_ROOT");
		long date = call("task/system/app/fn/doGetDate", null).get("content").getAsLong();
		// The server date must lie within a minute of the test's clock.
		assertTrue(Math.abs(System.currentTimeMillis() - date) < 60000);
		JsonObject time = call("task/system/app/fn/doVersion", "{\"name\":\"WEB-INF/version/1.0.0.html\"}");
		// doVersion answers the lastModified time of the named file under the web root.
		assertEquals(new File(WEB, "WEB-INF/version/1.0.0.html").lastModified(), time.get("content").getAsLong());
	}

	@Test
	public void systemScanListsEveryTaskAndValiMarksTheSession() throws Exception {
		JsonArray tasks = call("task/system/fn/doList", null).getAsJsonArray("content");
		String url = row(tasks, "D_CATEGORY", "com.task.system.log.Task.class").get("D_URL").getAsString();
		// D_URL must be absolute, with host, port and the SN_ROOT context.
		assertTrue(url, url.matches("http://localhost:\\d+/SN_ROOT/task/system/log/"));

		// Cleared cookies start a new session, so no doVali from another test applies.
		TestServer.clearCookies();
		String probe = "task/system/help/fn/doQueryFile?file=" + URLEncoder.encode("/${system_pass}", "utf-8");
		// The reply echoes the file name as the server resolved it, so a change in the message
		// shows what the session holds.
		assertEquals("invalid file: /", call(probe, null).get("message").getAsString());
		// This doVali leaves the echo unchanged; only the second one changes it, so only that call
		// marked the session.
		call("task/system/fn/doVali?p=admin", null);
		assertEquals("invalid file: /", call(probe, null).get("message").getAsString());
		call("task/system/fn/doVali?p=123456", null);
		assertEquals("invalid file: /Y", call(probe, null).get("message").getAsString());
	}

	@Test
	public void initScanListsMatchingTasksWithTheirAliases() throws Exception {
		// cond "sso" filters the task categories, and the request asks for page 1 with 10 rows.
		JsonArray tasks = call("task/system/init/fn/doList", "{\"page\":{\"currentPage\":1,\"pageSize\":10},\"query\":{\"cond\":\"sso\"}}")
				.getAsJsonArray("content");
		for (JsonElement task : tasks) {
			assertTrue(task.toString(), task.getAsJsonObject().get("D_CATEGORY").getAsString().contains("sso"));
		}
		JsonObject login = row(tasks, "D_CATEGORY", "com.task.system.sso_login.Task");
		assertEquals("/task/system/sso_login/", login.get("D_URL").getAsString());
		// D_ALIAS is an array that must contain this literal alias.
		assertTrue(login.toString(), login.getAsJsonArray("D_ALIAS").contains(new JsonPrimitive("登录")));
	}

	@Test
	public void approveListsTablesAwaitingApproval() throws Exception {
		// A table added with a blank TABLE_STATUS must show up as awaiting approval.
		assertTrue(call("task/system/db/manager/table/fn/doAdd", "{\"TABLE_NAME\":\"zz_approve\",\"TABLE_STATUS\":\" \"}").get("status")
				.getAsBoolean());
		JsonObject table = row(call("task/system/db/manager/approve/fn/doApproveList", null).getAsJsonArray("content"), "TABLE_NAME",
				"zz_approve");
		// OP_APPROVE is an HTML link that passes the row's GUID_ to toApprove.
		assertEquals("<a href='javascript:toApprove(\"" + table.get("GUID_").getAsString() + "\")'>审批</a>",
				table.get("OP_APPROVE").getAsString());
		JsonObject view = call("task/system/db/manager/approve/fn/doView?GUID_=" + table.get("GUID_").getAsString(), null);
		assertEquals("11111", view.getAsJsonObject("content").getAsJsonObject("table").get("table").getAsString());
		assertEquals("ok", call("task/system/db/manager/approve/fn/doApprove", null).get("content").getAsString());
	}

	@Test
	public void demoAnswersTheRequestedPageOfGeneratedRows() throws Exception {
		// Page 2 with 3 rows covers row indexes 3 to 5, so the first row's D_ID0 ends in 3 and the
		// third row's D_ID9 ends in 5.
		JsonObject demo = call("task/system/demo/fn/doList", "{\"page\":{\"currentPage\":2,\"pageSize\":3},\"query\":{}}");
		JsonArray rows = demo.getAsJsonArray("content");
		assertEquals(3, rows.size());
		assertEquals("xxxxxxxxxx3", rows.get(0).getAsJsonObject().get("D_ID0").getAsString());
		assertEquals("xxxxxxxxxx5", rows.get(2).getAsJsonObject().get("D_ID9").getAsString());
		assertEquals(1234, demo.getAsJsonObject("page").get("totalCount").getAsInt());
	}

	@Test
	public void versionsSortNewestFirstByNumericParts() {
		ArrayList<String> versions = new ArrayList<>(Arrays.asList("1.9.0", "1.10.0", "0.9", "2.0", "1.10.1"));
		// Parts compare as numbers, so 1.10.x ranks above 1.9.0 because 10 > 9 (string order would
		// reverse them), and 2.0 leads despite having only two parts.
		ComparatorUtil.sort(versions);
		assertEquals(Arrays.asList("2.0", "1.10.1", "1.10.0", "1.9.0", "0.9"), versions);
	}

	@Test
	public void namesLeavingTheirFolderAreRefused() throws Exception {
		// The secret log sits in the parent of the log folder, exactly one "../" away from a log
		// id.
		FileUtil.write(new File(Supper.logPath).getParent() + "/zz_secret.log", "HIDDEN".getBytes("utf-8"));
		String log = TestServer.request("task/system/log/fn/doView?id=../zz_secret.log", null);
		assertTrue(log, log.startsWith("{\"status\":false") && !log.contains("HIDDEN"));
		// The version name becomes a file under WEB-INF/version, so "../zz_hidden" would reach
		// WEB-INF/zz_hidden.html.
		String version = TestServer.request("task/system/version/fn/getVersionDesc?currentVersion=../zz_hidden", null);
		assertTrue(version, version.startsWith("{\"status\":false") && !version.contains("HIDDEN"));
		assertFalse(call("task/system/app/fn/doVersion", "{\"name\":\"../zz_app\"}").get("status").getAsBoolean());
	}

	@Test
	public void helpRefusesAbsoluteAndParentPathsAndMissesMissingFiles() throws Exception {
		// An absolute path and parent paths with either slash are all refused, with the message
		// echoing the name as given.
		for (String file : new String[] { "/etc/hostname", "../help/Task.class", "..\\help\\Task.class" }) {
			JsonObject rs = call("task/system/help/fn/doQueryFile?file=" + URLEncoder.encode(file, "utf-8"), null);
			assertEquals("invalid file: " + file, rs.get("message").getAsString());
		}
		// A missing file fails with its name in the message rather than with an empty success.
		JsonObject missing = call("task/system/help/fn/doQueryFile?file=zz_missing.md", null);
		assertFalse(missing.get("status").getAsBoolean());
		assertTrue(missing.toString(), missing.get("message").getAsString().contains("zz_missing.md"));
	}
}
