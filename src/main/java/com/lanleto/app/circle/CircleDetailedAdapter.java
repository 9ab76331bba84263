package com.lanleto.app.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.ViewHolderUtil;
import com.lanleto.utils.download.AsynImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of circle members followed by one extra trailing cell, the "add" button.
 */
class CircleDetailedAdapter extends BaseAdapter{
	private List<CircleMemberInfo> dataList = new ArrayList<CircleMemberInfo>();//member list
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private Handler handler = new Handler();
	private String creatorId="";
	private String groupId;
	public boolean isDeleteState;
	private Context context;
	private String url;
	private String namespace;
	private String soap_action;
	
	public CircleDetailedAdapter(Context context,List<CircleMemberInfo> memberlist,String groupId,String creatorId) {
		this.dataList = memberlist;
		this.context = context;
		this.groupId = groupId;
		this.creatorId = creatorId;
		// Endpoint strings are built once, each prefixed with the w_ip resource.
		url = context.getString(R.string.w_ip)+context.getString(R.string.w_url);
		namespace = context.getString(R.string.w_ip)+context.getString(R.string.w_namespace);
		soap_action = context.getString(R.string.w_ip)+context.getString(R.string.w_soap_action);
	}

	@Override
	public int getCount() {
		// The last position, dataList.size(), is the add cell; with a null list only that cell is
		// counted.
		return dataList == null ? 1 : (dataList.size()+1);
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the add cell.
		return (dataList!=null && dataList.size() > position) ? dataList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_grid_item, null);
		}
		final ImageView iconIv = ViewHolderUtil.get(convertView, R.id.img);
		// Reset to the default avatar so a recycled cell never shows the previous member's picture
		// while the new one loads.
		iconIv.setImageResource(R.drawable.usericon);	
		
		ImageView deleteIv = ViewHolderUtil.get(convertView, R.id.delete);
		final TextView textTv = ViewHolderUtil.get(convertView, R.id.text);
		
		// The add cell has no member, so no avatar is requested for it.
		if(position < dataList.size()){
			handler.post(new Runnable() {
				@Override
				public void run() {
					asynImageLoader.showImageAsyn(iconIv, 
							CommonUtils.getImageGetURL("6",dataList.get(position).getMemberId()
									,SessionApplication.getInstance(), context),
							R.drawable.usericon,"6","jpg");
				}
			});
		}
		
		if(isDeleteState && position != dataList.size()){
			final CircleMemberInfo member = dataList.get(position);
			deleteIv.setVisibility(View.VISIBLE);
			deleteIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//删除操作
					if(CommonUtils.isNetOk(context)){
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The web call runs off the UI thread, and its result is applied
								// back on the UI thread. The context must be an Activity for that
								// cast. The row is removed only when the reply text contains "成功".
								final String result = delMember(groupId, member.getMemberId());
								((Activity)context).runOnUiThread(new Runnable() {
									public void run() {
										if(result.contains("成功")){
											dataList.remove(member);
											notifyDataSetChanged();
										}else{
											Toast.makeText(context, "修改失败,请稍后重试", Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						}).start();
					}else{
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			deleteIv.setVisibility(View.GONE);
		}
		
		if(position == dataList.size()){//显示加号
			// Only the circle creator sees and can use the add cell; for others it is hidden.
			if(SessionApplication.getInstance().getOperid().equals(creatorId)){
				iconIv.setVisibility(View.VISIBLE);
				textTv.setVisibility(View.VISIBLE);
				iconIv.setImageResource(R.drawable.jia_hicon);
				textTv.setText("添加");
				iconIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Leaves delete state before choosing members. The result for request code
						// 222 is delivered to the hosting Activity.
						if(isDeleteState){
							isDeleteState = !isDeleteState;
							notifyDataSetChanged();
						}
						Intent intent = new Intent(context, ChooseCircleMemberActivity.class);
						intent.putExtra("from", "adapter");
						((Activity) context).startActivityForResult(intent, 222);
					}
				});
			}else{
				iconIv.setVisibility(View.GONE);
				textTv.setVisibility(View.GONE);
			}
		}else{
			iconIv.setVisibility(View.VISIBLE);
			textTv.setVisibility(View.VISIBLE);
			iconIv.setOnClickListener(null);
			iconIv.setClickable(false);
			iconIv.setImageResource(R.drawable.usericon);
			textTv.setText(dataList.get(position).getMemberName());
		}
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Only the creator can toggle delete state. Returning true consumes the long
				// press, so no click fires after it.
				if(SessionApplication.getInstance().getOperid().equals(creatorId)){
					switchDeleteState();//切换编辑状态
				}
				return true;
			}
		});
		return convertView;
	}
	
	/*切换编辑状态调用*/
	private void switchDeleteState(){
		isDeleteState= !isDeleteState;
		notifyDataSetChanged();
	}
	/**
	 * 删除成员
	 */
	private String delMember(String groupid ,String operid){
		// The session's mobile number and password go into every request body.
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>"+SessionApplication.getInstance().getMobileno()+"</userid>");
		sb.append("<password>"+SessionApplication.getInstance().getPassword()+"</password>");
		sb.append("<wcgroupid>"+groupid+"</wcgroupid>");
		sb.append("<operid>"+operid+"</operid>");
		sb.append("</request>");
		return CommonUtils.getWebservice(url, namespace, soap_action, context.getString(R.string.doWCUserToGroupDel), sb.toString());
	}
}
