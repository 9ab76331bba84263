package com.lanleto.app.ant;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.NoScrollGridView;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the task list. It shows each row by its status ("1", "2" or "3") and sends accept,
 * give-up and delete requests from the row's controls.
 */
public class AntListAdapter extends BaseAdapter {
	List<AntListModel> dataList = new ArrayList<AntListModel>();
	Context context;
	LoadingDialog loaddialog;
	int type=0;
	public AntListAdapter(Context context, List<AntListModel> dataList,int type) {
		super();
		this.context = context;
		this.dataList = dataList;
		this.type=type;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never called while dataList is null.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or recycles a row. Every branch must set each view's visibility, text and long-click
	 * listener, because a recycled view keeps whatever the previous row left there.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.ac_ant_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.address = (TextView) view.findViewById(R.id.address);
			holder.connactpeople = (TextView) view
					.findViewById(R.id.connactpeople);
			holder.connactphone = (TextView) view
					.findViewById(R.id.connactphone);
			holder.dutypeople = (TextView) view.findViewById(R.id.dutypeople);
			holder.otherpeople = (TextView) view
					.findViewById(R.id.otherpeople);
			holder.accepttime = (TextView) view.findViewById(R.id.accepttime);
			holder.pic_grid = (NoScrollGridView) view
					.findViewById(R.id.pic_grid);
			holder.dealtime = (TextView) view.findViewById(R.id.dealtime);
			holder.date = (TextView) view.findViewById(R.id.date);
			holder.month = (TextView) view.findViewById(R.id.month);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.status = (TextView) view.findViewById(R.id.status);
			holder.accept = (TextView) view.findViewById(R.id.accept);
			holder.deal = (TextView) view.findViewById(R.id.deal);
			holder.giveup = (TextView) view.findViewById(R.id.giveup);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// This needs no null check, since getCount returns 0 when dataList is null.
		final AntListModel model = dataList.get(position);
		// name有区别 单位或个人名称	
		if("1".equals(model.getTasktype())){
			holder.name.setText("单位/个人:" + model.getAcceptname());
		}else{
			holder.name.setText("工程名称:" +model.getAcceptname());
		}
		
		holder.address.setText("地址:" + model.getAreaname() + model.getAddr());
		holder.connactpeople.setText("联系人:" + model.getLinker());
		holder.connactphone.setText("联系电话:" + model.getTel());
		// 状态 1已受理 2已接单 3已处理
		if ("1".equals(model.getStatus())) {
			holder.status.setText("已受理");
			//处理 暂不显示
			holder.accept.setVisibility(View.VISIBLE);
			holder.deal.setVisibility(View.GONE);
			holder.giveup.setVisibility(View.GONE);		
			holder.accepttime.setVisibility(View.GONE);
			holder.otherpeople.setVisibility(View.GONE);
			holder.accepttime.setVisibility(View.GONE);
			holder.dealtime.setVisibility(View.GONE);
			holder.dutypeople.setVisibility(View.GONE);
			holder.pic_grid.setVisibility(View.GONE);
			
			//长按编辑或删除
			if(SessionApplication.getInstance().getOperid().equals(model.getOperid())){
				view.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View arg0) {
						android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
								context)
								.setTitle("操作")
								.setItems(new String[] { "编辑", "删除" },
										new android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												if (which == 0) { //编辑
													// Editing needs "1030002" in rList and deleting
													// needs "1030003". Without it the user only sees a
													// toast.
													if(SessionApplication.getInstance().rList.contains("1030002")){
														Intent intent =new Intent();
														intent.setClass(context, AntPublishAc.class);
														intent.putExtra("name", model.getAcceptname());
														intent.putExtra("taskid", model.getTaskid());
														intent.putExtra("address", model.getAddr());
														intent.putExtra("tasktype", model.getTasktype());
														intent.putExtra("areaname", model.getAreaname());
														intent.putExtra("landtypename", model.getLandtypename());
														intent.putExtra("landtype", model.getLandtype());
														intent.putExtra("area", model.getArea());
														intent.putExtra("connactpeople", model.getLinker());
														intent.putExtra("conactphone", model.getTel());
														intent.putExtra("fee", model.getFee());
														intent.putExtra("acreage", model.getRange());														
														context.startActivity(intent);
													}
													else{
														Toast.makeText(context, "您没有编辑权限", Toast.LENGTH_LONG).show();
													}
												} 
												if (which == 1) { //删除
													if(SessionApplication.getInstance().rList.contains("1030003")){
														new android.app.AlertDialog.Builder(
																context)
																.setTitle(
																		"您确定要删除该任务单么？")
																.setNegativeButton(
																		"否",
																		null)
																.setPositiveButton
																(
																		"是",
																		new android.content.DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialoginterface,
																					int i) {
																				// 删除数据
																				deleteItem(position);															
																			}
																		}).show();
													}else{
														Toast.makeText(context, "您没有删除权限", Toast.LENGTH_LONG).show();
													}
												}
												
												// The list dialog is closed after either choice. The
												// delete confirmation is a separate dialog.
												dialog.dismiss();
											}

										}).show();
						alertDialog.setCanceledOnTouchOutside(true);
						return true;
					}
				});
			} else {
				view.setOnLongClickListener(null);
			}
		} else if ("2".equals(model.getStatus())) {
			
			view.setOnLongClickListener(null);
			
			holder.status.setText("已接单");
			//接单 暂不显示
			holder.accept.setVisibility(View.GONE);	
			holder.accepttime.setVisibility(View.VISIBLE);
			holder.pic_grid.setVisibility(View.GONE);
			// If parsing fails, the receive-time text keeps the recycled view's old value.
			SimpleDateFormat sim = new SimpleDateFormat("yyyyMMddHHmmss");
			try {
				Date datere=sim.parse(model.getReceivetime());
				SimpleDateFormat timeFormatnew = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				holder.accepttime.setText("接单时间:" + timeFormatnew.format(datere));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}		
			holder.otherpeople.setVisibility(View.GONE);
			holder.accepttime.setVisibility(View.VISIBLE);
			holder.dealtime.setVisibility(View.GONE);	
			holder.dutypeople.setVisibility(View.VISIBLE);
			holder.dutypeople.setText("防治人:"+model.getReceiveopername());
			// Deal and give-up buttons show only to the operator recorded as linkoperid. dealOrder
			// sets that field to the current operator after a successful accept.
			if(SessionApplication.getInstance().getOperid().equals(model.getLinkoperid())){
				holder.deal.setVisibility(View.VISIBLE);
				holder.giveup.setVisibility(View.VISIBLE);
			}else{
				holder.deal.setVisibility(View.GONE);
				holder.giveup.setVisibility(View.GONE);
			}
		} else if ("3".equals(model.getStatus())) {
			view.setOnLongClickListener(null);
			holder.status.setText("已处理");
			//处理 暂不显示
			holder.accept.setVisibility(View.GONE);
			holder.deal.setVisibility(View.GONE);
			holder.giveup.setVisibility(View.GONE);
			String otherPeoStr="";
			// Every helper name is followed by a comma, including the last one.
			for(int i=0;i<model.getHelplist().size();i++){
				otherPeoStr+=model.getHelplist().get(i).getOpername()+",";
			}
			holder.accepttime.setVisibility(View.VISIBLE);
			holder.otherpeople.setVisibility(View.VISIBLE);
			holder.accepttime.setVisibility(View.VISIBLE);
			holder.dealtime.setVisibility(View.VISIBLE);	
			holder.dutypeople.setVisibility(View.VISIBLE);
			holder.dutypeople.setText("防治人:"+model.getReceiveopername());
			
			holder.otherpeople.setText("协同人员:"+CommonUtils.subLastMark(otherPeoStr, ","));
			SimpleDateFormat sim = new SimpleDateFormat("yyyyMMddHHmmss");
			SimpleDateFormat timeFormatnew ;
			try {
				Date date=sim.parse(model.getKilltime());
				Date datere=sim.parse(model.getReceivetime());
				timeFormatnew = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				holder.dealtime.setText("处理时间:" + timeFormatnew.format(date));
				holder.accepttime.setText("接单时间:" + timeFormatnew.format(datere));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			if(model.getPhotolist()!=null&&model.getPhotolist().size()>0){
				holder.pic_grid.setVisibility(View.VISIBLE);
				String photoIdStr="";
				String formatStr="";
				for(int i=0;i<model.getPhotolist().size();i++){
					// Each id and format is put in front of the string built so far, so the order
					// is reversed. For ids a and b this gives "b,a,". split drops the trailing
					// empty piece, which yields ["b","a"].
					photoIdStr=model.getPhotolist().get(i).getPhotoid()+","+photoIdStr;
					formatStr=model.getPhotolist().get(i).getFormat()+","+formatStr;
				}
				String photoIdArr[] =photoIdStr.split(",");
				String formatArr[] =formatStr.split(",");
					
				// Each map holds its own id and format plus the full joined strings. The index i
				// is shared, so it matches ids to formats only if both lists split into the same
				// number of pieces.
				ArrayList<HashMap<String, String>> imgData = new ArrayList<HashMap<String, String>>();				
				for (int i = 0; i < photoIdArr.length; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", photoIdArr[i]);
					map.put("format", formatArr[i]);
					map.put("photoidarr", photoIdStr);
					map.put("formatarr", formatStr);
					imgData.add(map);
				}
				//gridview显示后台图片
			    holder.pic_grid.setAdapter(new AntImgAdapter(context, imgData));
			}else{
				holder.pic_grid.setVisibility(View.GONE);
			}
				
		}
	    
		// This runs for every status. A parse failure leaves the month, date and time texts from
		// the recycled view.
		String strDate = model.getAccepttime();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date date=format.parse(strDate);
			SimpleDateFormat timeFormatnew = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
			// Splitting "yyyy-MM-dd-HH-mm" on "-" gives year, month, day, hour and minute at
			// indexes 0 to 4. The year is not shown.
			String timeStr[]=timeFormatnew.format(date).split("-");
			holder.month.setText(timeStr[1]+"月");
			holder.date.setText(timeStr[2]);		
			holder.time.setText(timeStr[3]+":"+timeStr[4]);
		} catch (ParseException e1) {			
			e1.printStackTrace();
		}
		
		//受理事件
		holder.accept.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The request is sent only when a network check passes. Otherwise the user only
				// sees a toast.
				if(CommonUtils.isNetOk(context)){

					dealOrder(model.getTaskid(),"1",model);
				}else{
					Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
				}				
			}		
		});
		//处理事件		
		holder.deal.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// context must be an Activity, because the result comes back through
				// startActivityForResult with request code 1111. tasktype must parse as an int, or
				// parseInt throws.
				Intent intent = new Intent();
				intent.setClass(context, AntOpeAc.class);
				intent.putExtra("type", Integer.parseInt(model.getTasktype()));
				intent.putExtra("taskid", model.getTaskid());				
				intent.putExtra("name", model.getAcceptname());
				intent.putExtra("address",model.getAreaname()+ model.getAddr());
				intent.putExtra("conact", model.getLinker());
				intent.putExtra("phone", model.getTel());
				intent.putExtra("time", model.getAccepttime());
				((Activity) context).startActivityForResult(intent, 1111);			
			}		
		});	
		//放弃事件
		holder.giveup.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				if(CommonUtils.isNetOk(context)){
					dealOrder(model.getTaskid(),"2",model);
				}else{
					Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
				}
								
			}		
		});		
		
		return view;
	}
	
	//接单或放弃
	private void dealOrder(String taskId,final String type,final AntListModel model){		
		// Sends an accept (type "1") or give-up (type "2") for a task. On success it updates the
		// model in place and redraws the list without reloading it.
		RequestParams params = new RequestParams();
		params.addBodyParameter("taskid", taskId);
		params.addBodyParameter("userid", SessionApplication
				.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication
				.getInstance().getPassword());
		params.addBodyParameter("receivetype", type);
		params.addBodyParameter("m", "receive");
		HttpUtils http = new HttpUtils();
		// Socket timeout is 10000 ms, which is 10 s. deleteItem keeps the HttpUtils default.
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, context.getString(R.string.w_ip)
				+ context.getString(R.string.http_ant_accept), params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The loading dialog is stored in the shared field. Both callbacks dismiss
						// whatever dialog that field holds at the time.
						loaddialog = new LoadingDialog(context, "处理中...");
						loaddialog.show();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (CommonUtils.isNotEmpty(result)) {
									
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);						
								jsonObject = jsonObject
										.getJSONObject("response").getJSONObject("info");
								String msg = jsonObject.getString("msg");
								String code=jsonObject.getString("code");
								// The request counts as successful whenever the code string
								// contains the character "0". Any other code shows the server's
								// msg.
								if (code.contains("0")) {
									if("1".equals(type)){
										// 已接单
										model.setStatus("2");
										model.setStatusname("已接单");	
										model.setLinkoperid(SessionApplication.getInstance().getOperid());
										model.setReceiveopername(SessionApplication.getInstance().getOpername());
									}else{
										//已受理										
										model.setStatus("1");
										model.setStatusname("已受理");
									}									
									notifyDataSetChanged();
								}	
								else{
									Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
								e.printStackTrace();						
							}						
						} else {						   
							Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
						}	
						
						// This runs after the try block, so the dialog also closes on a JSON error
						// or an empty result.
						if (loaddialog != null && loaddialog.isShowing()) {
							loaddialog.dismiss();
						}
											
					}

					

					@Override
					public void onFailure(HttpException error,
							String msg) {
						if (loaddialog != null && loaddialog.isShowing()) {
							loaddialog.dismiss();
						}
							
					}
				});	
			
	}
	
	//删除

	private void deleteItem(final int position) {
		// Deletes the task at the given index on the server, then removes it from dataList. Unlike
		// dealOrder, the loading dialog is shown before the request starts.
		loaddialog = new LoadingDialog(context, "处理中...");
		loaddialog.show();

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		// position is the index the row had when it was bound. The same index is removed from
		// dataList on success.
		params.addBodyParameter("taskid", dataList.get(position).getTaskid());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, context.getString(R.string.w_ip)
				+ context.getString(R.string.http_ant_publish_del), params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						
					}

					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (CommonUtils.isNotEmpty(result)) {

							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
								jsonObject = jsonObject.getJSONObject(
										"response").getJSONObject("info");

								String msg = jsonObject.getString("msg");
								String code = jsonObject.getString("code");
								if (code.contains("0")) {
									dataList.remove(position);
									notifyDataSetChanged();

								} else {
									Toast.makeText(context, msg,
											Toast.LENGTH_LONG).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						// An empty result closes the dialog without showing a toast.
						if (loaddialog != null && loaddialog.isShowing()) {
							loaddialog.dismiss();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (loaddialog != null && loaddialog.isShowing()) {
							loaddialog.dismiss();
						}
					}
				});

	}

	/**
	 * Caches the row's child views in the view tag, so findViewById runs only when a row is
	 * inflated.
	 */
	public class ViewHolder {
		TextView name;
		TextView address;
		TextView connactpeople;
		TextView connactphone;
		TextView dutypeople;
		TextView otherpeople;
		TextView accepttime;
		TextView dealtime;
		TextView date;
		TextView month;
		TextView time;
		TextView status;
		TextView accept;
		TextView deal;
		TextView giveup;
		NoScrollGridView pic_grid;
	}

}
