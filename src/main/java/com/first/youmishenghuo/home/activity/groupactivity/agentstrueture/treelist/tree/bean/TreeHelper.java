/*
 * Turns FileBean rows into a linked forest of Node objects and flattens it for display.
 * convertData2Node reads each row's id, parent id and label from its annotated fields and links
 * parents to children. getSortedNodes then lists each root and its descendants depth first and
 * expands the first defaultExpandLevel levels. filterVisibleNode keeps the roots and every node
 * whose parent is open.
 */
package com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree.bean;

import com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.bean.FileBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the tree's nodes from the annotated FileBean fields, sorts them depth first and filters
 * the visible ones.
 */
public class TreeHelper {

	/**
	 * 传入FileBean，返回排序后的Node，展开到defaultExpandLevel层
	 */
	public static List<Node> getSortedNodes(List<FileBean> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		List<Node> result = new ArrayList<Node>();
		List<Node> nodes = convertData2Node(datas);
		for (Node node : nodes) {
			if (node.isRoot()) {
				// Example with defaultExpandLevel 1: each root is added at currentLevel 1 and
				// expanded, while its children at level 2 stay closed. filterVisibleNode then
				// shows the roots and their direct children.
				addNode(result, node, defaultExpandLevel, 1);
			}
		}
		return result;
	}

	/**
	 * 过滤出所有可见的Node
	 */
	public static List<Node> filterVisibleNode(List<Node> nodes) {
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes) {
			// Only the direct parent's flag is checked. This gives the right rows as long as no
			// node is open under a closed ancestor, and Node.setExpand(false) keeps that true by
			// closing every descendant.
			if (node.isRoot() || node.isParentExpand()) {
				result.add(node);
			}
		}
		return result;
	}

	private static List<Node> convertData2Node(List<FileBean> datas)
			throws IllegalArgumentException, IllegalAccessException {
		List<Node> nodes = new ArrayList<Node>();
		for (FileBean t : datas) {
			// A row whose class lacks these annotations keeps id and pId at -1 and a null label.
			int id = -1;
			int pId = -1;
			String label = null;
			for (Field f : t.getClass().getDeclaredFields()) {
				f.setAccessible(true);
				if (f.getAnnotation(TreeNodeId.class) != null) {
					id = f.getInt(t);
				} else if (f.getAnnotation(TreeNodePid.class) != null) {
					pId = f.getInt(t);
				} else if (f.getAnnotation(TreeNodeLabel.class) != null) {
					label = (String) f.get(t);
				}
			}
			nodes.add(new Node(id, pId, label, t.getAgentStructureBean()));
		}
		for (Node n : nodes) {
			for (Node m : nodes) {
				// Each node is paired against every other node, so the work grows with the square
				// of the row count. The m != n check stops a node whose pId equals its own id from
				// becoming its own child. Nodes whose pId matches no id get no parent and stay
				// roots.
				if (m.getpId() == n.getId() && m != n) {
					n.getChildren().add(m);
					m.setParent(n);
				}
			}
		}
		return nodes;
	}

	private static void addNode(List<Node> nodes, Node node, int defaultExpandLevel, int currentLevel) {
		nodes.add(node);
		if (defaultExpandLevel >= currentLevel) {
			node.setExpand(true);
		}
		for (Node child : node.getChildren()) {
			addNode(nodes, child, defaultExpandLevel, currentLevel + 1);
		}
	}
}
