package com.bridabex.auth;

import static org.junit.Assert.assertEquals;

import com.bridabex.TestServer;
import com.bridabex.api.SN;
import com.bridabex.context.ContextHolderUser;

import org.junit.Test;

public class AuthUtilTest {

	@Test
	public void tokenIsReadBackAsItsUser() throws Exception {
		TestServer.start();
		ContextHolderUser.resetContext();
		new SN().vali(AuthUtil.createUser("u1", "", 60));
		assertEquals("u1", ContextHolderUser.getUser());
	}
}
