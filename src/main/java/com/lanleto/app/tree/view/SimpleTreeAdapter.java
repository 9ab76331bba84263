package com.lanleto.app.tree.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.circle.CreateCircleAc;
import com.lanleto.app.tree.bean.Node;
import com.lanleto.app.tree.bean.TreeListViewAdapter;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select tree list: a tap toggles a row with its whole subtree and updates ancestor counts.
 * Checked people are kept in CreateCircleAc.haveCheckMap by id.
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {
	
	Context context ;
	List<T> datas =  new ArrayList<T>();

	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel);
		this.context = context; 
		this.datas = datas; 
	}

	@Override
	public View getConvertView(final Node node, int position, View convertView,
			ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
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
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (node.getIcon() == -1)
		{
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else
		{
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}
		if(CommonUtils.isNotEmpty(node.getName())){
			// Names are expected as prefix♫label; without a ♫ and text after it, arr[1] is out of
			// range.
			String[] arr = node.getName().split("♫");
			viewHolder.label.setText(arr[1]);
		}
		if(node.getName().contains("budept")){
			viewHolder.label.setTextColor(context.getResources().getColor(R.color.text_black_3));
			viewHolder.label.setTextSize(17);
		}else{
			viewHolder.label.setTextColor(context.getResources().getColor(R.color.text_gray));
			viewHolder.label.setTextSize(15);
		}
		
		if(node.isChecked())
			viewHolder.select.setImageResource(R.drawable.ic_circle_radio_btn_on);
		else
		    viewHolder.select.setImageResource(R.drawable.ic_circle_radio_btn_off);
		
		// The listener is set on every bind because a recycled row would otherwise act on its old
		// node.
		viewHolder.choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				if(node.isChecked()){
					node.setChecked(false);	
					//清除选择的人
					if(node.getName().contains("huma♫")){
						if(CreateCircleAc.haveCheckMap.containsKey(""+node.getId()))
							CreateCircleAc.haveCheckMap.remove(""+node.getId());
					}
					// Unchecking clears this node, its whole subtree and every ancestor; each parent
					// loses one checked child, climbing only while that parent had been checked.
					node.setCheckedChildCount(0);
					List<Node> child = node.getChildren();
					childrenUncheck(child);
					Node tempNode = node ;
					while(tempNode.getParent() != null){
						boolean parentWasChecked = tempNode.getParent().isChecked();
						tempNode.getParent().setChecked(false);
						Node parent = tempNode.getParent();
						parent.setCheckedChildCount(parent.getCheckedChildCount() - 1);
						if(!parentWasChecked) break;
						tempNode = tempNode.getParent();
					}
				}else{

					node.setChecked(true);	
					// Only names holding huma♫ go into the map, keyed by the id as a string.
					if(node.getName().contains("huma♫")){
						String[] arr = node.getName().split("♫");
						CreateCircleAc.haveCheckMap.put(""+node.getId(), arr[1]);
					}
						
					List<Node> child = node.getChildren();
					// All direct children become checked, so the count equals their number, or 0
					// when there are none.
					node.setCheckedChildCount(node.getChildren()!=null?node.getChildren().size():0);
					childrenCheck(child);
					Node tempNode = node ;
					// Each parent counts one more checked child and becomes checked once the
					// count reaches its child total, climbing only while parents become checked.
					// For example, checking the third of 3 children gives 3 == 3.
					while(tempNode.getParent() != null){
						Node parent = tempNode.getParent();
						parent.setCheckedChildCount(parent.getCheckedChildCount() + 1);
						if(parent.getChildren().size() == parent.getCheckedChildCount()){
							parent.setChecked(true);	
						} else break;
						tempNode = tempNode.getParent();
					}
				}
				
				// Redraw so every changed row shows its new mark, not only the tapped one.
				SimpleTreeAdapter.this.notifyDataSetChanged();
			}
		});

		return convertView;
	}
	//子节点全部选中
	private void childrenCheck(List<Node> child) {
		if(child != null && child.size() > 0){
			for (Node node : child) {
				node.setChecked(true);	
				node.setCheckedChildCount(node.getChildren()!=null?node.getChildren().size():0);
				if(node.getName().contains("huma♫")){
					String[] arr = node.getName().split("♫");
					CreateCircleAc.haveCheckMap.put(""+node.getId(), arr[1]);
				}
				if(node.getChildren() != null){
					childrenCheck(node.getChildren());
				}
			}
		}
		
	}
    //子节点全部非选中
		private void childrenUncheck(List<Node> child) {
			if(child != null && child.size() > 0){
				for (Node node : child) {
					node.setChecked(false);	
					node.setCheckedChildCount(0);
					if(node.getName().contains("huma♫")){
						if(CreateCircleAc.haveCheckMap.containsKey(""+node.getId()))
							CreateCircleAc.haveCheckMap.remove(""+node.getId());
					}
					if(node.getChildren() != null){
						childrenUncheck(node.getChildren());
					}
				}
			}
	
	}
	private final class ViewHolder
	{
		ImageView icon;
		TextView label;
		ImageView select ;
		RelativeLayout choose ;
	}

}
