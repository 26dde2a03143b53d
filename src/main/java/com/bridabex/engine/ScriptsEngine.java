/*
 * Loads page script files and caches each one as a ResourcesBean in a static table, keyed by file
 * name. The table is shared by every engine instance. returnResourceFile prefers a file in
 * webPath's scripts folder and falls back to the classpath; in development mode it rereads the
 * file on every call. write streams a classpath resource straight to the response without caching.
 */
package com.bridabex.engine;

import com.bridabex.Supper;
import com.bridabex.common.StatusUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ScriptsEngine extends Supper {

	private String resourcePath = "";

	// 页面
	private static final Hashtable<String, ResourcesBean> map = new Hashtable<String, ResourcesBean>();

	/**
	 * 通用方法，往客户端写入数据
	 */
	private void write(String filePath, HttpServletResponse response) {

		// A missing resource gives null here, so the read below throws, the path is logged and the
		// close in finally fails silently.
		InputStream inputStream = this.getClass().getResourceAsStream(filePath);

		try {
			int len = 0;
			byte[] buf = new byte[1024];
			while ((len = inputStream.read(buf)) > 0) {
				response.getOutputStream().write(buf, 0, len);
			}
		} catch (Exception e) {
			logger.error("ERROR_filePath=" + filePath);
		} finally {

			try {
				inputStream.close();
			} catch (Exception e) {
			}

		}

	}

	protected ResourcesBean returnResourceFile(String fileName, String uri, HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		ResourcesBean scriptBean = map.get(fileName);

		// In development mode the cache is bypassed so that edits show on every request; otherwise
		// the first successful load is reused.
		if (scriptBean == null || StatusUtil.isDEV()) {

			String scriptPath = webPath + "/scripts/" + fileName;
			// Collapses runs of slashes, so webPath "/web/" with "a.js" becomes
			// "/web/scripts/a.js".
			scriptPath = scriptPath.replaceAll("/+", "/");

			InputStream is = null;

			// A real file on disk takes precedence over a classpath resource with the same name.
			if (new File(scriptPath).isFile()) {
				is = new FileInputStream(scriptPath);
			} else {
				// 从类路径加载资源
				is = this.getClass().getResourceAsStream(fileName);
			}

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			try {
				int len = 0;
				byte[] buf = new byte[1024];
				while ((len = is.read(buf)) > 0) {
					byteArrayOutputStream.write(buf, 0, len);
				}
				// The bean is built and cached only after the whole stream has been read. If
				// reading fails, nothing is stored, and the method returns the older cached bean
				// in development mode or null if none was cached.
				scriptBean = new ResourcesBean(fileName, byteArrayOutputStream.toByteArray());
				map.put(fileName, scriptBean);
			} catch (Exception e) {
				logger.error("初始化加载失败[" + fileName + "];Message:" + e.getCause());
			} finally {
				if (is != null) {
					is.close();
				}
				if (byteArrayOutputStream != null) {
					byteArrayOutputStream.close();
				}
			}

		}

		return scriptBean;
	}

}
