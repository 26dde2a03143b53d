/*
 * Lists the files under a package on the context class loader, in both directories and jars, as
 * dotted names that keep their extension and contain a match of the pattern. getFileList asks the
 * loader for every root holding the package path and hands each root to scanJar or scanDir. Both
 * feed add, which filters by the pattern and drops duplicates.
 */
package com.bridabex.PackageScanner;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

/**
 * 扫描包下的文件(类与资源)，结果为带扩展名的点分名称，如 com.task.system.log.Task.class，
 * 只保留包含 pattern 的名称
 */
public class PackageScanner {

	private final String basePackage;
	private final Pattern pattern;

	public PackageScanner(String basePackage, Pattern pattern) {
		this.basePackage = basePackage;
		this.pattern = pattern;
	}

	/** 包括子包 */
	public List<String> getFileList() {
		return getFileList(true);
	}

	/** recursive 为 false 时只扫描本包 */
	public List<String> getFileList(boolean recursive) {
		ArrayList<String> list = new ArrayList<String>();
		// Resource paths use slashes, so com.task becomes com/task.
		String path = basePackage.replace('.', '/');
		try {
			Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources(path);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("jar".equals(url.getProtocol())) {
					// A jar root is read entry by entry across the whole jar file, then filtered
					// by path prefix.
					scanJar(((JarURLConnection) url.openConnection()).getJarFile(), path, recursive, list);
				} else {
					// Directory URLs are percent-decoded so that paths with spaces or non-ASCII
					// characters resolve to real files.
					scanDir(new File(URLDecoder.decode(url.getPath(), "utf-8")), basePackage, recursive, list);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("扫描包[" + basePackage + "]失败:" + e.getMessage(), e);
		}
		return list;
	}

	private void scanDir(File dir, String packageName, boolean recursive, List<String> list) {
		File[] files = dir.listFiles();
		// listFiles gives null when the path is not a readable directory; such a root then
		// contributes nothing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = packageName + "." + file.getName();
			if (file.isDirectory()) {
				if (recursive) {
					scanDir(file, name, true, list);
				}
			} else {
				add(name, list);
			}
		}
	}

	private void scanJar(JarFile jar, String path, boolean recursive, List<String> list) {
		Enumeration<JarEntry> entries = jar.entries();
		while (entries.hasMoreElements()) {
			String name = entries.nextElement().getName();
			// Skips directory entries and anything outside the package; the trailing slash keeps
			// com/task from also matching com/taskx.
			if (name.endsWith("/") || !name.startsWith(path + "/")) {
				continue;
			}
			// Non-recursive mode keeps only entries with no further slash after the package
			// prefix, e.g. com/task/A.class but not com/task/sub/B.class.
			if (recursive || name.indexOf('/', path.length() + 1) < 0) {
				add(name.replace('/', '.'), list);
			}
		}
	}

	private void add(String name, List<String> list) {
		// find() lets the pattern match any part of the name; contains keeps a name seen under two
		// roots from appearing twice.
		if (pattern.matcher(name).find() && !list.contains(name)) {
			list.add(name);
		}
	}
}
