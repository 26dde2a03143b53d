/*
 * Page engine for system-level actions: checking the admin password and listing the Task pages
 * found under com.task with their URLs. doVali records a successful check in the session attribute
 * system_pass, and doList builds one row for each scanned entry.
 */
package com.task.system;

import com.bridabex.PackageScanner.PackageScanner;
import com.bridabex.context.ContextHolderSN;
import com.bridabex.engine.PageEngine;
import com.bridabex.engine.RequestPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {
	
	public Object doVali(HttpServletRequest request, HttpServletResponse response) {
		String p = getParam(request, "p");
		try {
			// p 须为系统管理员 admin 的密码
			ContextHolderSN.getContext().vali("admin", p);
			// Reached only if vali throws nothing; any exception skips the flag, and its message
			// is returned as the error.
			request.getSession().setAttribute("system_pass", "Y");
		} catch (Exception e) {
			return message_error(e.getMessage());
		}
		return message_success("ok");
	}
	
	@Override
	public  Object doList(HttpServletRequest request, HttpServletResponse response) {
		ArrayList<HashMap<String, String>> list=new ArrayList<>();
		RequestPage page=new RequestPage();
		// One page of up to 1000 rows; the total count is the number of scanned entries.
		page.setPageSize(1000);
		PackageScanner scan=new PackageScanner("com.task", Pattern.compile("\\S*.Task.class"));
		List<String> fileList=scan.getFileList();
		page.setTotalCount(fileList.size());
		for(String c:fileList) {
			HashMap<String, String> map=new HashMap<>();
			// Turns the class name into a relative path, e.g. com.task.system.app.Task.class
			// becomes task/system/app/.
			String path = c.replace(".class", "").replace(".", "/").replace("com/", "").replace("/Task", "/");
			map.put("D_CATEGORY",c);
			map.put("D_NAME","");
			map.put("D_URL",request.getScheme()+"://"+request.getServerName ()+":" + request.getServerPort ()+""+request.getContextPath() +"/"+path);
			list.add(map);
			
		}
		logger.info("list size "+list.size());
		
		
		 return message_success(list, page);
	}
}
