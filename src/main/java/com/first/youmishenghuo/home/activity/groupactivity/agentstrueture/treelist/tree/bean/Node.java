package com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree.bean;

import com.first.youmishenghuo.home.bean.StructureSearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the tree, built from a FileBean: its id, its parent's id, its label and the member
 * it stands for, linked to its parent and children.
 */
public class Node {

	private int id;
	/**
	 * 根节点pId为0
	 */
	private int pId = 0;
	private String name;
	/**
	 * 是否是展开状态
	 */
	private boolean isExpand = false;
	private Node parent;
	/**
	 * TreeHelper fills this list and sets parent at the same time.
	 */
	private List<Node> children = new ArrayList<Node>();
	private StructureSearchBean.ResultBeanX agentStructureBean;

	public Node(int id, int pId, String name, StructureSearchBean.ResultBeanX agentStructureBean) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.agentStructureBean = agentStructureBean;
	}

	public int getId() {
		return id;
	}

	public int getpId() {
		return pId;
	}

	public StructureSearchBean.ResultBeanX getAgentStructureBean() {
		return agentStructureBean;
	}

	public boolean isExpand() {
		return isExpand;
	}

	/**
	 * 设置展开; closing a node closes every node below it as well.
	 */
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
		// Only collapsing cascades. Expanding opens just this node, and its children stay closed.
		if (!isExpand) {
			for (Node node : children) {
				node.setExpand(false);
			}
		}
	}

	public List<Node> getChildren() {
		return children;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	/**
	 * 是否为根节点
	 */
	public boolean isRoot() {
		// A node is a root when no other node's id matched its pId, whatever that pId is.
		return parent == null;
	}

	/**
	 * 判断父节点是否展开; a root has none and answers false.
	 */
	public boolean isParentExpand() {
		if (parent == null)
			return false;
		return parent.isExpand();
	}

	/**
	 * 是否是叶子节点
	 */
	public boolean isLeaf() {
		// This is true once linking has found no node whose pId equals this id.
		return children.size() == 0;
	}

	/**
	 * 获取层级, 0 for a root.
	 */
	public int getLevel() {
		// The level is found by walking parents. pIds that form a cycle would make this recurse
		// without end.
		return parent == null ? 0 : parent.getLevel() + 1;
	}
}
