/*
 * Backs an in-browser editor for the page modules under com.task. It lists the modules' Task
 * classes, lists the files of one module's package, reads and writes those files, and compiles
 * saved Java sources. File locations come from a client-sent class name and file name. The folder
 * is the class's classpath root, its package URL or a client srcPath, and the file name is
 * appended once leavesPackageFolder accepts it. Content travels Base64-encoded. Text resources are
 * saved to the class output folder, and also to the source folder for type src; Java sources are
 * saved to the source folder and compiled into the output folder.
 */
package com.task.system.design;

import com.bridabex.PackageScanner.PackageScanner;
import com.bridabex.common.CompilerUtil;
import com.bridabex.common.FileUtil;
import com.bridabex.common.StringUtils;
import com.bridabex.engine.PageEngine;
import com.bridabex.engine.RequestPage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;

public class Task extends PageEngine{
	
	@Override
	public Object doList(HttpServletRequest request, HttpServletResponse response) {
		ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String, Object>>();
		try {
			PackageScanner scan = new PackageScanner("com.task", Pattern.compile("\\S*.Task.class"));
			List<String> fullyQualifiedClassNameList = scan.getFileList();
			// Each scanned class name becomes one row.
			for (String classname : fullyQualifiedClassNameList) {
				HashMap<String, Object> bean = new HashMap<String,Object>();
				
				bean.put("D_FORM_CATEGORY", classname);
				try {
					
					bean.put("D_FORM_NAME", "");
					// split takes a regex, and ".Task" is case-sensitive, so "com.task" is left
					// alone. For example, com.task.system.demo.Task splits to
					// com.task.system.demo, loses the com.task. prefix, and becomes the URL
					// system/demo.
					bean.put("D_URL", classname.split(".Task")[0].replace("com.task.","").replace(".", "/"));
				} catch (Exception e) {
				}
				bean.put("D_OP_OPEN", "open_");
				bean.put("D_OP_EDIT", "edit_");
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The rows are returned with a new RequestPage rather than the client's page.
		return message_success(list,new RequestPage());
	}
	
	public Object toEdit(HttpServletRequest request,HttpServletResponse response){
		return page("edit");
	}
	
    /**
     * 页面列表
     * @param request
     * @param response
     * @return
     */
	public Object doGetPageList(HttpServletRequest request,HttpServletResponse response){
		// The literal replace turns a Task class name into its package: com.task.system.demo.Task
		// becomes com.task.system.demo, which is the package scanned next.
		String className=getParam(request, "className").replace(".Task", "");
		PackageScanner scan = new PackageScanner(className,Pattern.compile("\\S*"));
		try {
			ArrayList<HashMap<String, String>> pagelist = new ArrayList<HashMap<String, String>>();
			List<String> fullyQualifiedClassNameList = scan.getFileList(false);
			ArrayList<String> names = new ArrayList<String>();
			for (String fullName : fullyQualifiedClassNameList) {
				// Each entry is cut to a package-relative name with .class shown as .java, so
				// Form.class is listed as Form.java. A name already listed is skipped, so
				// duplicates collapse to one row.
				String name = fullName.replace(className+".", "").replace(".class", ".java");
				if(!names.contains(name)){
					HashMap<String, String> map = new HashMap<String, String>();
					names.add(name);
					map.put("name", name);
					pagelist.add(map);
				}
			}
			return message_success(pagelist);
		} catch (Exception e) {
			e.printStackTrace();
			return message_error("文件没有找到");
		} 
	}
	
	/**
	 * 获取可操作的文件列表
	 * @param request
	 * @param response
	 * @return
	 */
	public Object doGetFileList(HttpServletRequest request,HttpServletResponse response){
		PackageScanner scan = new PackageScanner("com.task",Pattern.compile("\\S*.Task.class"));
		try {
			ArrayList<HashMap<String, String>> pagelist = new ArrayList<HashMap<String, String>>();
			List<String> fullyQualifiedClassNameList = scan.getFileList();
		
			for (String fullName : fullyQualifiedClassNameList) {
				HashMap<String, String> map = new HashMap<String, String>();
				// Rows carry the fully qualified Task class name with .class removed, which is the
				// className the other operations expect.
				map.put("name", fullName.replace(".class", ""));
				pagelist.add(map);
			}
			return message_success(pagelist);
		} catch (Exception e) {
			e.printStackTrace();
			return message_error("文件没有找到");
		} 
	}
	
	
	public Object doGetContent(HttpServletRequest request,HttpServletResponse response){
		HashMap<String, String> paramMap = getParamMap(request);
		String className = paramMap.get("className");
		String srcPath = paramMap.get("srcPath");
		String name = paramMap.get("name");
		if (leavesPackageFolder(name)) {//只读写模块包目录下的文件
			return message_error("文件名无效: " + name);
		}
		// A name without a dot makes lastIndexOf return -1, so the extension is the whole name.
		String extension=name.substring(name.lastIndexOf(".")+1);
		InputStream resourceAsStream = null;
		String content="";
		try {
			// Java names are read from the source tree. Any other name is read as a classpath
			// resource beside the class.
			if("java".equalsIgnoreCase(extension)){
				
				// Without srcPath, the classpath root URL of the class is decoded, so an escape
				// such as %20 becomes a space, and cut before com/task.
				if(StringUtils.isEmpty(srcPath)){
					Class<?> loadClass = Thread.currentThread().getContextClassLoader().loadClass(className);
					URL resource = loadClass.getResource("/");
					String file = URLDecoder.decode(resource.getPath(), "utf-8");
					srcPath= file.split("com/task")[0];
				}
			
				// With srcPath /ws/classes/, className com.task.system.demo.Task and name
				// Form.class, the path becomes /ws/classes/com/task/system/demo/Form.java.
				String filename=srcPath.replace("com/task", "")+className.replace(".Task", "/").replace(".", "/")+name.replace(".class", ".java");
				if(new File(filename).exists()){
					byte[] read = FileUtil.read(filename);
					content=new String(read);
				}
				// A missing or empty source is replaced by an empty class declaration named after
				// the file, placed in the module package.
				if(StringUtils.isEmpty(content)){
					content="package "+className.replace(".Task", "")+";\r\npublic class "+name.replace(".class", "").replace(".java","")+"{\r\n}";
				}
			}else{
				Class<?> loaderClass = Class.forName(className);
				// A relative resource name resolves against the class's package, so Form.html is
				// looked up next to Task.class.
				resourceAsStream = loaderClass.getResourceAsStream(name);
				try {
		
					// The buffer is sized from available() and filled by one read, then decoded as
					// UTF-8. An empty result becomes a placeholder message.
					int available = resourceAsStream.available();
					byte[] bytes=new byte[available];
					resourceAsStream.read(bytes);
					content = new String(bytes, "utf8");
					if(StringUtils.isEmpty(content)){
						content="没有内容";
					}
					resourceAsStream.close();
				} finally {
					resourceAsStream.close();
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			logger.debug("没有文件"+paramMap);
			content="没有文件";
		}  catch (IOException e) {
			logger.debug("读取错误"+e.getMessage());
		}
		try {
			// Whatever content holds when an exception was caught, often the empty string, is
			// encoded and returned as success.
			return message_success(new String(Base64.encodeBase64(content.getBytes("utf8"))));
		} catch (UnsupportedEncodingException e) {
			return message_error(e.getMessage());
		}
	}
	
	public Object doSetContent(HttpServletRequest request,HttpServletResponse response){
	
		String name=getParam(request, "name");
		if (leavesPackageFolder(name)) {//只读写模块包目录下的文件
			return message_error("文件名无效: " + name);
		}
		String extension=name.substring(name.lastIndexOf(".")+1);
		String encodedContent=getParam(request, "content");
		
		String type=getParam(request, "type");
		String srcPath=getParam(request, "srcPath");
		String className=getParam(request, "className");
	
		try {
			// The class's classpath root is the output folder for every write. srcPath falls back
			// to the part of it before com/task.
			Class<?> loadClass = Thread.currentThread().getContextClassLoader().loadClass(className);
			URL resource = loadClass.getResource("/");
			String file = URLDecoder.decode(resource.getPath(), "utf-8");
			if(StringUtils.isEmpty(srcPath)){
				srcPath= file.split("com/task")[0];
			}
		
			// Only these four lowercase extensions take the text branch. JS and CSS lose their
			// wrapping tags, so "<style>a{}</style>" is saved as "a{}".
			if(Arrays.asList("html","js","css","properties").contains(extension)){
				String content = new String(Base64.decodeBase64(encodedContent.getBytes("utf-8")),"utf-8");
				if(extension.equalsIgnoreCase("js")){
					content=content.replace("<script>","");
					content=content.replace("</script>","");
				}
				if(extension.equalsIgnoreCase("css")){
					content=content.replace("<style>","");
					content=content.replace("</style>","");
				}
				
					
					if(!StringUtils.isNotEmpty(name)){
						return message_error("请选择一个页面");
					}
					
					// Empty decoded content writes nothing and leaves the existing files
					// unchanged.
					if(StringUtils.isNotEmpty(content)){
						// Type src also writes the source copy, using the same path rule as
						// doGetContent, and creates missing parent folders first.
						if("src".equalsIgnoreCase(type)){
							String filename=srcPath.replace("com/task", "")+className.replace(".Task", "/").replace(".", "/")+name;
							logger.info("修改源文件filename="+filename);
							new File(filename).getParentFile().mkdirs();
							FileUtil.write(filename, content.getBytes("utf8"));
						}
						
				
							// The output-folder copy is written on every non-empty save, whatever
							// the type.
							String filename=file+className.replace(".Task", "/").replace(".", "/")+name;
							new File(filename).getParentFile().mkdirs();
							logger.info("修改目标文件filename="+filename);
							FileUtil.write(filename, content.getBytes("utf8"));
						
					
						
					}
			}else{
				// Java sources go only to the source tree and are then compiled into the output
				// folder.
				if(extension.equalsIgnoreCase("java")){
					String content = new String(Base64.decodeBase64(encodedContent.getBytes("utf-8")),"utf-8");
					String src=srcPath.replace("com/task", "")+className.replace(".Task", "/").replace(".", "/")+name.replace(".class", ".java");
					logger.info("写入源文件"+src);
					FileUtil.write(src, content.getBytes("utf8"));
					// The compiled class name swaps Task for the file's base name.
					// com.task.system.demo.Task with Form.java gives com.task.system.demo.Form.
					// The ClassLoaderUtil call only logs, and the Boolean decides between the
					// success and error replies.
					Boolean rs = CompilerUtil.compiler(className.replace("Task", name.replace(".java", "")), content, file);
					ClassLoaderUtil.getInfo(className,file);
					if(rs){
						return message_success("编译结果为："+rs);
					}else{
						return message_error("编译结果为："+rs);
					}
				}else{
					// Other extensions are only logged and still answered with OK.
					logger.warn("name="+name);
				}
			}
			
			
			return message_success("OK");
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return message_error("Exception:"+e.getMessage());
		}
	}
	
	public Object toAddPage(HttpServletRequest request,
			HttpServletResponse response) {
		return page("add_page");
	}
	
	public Object doAddPage(HttpServletRequest request,
			HttpServletResponse response) {
		String name = getParam(request, "name");
		if (leavesPackageFolder(name)) {//只读写模块包目录下的文件
			return message_error("文件名无效: " + name);
		}
		String className = getParam(request, "className");
		logger.info("增加【"+className+"】页面【"+name+"】");
	
		try {
			Class<?> loadClass = Thread.currentThread().getContextClassLoader().loadClass(className);
			// getResource("") gives the package folder of the compiled Task class. The new empty
			// page is created there in the output tree, not in the source tree.
			URL resource = loadClass.getResource("");
			String file = URLDecoder.decode(resource.getPath(), "utf-8");
			FileUtil.write(file+name, "".getBytes());
			return message_success("ok");
		} catch (ClassNotFoundException e) {
			return message_error(e.getMessage());
		} catch (IOException e) {
			return message_error(e.getMessage());
		}
	}
	
	public Object doDelPage(HttpServletRequest request,
			HttpServletResponse response) {
		String name = getParam(request, "name");
		if (leavesPackageFolder(name)) {//只读写模块包目录下的文件
			return message_error("文件名无效: " + name);
		}
		String className = getParam(request, "className");
		logger.info("删除【"+className+"】页面【"+name+"】");
		try {
			Class<?> loadClass = Thread.currentThread().getContextClassLoader().loadClass(className);
			URL resource = loadClass.getResource("");
			String file = URLDecoder.decode(resource.getPath(), "utf-8");
			// The reply carries File.delete's boolean, so a missing file gives false rather than
			// an error.
			return message_success(new File(file+name).delete());
		} catch (Exception e) {
			logger.error(e.getMessage());
			return message_error(e.getMessage());
		}
	}
	
	/** a name is refused when it is absolute or has a ".." segment; sub-folders of the package folder stay open */
	private static boolean leavesPackageFolder(String name) {
		// Backslashes become slashes first, so a\..\b is refused too. A name such as ..x passes,
		// because only whole segments equal to ".." count.
		return new File(name).isAbsolute() || Arrays.asList(name.replace("\\", "/").split("/")).contains("..");
	}
}
