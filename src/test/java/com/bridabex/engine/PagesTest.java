package com.bridabex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridabex.TestServer;

import org.junit.Test;

public class PagesTest {

	@Test
	public void portalPageCarriesItsTemplate() throws Exception {
		String html = TestServer.request("task/system/portal", null, "Accept", "text/html");
		assertTrue(html, html.contains("class=\"sn-portal\"") && html.contains("doListMenuAll"));
	}

	@Test
	public void scriptsServeVueAsJavaScript() throws Exception {
		String js = TestServer.request("scripts_/resources/vue/vue.min.js", null);
		assertEquals(200, TestServer.lastCode);
		assertTrue(TestServer.lastType, TestServer.lastType.contains("javascript") && js.contains("Vue"));
	}

	@Test
	public void systemModulesServeTheirOwnPages() throws Exception {
		String[][] pages = { { "info", "<pre>{{ text }}</pre>", "fn/doView" },
				{ "version", "保存地址", "fn/getVersionDesc" }, { "config", "新密钥", "fn/doGetNewKey" },
				{ "log", "class=\"sn-log\"", "fn/doView" }, { "init", "初始化</el-link>", "fn/do_init" } };
		for (String[] page : pages) {
			String html = TestServer.request("task/system/" + page[0], null, "Accept", "text/html");
			assertTrue(html, html.contains(page[1]) && html.contains("task/system/" + page[0] + "/" + page[2]));
		}
	}
}
