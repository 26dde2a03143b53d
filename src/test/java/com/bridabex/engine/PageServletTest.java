/*
 * Exercises PageServlet over HTTP through TestServer and directly: the info view, the JSON error
 * for an unknown module, invokeMethod passing a NoLoginException through, re-initializing an
 * engine after a failed init, and a $ in a parameter filling a page placeholder.
 */
package com.bridabex.engine;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bridabex.TestServer;
import com.bridabex.exception.NoLoginException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class PageServletTest {

	@Test
	public void infoViewAnswersPathStatusAndRuntime() throws Exception {
		String json = TestServer.request("task/system/info/fn/doView", null);
		assertTrue(json, json.startsWith("{\"status\":true"));
		assertTrue(json, json.contains("WEB_PATH") && json.contains("STATUS_getDatasource") && json.contains("JVM"));
	}

	@Test
	public void unknownModuleAnswersJsonError() throws Exception {
		String json = TestServer.request("task/system/nothere/fn/doList", null);
		assertTrue(json, json.startsWith("{\"status\":false") && json.contains("com.task.system.nothere.Task"));
	}

	/** a task method's NoLoginException reaches doPost as itself, which then forwards to the login page */
	@Test(expected = NoLoginException.class)
	public void noLoginFromATaskMethodIsNotReplaced() throws Exception {
		// Calls a doList on an anonymous object with null request and response. Only the
		// exception's type matters.
		new PageServlet().invokeMethod(new Object() {
			@SuppressWarnings("unused")
			public Object doList(HttpServletRequest request, HttpServletResponse response) throws NoLoginException {
				throw new NoLoginException("token不存在");
			}
		}, "doList", null, null);
	}

	/**
	 * The static counter spans instances, so the first engine's init throws and every later init
	 * succeeds. ready is set only when init completes.
	 */
	public static class InitOnce extends PageEngine {
		static int inits;
		boolean ready;

		@Override
		public void init() {
			if (inits++ == 0) {
				throw new IllegalStateException("first init fails");
			}
			ready = true;
		}
	}

	@Test
	public void anEngineWhoseInitFailedIsInitializedAgain() throws Exception {
		try {
			PageEngineUtil.getEngine(InitOnce.class, null);
			fail();
		} catch (Exception e) {
		}
		// The second call must build and init a new engine rather than hand back the one whose
		// init failed.
		assertTrue(PageEngineUtil.getEngine(InitOnce.class, null).ready);
	}

	@Test
	public void aParameterWithADollarSignFillsItsPlaceholder() throws Exception {
		// %24 decodes to $, which must show up literally in the filled page.
		String html = TestServer.request("task/system/db/manager/datasource/fn/toUpd?name=a%24b", null, "Accept", "text/html");
		assertTrue(html, html.contains("name: 'a$b'"));
	}
}
