/*
 * Tree node with its own id, a parent id, a display name and an arbitrary payload; children go
 * into a mutable list that callers fill through getNodes. The sort key is taken from the payload
 * when that payload is a map.
 */
package com.bridabex.tree;

import java.util.ArrayList;
import java.util.Map;

/** 树节点，order 大的排在前面；content 为含 ORDER_ 的记录时取其值 */
public class TreeNode {

	private String id;
	private String name;
	private String pid;
	private Object content;
	private double order = 0;
	private ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();

	public TreeNode(String id, String name, String pid, Object content) {
		this.id = id;
		this.name = name;
		this.pid = pid;
		this.content = content;
		// ORDER_ is read as text and then parsed, so 3, 3.5 or the string "2" all work; a value
		// that is not a number leaves order at 0.
		if (content instanceof Map && ((Map<?, ?>) content).get("ORDER_") != null) {
			try {
				order = Double.parseDouble("" + ((Map<?, ?>) content).get("ORDER_"));
			} catch (NumberFormatException e) {
				order = 0;
			}
		}
	}

	/** 复制节点，子节点列表为新的空列表 */
	public TreeNode(TreeNode node) {
		// id, name, pid and content are shared with the source node, and order is recomputed from
		// the same content.
		this(node.id, node.name, node.pid, node.content);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPid() {
		return pid;
	}

	public Object getContent() {
		return content;
	}

	public double getOrder() {
		return order;
	}

	public ArrayList<TreeNode> getNodes() {
		return nodes;
	}
}
