/*
 * Holds one loaded resource file in memory: its name, raw bytes, the lowercased extension and a
 * content-type string picked from that extension. The name-and-bytes constructor derives type and
 * contentType once, and the setters can later change any field on its own, so the fields may stop
 * agreeing.
 */
package com.bridabex.engine;

public class ResourcesBean {

	private String filename;
	private String type = "";
	private String contentType = "";
	private byte[] content = null;

	/**
	 * content starts null, so this constructor always replaces it with a one-byte array, which
	 * keeps content.length in toString from failing.
	 */
	public ResourcesBean() {
		super();
		if (content == null) {
			content = new byte[1];
		}
	}

	@Override
	public String toString() {
		return filename + ":" + content.length;
	}

	public ResourcesBean(String filename, byte[] content) {
		super();
		this.filename = filename;
		this.content = content;
		// A null array is replaced the same way, so toString still works.
		if (content == null) {
			this.content = new byte[1];
		}

		// Takes everything from the last dot to the end, dot included, so "Main.JS" gives ".js"; a
		// name with no dot makes substring(-1) throw, and a null name throws NullPointerException.
		type = filename.toLowerCase().substring(filename.lastIndexOf("."));

		// Any extension not listed here leaves contentType as the empty string.
		if (".js".equalsIgnoreCase(type)) {
			contentType = "application/javascript; charset=utf-8";
		} else if (".html".equalsIgnoreCase(type)) {
			contentType = "text/plain;charset=utf-8";
		} else if (".css".equalsIgnoreCase(type)) {
			contentType = "text/css; charset=utf-8";
		} else if (".png".equalsIgnoreCase(type) || ".jpg".equalsIgnoreCase(type) || ".gif".equalsIgnoreCase(type)) {
			contentType = "image/*;charset=utf-8";
		}
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

}
