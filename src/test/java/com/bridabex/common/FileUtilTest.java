package com.bridabex.common;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** FileUtil's write to a disk that fails, and extensions */
public class FileUtilTest {

	@Test(expected = IOException.class)
	public void aWriteTheDiskRefusesFails() throws Exception {
		// writing to /dev/full fails as on a full disk
		FileUtil.write(new File("/dev/full"), "x".getBytes("utf-8"));
	}

	@Test
	public void extensionKeepsTheDotAndANameWithoutOneHasNone() {
		assertEquals(".gz", FileUtil.extension(new File("a/b.tar.gz")));
		assertEquals("", FileUtil.extension(new File("a.b/README")));
	}
}
