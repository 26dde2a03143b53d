/*
 * Lists the module Task classes found under com.task and initialises a chosen one. do_init looks
 * up the engine named by parameter "c", runs initBase and then initForm, and reports success or
 * the exception message. doList parses the request body and scans for Task classes whose package
 * contains the query's "cond" text. For each class it builds a row with its name, an empty status,
 * a derived URL and the sorted list of annotation aliases. It then sorts the rows by class name.
 */
package com.task.system.init;

import com.bridabex.PackageScanner.AnnotationScanner;
import com.bridabex.PackageScanner.PackageScanner;
import com.bridabex.engine.PageEngine;
import com.bridabex.engine.PageEngineUtil;
import com.bridabex.engine.Request;
import com.bridabex.engine.RequestPage;
import com.bridabex.engine.RequestQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {
	  public Object do_init(HttpServletRequest request, HttpServletResponse response) {
		  String className=getParam(request, "c");
		  try {
			PageEngine engine = PageEngineUtil.getEngine(className, getSn());
			engine.initBase();
			engine.initForm(true, true);
			return message_success("初始化成功");
		} catch (Exception e) {
			return message_error(e.getMessage());
		}
	  }
	  @Override
	  public Object doList(HttpServletRequest request, HttpServletResponse response) {
				ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String,Object>>();
				String body = getBody(request);
				logger.debug("收到请求内容："+body);
				Request req = parseRequest(body);
				RequestPage page = req.getPage();
				RequestQuery query = req.getQuery();
				// scan the Task classes whose names match the "cond" filter
				String cond=query.get("cond")==null?"":""+query.get("cond");
				// cond is matched as plain text, so regex characters in it match themselves.
				PackageScanner scan=new PackageScanner("com.task", Pattern.compile("\\S*"+Pattern.quote(cond)+"\\S*.Task.class"));
				List<String> fileList = scan.getFileList();
				// The total is the full match count, and every matching class is added to the
				// returned list.
				page.setTotalCount(fileList.size());
				for(String key:fileList)
				{
					key=key.replace(".class", "");
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("D_CATEGORY", key);
					map.put("D_STATUS", "");
					// The URL is the class name without the leading "com" and the trailing "Task", with dots
					// as slashes: "com.task.system.common.Task" becomes "/task/system/common/".
					map.put("D_URL",key.replaceAll("^com|Task$", "").replace(".", "/"));
					try {
						HashMap<String, String> annotation = AnnotationScanner.getAnnotation(key);
						for(Map.Entry<String, String> entry:annotation.entrySet())
						{
							// Keeps only the second segment of each annotation value, e.g.
							// "/user/list" splits into "", "user" and "list" and becomes "user". A
							// value with no "/" throws here, which falls to the catch below.
							entry.setValue(entry.getValue().split("/")[1]);
						}
						// Arrays.asList gives a fixed-size list, which still allows the in-place
						// sort below.
						List<Object> asList = Arrays.asList(annotation.values().toArray());
						asList.sort(new Comparator<Object>() {
							@Override
							public int compare(Object o1, Object o2) {
								String t1=""+o1;
								String t2=""+o2;
								return t1.compareTo(t2);
							}
						});
						map.put("D_ALIAS", asList);
					} catch (Exception e) {
						e.printStackTrace();
						// On any failure the alias entry becomes the string "{}" rather than a
						// list.
						map.put("D_ALIAS", "{}");
					}
					list.add(map);
				}
				// Sorting by D_CATEGORY makes the output order follow the class name, whatever
				// order the scanner returned.
				list.sort(new Comparator<HashMap<String, Object>>() {
					@Override
					public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
						String t1=""+o1.get("D_CATEGORY");
						String t2=""+o2.get("D_CATEGORY");
						return t1.compareTo(t2);
					}
				});
				return message_success(list, page);
	  }
}
