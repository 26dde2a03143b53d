package com.bridabex.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.log4j.Logger;

/**
 * <P>
 * Title: 文件操作类（读写删）<BR>
 * </P>
 */
public class FileUtil {

	/**
	 * <p>
	 * Title: extension
	 * </p>
	 * <p>
	 * 获取文件后缀名
	 * </p>
	 * .
	 *
	 * @param file
	 * @return
	 *
	 */
	public static String extension(File file) {
		// 获取原文件名
	      String originalFilename = file.getName();  
	      // 获取文件后缀  
	      int lastIndexOf = originalFilename.lastIndexOf(".");  
	      // The result includes the dot, e.g. "a.tar.gz" gives ".gz"; a name without a dot gives "".
	      String suffix = lastIndexOf < 0 ? "" : originalFilename.substring(lastIndexOf);
	      return suffix;
	}

	/**
	 * <p>
	 * Title: contentType
	 * </p>
	 * <p>
	 * 获取内容类型
	 * </p>
	 * .
	 *
	 * @param FilenameExtension
	 * @return
	 *
	 */


    public static String contentType(String FilenameExtension){
		
		// The extension must include the dot. Matching uses the upper-cased form, so any case
		// matches. Unknown extensions return null.
		if (FilenameExtension.equals(".BMP") || FilenameExtension.equals(".bmp") || FilenameExtension.toUpperCase().equals(".BMP")) {
			return "image/bmp";
		}
		if (FilenameExtension.equals(".GIF") || FilenameExtension.equals(".gif") || FilenameExtension.toUpperCase().equals(".GIF")) {
			return "image/gif";
		}
		if (FilenameExtension.equals(".JPEG")|| FilenameExtension.equals(".jpeg")
				|| FilenameExtension.equals(".JPG")
				|| FilenameExtension.equals(".jpg")
				|| FilenameExtension.toUpperCase().equals(".JPEG")
				|| FilenameExtension.toUpperCase().equals(".JPG")) {
			return "image/jpeg";
		}
		if (".png".equalsIgnoreCase(FilenameExtension)) {
			return "image/png";
		}
		// Only these two spellings match, so ".Html" returns null.
		if (FilenameExtension.equals(".HTML") || FilenameExtension.equals(".html")) {
			return "text/html";
		}
		if (FilenameExtension.equals(".TXT") || FilenameExtension.equals(".txt") || FilenameExtension.toUpperCase().equals(".TXT")) {
			return "text/plain";
		}
		if (FilenameExtension.equals(".VSD") || FilenameExtension.equals(".vsd") || FilenameExtension.toUpperCase().equals(".VSD")) {
			return "application/vnd.visio";
		}
		if (FilenameExtension.equals(".PPTX") ||FilenameExtension.equals(".pptx") ||
				FilenameExtension.equals(".PPT") || FilenameExtension.equals(".ppt") ||
				FilenameExtension.toUpperCase().equals(".PPTX") ||
				FilenameExtension.toUpperCase().equals(".PPT")) {
			return "application/vnd.ms-powerpoint";
		}
		if (FilenameExtension.equals(".DOCX") ||FilenameExtension.equals(".docx") ||
				FilenameExtension.equals(".DOC")|| FilenameExtension.equals(".doc")
				|| FilenameExtension.toUpperCase().equals(".DOCX")
				|| FilenameExtension.toUpperCase().equals(".DOC")) {
			return "application/msword";
		}
		if (FilenameExtension.equals(".XLS") ||
				FilenameExtension.equals(".xls") || FilenameExtension.equals(".XLSX") || FilenameExtension.equals(".xlsx")
				|| FilenameExtension.toUpperCase().equals(".XLSX")|| FilenameExtension.toUpperCase().equals(".XLS")) {
			return "application/msexcel";
		}
		if (FilenameExtension.equals(".XML") || FilenameExtension.equals(".xml") || FilenameExtension.toUpperCase().equals(".XML")) {
			return "text/xml";
		}
		if (FilenameExtension.equals(".pdf")|| FilenameExtension.equals(".PDF") || FilenameExtension.toUpperCase().equals(".PDF")) {
			return "application/pdf";
		}
		return null;

	}

	public static void copy(File src, File tar) throws IOException {
		// With no copy options, Files.copy throws if the target already exists.
		Files.copy(src.toPath(), tar.toPath());
	}

	/**
	 * 
	 * <p>
	 * Title: write
	 * </p>
	 * <p>
	 * 将二进制流写入到指定文件上
	 * </p>
	 * .
	 * @param f 文件路径
	 * @param b 二进制流
	 * @throws IOException
	 *
	 */
	public static void write(String f, byte[] b) throws IOException {
		// Backslashes are turned into forward slashes before the path is used.
		File file = new File(f.replace("\\", "/"));
		write(file, b);
	}

	/**
	 * 
	 * <p>
	 * Title: write
	 * </p>
	 * <p>
	 * 将二进制流写入到指定文件上
	 * </p>
	 * .
	 * @param file 文件
	 * @param b 二进制流
	 * @throws IOException
	 *
	 */
	public static void write(File file, byte[] b) throws IOException {
		try {
			// Missing parent directories are created first. An existing file is overwritten.
			File parentFile = file.getParentFile();
			if (parentFile != null) {
				mkdirs(parentFile);
			}

			FileOutputStream fos = new FileOutputStream(file);
			try {
				// A failed write reaches the catch below and the caller as an IOException.
				fos.write(b);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.getLogger(FileUtil.class).error(e.getMessage());
			throw new IOException("写入文件[" + file + "]失败");
		}

	}

	/**
	 * 
	 * <p>
	 * Title: read
	 * </p>
	 * <p>
	 * 读取文件为二进制流
	 * </p>
	 * .
	 * @param f 文件路径
	 * @return
	 * @throws IOException
	 *
	 */
	public static byte[] read(String f) throws IOException {
		File file = new File(f.replace("\\", "/"));
		return read(file);
	}

	/**
	 * 
	 * <p>
	 * Title: read
	 * </p>
	 * <p>
	 * 读取文件为二进制流，不是文件时返回空数组
	 * </p>
	 * .
	 * @param file 文件
	 * @return
	 * @throws IOException
	 *
	 */
	public static byte[] read(File file) throws IOException {
		try {
			if (!file.isFile()) {
				// A missing path or a directory gives an empty array instead of an error.
				return "".getBytes("utf8");
			}
			FileInputStream fis = new FileInputStream(file);
			try {
				return read(fis);
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			// Any failure is reported as IOException naming the file.
			throw new IOException("读取文件[" + file.getName() + "]失败");
		}

	}

	/**
	 * 
	 * <p>
	 * Title: read
	 * </p>
	 * <p>
	 * 读取数据流为二进制流
	 * </p>
	 * .
	 * @param is 数据流
	 * @return
	 * @throws IOException
	 *
	 */
	public static byte[] read(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = new byte[100];
		int rc = 0;
		// Reads 100 bytes at a time until read returns -1. The stream stays open, and the caller
		// closes it.
		while ((rc = is.read(buff, 0, 100)) > 0) {
			baos.write(buff, 0, rc);
		}
		return baos.toByteArray();
	}

	/**
	 * <p>
	 * Title: del
	 * </p>
	 * <p>
	 * 删除指定路径的文件（不删除目录）
	 * </p>
	 * .
	 *
	 * @param f 文件路径
	 */
	public static void del(String f){
		File file = new File(f.replace("\\", "/"));
		// Directories and missing paths are ignored.
		if(file.isFile()){
			file.delete();
		}
	}

	/**
	 * 
	 * <p>
	 * Title: mkdirs
	 * </p>
	 * <p>
	 * 检查路径下的目录是否存在，若不存在就自动创建
	 * </p>
	 * .
	 * @param f 目录路径
	 *
	 */
	public static void mkdirs(String f) {
		File file = new File(f);
		mkdirs(file);
	}

	/**
	 * 
	 * <p>
	 * Title: mkdirs
	 * </p>
	 * <p>
	 * 检查目录是否存在，如果不存在就创建
	 * </p>
	 * .
	 * @param file 目录
	 *
	 */
	public static void mkdirs(File file) {
		// Creates any missing parent directories. If the path exists as a file, nothing is
		// created.
		if (!file.isDirectory()) {
			file.mkdirs();
		}
	}

}
