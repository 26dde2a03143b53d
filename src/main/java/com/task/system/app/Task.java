/*
 * Page engine that serves app-level data: the directories beside the web root, the server time,
 * and the modification time of a file under the web root. doVersion reads a JSON body and relies
 * on isInside to keep the resolved path within webPath.
 */
package com.task.system.app;

import com.google.gson.reflect.TypeToken;
import com.bridabex.annotation.SN_Alias;
import com.bridabex.common.GsonUtil;
import com.bridabex.engine.PageEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {
	@Override
	public Object excute(HttpServletRequest request, HttpServletResponse response) {

		return super.excute(request, response);
	}

	@SN_Alias("list_apps")
	public Object doListApps(HttpServletRequest request, HttpServletResponse response) {

		// Lists the parent of webPath, so each directory next to the web root counts as an app;
		// plain files are skipped.
		File appsFileDir = new File(webPath).getParentFile();
		ArrayList<HashMap<String, Object>> apps = new ArrayList<>();
		for (File appFiledir : appsFileDir.listFiles()) {
			if (! appFiledir.isFile()) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("APPID", "" + appFiledir.getName());
				map.put("APPNAME", "" + appFiledir.getName());
				map.put("APPDESC", "" + appFiledir.getName());
				apps.add(map);
			}
		}

		return message_success(apps);
	}
	
	public Object doGetDate(HttpServletRequest request, HttpServletResponse response) {
		
		        // Epoch milliseconds, returned as a string.
		        return message_success(""+System.currentTimeMillis());
	}
	

	public Object doVersion(HttpServletRequest request, HttpServletResponse response) {
		String json = getBody(request);
		HashMap<String, String> map = GsonUtil.fromJson(json, new TypeToken<HashMap<String, String>>() {
		});
		if (map == null) {
			return message_error("");
		}
		String apkFileName = map.get("name");
		// name is appended directly to webPath, so for the file to fall inside the web root,
		// webPath must end with a separator.
		String path = webPath + apkFileName;
		File file = new File(path);
		try {
			if (!isInside(new File(webPath), file)) {
				return message_error("");
			}
			// lastModified yields 0 for a file that does not exist.
			return message_success(file.lastModified());
		} catch (Exception e) {
			return message_error("");
		}
	}

	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The added separator stops /srv/web from matching /srv/webapp/x, and the base directory
		// itself never counts as inside.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.startsWith(prefix);
	}

}
