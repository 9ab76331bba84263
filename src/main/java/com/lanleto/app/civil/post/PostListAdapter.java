package com.lanleto.app.civil.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.civil.post.model.PostDetailedModel;
import com.lanleto.app.myview.SingleChooseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of post plans. A tap opens the detail screen with request code 69. A long press on a row
 * owned by the current user offers editing with request code 1111.
 */
public class PostListAdapter extends BaseAdapter {
	
	boolean fromLeader = false;
	boolean fromreply = false;
	List<PostDetailedModel> dataList = new ArrayList<PostDetailedModel>();
	Context context;
	public PostListAdapter(Context context,List<PostDetailedModel> dataList,boolean fromLeader
			,boolean fromreply){
		this.context = context;
		this.dataList = dataList;
		this.fromLeader = fromLeader;
		this.fromreply = fromreply;
	}
	@Override
	public int getCount() {
		// A null list shows as zero rows instead of failing.
		return (dataList!=null)?dataList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return (dataList!=null)?dataList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CivilViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.ac_post_list_item, null);
			viewHolder = new CivilViewHolder();
			viewHolder.name = (TextView)convertView.findViewById(R.id.name);
			viewHolder.time = (TextView)convertView.findViewById(R.id.time);
			viewHolder.duty = (TextView)convertView.findViewById(R.id.duty);
			viewHolder.target = (TextView)convertView.findViewById(R.id.target);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (CivilViewHolder)convertView.getTag();
		}
		final PostDetailedModel model = dataList.get(position);
		viewHolder.name.setText(model.getOpername());
		viewHolder.time.setText(model.getDyear()+"年");
		String dutystr = "岗位职责    "+model.getPosttext();
		SpannableStringBuilder style=new SpannableStringBuilder(dutystr);
		// The span starts at index 4, right after the four-character label. The label keeps the
		// default color; the spaces and text after it are drawn gray. One span instance serves
		// both strings.
		TextViewURLSpan spansetter = new TextViewURLSpan();
	    style.setSpan(spansetter,4,dutystr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.duty.setText(style);
		
		String dutytarget = "年度目标    "+model.getYeartarget();
		SpannableStringBuilder stylet=new SpannableStringBuilder(dutytarget);
		stylet.setSpan(spansetter,4,dutytarget.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.target.setText(stylet);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, PostInstructionDetailedAc.class);
				intent.putExtra("fromLeader", fromLeader);
				// The extra is only added when true, so the receiver sees it as absent rather than
				// false.
				if(fromreply){
					intent.putExtra("fromreply", fromreply);
				}
				intent.putExtra("id", model.getPostid());
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", model);
				intent.putExtras(bundle);
				((Activity)context).startActivityForResult(intent, 69);
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Editing is offered only when the row's operid matches the signed-in user's.
				if(SessionApplication.getInstance().getOperid().equals(model.getOperid())){
					SingleChooseDialog customAlertDialog = new SingleChooseDialog(context);
					String[] StrLists={"编辑"};
					customAlertDialog.setItemSingleClick(StrLists, new SingleChooseDialog.CustomAlertDialogItemClickListener() {
						@Override
						public boolean itemclick(View view, int which,
								long id) {
								if(which == 0){
									Intent intent = new Intent();
									intent.setClass(context, PostInstructonCreateAc.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("model", model);
									intent.putExtras(bundle);
									((Activity)context).startActivityForResult(intent, 1111);
								}
							return false;
						}
					});
					
					return true;
				}
				return false;
			}
		});
		return convertView;
	}
	/**
	 * Used only for styling, gray text without underline. Its onClick does nothing.
	 */
	private class TextViewURLSpan extends ClickableSpan {
		@Override  
		public void updateDrawState(TextPaint ds) {
			ds.setColor(context.getResources().getColor(R.color.text_gray));    //设置文字颜色  
			ds.setUnderlineText(false); //去掉下划线  
		}   
	 @Override  
	  public void onClick(View widget) {
		}
	}  

	class CivilViewHolder{
		TextView name;
		TextView time;
		TextView duty;
		TextView target;
	}
}
