/*
 * Holds Java source text in memory as a javax.tools file object, so a compiler can read it without
 * a file on disk.
 */
package com.bridabex.common;

import java.net.URI;

import javax.tools.SimpleJavaFileObject;

/**
 * 内存中的java源文件
 */
public class StringObject extends SimpleJavaFileObject {

	private final String source;

	public StringObject(String className, String source) {
		super(URI.create("string:///" + className.replace('.', '/') + Kind.SOURCE.extension), Kind.SOURCE);
		this.source = source;
	}

	@Override
	public CharSequence getCharContent(boolean ignoreEncodingErrors) {
		return source;
	}
}
