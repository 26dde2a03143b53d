/*
 * Holds a file name and an in-memory byte array to be sent as a download, where FileBean instead
 * points at a file path.
 */
package com.bridabex.engine;

/** 以下载方式输出的数据 */
public class StreamBean {

	private String filename;
	private byte[] b;

	public StreamBean(String filename, byte[] b) {
		this.filename = filename;
		this.b = b;
	}

	public String getFilename() {
		return filename;
	}

	public byte[] getB() {
		return b;
	}
}
