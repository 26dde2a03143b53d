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
}
