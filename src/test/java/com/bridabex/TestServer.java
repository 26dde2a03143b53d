/*
 * Shared embedded server for integration tests. start prepares the configuration and the database
 * once, launches the filter chain and the servlets on a free port, and returns the base URL that
 * every later call reuses. request sends GET or JSON POST calls to that URL, keeping cookies
 * between calls in one process-wide manager. It records the status code and content type of the
 * last response in static fields.
 */
package com.bridabex;

import com.bridabex.common.FileUtil;
import com.bridabex.common.StatusUtil;
import com.bridabex.context.ContextHolderDB;
import com.bridabex.db.DBUtil;
import com.bridabex.engine.PageServlet;
import com.bridabex.engine.ScriptsServlet;
import com.bridabex.filter.Filter_0_DB;
import com.bridabex.filter.Filter_1_Login;
import com.bridabex.filter.Filter_2_IP;
import com.bridabex.filter.Filter_3_Auth;
import com.bridabex.filter.Filter_4_XSS_SQL;
import com.bridabex.security.EncryptRSA;
import com.bridabex.security.RSA_Bean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.EnumSet;
import java.util.HashMap;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Starts the filters and PageServlet in an embedded Jetty at /SN_ROOT, the way the container chains them,
 * on the test database (system properties sn.db.*) with an empty schema and a generated CUSTOM key pair.
 */
public class TestServer {

	/**
	 * Base URL once the server has started; a non-null value is what makes start return at once.
	 */
	private static String base;
	/**
	 * Installed as the default cookie handler, so every HttpURLConnection in the JVM shares these
	 * cookies, such as a login session, until clearCookies.
	 */
	private static CookieManager cookies = new CookieManager();
	/**
	 * Status and content type of the most recent request, kept for assertions since request
	 * returns only the body; they are shared by all callers.
	 */
	public static int lastCode;
	public static String lastType;

	@SuppressWarnings("unchecked")
	public static synchronized String start() throws Exception {
		// Synchronized together with this check, the setup runs once per JVM even when several
		// test classes call start.
		if (base != null) {
			return base;
		}
		// Builds the SYSTEM data source configuration from the sn.db.url, sn.db.user and
		// sn.db.pass system properties; the password is stored Base64 URL-safe encoded and
		// defaults to empty.
		String db = "DB.driver=org.mariadb.jdbc.Driver\nDB.url=" + System.getProperty("sn.db.url") + "\nDB.user="
				+ System.getProperty("sn.db.user") + "\nDB.pass="
				+ Base64.encodeBase64URLSafeString(System.getProperty("sn.db.pass", "").getBytes("utf-8")) + "\n";
		FileUtil.write(Supper.configPath + "db.SYSTEM.properties", db.getBytes("utf-8"));
		FileUtil.del(Supper.configPath + "iptable.cnf");
		// A fresh RSA key pair is generated for each run and installed as the CUSTOM token
		// configuration, after SYSTEM is set as the data source.
		RSA_Bean key = EncryptRSA.getPublicKeyBean();
		StatusUtil.update_datasource("SYSTEM");
		StatusUtil.update_token_type("CUSTOM", key.getPublic_key_base64(), key.getPrivate_key_base64());
		DBUtil dbUtil = ContextHolderDB.getContext();
		// Drops every table, taking the single column of each show tables row as its name, so each
		// run starts from an empty schema and tasks create their tables again when they are
		// initialized.
		for (HashMap<String, Object> row : dbUtil.query("show tables", new Object[0], 0, 0)) {
			dbUtil.execute("drop table " + row.values().iterator().next(), null);
		}
		ContextHolderDB.clearContext();

		// Port 0 lets the system pick a free port, which is read back from the connector after
		// start.
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/SN_ROOT");
		// like the container's web application class loader: a URLClassLoader over the classes folder
		context.setClassLoader(new URLClassLoader(new URL[] { new File("target/classes").toURI().toURL() },
				TestServer.class.getClassLoader()) {
			@Override
			public URL getResource(String name) {
				// Only the root lookup / is answered with the classes folder itself; every other
				// name uses the normal parent-first lookup.
				return "/".equals(name) ? findResource("") : super.getResource(name);
			}
		});
		for (Class<?> filter : new Class<?>[] { Filter_0_DB.class, Filter_1_Login.class, Filter_2_IP.class,
				Filter_3_Auth.class, Filter_4_XSS_SQL.class }) {
			context.addFilter((Class<? extends Filter>) filter, "/task/*",
					EnumSet.of(DispatcherType.REQUEST, DispatcherType.FORWARD));
		}
		context.addServlet(PageServlet.class, "/task/*");
		context.addServlet(ScriptsServlet.class, "/scripts_/*");
		server.setHandler(context);
		server.start();
		CookieHandler.setDefault(cookies);
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/SN_ROOT/";
		return base;
	}

	public static void clearCookies() {
		cookies.getCookieStore().removeAll();
	}

	/** GET when body is null, else POST of a JSON body; headers as name, value pairs */
	public static String request(String path, String body, String... headers) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(start() + path).openConnection();
		// Redirects are not followed, so a test sees the 3xx status and its headers itself.
		conn.setInstanceFollowRedirects(false);
		conn.setRequestProperty("Accept", "application/json");
		// Headers come as name, value pairs; a trailing name without a value is ignored.
		for (int i = 0; i + 1 < headers.length; i += 2) {
			conn.setRequestProperty(headers[i], headers[i + 1]);
		}
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("utf-8"));
			os.close();
		}
		// getResponseCode sends the request and waits for the reply before the body is read.
		lastCode = conn.getResponseCode();
		lastType = conn.getContentType();
		// Bodies of 4xx and 5xx replies are readable only from the error stream, which may be
		// null, in which case an empty string is returned.
		InputStream is = lastCode < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (is != null) {
			byte[] b = new byte[4096];
			for (int n; (n = is.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			is.close();
		}
		return out.toString("utf-8");
	}
}
