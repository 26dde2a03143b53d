package com.bridabex.engine;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.bridabex.auth.AuthUtil;
import com.bridabex.common.FileUtil;
import com.bridabex.common.StringUtils;
import com.bridabex.common.WebUtil;
import com.bridabex.context.ContextHolderSN;
import com.bridabex.context.ContextHolderUser;
import com.bridabex.exception.NoLoginException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Matcher;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * ##简单的url访问##
 * 1. 【context】/task/【模块包名】/fn/【功能】/param/【json参数】
 * 2. 【模块包名】对应com.下的包，调用其中的Task对象
 * 3. 【功能】为Task对象的方法名，缺省为excute
 * 4. 若地址对应com.下的资源文件（非class文件），则直接返回该资源
 */

@WebServlet(name = "PageServlet", urlPatterns = { "/task/*" })
public final class PageServlet extends HttpServlet {
	public static final Logger logger = Logger.getLogger(PageServlet.class);
	// Shared JSON writer for responses; it writes null fields and formats dates as year-month-day
	// hours:minutes:seconds.
	public static final Gson gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	private static final long serialVersionUID = 1L;

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET requests take exactly the same path as POST.
		doPost(request, response);
	}

	/**
	 * 先查找对应的资源文件，找不到时按地址调用Task对象的方法，并按返回结果类型输出
	 */
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		String uri = request.getRequestURI();// /ydw/task/test/data/index
		String context = request.getContextPath();
		String accept = request.getHeader("accept");
		
        String basePath = request.getScheme()+"://"+request.getServerName()+":"+request.getServerPort()+request.getContextPath()+"/";

        request.setAttribute("basePath", basePath);
		// Trace: uri /ydw/task/test/fn_list with context /ydw becomes /task/test/fn_list, then fn_
		// turns into fn/, repeated slashes collapse and the leading slash goes, leaving
		// task/test/fn/list.
		String path = uri.replace(context, "");
		path = path.replace("fn_", "fn/");
		path = path.replaceAll("/+", "/");
		path =path.startsWith("/")?path.replaceFirst("/", ""):path;
		
		try {
			// The File object is used just for its extension and name, while the bytes come from
			// the class loader; a path without an extension skips the lookup, and a .class path is
			// refused by throwing.
			String resourcePath="/com/"+path;
 			File file=new File(resourcePath);
			String extension = FileUtil.extension(file);
			if(".class".equalsIgnoreCase(extension)){
				throw new Exception("class文件不是资源文件");
			}
			InputStream is = extension.isEmpty() ? null : this.getClass().getClassLoader().getResourceAsStream(resourcePath);
			if (is != null) {
				byte b[] = FileUtil.read(is);
				String contentType = FileUtil.contentType(extension);
				String content=new String(b,"utf8");
				content=replaceContext(content,request);
				// Sends the raw bytes with a content type derived from the extension.
				WebUtil.image(contentType, response, file.getName(), b);
				return;
			} 
		} catch (Exception e) {
			// A resource-stage failure, including the .class refusal, is logged and the request
			// falls through to task dispatch.
			logger.warn(e.getMessage());
		}

		// Trace: task/test/fn/list splits to task/test/, gains a slash, collapses back to
		// task/test/, and becomes com.task.test.Task once repeated dots are collapsed.
		String taskPath=path.split("fn/")[0]+"/";
		taskPath = taskPath.replaceAll("/+", "/");
		String className = ("com." + taskPath.replace("/", ".") + ".Task").replaceAll("\\.+", ".");
		String url = basePath + path;
 		String user=ContextHolderUser.getUser();
		String currentIp = request.getRemoteAddr();
	    String fn = "excute";
		HashMap<String,String> paramMap=new HashMap<>();
		logger.debug("ip:" + currentIp + ";访问地址=" + url);
		try {
 			request.setCharacterEncoding("utf-8");
			response.setCharacterEncoding("utf-8");
            // The segment right after /fn/ names the handler, so task/test/fn/list/param/x gives
            // list; with no fn/ the handler stays excute.
            if(path.contains("/fn/")) {
	            String fn_ = path.split("/fn/")[1];
	            fn = fn_.split("/")[0];
            }

            // The segment after /param/, up to the next slash, is parsed as a JSON object; for
            // example param/{"id":"1"} adds id=1.
            if(path.contains("/param/")){
                String param_ = path.split("/param/")[1];
                String param = param_.split("/")[0];
                if(StringUtils.isNotEmpty(param_)){
                    paramMap.putAll(new Gson().fromJson(param, LinkedTreeMap.class));
                }
            }
            logger.debug("访问地址="+url);
			request.setAttribute("taskPath", taskPath);
			response.addHeader("Access-Control-Allow-Origin", "*");

			// An empty path, or a path not starting with task/, ends the request without a
			// response body.
			if ("".equals(path)) {
				Logger.getLogger(this.getClass()).error("path为空");

			} else if (path.startsWith("task/")) {

  				// The engine is shared across requests through PageEngineUtil and receives the
  				// current SN on each call.
  				PageEngine pageEngine = PageEngineUtil.getEngine(className,ContextHolderSN.getContext());
  				// Merged after the path JSON, so a request parameter replaces a JSON value that
  				// has the same key.
  				HashMap<String, String> requestParams = PageEngine.getParamMap(request);
  				if(requestParams!=null) {
  					paramMap.putAll(requestParams);
  				}
 				logger.info("paramMap:"+paramMap);
 				// Parameters are exposed three ways: as JSON text, as the map, and as one
 				// attribute per key, so a template can use ${param.id}.
 				request.setAttribute("param_json", new Gson().toJson(paramMap));
				request.setAttribute("param", paramMap);
 				for(String key:paramMap.keySet()) {
 					request.setAttribute("param."+key, paramMap.get(key));

 				}
 				Object rs = this.invokeMethod(pageEngine, fn,request,response,"");// 调用方法
				// A null result leaves the response untouched here.
				if (rs != null) {
					if (rs instanceof PageBean) {
						// A six-character UUID prefix, available to templates as ${random}.
						String random = UUID.randomUUID().toString().substring(0, 6);
						request.setAttribute("random", random);
						PageBean page_ = (PageBean) rs;
						String t_page = "";
							// A PageBean whose path is exactly / forwards to /index.jsp; any other
							// path builds the page inline.
							if ("/".equals(page_.getPath())) {
								t_page = page_.getPath() + "index.jsp";
								request.getRequestDispatcher(t_page).forward(request, response);
							}else {
								// Assembly order is the engine doc type, a fixed head,
								// pageName_header.html, inline pageName.css plus pageName_ext.css,
								// pageName.html in the #app cell, pageName.js plus
								// pageName_ext.js, and then pageName_footer.html.
								String content="";
								content+=pageEngine.getForm().getDoc_type()+"\r\n";
								content+="<html style='height:100%'>\r\n";
								content+="<head>\r\n";
								content+="<meta name='content-type' content='text/html; charset=UTF-8'>";
								content+="<meta http-equiv='Content-Type' content='text/html;charset=utf-8'>";
								content+="<meta http-equiv='X-UA-Compatible' content='IE=edge' />";
								content+="<meta name='viewport' content='width=device-width, initial-scale=1, maximum-scale=1'>\r\n";
								// ${TITLE} and ${batch} are filled from attributes, the session or
								// parameters when present, and are otherwise removed by
								// replaceContext.
								content+="<title>${TITLE}${batch}</title>\r\n";
								content+="<base href='${basePath}'>\r\n";
								content+="<script type='text/javascript' charset='utf8' src='${basePath}scripts_/resources/jquery/jquery.min.js'></script>\r\n";
								content+="<script src=\"${basePath}scripts_/resources/vue/vue.min.js\"></script>\r\n";
								content+="<link  href=\"${basePath}scripts_/resources/elementui/index.css\" rel=\"stylesheet\">\r\n";
								content+="<script src=\"${basePath}scripts_/resources/elementui/index.js\"></script>\r\n";
								content+="<script src=\"${basePath}scripts_/resources/elementui/lang/zh-CN.js\"></script>\r\n";
								content+="<script>Vue.use(ELEMENT, { size: 'small', zIndex: 3000 });</script>\r\n";
								content += "<script>ELEMENT.locale(ELEMENT.lang.zhCN )</script>";
								content += "<script type='text/javascript' src='${basePath}scripts_/resources/wf/canvas-particle.js'></script>";
								content += "<script type='text/javascript' src='${basePath}scripts_/resources/qrcode/qrcode.min.js'></script>";
								//window
								content+="<script type='text/javascript' charset='utf8' src='${basePath}scripts_/resources/window/index.js'></script>\r\n";
								content+="<link type='text/css' rel='stylesheet' href='${basePath}scripts_/resources/window/index.css' />\r\n";
								//default
								content+="<script type='text/javascript' charset='utf8' src='${basePath}scripts_/resources/default/index.js'></script>\r\n";
								content+="<script type='text/javascript' charset='utf8' src='${basePath}scripts_/resources/default/md5.js'></script>\r\n";
								content+="<link type='text/css' rel='stylesheet' href='${basePath}scripts_/resources/default/index.css' />\r\n";
								
								content+="";
								content+="\r\n"+ResourcesUtil.getFileContent(pageEngine,page_.getPageName()+"_header","html");
								content+="<style type='text/css'>\r\n";
								content+=ResourcesUtil.getFileContent(pageEngine,page_.getPageName(),"css");
								content+="\r\n";
								content+=ResourcesUtil.getFileContent(pageEngine,page_.getPageName()+"_ext","css");
 								content+="</style>\r\n";
								content+="</head>\r\n";
								content+="<body style='width:99%;height:99%;margin:auto;'>\r\n";
								content+="<table border=0 cellpadding='0' cellspacing='0' align='center' style='width:100%;height:100%'>\r\n";
								content+="<tr style='width:100%;height:auto;'><td id='app' size='mini' valign='top'style='width:100%;height:100%'>"+ResourcesUtil.getFileContent(pageEngine,page_.getPageName(),"html")+"</td></tr>\r\n";
								content+="</table>\r\n";
								content+="</body>\r\n";
								content+="<script type='text/javascript'>\r\n";
								content+= ResourcesUtil.getFileContent(pageEngine,page_.getPageName(),"js");
								content+="\r\n";
								content+=ResourcesUtil.getFileContent(pageEngine,page_.getPageName()+"_ext","js");
								content+="\r\n</script>\r\n";
								content += "\r\n"+ResourcesUtil.getFileContent(pageEngine,page_.getPageName()+"_footer","html");

								content+="</html>\r\n";
								// Placeholders are resolved only after every fragment is in place,
								// so those inside the fragments are filled too.
								content=replaceContext(content,request);
								WebUtil.html(response, content);
							}
					}  else if (rs instanceof JavaScriptBean) {
						JavaScriptBean bean = (JavaScriptBean) rs;
						WebUtil.javascript(response, bean.getContent());
					} else if (rs instanceof FileBean) {
						FileBean bean = (FileBean) rs;
 						WebUtil.stream_file(response, bean.getFilePath());

					} else if (rs instanceof StreamBean) {
						StreamBean bean = (StreamBean) rs;
						WebUtil.stream(response, bean.getFilename(), bean.getB());
					} else if (rs instanceof JsonMessageBean) {
						// Only JsonMessageBean output goes through placeholder replacement; the
						// generic branch below writes Gson JSON unchanged.
						String json=replaceContext(gson.toJson(rs),request);
 						WebUtil.json(response,json);
					} else if (rs instanceof ResourcesBean) {
						ResourcesBean resources = (ResourcesBean) rs;
						byte[] content = resources.getContent();
						// A content type containing "image" sends the bytes unchanged; any other
						// content is decoded with the platform default charset and has its
						// placeholders replaced.
						if (resources.getContentType().contains("image")) {
							WebUtil.image(response, resources.getFilename(), content);
 						} else {
							WebUtil.html(response, replaceContext(new String(content),request));
						}
					} 
					else{
						WebUtil.json(response,gson.toJson(rs)); 
					}
 				}
			} 
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			String msg="";
			msg+="当前用户["+user+"]<br>";
			msg+="当前IP["+currentIp+"]<br>";
			msg+="当前资源["+path+"]<br>";
			msg+="当前参数["+paramMap+"]<br>";
			// The context message lists the user, IP, path and merged parameters, and is stored as
			// error_message for the error page.
			request.setAttribute("error_message",msg+"出现错误:" + e.getMessage());
			// A client whose Accept header includes application/json gets a JSON failure bean
			// instead of a forwarded page.
			if(accept!=null&&accept.contains("application/json")) {
				//ajax等情况
				WebUtil.json(response,gson.toJson(new JsonMessageBean("Excetion:"+e.getMessage(),false)));
			}else {
				// The failing URL is passed both through AuthUtil.createRSA as goto and plain as
				// gotoUrl.
				String url_ = AuthUtil.createRSA(url);
				request.setAttribute("goto", url_);
				request.setAttribute("gotoUrl", url);
 				String trans_url = "/error.jsp";
				// invokeMethod unwraps NoLoginException so it arrives here and sends the user to
				// /login.jsp instead of /error.jsp.
				if (e instanceof NoLoginException) {
					trans_url = "/login.jsp";
				}
 				logger.error("进入异常页面["+trans_url+"]");
 				request.getRequestDispatcher(trans_url).forward(request, response);
			}
		}
	}


	public Object invokeMethod(Object owner, String methodName, HttpServletRequest request, HttpServletResponse response) throws Exception {
		return this.invokeMethod(owner, methodName, request, response, "");
	}

	// Fills ${name} placeholders, with spaces allowed inside the braces, from request attributes,
	// then session attributes, then request parameters; a filled placeholder is gone, so the
	// earliest source wins. Values are quoted so that $ and backslash stay literal, and a failure
	// in one source is ignored so the others still run. getSession creates a session when none
	// exists.
	public String replaceContext(String content, HttpServletRequest request) {
		try {
			Enumeration<String> attributeNames = request.getAttributeNames();
			while (attributeNames.hasMoreElements()) {
				String key = attributeNames.nextElement();
				content = content.replaceAll("\\$\\{[ ]*" + key + "[ ]*\\}", Matcher.quoteReplacement(request.getAttribute(key) + ""));
			}
		} catch (Exception e) {
		}
		try {
			Enumeration<String> attributeNames = request.getSession().getAttributeNames();
			while (attributeNames.hasMoreElements()) {
				String key = attributeNames.nextElement();
				content = content.replaceAll("\\$\\{[ ]*" + key + "[ ]*\\}", Matcher.quoteReplacement(request.getSession().getAttribute(key) + ""));
			}
		} catch (Exception e) {
		}
		try {
			Enumeration<String> parameterNames = request.getParameterNames();
			while (parameterNames.hasMoreElements()) {
				String key = parameterNames.nextElement();
				content = content.replaceAll("\\$\\{[ ]*" + key + "[ ]*\\}", Matcher.quoteReplacement(request.getParameter(key) + ""));
			}
		} catch (Exception e) {
		}

			// This is a fallback, since doPost sets a basePath attribute; the context-path form
			// applies only when no attribute by that name exists.
			content = content.replaceAll("\\$\\{[ ]*basePath[ ]*\\}", request.getContextPath()+"/");
			// ${path} becomes the servlet path info plus a slash, for example /test/fn/list/ for
			// /ydw/task/test/fn/list.
			content = content.replaceAll("\\$\\{[ ]*path[ ]*\\}", request.getPathInfo()+"/");

		// Removes any remaining placeholder whose name uses letters, digits, dots or underscores;
		// placeholders with other names stay in the text.
		content = content.replaceAll("\\$\\{[ ]*[0-9a-zA-Z._]*[ ]*\\}",  "");
		return content;
	}

	/**
	 * 反射调用对象的方法，调用前后分别执行start与end
	 * 
	 * @param owner
	 * @param methodName
	 */
	@SuppressWarnings("unchecked")
	public Object invokeMethod(Object owner, String methodName, HttpServletRequest request, HttpServletResponse response, String json) throws Exception {
		// Handlers are found with getMethod, so they must be public, may be inherited, and must
		// take exactly HttpServletRequest and HttpServletResponse.
		Class<? extends Object> ownerClass = owner.getClass();
		Object o = null;
		if (methodName == null || "".equals(methodName)) {
			methodName = "excute";
		}
		try {
			// A missing or failing start hook is only printed, and the handler still runs.
			Method method = ownerClass.getMethod("start", new Class[] { HttpServletRequest.class });
			method.invoke(owner, new Object[] { request });
		}catch(Exception e) {
			e.printStackTrace();
		}
		try {
				try {
					Method method = ownerClass.getMethod(methodName, new Class[] { HttpServletRequest.class, HttpServletResponse.class });
					o = method.invoke(owner, new Object[] { request, response });
				} catch (Exception e) {
					e.printStackTrace();
					// Errors become user-facing messages: a missing method gives the address-check
					// message, and other handler failures give a generic one.
					if (e instanceof NoSuchMethodException) {
						throw new Exception("系统无法找到操作资源，请检查你的地址是否正确.");
					} else if (e instanceof ClassNotFoundException) {
						throw new Exception("系统无法找到类资源，请检查你的地址是否正确.");
					} else if (e instanceof InvocationTargetException) {
						// A NoLoginException thrown inside the handler is unwrapped so that doPost
						// can forward to the login page.
						if (e.getCause() instanceof NoLoginException) {
							throw (NoLoginException) e.getCause();
						}
						throw new Exception("系统编译错误，请系统管理员.");
					} else {
						throw new Exception(methodName + "Exception:" + e.getMessage());
					}
				}
		}finally{
			try{
				// end runs in finally, after both success and failure, and its own errors are only
				// printed.
				Method method = ownerClass.getMethod("end", new Class[] { HttpServletRequest.class });
				method.invoke(owner, new Object[] { request });
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return o;
	}

}
