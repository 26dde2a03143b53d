/*
 * Builds a parent-child tree from nodes registered flat through add, each naming its parent id,
 * and flattens a subtree back into a list. add appends to data after rejecting duplicate ids.
 * createTreeNode and getList build the tree by recursively collecting, for each id, the nodes
 * whose pid matches it. The built root is cached in treeNode, so all nodes must be added before
 * the first build, and later builds with another id return the cached tree until setTreeNode
 * replaces it.
 */
package com.bridabex.tree;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TreeUtil {

	/**
	 * Nodes in registration order. Every lookup scans this list linearly, so building a tree costs
	 * time quadratic in the node count.
	 */
	private ArrayList<TreeNode> data = new ArrayList<TreeNode>();
	/**
	 * Output of getList. Each call appends to it and nothing here clears it, so a second call
	 * returns the earlier results followed by the new ones.
	 */
	private ArrayList<TreeNode> dataList = new ArrayList<TreeNode>();
	private ArrayList<String> idList = new ArrayList<String>();
	private TreeNode treeNode = null;
	private String pid;


	public void loadTree() throws Exception{

	}

	public TreeNode createTreeNode(String id) {
		if (treeNode == null) {
			treeNode = recursiveTree(id);
		}

		return treeNode;
	}

	public TreeNode createTreeNode() {

		if (treeNode == null) {
			treeNode = recursiveTree("0");
		}
		return treeNode;
	}

	private TreeNode getTreeNodeBylist(String id) {
		TreeNode t = null;
		if (!"".equals(id)) {
			for (TreeNode treeNode : data) {
				if (id.equals(treeNode.getId())) {
					t = treeNode;
				}
			}
		}
		// An id with no registered node, such as the root "0" in main, gets a placeholder with "_"
		// as name and pid, so the tree still has a root.
		if (t == null) {
			t = new TreeNode(id, "_", "_", null);
		}
		return new TreeNode(t);
	}

	private TreeNode getTreeNodeByTree(TreeNode treeNode, String id) {
		TreeNode t = null;
		if (!"".equals(id)) {
			if (treeNode.getId().equals(id)) {
				t = treeNode;
			} else {
				for (TreeNode child : treeNode.getNodes()) {
					t = getTreeNodeByTree(child, id);
					if (t != null) {
						break;
					}
				}
			}
		}
		return t;
	}

	private ArrayList<TreeNode> queryTreeNode(String pid) {
		ArrayList<TreeNode> t = new ArrayList<TreeNode>();
		if (!"".equals(pid)) {
			for (TreeNode treeNode : data) {
				if (pid.equals(treeNode.getPid())) {
					t.add(treeNode);
				}
			}
		}
		// Siblings with higher order values come first. Equal values keep insertion order, because
		// List.sort is stable.
		t.sort(new Comparator<TreeNode>() {
			@Override
			public int compare(TreeNode o1, TreeNode o2) {
				return Double.compare(o2.getOrder(), o1.getOrder());// 倒序
			}
		});
		return t;
	}

	private TreeNode recursiveTree(String id) {
		// 获得TreeNode
		TreeNode node = getTreeNodeBylist(id);
		// 根据父亲ID，查询儿子节点
		List<TreeNode> childTreeNodes = queryTreeNode(id);
		for (TreeNode child : childTreeNodes) {// 递归获得儿子们
			node.getNodes().add(recursiveTree(child.getId()));// 添加到父亲节点中
		}

		return node;
	}

	public ArrayList<TreeNode> getList(String id) {
		if (treeNode == null) {
			treeNode = recursiveTree(id);
		}
		// The cached tree is searched rather than rebuilt, so the id must lie within it. In main,
		// getList("0") reuses the tree built by createTreeNode("0") and lists node 0 first, then
		// each subtree depth-first in sibling order.
		listTree(getTreeNodeByTree(treeNode, id));
		return dataList;
	}

	private void listTree(TreeNode treeNode) {
		dataList.add(new TreeNode(treeNode));
		for (TreeNode child : treeNode.getNodes()) {
			listTree(child);
		}
	}

	public static void main(String[] args) {

		try {
			try {
				TreeUtil treeUtil = new TreeUtil();
				treeUtil.add("1_1","2333333", "1");
				treeUtil.add("2_1","4444444", "2");
				treeUtil.add("2_1_1","5r5444", "2_1");
				treeUtil.add("2_1_11","6666666", "0");
				treeUtil.add("1","111111111", "0");
				treeUtil.add("2","222222222", "0");
				System.out.println(new Gson().toJson(treeUtil.createTreeNode("0")));
				System.out.println(new Gson().toJson(treeUtil.data));
				System.out.println(new Gson().toJson(treeUtil.getList("0")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {

		}

	}

	public void add(String id, String name, String pid) throws Exception {
		add(id, name, pid, null);
	}

	public void add(String id, String name, String pid, Object content) throws Exception {
		if (idList.contains(id)) {
			throw new Exception("节点【" + id + "】重复");
		}
		idList.add(id);
		data.add(new TreeNode(id, name, pid, content));

	}

	public ArrayList<TreeNode> getData() {
		return data;
	}

	private void setData(ArrayList<TreeNode> data) {
		this.data = data;
	}

	public ArrayList<TreeNode> getDataList() {
		return dataList;
	}

	private void setDataList(ArrayList<TreeNode> dataList) {
		this.dataList = dataList;
	}

	public ArrayList<String> getIdList() {
		return idList;
	}

	private void setIdList(ArrayList<String> idList) {
		this.idList = idList;
	}

	public TreeNode getTreeNode() {
		return treeNode;
	}

	public void setTreeNode(TreeNode treeNode) {
		this.treeNode = treeNode;
	}

}
