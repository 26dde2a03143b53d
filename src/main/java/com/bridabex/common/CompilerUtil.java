package com.bridabex.common;

import java.io.File;
import java.io.FileFilter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * <p>
 * Title: CompilerUtil
 * </p>
 * <p>
 * Description: 编译源文件
 * </p>
 */
public class CompilerUtil {

	/**
	 * Compiles one in-memory source into tarPath and returns the task result, true only when
	 * compilation reports no errors. The classpath is this application's classes directory plus
	 * the jars in two lib directories and the servlet API jar.
	 */
	public static Boolean compiler(String className, String classContent, String tarPath) throws Exception {
		// 创建编译工具
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);
		JavaFileObject file = new StringObject(className, classContent.toString());
		Iterable<JavaFileObject> files = Arrays.asList(file);
		System.out.println("配置class文件输出路径:" + tarPath);
		// The resource path comes back URL-encoded, e.g. a space as %20, and is decoded into a
		// file path.
		String classesDir = URLDecoder.decode(Thread.currentThread().getContextClassLoader().getResource("/").getPath(), "utf8");
		ArrayList<String> classpathList = new ArrayList<String>();
		ArrayList<String> jar_dir_list = new ArrayList<String>();

		// Four parents up from the classes directory, e.g.
		// /srv/tomcat/webapps/app/WEB-INF/classes/ gives /srv/tomcat, so this is /srv/tomcat/lib/.
		String tomcat_lib = "/" + new File(classesDir).getParentFile().getParentFile().getParentFile().getParentFile()
				.getAbsolutePath().replace("\\", "/") + "/lib/";
		jar_dir_list.add(tomcat_lib);
		// E.g. .../WEB-INF/classes/ becomes .../WEB-INF/lib/.
		jar_dir_list.add(classesDir.replace("classes", "lib"));
		for (String dir : jar_dir_list) {
			getJarFiles(dir, classpathList);
		}
		
		
		// 拼接class字符串
		String classpath = classesDir + File.pathSeparator;
		// The servlet API is the container's own and may lie in none of the lib directories (Jetty
		// from Maven): add the jar it is loaded from.
		classpath += new File(HttpServletRequest.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator;
		// Each jar gets the same leading slash and forward-slash form as the container lib path.
		for (String string : classpathList) {
			classpath += ("/" + string.replace("\\", "/") + File.pathSeparator);
		}
		Iterable<String> options = Arrays.asList("-Xlint:unchecked", "-d", tarPath, "-classpath", classpath);
		JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, null, options, null, files);
		try {
			return task.call();
		} finally {
			// releases the jars the file manager opened
			fileManager.close();
		}
	}

	/**
	 * 
	 * <p>
	 * 从指定路径下获取jar包
	 * </p>
	 * .
	 *
	 * @param jarPath 项目的classpath路径+lib文件夹
	 * @param jarsList 保存jar文件路径的列表
	 */
	private static File[] getJarFiles(String jarPath, final ArrayList<String> jarsList) throws Exception {
		File sourceFile = new File(jarPath);
		// A missing directory adds nothing to the list.
		if (!sourceFile.exists() || !sourceFile.isDirectory()) {
			return null;
		}
		// The filter adds jar paths to the list as it runs. Subdirectories are accepted but not
		// searched, so only jars directly in this directory are added.
		File[] childrenFiles = sourceFile.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return true;
				}
				String name = pathname.getName();

				if (name.endsWith(".jar")) {
					jarsList.add(pathname.getPath());
					return true;
				}
				return false;
			}
		});
		return childrenFiles;
	}
}
