/*
 * Serves the help page and returns a requested file's contents as UTF-8 text, rejecting names that
 * could leave the base location before reading.
 */
package com.task.system.help;

import com.bridabex.engine.PageEngine;

import java.nio.file.Path;
import java.nio.file.Paths;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {
	@Override
	public Object excute(HttpServletRequest request, HttpServletResponse response) {
		return page("index");
	}
	/**
	 * Reads the "file" parameter, checks it with staysInBase and wraps either the text or any
	 * exception message in the response.
	 */
	public Object doQueryFile(HttpServletRequest request, HttpServletResponse response) {
		String fileName = getParam(request, "file");
		try {
			if (fileName != null && !staysInBase(fileName)) {
				return message_error("invalid file: " + fileName);
			}
			byte[] file = getFile(fileName);
			return message_success(new String(file, "utf8"));
		} catch (Exception e) {
			e.printStackTrace();
			return message_error(e.getMessage());
		}		
	}

	/**
	 * Accepts only relative paths with no ".." segment, so "a/b.md" passes while "/etc/x" and
	 * "a/../b" are refused.
	 */
	private static boolean staysInBase(String name) {
		// Backslashes become slashes first, so Windows-style names such as "a\..\b" are split into
		// parts and checked the same way.
		Path path = Paths.get(name.replace('\\', '/'));
		if (path.isAbsolute() || path.getRoot() != null) {
			return false;
		}
		for (Path part : path) {
			if ("..".equals(part.toString())) {
				return false;
			}
		}
		return true;
	}
}
