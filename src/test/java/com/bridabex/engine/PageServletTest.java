package com.bridabex.engine;

import static org.junit.Assert.assertTrue;

import com.bridabex.TestServer;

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
}
