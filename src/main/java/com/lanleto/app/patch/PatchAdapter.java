package com.lanleto.app.patch;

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

public class PatchAdapter extends BaseAdapter {
	List<PatchDetailedBean> dataList = new ArrayList<PatchDetailedBean>();
	Context context;
	int tag;

	public PatchAdapter(Context context, List<PatchDetailedBean> dataList,
			int tag) {
		super();
		this.context = context;
		this.dataList = dataList;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of throwing.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		OverWorkViewHolder viewHolder = null;
		if (view == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			view = mInflater.inflate(R.layout.adapter_patch_item, null);
			viewHolder = new OverWorkViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.createtime = (TextView) view
					.findViewById(R.id.createtime);
			viewHolder.patchtime = (TextView) view
					.findViewById(R.id.patchtime);
			viewHolder.patchtype = (TextView) view
					.findViewById(R.id.patchtype);
			viewHolder.reason = (TextView) view.findViewById(R.id.reason);

			// The holder is attached only when the view is inflated; recycled views read it back
			// from the tag.
			view.setTag(viewHolder);

		} else {
			viewHolder = (OverWorkViewHolder) view.getTag();
		}

		final PatchDetailedBean model = dataList.get(position);
		viewHolder.name.setText(model.getSendopername());
		String createtime_str = DateUtils
				.getlineDateNoTime(model.getCreatedate());
		viewHolder.createtime.setText(createtime_str);
		String patch_str = DateUtils.getlineDateNoTime(model.getChecktime());
		viewHolder.patchtime.setText("补打卡日期:" + patch_str);
		// Only checktype "1" gets the first label; every other value gets the second.
		viewHolder.patchtype.setText("补卡类型:"
				+ (model.getChecktype().equals("1") ? "上班" : "下班"));
		viewHolder.reason.setText("补卡原因:" + model.getCheckdesc());

		// Listeners are set again on every bind so recycled views capture this row's model and
		// position rather than the previous row's.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, PatchDetailedAc.class);
				intent.putExtra("id", model.getOpfillclockapplyid());
				// Tag 1 adds "fromqry" and tag 2 adds "fromreply"; any other tag sends only the
				// id. The context must be an Activity or this cast throws.
				if (tag == 1) {
					intent.putExtra("fromqry", "true");
				}
				if (tag == 2) {
					intent.putExtra("fromreply", "true");
				}
				((Activity) context).startActivityForResult(intent, 806);
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				SingleChooseDialog customAlertDialog;
				// Only the sender of the application may edit or delete it
				if (SessionApplication.getInstance().getOperid()
						.equals(model.getSendoperid())) {
					customAlertDialog = new SingleChooseDialog(
							context);
					String[] StrLists = { "编辑", "删除" };
					customAlertDialog.setItemSingleClick(StrLists,
							new SingleChooseDialog.CustomAlertDialogItemClickListener() {

								@Override
								public boolean itemclick(View view, int index,
										long id) {
									if (index == 0) {
										// Editing opens only when canmod is exactly "0"; null or
										// any other value shows the refusal toast.
										if ("0".equals(model.getCanmod())) {
											Intent intent = new Intent();
											intent.setClass(context,
													PatchAddAc.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("model",
													model);
											intent.putExtras(bundle);
											((Activity) context)
													.startActivityForResult(
															intent, 7867);
										}else{
											Toast.makeText(context, "不能修改该条目", Toast.LENGTH_SHORT).show();
										}
									} else {
										MyCustomDialog customAlertDialog = new MyCustomDialog(
												context);
										customAlertDialog
												.setMessage("确定要删除么？");
										customAlertDialog.setNegativeButton(
												"取消", null);
										customAlertDialog.setPositiveButton(
												"确定",
												new MyCustomDialog.CustomAlertDialogClickListener() {

													@Override
													public boolean onclick(
															View v) {
														// Without a network no request is sent, so the row
														// stays.
														if (CommonUtils
																.isNetOk(context))
															delItem(position,
																	model.getOpfillclockapplyid());
														else
															Toast.makeText(
																	context,
																	"网络异常",
																	Toast.LENGTH_SHORT)
																	.show();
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
		return view;
	}

	public class OverWorkViewHolder {
		TextView name, createtime, patchtime, patchtype, reason;

	}

	/**
	 * POSTs m=del with the session mobile number, password and the application id; the row stays
	 * in the list on failure or a non-zero code.
	 */
	private void delItem(final int position, final String applyId) {
		String url = context.getString(R.string.w_ip)
				+ context.getString(R.string.http_patch_url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "del");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("opfillclockapplyid", applyId);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// An empty body is ignored; a reply without response.info or its fields is
						// only logged and leaves the list unchanged.
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result)
										.getJSONObject("response");
								JSONObject object = jsonObject
										.getJSONObject("info");
								Toast.makeText(context, object.getString("msg"),
										Toast.LENGTH_SHORT).show();
								if ("0".equals(object.getString("code"))) {
									// Removes the entry with this application id, and only when
									// the server's info.code is "0"; the msg toast is shown for
									// every parsed reply.
									for (int i = 0; i < dataList.size(); i++) {
										if (applyId.equals(dataList.get(i)
												.getOpfillclockapplyid())) {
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

}
