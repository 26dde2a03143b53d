/*
 * Requests pages and scripts as TestServer serves them and checks that each one carries a marker
 * text from its template or script. Accept text/html asks for the page form rather than JSON.
 */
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
		// lastCode and lastType describe the most recent request.
		assertEquals(200, TestServer.lastCode);
		assertTrue(TestServer.lastType, TestServer.lastType.contains("javascript") && js.contains("Vue"));
	}

	/** modules' own pages (each with a call of its own), the user List page's reset_pass, sn-list's columns of a form without display fields */
	@Test
	public void modulePagesCarryTheirScripts() throws Exception {
		// Each pair is a path and a text the answer must contain.
		String[][] pages = { { "task/system/info", "task/system/info/fn/doView" },
				{ "task/system/version", "task/system/version/fn/getVersionDesc" },
				{ "task/system/config", "task/system/config/fn/doGetNewKey" },
				{ "task/system/log", "task/system/log/fn/doView" }, { "task/system/init", "task/system/init/fn/do_init" },
				{ "task/system/db/manager/datasource", "fn/toUpd" },
				{ "task/system/db/manager/datasource/fn/toUpd", "fn/doView" }, { "task/system/whitelist", "fn/doDel" },
				{ "task/system/db/manager/approve", "function toApprove" },
				{ "task/system/base/user/fn/toList", "function reset_pass" },
				{ "scripts_/resources/default/index.js", "form.DISPLAY = " } };
		for (String[] page : pages) {
			String html = TestServer.request(page[0], null, "Accept", "text/html");
			// The path is the failure message, so a failing page is named.
			assertTrue(page[0], html.contains(page[1]));
		}
	}
}
