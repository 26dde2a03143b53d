/*
 * Holds only the path of the file to be sent; the path is set in the constructor and never changes
 * afterwards.
 */
package com.bridabex.engine;

/** 以下载方式输出的文件 */
public class FileBean {

	private String filePath;

	public FileBean(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}
}
