package com.lanleto.app.civil.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.civil.post.model.PostMonthDetailedModel;
import com.lanleto.app.myview.SingleChooseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for monthly targets. Tapping a row opens its detail page. A long press offers an
 * edit option only on rows owned by the logged-in operator.
 */
public class PostMonthAdapter extends BaseAdapter{
	boolean  fromLeader=false;//是否从领导进入
	boolean fromreply=false;
	List<PostMonthDetailedModel> dataList=new ArrayList<PostMonthDetailedModel>();
	Context context;
	class CivilViewHolder{
		TextView name,time,status,target;
	}
	
	public PostMonthAdapter(Context context,List<PostMonthDetailedModel> dataList,boolean fromLeader,boolean fromreply)
	{
		this.context=context;
		this.dataList=dataList;
		this.fromLeader=fromLeader;
		this.fromreply=fromreply;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return dataList!=null?dataList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return dataList!=null?dataList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CivilViewHolder viewHolder;
		// A recycled row keeps its holder in the view tag, so each inflated row runs findViewById
		// only once.
		if(convertView==null)
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.ac_post_month_item, null);
			viewHolder=new CivilViewHolder();
			viewHolder.name=(TextView)convertView.findViewById(R.id.name);
			viewHolder.time=(TextView)convertView.findViewById(R.id.time);
			viewHolder.status=(TextView)convertView.findViewById(R.id.status);
			viewHolder.target=(TextView)convertView.findViewById(R.id.target);
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder=(CivilViewHolder)convertView.getTag();
		}
		
		
		// Both listeners are reassigned on every bind and capture this final model. A recycled row
		// therefore always acts on the item it currently shows.
		final PostMonthDetailedModel model= dataList.get(position);
		viewHolder.name.setText(model.getOpername());
		
		viewHolder.status.setText(model.getStatename());
		viewHolder.time.setText(model.getDmoth()+"月");
		viewHolder.target.setMaxLines(4);
		viewHolder.target.setText(model.getTargettext());
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The context must be an Activity because it is cast to start the activity for a
				// result. Request code 69 is for the detail page and 1111 is for the edit page.
				intent.setClass(context, PostMonthDetailedAc.class);
				intent.putExtra("fromLeader", fromLeader);
				intent.putExtra("fromreply", fromreply);
				intent.putExtra("id", model.getPostid());
				
				Bundle bundle=new Bundle();
				bundle.putSerializable("model", model);
				intent.putExtras(bundle);
				((Activity)context).startActivityForResult(intent, 69);
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// The session operator id must be non-null, because equals is called on it. Rows
				// owned by others get no dialog.
				if(SessionApplication.getInstance().getOperid().equals(model.getOperid()))
				{
					final SingleChooseDialog customAlertDialog = new SingleChooseDialog(
							context);
					String[] StrLists = { "编辑" };
					customAlertDialog.setItemSingleClick(StrLists,
							new SingleChooseDialog.CustomAlertDialogItemClickListener() {
								@Override
								public boolean itemclick(View view,
										int position, long id) {
									switch (position) {
									case 0:
										Intent intent=new Intent();
										intent.setClass(context, PostMonthCreateAc.class);
										Bundle bundle=new Bundle();
										bundle.putSerializable("model", model);
										intent.putExtras(bundle);
										((Activity)context).startActivityForResult(intent, 1111);
										break;
									default:
										break;
									}
									return false;
								}
							});
					return true;
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		return convertView;
	}

}
