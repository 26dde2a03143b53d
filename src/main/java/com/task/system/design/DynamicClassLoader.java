/*
 * Class loader that defines classes from class files found in a list of directories. Loading asks
 * the parent first, the context class loader of the thread that created it, so findClass runs only
 * for names the parent cannot supply.
 */
package com.task.system.design;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** 从指定目录加载类文件的类加载器 */
public class DynamicClassLoader extends ClassLoader {

	private final String[] classDirs;

	public DynamicClassLoader(String[] classDirs) {
		super(Thread.currentThread().getContextClassLoader());
		this.classDirs = classDirs;
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		for (String dir : classDirs) {
			// Maps a binary name to a file, e.g. a.b.C under dir gives dir/a/b/C.class;
			// directories are tried in array order and the first existing file wins.
			File file = new File(dir, name.replace('.', '/') + ".class");
			if (file.isFile()) {
				try {
					byte[] b = Files.readAllBytes(file.toPath());
					return defineClass(name, b, 0, b.length);
				} catch (IOException e) {
					// A read failure is reported as class-not-found with the I/O error as its
					// cause; bytes that do not form a valid class fail inside defineClass instead.
					throw new ClassNotFoundException(name, e);
				}
			}
		}
		throw new ClassNotFoundException(name);
	}
}
