/*
 * Binds resignation records to list rows and handles taps and long presses on them. getView fills
 * a row from the record at its position, and a tap opens ResignDetailedAc with that record's id. A
 * long press offers edit or delete only to the operator who sent the record. Editing starts
 * CreateResignAc with request code 7867, which ResignListAc answers by reloading page one. delItem
 * posts a delete and, on result code "0", removes the record from the list it shares with the
 * caller.
 */
package com.lanleto.app.resign;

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
import com.lanleto.app.resign.model.ResignModel;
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

public class ResignAdapter extends BaseAdapter {

	Context context;
	/**
	 * This initial list is replaced by the constructor argument, which may be null; getCount then
	 * reports zero rows.
	 */
	List<ResignModel> dataList = new ArrayList<ResignModel>();
	
	public ResignAdapter(Context context,List<ResignModel> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the code locates records by position and by resignid instead.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and given a holder; a recycled convertView already carries
		// its holder as its tag, which is read below in both cases.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_resign, null);
			final ResignViewHolder viewHolder = new ResignViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.type = (TextView) convertView.findViewById(R.id.type);
			viewHolder.status = (TextView) convertView.findViewById(R.id.status);
			viewHolder.reason = (TextView) convertView.findViewById(R.id.reason);
			convertView.setTag(viewHolder);
		}
		final ResignViewHolder viewHolder = (ResignViewHolder) convertView.getTag();
		
		// Text and listeners are set again on every bind, so a recycled row acts on the record now
		// at this position, not the one it showed before.
		final ResignModel model = dataList.get(position);
		viewHolder.name.setText(model.getSendopername());
		
		// Endflag "0" marks an open request; any other value, null included, is shown as finished.
		if("0".equals(model.getEndflag())){
			viewHolder.status.setText("未完结");
		}else{
			viewHolder.status.setText("完结");
		}
		
		viewHolder.type.setText("离职类型:"+model.getResigntypename());
		viewHolder.date.setText("申请时间:"+DateUtils.formatDate(model.getCreatedate()));
		
		viewHolder.reason.setText("离职原因:"+model.getResigntext());
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ResignDetailedAc.class);
				// ResignDetailedAc reads the id under the key "overworkid", so both classes must
				// use the same key.
				intent.putExtra("overworkid", model.getResignid());
				context.startActivity(intent);
			}
		});
		
		//长按监听
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				// Only the sender may edit or delete; for any other operator the long press is
				// consumed and nothing is offered.
				if(SessionApplication.getInstance().getOperid().equals(model.getSendoperid())){
					SingleChooseDialog customAlertDialog = new SingleChooseDialog(context);
					String[] StrLists = { "编辑","删除" };
					customAlertDialog.setItemSingleClick(StrLists, new SingleChooseDialog.CustomAlertDialogItemClickListener() {
								@Override
								public boolean itemclick(View view, int index, long id) {
									// Index 0 is the edit choice and any other index is delete,
									// matching the order of StrLists.
									if(index==0){
										// Canmod "0" means the record may still be changed; any
										// other value only shows a toast.
										if("0".equals(model.getCanmod())){//可以修改
											Intent intent = new Intent();
											intent.setClass(context,CreateResignAc.class);
											Bundle bundle = new Bundle();
											// The whole model is passed as Serializable under
											// "model". The context must be an Activity for the
											// call below, and 7867 is the request code that
											// ResignListAc reloads on.
											bundle.putSerializable("model",model);
											intent.putExtras(bundle);
											((Activity) context).startActivityForResult(intent, 7867);
										}else{
											Toast.makeText(context, "不能修改该条目", Toast.LENGTH_SHORT).show();
										}
									}else{
										final MyCustomDialog customAlertDialog = new MyCustomDialog(context);
										customAlertDialog.setMessage("确定要删除么？");
										customAlertDialog.setNegativeButton("取消", null);
										customAlertDialog.setPositiveButton("确定",new MyCustomDialog.CustomAlertDialogClickListener() {
													@Override
													public boolean onclick(View view) {
														// The network is checked before deleting; when
														// offline, a toast is shown and the list is left
														// unchanged.
														if(CommonUtils.isNetOk(context)){
															delItem(position,model.getResignid());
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
	
	/**
	 * Posts m=del with the session credentials and the resignid. Position is accepted, but removal
	 * matches by id, so the correct record is removed even if the list shifted while the request
	 * was in flight.
	 */
	private void delItem(final int position,final String itemId) {
		String url =  new StringBuilder(context.getString(R.string.w_ip))
		.append(context.getString(R.string.http_resign)).toString();
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("m","del");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("resignid", itemId);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String message) {
				Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// An empty body is ignored. Otherwise the server's response.info.msg is shown
				// whatever the code, and only code "0" changes the list.
				if(CommonUtils.isNotEmpty(responseInfo.result)){
					try {
						JSONObject obj = new JSONObject(responseInfo.result);
						JSONObject response = obj.getJSONObject("response");
						JSONObject information = response.getJSONObject("info");
						Toast.makeText(context, information.getString("msg"), Toast.LENGTH_SHORT).show();
						
						if("0".equals(information.getString("code"))){
							// This linear scan removes only the first record with this id; when
							// none matches, the list is unchanged but still redrawn.
							for (int i = 0; i < dataList.size(); i++) {
								if (itemId.equals(dataList.get(i).getResignid())) {
									dataList.remove(i);
									break;
								}
							}
							notifyDataSetChanged();
						}
					} catch (JSONException e) {
						// Malformed JSON or a missing key only logs a stack trace, and the record
						// stays in the list.
						e.printStackTrace();
					}
				}
			}
		});
		
	}

	/**
	 * Stored as a row's tag so the five findViewById lookups run once per inflated row rather than
	 * on every bind.
	 */
	public class ResignViewHolder {
		TextView name;
		TextView date;
		TextView type;
		TextView status;
		TextView reason;
	}
	
}
