/*
 * Page engine for authorization management. It refreshes the URL cache in Services and builds a
 * tree of the registered page engines, each with its annotated methods, rooted at com.task.
 */
package com.task.system.base.authorization;

import com.bridabex.PackageScanner.AnnotationScanner;
import com.bridabex.engine.PageEngine;
import com.bridabex.engine.PageEngineUtil;
import com.bridabex.tree.TreeNode;
import com.bridabex.tree.TreeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine {
	@Override
	public Object excute(HttpServletRequest request, HttpServletResponse response) {
		// Clears the message attribute before the standard handling runs.
		request.setAttribute("message", "");
		return super.excute(request, response);
	}
	
	
	public Object doRefreshAuth(HttpServletRequest request, HttpServletResponse response) {
		try {
			Services.refreshAuth();
		} catch (Exception e) {
			return this.message_error(e.getMessage());
		}
		
		return this.message_success("");
	}

	public Object doListMethod(HttpServletRequest request, HttpServletResponse response) {

		return message_error("");
	}

	public Object doTree(HttpServletRequest request, HttpServletResponse response) {
		Hashtable<String, PageEngine> engines = PageEngineUtil.getMap();
		TreeUtil treeUtil = new TreeUtil();
		for (String key : engines.keySet()) {
			PageEngine pageEngine = engines.get(key);
			try {
				// For key com.task.system.app.Task, id is com.task.system.app and the parent id is
				// com.task.system.
				String id = key.replace(".Task", "");
				String pid = id.substring(0, id.lastIndexOf("."));
				String name = pageEngine.getForm().getName();
				// Copied into a TreeMap so the methods come out sorted by key.
				TreeMap<String, String> method = new TreeMap<>(AnnotationScanner.getAnnotation(key));
				treeUtil.add(id, name, pid, method);
			} catch (Exception e) {
				// An engine that fails here is logged and left out of the tree, and the loop goes
				// on.
				e.printStackTrace();
			}

		}

		TreeNode tree = treeUtil.createTreeNode("com.task");
		// A null root yields an error response.
		if (tree != null) {
			ArrayList<TreeNode> dataList = treeUtil.getData();
			HashMap<String, Object> map = new HashMap<>();
			map.put("list", dataList);
			map.put("tree", tree);
			return message_success(map);
		}

		return this.message_error("");
	}

}
