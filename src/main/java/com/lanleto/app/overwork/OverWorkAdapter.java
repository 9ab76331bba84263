package com.lanleto.app.overwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.SingleChooseDialog;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds overtime rows held in the caller's own list, which is stored by reference, so rows deleted
 * here also disappear from the caller's list.
 */
public class OverWorkAdapter extends BaseAdapter{
	List<OverWorkModel> dataList=new ArrayList<OverWorkModel>();
	Context context;
	
	public OverWorkAdapter(Context context,List<OverWorkModel> dataList){
		this.context=context;
		this.dataList=dataList;
	}
	
	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return dataList!=null?dataList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return dataList!=null?dataList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OverWorkViewHolder viewHolder = null;
		// Inflates a row only when none is recycled; a recycled row reuses the holder kept in its
		// tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_over_work, null);
			viewHolder=new OverWorkViewHolder();
			viewHolder.name = (TextView)convertView.findViewById(R.id.name);
			viewHolder.starttime=(TextView)convertView.findViewById(R.id.starttime);
			viewHolder.endtime=(TextView)convertView.findViewById(R.id.endtime);
			viewHolder.status=(TextView)convertView.findViewById(R.id.status);
			viewHolder.reason=(TextView)convertView.findViewById(R.id.reason);
			viewHolder.dur=(TextView)convertView.findViewById(R.id.dur);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(OverWorkViewHolder)convertView.getTag();
		}
		
		// Every field is set on every call, because a recycled row still shows the previous item's
		// text. The listeners are also set again so they capture this row's model and position.
		final OverWorkModel model=dataList.get(position);
		viewHolder.name.setText(model.getSendopername());
		viewHolder.starttime.setText("开始时间:"+DateUtils.formatDateTime(model.getStarttime()));
		viewHolder.endtime.setText("结束时间:"+DateUtils.formatDateTime(model.getEndtime()));
		// overminute must be a decimal integer string, or parseInt throws. From 60 up it is split
		// into hours and minutes, e.g. 135 gives 2小时15分钟. Below 60 the raw text is shown, e.g.
		// 45分钟.
		if (Integer.parseInt(model.getOverminute())>=60) {
			int hour=Integer.parseInt(model.getOverminute())/60;
			int mim=Integer.parseInt(model.getOverminute())%60;
			viewHolder.dur.setText("加班时长:"+hour+"小时"+mim+"分钟");
		}else {
			viewHolder.dur.setText("加班时长:"+model.getOverminute()+"分钟");
		}
		viewHolder.reason.setText("加班原因:"+model.getReason());
		// Only "0" shows 未完结; any other value, including null, shows 完结.
		if ("0".equals(model.getEndflag())) {
			viewHolder.status.setText("未完结");
		}else {
			viewHolder.status.setText("完结");
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, OverWorkDetailedAc.class);
				intent.putExtra("overworkid", model.getOverworkid());
				context.startActivity(intent);;
				
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				// The edit/delete menu opens only for items sent by the logged-in operator; other
				// rows do nothing on long press.
				if (SessionApplication.getInstance().getOperid().equals(model.getSendoperid())) {
					SingleChooseDialog customAlertDialog=new SingleChooseDialog(context);
					String[] StrLists=new String[]{"编辑","删除"};
					customAlertDialog.setItemSingleClick(StrLists,new SingleChooseDialog.CustomAlertDialogItemClickListener(){

						@Override
						public boolean itemclick(View v, int index,
								long itemid) {
							// Index 0 is edit; any other index is delete.
							if(index == 0){//编辑
								// Editing is allowed only when canmod is "0". The cast needs the
								// context to be an Activity, whose onActivityResult receives
								// request code 7867.
								if("0".equals(model.getCanmod())){
									Intent intent = new Intent();
									intent.setClass(context, CreateOverWorkAc.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("model", model);
									intent.putExtras(bundle);
									((Activity)context).startActivityForResult(intent,7867);
								}else{
									Toast.makeText(context, "不能修改该条目", Toast.LENGTH_SHORT).show();
								}
							}else{
								MyCustomDialog customAlertDialog = new MyCustomDialog(context);
		        customAlertDialog.setMessage("确定要删除么？");
		        customAlertDialog.setNegativeButton("取消",null);

		        customAlertDialog.setPositiveButton("确定",new MyCustomDialog.CustomAlertDialogClickListener(){

					@Override
					public boolean onclick(View v) {
						// The delete request is sent only when the network check passes.
						if(CommonUtils.isNetOk(context)){
							delItem(position,model.getOverworkid());
						}else{
							Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
						}
						return false;
					}
		        });
							}
							return false;
						}
						
					});
				}
				return true;
			}
		});

		
		return convertView;
	}
	
	private void delItem(final int position,final String itemId){
    	String url=context.getString(R.string.w_ip)+context.getString(R.string.http_overwork);
    	RequestParams params=new RequestParams();
    	params.addBodyParameter("m", "del");
    	params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
    	params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
    	params.addBodyParameter("overworkid", itemId);
    	HttpUtils http=new HttpUtils();
    	http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();		
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// An empty response body is ignored with no toast.
				if(CommonUtils.isNotEmpty(arg0.result)){
					try {
						JSONObject result=new JSONObject(arg0.result);
						JSONObject resp=result.getJSONObject("response");
						JSONObject info=resp.getJSONObject("info");
						// The server message is shown whatever the code is, but the row is removed
						// only when code is "0".
						Toast.makeText(context, info.getString("msg"), Toast.LENGTH_SHORT).show();
						if ("0".equals(info.getString("code"))) {
							for (int i = 0; i < dataList.size(); i++) {
								if (itemId.equals(dataList.get(i).getOverworkid())) {
									dataList.remove(i);
									break;
								}
							}
							notifyDataSetChanged();
						}
						
					} catch (JSONException e) {
						// Malformed JSON is only logged, and the list stays unchanged.
						e.printStackTrace();
					}
				}
			}
    	});
    }
	
	public class OverWorkViewHolder{
		TextView name;
		TextView starttime;
		TextView endtime;
		TextView status;
		TextView reason;		
		TextView dur;
	}
	
}
