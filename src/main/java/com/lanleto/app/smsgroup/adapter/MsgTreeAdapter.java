package com.lanleto.app.smsgroup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.smsgroup.MassMsgDeptAc;
import com.lanleto.app.tree.bean.Node;
import com.lanleto.app.tree.bean.TreeListViewAdapter;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree adapter in which checking a node cascades to its subtree and adjusts ancestor counts. Nodes
 * whose name contains "huma♫" are mirrored into MassMsgDeptAc.haveCheckMap, keyed by the node id
 * as a string.
 */
public class MsgTreeAdapter<T> extends TreeListViewAdapter<T> {

	List<T> datas = new ArrayList<T>();
	Context context;

	public MsgTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getConvertView(final Node node, final int position,
			View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tree_list_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.id_treenode_label);
			viewHolder.select = (ImageView) convertView
					.findViewById(R.id.select);
			viewHolder.choose = (RelativeLayout) convertView
					.findViewById(R.id.choose);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (node.getIcon() == -1) {
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}

		if (CommonUtils.isNotEmpty(node.getName())) {
			// Node names hold fields separated by "♫" and the label is the second field. A
			// non-empty name must have text after its first separator.
			String[] arr = node.getName().split("♫");
			viewHolder.label.setText(arr[1]);
		}
		// Names containing "budept" get the darker 17sp style; all others are gray at 15sp.
		if(node.getName().contains("budept")){
			viewHolder.label.setTextColor(context.getResources().getColor(R.color.text_black_3));
			viewHolder.label.setTextSize(17);
            }else{		
		viewHolder.label.setTextColor(context.getResources().getColor(R.color.text_gray));
		viewHolder.label.setTextSize(15);
	}
		if (node.isChecked()) {
			viewHolder.select.setImageResource(R.drawable.ic_circle_radio_btn_on);
		} else {
			viewHolder.select.setImageResource(R.drawable.ic_circle_radio_btn_off);
		}
		// checkedChildCount is kept as the number of checked direct children.
		viewHolder.choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (node.isChecked()) {
					node.setChecked(false);
					if(node.getName().contains("huma♫")){
						if (MassMsgDeptAc.haveCheckMap.containsKey(""+node.getId())) {
							MassMsgDeptAc.haveCheckMap.remove(""+node.getId());
				}
						}
					// Unchecking clears the whole subtree. Then the parent's count is lowered by one,
					// and each ancestor that was checked is unchecked, lowering its own parent's count.
					node.setCheckedChildCount(0);
					List<Node> child = node.getChildren();
					childrenUncheck(child);
					Node tempNode = node;
					while(tempNode.getParent()!=null){//逐级向上 改变所有上层的节点
						Node parent = tempNode.getParent();
						parent.setCheckedChildCount(parent.getCheckedChildCount()-1);
						if(!parent.isChecked()){
							break;
						}
						parent.setChecked(false);
						tempNode = tempNode.getParent();
					}
				} else {
					node.setChecked(true);
					if(node.getName().contains("huma♫")){
						String[] arr = node.getName().split("♫");
                        MassMsgDeptAc.haveCheckMap.put(""+node.getId(), arr[1]);
						}
					List<Node> child = node.getChildren();
					// A newly checked node counts all its direct children as checked, or 0 for a
					// leaf.
					node.setCheckedChildCount(node.getChildren()!=null?node.getChildren().size() : 0);
					childrenCheck(child);
					Node tempNode = node;
					while(tempNode.getParent()!=null){//逐级向上 改变所有上层的节点，如果所有子节点checked，则此节点check
						Node parent = tempNode.getParent();
						parent.setCheckedChildCount(parent.getCheckedChildCount()+1);
						// For example, a parent with 3 children, 2 of them checked, holds count 2.
						// Checking the third raises it to 3, which equals the child count, so the
						// parent becomes checked.
						if(parent.getChildren().size() == parent.getCheckedChildCount()){
							parent.setChecked(true);
						}else{
							break;
						}
						tempNode = tempNode.getParent();
					}
				}
				MsgTreeAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private final class ViewHolder {
		ImageView icon;
		TextView label;
		ImageView select;
		RelativeLayout choose;
	}

	/**
	 * Recursively checks every descendant and puts each "huma♫" node in haveCheckMap with its
	 * second name field as the value. Each descendant's checkedChildCount is set to its number of
	 * direct children.
	 */
	private void childrenCheck(List<Node> child) {
		if (child != null && child.size() > 0) {
			for (Node node : child) {
				node.setChecked(true);
				node.setCheckedChildCount(node.getChildren()!=null?node.getChildren().size() : 0);
				if(node.getName().contains("huma♫")){
					String[] arr = node.getName().split("♫");
					MassMsgDeptAc.haveCheckMap.put(""+node.getId(), arr[1]);
						}
				if (node.getChildren() != null) {
					childrenCheck(node.getChildren());
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Unchecks every descendant and removes their "huma♫" entries from haveCheckMap. Descendants'
	 * counts are reset to 0 here.
	 */
	private void childrenUncheck(List<Node> child) {
		if (child != null && child.size() > 0) {
			for (Node node : child) {
				node.setChecked(false);
				node.setCheckedChildCount(0);
				if(node.getName().contains("huma♫")){
					if (MassMsgDeptAc.haveCheckMap.containsKey(""+node.getId())) {
						MassMsgDeptAc.haveCheckMap.remove(""+node.getId());
							}
					}
				if (node.getChildren() != null) {
					childrenUncheck(node.getChildren());
				}
			}
		} else {
			return;
		}
	}

}
