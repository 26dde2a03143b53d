/*
 * Tests token creation and reading against the running test server's configuration. A token from
 * createUser must restore the same user through SN.vali, including a long multibyte name. An
 * expired token must be refused, and the log written during the refusal must leave out the
 * password.
 */
package com.bridabex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.bridabex.TestServer;
import com.bridabex.api.SN;
import com.bridabex.context.ContextHolderUser;
import com.bridabex.exception.AuthException;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class AuthUtilTest {

	@Test
	public void tokenIsReadBackAsItsUser() throws Exception {
		TestServer.start();
		// Clears any user left in this thread's context, so the assertion sees only the user set
		// by vali.
		ContextHolderUser.resetContext();
		new SN().vali(AuthUtil.createUser("u1", "", 60));
		assertEquals("u1", ContextHolderUser.getUser());
		// a name past the first 117-byte RSA block, a character split between the blocks
		String name = "u" + new String(new char[40]).replace("\0", "过");
		new SN().vali(AuthUtil.createUser(name, "", 60));
		assertEquals(name, ContextHolderUser.getUser());
	}

	@Test
	public void expiredTokenIsRefusedAndItsPasswordNotLogged() throws Exception {
		TestServer.start();
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		// Captures everything logged during the call; the finally removes the appender so later
		// tests are not affected.
		Logger.getRootLogger().addAppender(appender);
		try {
			// The fourth argument lies one second in the past, so the token is already expired
			// when it is read back; reaching fail means it was accepted.
			AuthUtil.getAuthBeanFromToken(AuthUtil.createUser(new AuthBean("u1", "pw1234", "DB", System.currentTimeMillis() - 1000)));
			fail();
		} catch (AuthException e) {
			// Requiring some output first keeps the password check from passing on an empty log.
			assertFalse(log.toString().isEmpty());
			assertFalse(log.toString().contains("pw1234"));
		} finally {
			Logger.getRootLogger().removeAppender(appender);
		}
	}
}
