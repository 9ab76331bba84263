/*
 * Turns a flat list of annotated objects into a tree. The constructor reads each object's marked
 * fields by reflection into a Node and links nodes under parent departments. It then walks the
 * tree in pre-order to set level and default expansion, and keeps the visible subset in mNodes. A
 * click on a row with children flips expand and rebuilds mNodes. getView hands each visible node
 * to the subclass.
 */
package com.lanleto.app.tree.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形列表适配器基类：用注解（TreeNodeId、TreeNodePid、TreeNodeLabel、TreeNodeIsDepart、
 * TreeNoteChecked、TreeNoteChildCheckCount）从数据对象生成节点树，点击一行展开或收起其子节点。
 * 子类在 getConvertView 中画出一行。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	// 全部节点，按树的先序排列
	private List<Node> mAllNodes = new ArrayList<Node>();
	// 当前显示的节点
	private List<Node> mNodes;

	/**
	 * @param defaultExpandLevel 层级小于它的节点默认展开
	 */
	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException {
		mInflater = LayoutInflater.from(context);
		List<Node> nodes = new ArrayList<Node>();
		Map<Long, Node> departs = new HashMap<Long, Node>();
		for (T t : datas) {
			Node node = new Node();
			// Reads only fields declared on the object's own class, not inherited ones; an
			// unmarked field is skipped and an absent id stays 0.
			for (Field f : t.getClass().getDeclaredFields()) {
				f.setAccessible(true);
				if (f.getAnnotation(TreeNodeId.class) != null) {
					node.id = f.getLong(t);
				} else if (f.getAnnotation(TreeNodePid.class) != null) {
					node.pId = f.getLong(t);
				} else if (f.getAnnotation(TreeNodeLabel.class) != null) {
					node.name = (String) f.get(t);
				} else if (f.getAnnotation(TreeNodeIsDepart.class) != null) {
					node.isDepart = f.getBoolean(t);
				} else if (f.getAnnotation(TreeNoteChecked.class) != null) {
					node.checked = f.getBoolean(t);
				} else if (f.getAnnotation(TreeNoteChildCheckCount.class) != null) {
					// getLong accepts any integer field type that widens to long, then narrows to
					// int.
					node.checkedChildCount = (int) f.getLong(t);
				}
			}
			nodes.add(node);
			// Only departments are indexed, so a node whose pId names a person becomes a root;
			// with duplicate department ids the later one wins.
			if (node.isDepart) {
				departs.put(node.id, node);
			}
		}
		// 只有部门能做上级；找不到上级的是根节点
		List<Node> roots = new ArrayList<Node>();
		for (Node node : nodes) {
			Node parent = departs.get(node.pId);
			// The self-check keeps a department whose pId equals its own id from becoming its own
			// child.
			if (parent != null && parent != node) {
				node.parent = parent;
				parent.children.add(node);
			} else {
				roots.add(node);
			}
		}
		for (Node root : roots) {
			// Roots start at level 0; with defaultExpandLevel 1 the roots open to show their
			// children, which stay closed.
			addNode(root, 0, defaultExpandLevel);
		}
		mNodes = visibleNodes();
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Node node = mNodes.get(position);
				// Toggling rebuilds the visible list from mAllNodes, so descendants that were open
				// before reappear open.
				if (!node.children.isEmpty()) {
					node.expand = !node.expand;
					mNodes = visibleNodes();
					notifyDataSetChanged();
				}
			}
		});
	}

	private void addNode(Node node, int level, int defaultExpandLevel) {
		node.level = level;
		node.expand = level < defaultExpandLevel;
		mAllNodes.add(node);
		for (Node child : node.children) {
			addNode(child, level + 1, defaultExpandLevel);
		}
	}

	/**
	 * 所有上级都展开的节点才显示
	 */
	private List<Node> visibleNodes() {
		List<Node> result = new ArrayList<Node>();
		for (Node node : mAllNodes) {
			Node p = node.parent;
			// Climbs while ancestors are open; reaching null means none is closed. A node under a
			// closed grandparent stays hidden even if its own parent is open.
			while (p != null && p.expand) {
				p = p.parent;
			}
			if (p == null) {
				result.add(node);
			}
		}
		return result;
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		// The returned row then gets a left padding of level times 30 pixels, which replaces the
		// subclass's own left padding; level 2 gives 60.
		convertView = getConvertView(node, position, convertView, parent);
		// 按层级缩进
		convertView.setPadding(node.level * 30, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(Node node, int position,
			View convertView, ViewGroup parent);
}
