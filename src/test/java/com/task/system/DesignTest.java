/*
 * Drives the design functions through TestServer for the demo module. The tests list modules,
 * files and pages, add, write, read and delete a page, and write Java sources that the server
 * compiles and then serves as new request handlers. One test calls CompilerUtil.compiler directly
 * under a swapped context class loader. Text travels as Base64 that is URL-encoded on the way in
 * and decoded by content on the way out. Cleanup deletes in both target/classes and
 * target/test-classes because the test class path has two roots and a write may land in either.
 */
package com.task.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridabex.TestServer;
import com.bridabex.common.CompilerUtil;
import com.bridabex.common.FileUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

/** Design (module, file and page lists; page and source edits) and the compile step it rests on */
public class DesignTest {

	private static final String FN = "task/system/design/fn/";
	/**
	 * Appended to every call so that the functions act on the demo module's Task.
	 */
	private static final String DEMO = "&className=com.task.system.demo.Task";

	/**
	 * The path carries its own query string; no body is sent, and the reply must be a JSON object
	 * or getAsJsonObject throws.
	 */
	private static JsonObject call(String path) throws Exception {
		return new JsonParser().parse(TestServer.request(FN + path, null)).getAsJsonObject();
	}

	/**
	 * Base64 output can contain '+', '/' and '=', which would be altered in a query string unless
	 * URL-encoded.
	 */
	private static String base64(String text) throws Exception {
		return URLEncoder.encode(Base64.encodeBase64String(text.getBytes("utf-8")), "utf-8");
	}

	/**
	 * Reverses base64: decodes the reply's "content" field from Base64 back to UTF-8 text.
	 */
	private static String content(JsonObject rs) throws Exception {
		return new String(Base64.decodeBase64(rs.get("content").getAsString()), "utf-8");
	}

	@Test
	public void designListsModulesTheirFilesAndSources() throws Exception {
		JsonArray modules = call("doList").getAsJsonArray("content");
		// row throws an AssertionError when no row matches, so this lookup is itself an assertion.
		JsonObject demo = SystemModulesTest.row(modules, "D_FORM_CATEGORY", "com.task.system.demo.Task.class");
		assertFalse("one row a module, not one for its source too", modules.toString().contains("Task.java"));
		assertEquals("system/demo", demo.get("D_URL").getAsString());
		SystemModulesTest.row(call("doGetFileList").getAsJsonArray("content"), "name", "com.task.system.demo.Task");
		SystemModulesTest.row(call("doGetPageList?" + DEMO).getAsJsonArray("content"), "name", "Form.java");
		// the classes folder, where doGetContent reads by default in the container (here test-classes comes first)
		String src = URLEncoder.encode(new File("target/classes").getAbsolutePath() + "/", "utf-8");
		String source = content(call("doGetContent?name=Task.java&srcPath=" + src + DEMO));
		// This is the demo source that sets the total of 1234, which SystemModulesTest reads back
		// from the demo list.
		assertTrue(source, source.contains("page.setTotalCount(1234);"));
	}

	@Test
	public void designAddsWritesReadsAndDeletesAPage() throws Exception {
		try {
			assertTrue(call("doAddPage?name=zz_page.html" + DEMO).get("status").getAsBoolean());
			assertTrue(call("doSetContent?name=zz_page.html&content=" + base64("<p>zz</p>") + DEMO).get("status").getAsBoolean());
			assertEquals("<p>zz</p>", content(call("doGetContent?name=zz_page.html" + DEMO)));
		} finally {
			// doDelPage reports its result in "content", not in "status".
			assertTrue(call("doDelPage?name=zz_page.html" + DEMO).get("content").getAsBoolean());
			// the test class path has two roots: doAddPage may write into target/classes, doSetContent into test-classes
			new File("target/classes/com/task/system/demo/zz_page.html").delete();
			new File("target/test-classes/com/task/system/demo/zz_page.html").delete();
		}
	}

	@Test
	public void designCompilesANewTaskWithRequestMethodsThatAnswers() throws Exception {
		// a new module's Task does not load yet: the post names demo's, javac puts the class by its package
		compilesAndSums("Task.java", "com.task.zz", "target/sn-test/src/com/task/system/demo/Task.java");
	}

	@Test
	public void designCompilesANewTaskInASubFolderOfTheModule() throws Exception {
		compilesAndSums("zz/Task.java", "com.task.system.demo.zz", "target/sn-test/src/com/task/system/demo/zz/Task.java");
	}

	private static void compilesAndSums(String name, String pkg, String source) throws Exception {
		File src = new File(source);
		// The class path root where the demo Task was loaded, URL-decoded so that escaped
		// characters in the path become real ones. The compiled class must land under it.
		File classes = new File(URLDecoder.decode(Class.forName("com.task.system.demo.Task").getResource("/").getPath(), "utf-8"));
		// For example, pkg com.task.zz gives <classes>/com/task/zz/Task.class.
		File compiled = new File(classes, pkg.replace('.', '/') + "/Task.class");
		// A minimal page class whose doSum parses request parameters a and b and returns their sum
		// as a success message.
		String java = "package " + pkg + ";\nimport javax.servlet.http.*;\npublic class Task extends com.bridabex.engine.PageEngine {\n"
				+ "\tpublic Object doSum(HttpServletRequest request, HttpServletResponse response) {\n"
				+ "\t\treturn message_success(Integer.parseInt(getParam(request, \"a\")) + Integer.parseInt(getParam(request, \"b\")));\n\t}\n}\n";
		try {
			// srcPath points into target/sn-test/src so that the written source stays out of the
			// project's sources; the name is resolved against the demo module's folder.
			JsonObject rs = call("doSetContent?name=" + name + "&content=" + base64(java) + "&srcPath="
					+ URLEncoder.encode(new File("target/sn-test/src").getAbsolutePath() + "/", "utf-8") + DEMO);
			assertTrue(rs.toString(), rs.get("status").getAsBoolean());
			// The stored source must match what was sent, byte for byte.
			assertEquals(java, new String(FileUtil.read(src), "utf-8"));
			assertTrue(compiled.getPath(), compiled.isFile());
			// The handler URL drops "com.task." and turns the dots into slashes, so
			// com.task.system.demo.zz becomes task/system/demo/zz/fn/doSum; 17 + 25 must give 42.
			rs = new JsonParser().parse(TestServer.request("task/" + pkg.replace("com.task.", "").replace('.', '/') + "/fn/doSum?a=17&b=25", null)).getAsJsonObject();
			assertEquals(42, rs.get("content").getAsInt());
		} finally {
			src.delete();
			compiled.delete();
			// Removes the package folder only when it is empty, because File.delete fails on a
			// non-empty folder.
			compiled.getParentFile().delete();
		}
	}

	@Test
	public void compilerBuildsAGoodSourceAgainstTheClassesAndRejectsABrokenOne() throws Exception {
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		// as in the container, "/" names the classes folder
		thread.setContextClassLoader(new URLClassLoader(new URL[] { new File("target/classes").toURI().toURL() }, loader) {
			@Override
			public URL getResource(String name) {
				return "/".equals(name) ? findResource("") : super.getResource(name);
			}
		});
		File out = new File("target/sn-test/compiled");
		// The stale class is deleted first so that the isFile check below proves this compile
		// produced it.
		new File(out, "zz/Good.class").delete();
		try {
			// Good calls StringUtils from target/classes, so success shows that the compiler's
			// class path includes that folder.
			assertTrue(CompilerUtil.compiler("zz.Good",
					"package zz;\npublic class Good {\n\tboolean empty() {\n\t\treturn com.bridabex.common.StringUtils.isEmpty(\"\");\n\t}\n}\n",
					out.getPath()));
			assertTrue(new File(out, "zz/Good.class").isFile());
			// A syntax error must yield false rather than an exception.
			assertFalse(CompilerUtil.compiler("zz.Bad", "package zz;\npublic class Bad {\n\tint x = ;\n}\n", out.getPath()));
		} finally {
			// Restored in finally so that later tests never run under the swapped loader.
			thread.setContextClassLoader(loader);
		}
	}

	@Test
	public void designRefusesNamesLeavingThePackageFolder() throws Exception {
		String src = "&srcPath=" + URLEncoder.encode(new File("target/sn-test/src").getAbsolutePath() + "/", "utf-8");
		try {
			// Each call uses "../" to step out of the demo module's folder, by page name or by
			// source name.
			for (String fn : new String[] { "doAddPage?name=../zz_up.html", "doDelPage?name=../zz_up.html",
					"doSetContent?name=../zz_up.html&content=" + base64("zz"), "doGetContent?name=../design/Task.java" + src,
					"doSetContent?name=../ZzUp.java&content=" + base64("package com.task.system;\npublic class ZzUp {}\n") + src }) {
				assertFalse(fn, call(fn + DEMO).get("status").getAsBoolean());
			}
		} finally {
			// Cleans both class path roots in case a call that should have been refused wrote a
			// file anyway.
			for (String dir : new String[] { "target/classes/com/task/system/", "target/test-classes/com/task/system/" }) {
				new File(dir + "zz_up.html").delete();
				new File(dir + "ZzUp.class").delete();
			}
			new File("target/sn-test/src/com/task/system/ZzUp.java").delete();
		}
	}
}
