/*
 * Exercises the update/manage backup functions end to end against a backup folder rebuilt before
 * every test, holding two date folders with old and new copies. Tests query the backup tree,
 * restore old copies into the app folder beside the web root, and check that escaping names are
 * refused. Class setup points the shared static Supper.webPath at a test web root, and teardown
 * puts the previous value back and deletes the app, backup and outside files, so no other test
 * class sees them. Requests go through TestServer.request for raw text or SystemModulesTest.call
 * for parsed JSON.
 */
package com.task.system;

import static com.task.system.SystemModulesTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridabex.Supper;
import com.bridabex.TestServer;
import com.bridabex.common.FileUtil;
import com.bridabex.tree.TreeNode;
import com.google.gson.JsonObject;
import com.task.system.update.manage.Services;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Backup query and recovery (update/manage): backup/<app>/<date>/old|new/<path>, restored into the app's web root */
public class BackupTest {

	private static final String FN = "task/system/update/manage/fn/";
	private static final File WEB = new File("target/sn-test/webapps/SN_ROOT");
	/**
	 * The app folder is a sibling of the web root named after tar_app, and it is where recovery
	 * writes restored files.
	 */
	private static final File APP = new File(WEB.getParentFile(), "zz_bak");
	/**
	 * Derived by swapping the first "/data/" segment of Supper.dataPath for "/backup/"; if
	 * dataPath has no such segment, the path is left unchanged.
	 */
	private static final File BACKUP = new File(Supper.dataPath.replaceFirst("/data/", "/backup/"), "zz_bak");
	/**
	 * Lies outside both the app and backup folders; the refusal test checks that it is never
	 * touched.
	 */
	private static final File OUTSIDE = new File("target/sn-test/zz_outside.txt");
	private static String webPath;

	@BeforeClass
	public static void webRoot() {
		webPath = Supper.webPath;
		WEB.mkdirs();
		// Forward slashes and a trailing slash give the same path form on every platform.
		Supper.webPath = WEB.getAbsolutePath().replace("\\", "/") + "/";
	}

	@AfterClass
	public static void restore() {
		Supper.webPath = webPath;
		delete(APP);
		delete(BACKUP);
		OUTSIDE.delete();
	}

	@Before
	public void backups() throws Exception {
		// Recovery moves files, so an earlier test's restores and deletions would leak into this
		// one without the cleanup.
		delete(APP);
		delete(BACKUP);
		// The first date folder holds old and new copies of sub/a.txt, while the second holds only
		// an old b.txt, so the "*" restore of a whole date runs without any new copy.
		FileUtil.write(new File(BACKUP, "20240101/old/sub/a.txt"), "old a".getBytes("utf-8"));
		FileUtil.write(new File(BACKUP, "20240101/new/sub/a.txt"), "new a".getBytes("utf-8"));
		FileUtil.write(new File(BACKUP, "20240102/old/b.txt"), "old b".getBytes("utf-8"));
		FileUtil.write(OUTSIDE, "outside".getBytes("utf-8"));
	}

	/**
	 * Deletes depth first. listFiles returns null for a plain or missing file, so the loop is
	 * skipped and only the final delete runs; failures are ignored.
	 */
	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	private static String read(File file) throws Exception {
		return new String(FileUtil.read(file), "utf-8");
	}

	@Test
	public void serverListsBackupsAndMovesOldFilesBack() throws Exception {
		String tree = TestServer.request(FN + "doQueryBackupServer", "{\"tar_app\":\"zz_bak\"}");
		assertTrue(tree, tree.startsWith("{\"status\":true") && tree.contains("\"/20240101/old/sub/a.txt\"")
				&& tree.contains("\"/20240102/old/*\""));

		JsonObject one = call(FN + "doRecoverServer", "{\"tar_app\":\"zz_bak\",\"path\":\"/20240101/old/sub/a.txt\"}");
		// A successful single-file restore must not name the file in its reply.
		assertTrue(one.toString(), one.get("status").getAsBoolean() && !one.toString().contains("sub/a.txt"));
		assertEquals("old a", read(new File(APP, "sub/a.txt")));
		// Restoring moves the old copy into the app and also removes the matching new copy from
		// the backup.
		assertFalse(new File(BACKUP, "20240101/new/sub/a.txt").exists());

		// A "*" path restores every old file of that date, here only b.txt into the app root.
		assertTrue(call(FN + "doRecoverServer", "{\"tar_app\":\"zz_bak\",\"path\":\"/20240102/old/*\"}").get("status").getAsBoolean());
		assertEquals("old b", read(new File(APP, "b.txt")));
	}

	@Test
	public void clientAsksTheServerOverHttp() throws Exception {
		// The test server's own base URL, with its trailing slash stripped and URL-encoded, so the
		// client functions forward the query to it over HTTP as one parameter.
		String server = "&tar_url=" + URLEncoder.encode(TestServer.start().replaceAll("/$", ""), "utf-8");
		String tree = TestServer.request(FN + "doQueryBackupClient?tar_app=zz_bak" + server, null);
		assertTrue(tree, tree.startsWith("{\"status\":true") && tree.contains("\"/20240102/old/b.txt\""));
		JsonObject rs = call(FN + "doRecoverClient?tar_app=zz_bak&path=" + URLEncoder.encode("/20240102/old/*", "utf-8") + server, null);
		assertTrue(rs.toString(), rs.get("status").getAsBoolean());
		assertEquals("old b", read(new File(APP, "b.txt")));
	}

	@Test
	public void treeHasDatesUnderTheRootAndOnlyOldFilesUnderEachDate() throws Exception {
		Services services = new Services();
		// The root node's children are the date folders; new copies must never appear beneath
		// them.
		ArrayList<TreeNode> dates = services.listToTree(services.getFileList(BACKUP.getPath())).getNodes();
		assertEquals(2, dates.size());
		for (TreeNode date : dates) {
			// For the first date, the file node named "/sub/a.txt" gets content
			// "/<date>/old/sub/a.txt", because the name already begins with a slash.
			assertEquals("/" + date.getName() + "/old/*", date.getContent());
			assertEquals(1, date.getNodes().size());
			TreeNode file = date.getNodes().get(0);
			assertEquals("/" + date.getName() + "/old" + file.getName(), file.getContent());
			assertTrue(file.getName(), file.getName().equals("20240101".equals(date.getName()) ? "/sub/a.txt" : "/b.txt"));
		}
	}

	@Test
	public void appsAndPathsLeavingTheirFolderAreRefused() throws Exception {
		// ".." as an app name would point at the webapps folder itself.
		assertFalse(call(FN + "doQueryBackupServer", "{\"tar_app\":\"..\"}").get("status").getAsBoolean());
		// "zz_bak/.." starts with a valid app name but resolves back to the webapps folder, so it
		// must be refused as well.
		assertFalse(call(FN + "doRecoverServer", "{\"tar_app\":\"zz_bak/..\",\"path\":\"/20240102/old/b.txt\"}").get("status").getAsBoolean());
		assertFalse(call(FN + "doRecoverServer", "{\"tar_app\":\"..\",\"path\":\"/zz/old/*\"}").get("status").getAsBoolean());
		// Five ".." steps from /<date>/old climb out of the backup folder toward zz_outside.txt.
		assertFalse(call(FN + "doRecoverServer", "{\"tar_app\":\"zz_bak\",\"path\":\"/20240101/old/../../../../../zz_outside.txt\"}")
				.get("status").getAsBoolean());
		// Refused calls must leave both the outside file and the backup files in place.
		assertTrue(OUTSIDE.isFile() && new File(BACKUP, "20240102/old/b.txt").isFile());
	}

	@Test
	public void aFileThatCannotBeMovedBackIsAnErrorAndKeepsItsNewCopy() throws Exception {
		// With the old copy gone the move cannot succeed; the new copy must survive, which shows
		// that recovery does not drop it unless the old copy came back.
		new File(BACKUP, "20240101/old/sub/a.txt").delete();
		assertFalse(call(FN + "doRecoverServer", "{\"tar_app\":\"zz_bak\",\"path\":\"/20240101/old/sub/a.txt\"}").get("status").getAsBoolean());
		assertTrue(new File(BACKUP, "20240101/new/sub/a.txt").isFile());
	}
}
