package com.bridabex.engine;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 页面引用的脚本、样式与字体：/scripts_/resources/... 交给 ScriptsEngine(先找 web 目录 scripts/，再找类路径)，找不到时 404
 */
@WebServlet(name = "ScriptsServlet", urlPatterns = "/scripts_/*")
public final class ScriptsServlet extends HttpServlet {
	private static final Logger logger = Logger.getLogger(ScriptsServlet.class);
	private static final long serialVersionUID = 1L;

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String name = request.getPathInfo();
		ResourcesBean bean = null;
		// A path containing .. is never handed to the engine, so it cannot name a parent folder
		// through it.
		if (name != null && !name.contains("..")) {
			try {
				bean = ScriptEngineUtil.getEngine(getClass().getName()).returnResourceFile(name, request.getRequestURI(),
						request, response);
			} catch (Exception e) {
				// Lookup errors are logged at warn level and answered as not found, not as a
				// server error.
				logger.warn(name + ":" + e.getMessage());
			}
		}
		if (bean == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		String type = bean.getContentType();
		// An empty type from the engine falls back to the container's mapping by file name, e.g.
		// for a .css path; if that is unknown too, no Content-Type header is sent.
		if (type.isEmpty()) {
			type = getServletContext().getMimeType(name);
		}
		if (type != null) {
			response.setContentType(type);
		}
		byte[] content = bean.getContent();
		// The length is set from the byte array before writing, so the client gets an exact
		// Content-Length.
		response.setContentLength(content.length);
		response.getOutputStream().write(content);
	}
}
