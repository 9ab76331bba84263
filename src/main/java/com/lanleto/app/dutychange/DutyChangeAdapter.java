package com.lanleto.app.dutychange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.dutychange.model.DutyChangeModel;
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
 * List adapter for duty-change records. It keeps the caller's list rather than a copy, so rows
 * removed here are removed from that list too.
 */
public class DutyChangeAdapter extends BaseAdapter {
	List<DutyChangeModel> dataList = new ArrayList<DutyChangeModel>();
	Context context;

	public DutyChangeAdapter(Context context, List<DutyChangeModel> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup root) {
		DutyViewHolder viewHolder;
		View view = v;
		// Rows are recycled. The holder is created once per inflated view and read back from its
		// tag afterwards, so every field below must be set on each call to overwrite the previous
		// row.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_duty_change, null);
			viewHolder = new DutyViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.date = (TextView) view.findViewById(R.id.date);
			viewHolder.from = (TextView) view.findViewById(R.id.from);
			viewHolder.status = (TextView) view.findViewById(R.id.status);
			viewHolder.to = (TextView) view.findViewById(R.id.to);
			view.setTag(viewHolder);
		} else {
			viewHolder = (DutyViewHolder) view.getTag();
		}
		
		final DutyChangeModel model = dataList.get(position);
		viewHolder.name.setText(model.getOpername());
		viewHolder.date.setText("报到日期 : "+ DateUtils.formatDate(model.getReporttime()));
		viewHolder.from.setText("调出部门 : "+ model.getIndepart());
		viewHolder.to.setText("调入部门 : "+ model.getOutdepart());
		// Only "0" means unfinished. Any other value, including null, shows as finished.
		if ("0".equals(model.getEndflag())) {
			viewHolder.status.setText("未完结");
		} else {
			viewHolder.status.setText("完结"); 
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				Intent intent = new Intent(context, DutyChangeDetailedAc.class);
				// The detail screen reads this hrpostid back under the "overworkid" key.
				intent.putExtra("overworkid", model.getHrpostid());
				context.startActivity(intent);
			}
		});
		
		// only the sender may edit or delete the entry
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Only the record's sender gets the edit/delete dialog. For everyone else the long
				// click does nothing.
				if(SessionApplication.getInstance().getOperid().equals(model.getSendoperid())){
					SingleChooseDialog customAlertDialog = new SingleChooseDialog(
							context);
					String[] StrLists = { "编辑", "删除" };
					customAlertDialog.setItemSingleClick(StrLists,
							new SingleChooseDialog.CustomAlertDialogItemClickListener() {
								public boolean itemclick(View v, int index, long id) {
									// Index 0 is edit and any other index is delete. Edit is
									// allowed only when canmod is "0". The result returns to the
									// hosting activity with request code 7867, so context must be
									// an Activity for the cast to hold.
									if (index == 0) {
										if ("0".equals(model.getCanmod())) {
											Intent intent = new Intent();
											intent.setClass(context,
													CreateDutyChangeAc.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("model", model);
											intent.putExtras(bundle);
											((Activity) context)
													.startActivityForResult(
															intent, 7867);
										} else {
											Toast.makeText(context, "不能修改该条目",
													Toast.LENGTH_SHORT)
													.show();
										}
									} else {
										MyCustomDialog customAlertDialog = new MyCustomDialog(context);
										customAlertDialog
												.setMessage("确定要删除么？");
										customAlertDialog
												.setNegativeButton("取消",null);
										customAlertDialog.setPositiveButton("确定",
												new MyCustomDialog.CustomAlertDialogClickListener() {
													public boolean onclick(View v) {
														// When the network is down, no request is sent and
														// only a toast is shown.
														if (CommonUtils
																.isNetOk(context)) {
															delItem(position, model.getHrpostid());
														} else {
															Toast.makeText(
																	context,
																	"网络异常",
																	Toast.LENGTH_SHORT)
																	.show();
														}
														return false;
													}
												});
									}
									return false;
								}
							});
					return true;
				}
				return false;
			}
		});
		return view;
	}
	/**
	 * Posts m=del with the session credentials. The server's message is always shown, but the row
	 * is dropped locally only when info.code is "0". The row is looked up again by its id when the
	 * reply arrives.
	 */
	private void delItem(final int position,final String itemId) {
		String url = context.getString(R.string.w_ip)
				+ context.getString(R.string.http_duty_change);
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "del");
		params.addBodyParameter("userid", SessionApplication
				.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication
				.getInstance().getPassword());
		params.addBodyParameter("hrpostid", itemId);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// An empty body is ignored. Malformed JSON or missing keys are only
						// logged.
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							JSONObject json;
							try {
								json = (new JSONObject(responseInfo.result))
										.getJSONObject("response");
								JSONObject info = json
										.getJSONObject("info");
								Toast.makeText(context,
										info.getString("msg"),
										Toast.LENGTH_SHORT).show();
								if ("0".equals(info.getString("code"))) {
									for (int i = 0; i < dataList.size(); i++) {
										if (TextUtils.equals(itemId, dataList.get(i).getHrpostid())) {
											dataList.remove(i);
											break;
										}
									}
									notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	
	public class DutyViewHolder {
		TextView name;
		TextView date;
		TextView from;
		TextView to;
		TextView status;
	}

}
