package com.lanleto.app.tree.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.tree.bean.Node;
import com.lanleto.app.tree.bean.TreeListViewAdapter;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-select tree list: one tap sends the chosen person or department back to the calling
 * activity and closes it.
 */
public class SimpleTreeSingleChooseAdapter<T> extends TreeListViewAdapter<T> {
	
	Context context ;
	List<T> datas =  new ArrayList<T>();

	public SimpleTreeSingleChooseAdapter(ListView mTree, Context context, List<T> datas,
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

		// Icon -1 hides the image but keeps its space, so labels line up across rows.
		if (node.getIcon() == -1)
		{
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else
		{
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}
		if(CommonUtils.isNotEmpty(node.getName())){
			String[] arr = node.getName().split("♫");
			// The name must be prefix♫label; without a ♫ and text after it, arr[1] is out of
			// range.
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
		
		// The context must be an Activity, since the tap sets its result and finishes it.
		viewHolder.choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				node.setChecked(true);	
				
				String[] arr = node.getName().split("♫");
				
			    Intent intent = new Intent(); 
			    // Names holding huma♫ are people and go back as opername and operid. Any other
			    // node goes back as deptname and deptid, with ids as strings.
			    if(node.getName().contains("huma♫")){
			    	intent.putExtra("opername", arr[1]); 
			    	intent.putExtra("operid", node.getId()+"");
			    }else{
			    	intent.putExtra("deptname", arr[1]); 
			    	intent.putExtra("deptid", node.getId()+"");
			    }
			    
				((Activity) SimpleTreeSingleChooseAdapter.this.context).setResult(Activity.RESULT_OK, intent); 
				((Activity) SimpleTreeSingleChooseAdapter.this.context).finish(); 
			}
		});

		return convertView;
	}
	private final class ViewHolder
	{
		ImageView icon;
		TextView label;
		ImageView select ;
		RelativeLayout choose ;
	}

}
