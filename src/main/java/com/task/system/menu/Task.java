package com.task.system.menu;

import com.bridabex.api.form.SupperForm;
import com.bridabex.db.SupperField;
import com.bridabex.engine.PageEngine;
import com.bridabex.tree.TreeNode;
import com.bridabex.tree.TreeUtil;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Builds the menu tree for the system screens. A fixed set of entries keyed by package name is
 * added first, all hanging from root "0" through "com.task.system". Rows from the menu table are
 * then added under their PID with the row data attached. The tree is built from root "0", and its
 * child nodes are returned. A failure while reading the table is only logged, so the fixed entries
 * are still returned. Any other exception becomes an error message.
 */
public class Task extends PageEngine {
	
	public Object doListMenuAll(HttpServletRequest request, HttpServletResponse response) {
		SupperForm form = getForm();
		TreeUtil treeUtil=new TreeUtil();
		try {
			// "0" is the root id that createTreeNode later starts from; each entry below names its
			// parent by this id.
			treeUtil.add("com.task.system", "系统管理", "0");
			treeUtil.add("com.task.system.base", "基础管理", "com.task.system");
			treeUtil.add("com.task.system.base.user", "用户管理", "com.task.system.base");
			treeUtil.add("com.task.system.base.group", "组管理", "com.task.system.base");
			treeUtil.add("com.task.system.base.role", "角色管理", "com.task.system.base");
			treeUtil.add("com.task.system.base.user_group", "用户组关管理", "com.task.system.base");
			treeUtil.add("com.task.system.base.user_role", "用户角色关系管理", "com.task.system.base");
			treeUtil.add("com.task.system.base.group_role", "组角色关系管理", "com.task.system.base");
			treeUtil.add("com.task.system.base.form", "表单管理", "com.task.system.base");
			treeUtil.add("com.task.system.db", "数据管理", "com.task.system");
			treeUtil.add("com.task.system.db.manager.database", "数据库管理", "com.task.system.db");
			treeUtil.add("com.task.system.db.manager.table", "数据表管理", "com.task.system.db");
			treeUtil.add("com.task.system.db.manager.datasource", "数据源管理", "com.task.system.db");
			treeUtil.add("com.task.system.menu", "菜单管理", "com.task.system");
			treeUtil.add("com.task.system.log", "日志管理", "com.task.system");
			treeUtil.add("com.task.system.init", "初始化管理", "com.task.system");
			treeUtil.add("com.task.system.whitelist", "白名单管理", "com.task.system");
			treeUtil.add("com.task.system.config", "配置管理", "com.task.system");
			treeUtil.add("com.task.system.info", "系统信息总揽", "com.task.system");
			treeUtil.add("com.task.system.version", "系统版本说明", "com.task.system");
			treeUtil.add("com.task.system.help", "帮助文档", "com.task.system");
			
			try {
				// The "1=1" condition selects every row, in the form's configured field order.
				ArrayList<HashMap<String,Object>> list =form.list(getSn(), new ArrayList<SupperField>(form.getFields()), "1=1", form.getFields_order(), new HashMap<String, Object>(), 0, 0);
				for(HashMap<String, Object> hashMap :list)
				{
					Object ID=hashMap.get("ID");
					Object PID=hashMap.get("PID");
					Object NAME=hashMap.get("NAME");
					// Values are turned into strings by concatenation, so a missing ID, PID or
					// NAME becomes the text "null".
					treeUtil.add(""+ID, ""+NAME, ""+PID, hashMap);
				}
			} catch (Exception e) {
				logger.warn(e.getMessage());
			}
			
			TreeNode createTreeNode = treeUtil.createTreeNode("0");
			return message_success(createTreeNode.getNodes());
		} catch (Exception e) {
			return message_error(e.getMessage());
		}
	}
}
