/*
 * Reads a classpath resource named pageName + "." + fileSuffix as UTF-8 text, trying obj's class
 * first and then MODEL's, and returns "" if both attempts fail.
 */
package com.bridabex.engine;

import com.bridabex.common.FileUtil;
import com.task.model.MODEL;

import java.io.IOException;
import java.io.InputStream;

public class ResourcesUtil {

	public static String getFileContent(Object obj, String pageName, String fileSuffix) {

		String fileSystemContent = "";

		InputStream inputstream = null;

		try {

			// A name without a leading slash resolves against that class's package; any failure, a
			// missing resource included, falls through to the second lookup.
			inputstream = obj.getClass().getResourceAsStream(pageName + "." + fileSuffix);
			byte[] buffer = FileUtil.read(inputstream);
			fileSystemContent += new String(buffer, "utf-8");

		} catch (Exception e1) {

			try {
				inputstream = MODEL.class.getResourceAsStream(pageName + "." + fileSuffix);

				byte[] buffer = FileUtil.read(inputstream);
				fileSystemContent += new String(buffer, "utf-8");

			} catch (Exception e2) {

			}

		} finally {

			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return fileSystemContent;
	}
}
