/*
 * Plain tree node whose fields are package-private, so TreeListViewAdapter in the same package
 * sets them directly; other code reads them through the getters.
 */
package com.lanleto.app.tree.bean;

import com.lanleto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点，由 TreeListViewAdapter 从带注解的数据对象生成
 */
public class Node {

	long id;
	long pId;
	String name;
	boolean isDepart;
	boolean checked;
	// 被选中的直接子节点个数
	int checkedChildCount;
	// 层级，根为 0
	int level;
	/**
	 * Stays false until TreeListViewAdapter sets it from the level; after that only a node with
	 * children flips it on click.
	 */
	boolean expand = false;
	List<Node> children = new ArrayList<Node>();
	Node parent;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getCheckedChildCount() {
		return checkedChildCount;
	}

	public void setCheckedChildCount(int checkedChildCount) {
		this.checkedChildCount = checkedChildCount;
	}

	public List<Node> getChildren() {
		return children;
	}

	public Node getParent() {
		return parent;
	}

	/**
	 * 叶子节点没有图标（-1），其余按展开/收起显示
	 */
	public int getIcon() {
		// A node without children returns -1 even if expand is true.
		if (children.isEmpty()) {
			return -1;
		}
		return expand ? R.drawable.tree_ex : R.drawable.tree_ec;
	}
}
