package com.lanleto.app.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.model.SummaryInfo;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.app.myview.SingleChooseDialog;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for work summaries. Tapping a row opens its detail, and the author also gets edit and
 * delete on long press.
 */
public class WorkSummaryAdapter extends BaseAdapter {

	public List<WorkSummaryModel> infoList = new ArrayList<WorkSummaryModel>();
	private Context context;
	private MyPullListViewNew listView;
	private SessionApplication application;

	private String url;
	private String namespace;
	private String soap_action;
	private boolean fromQry = false;
	
	public WorkSummaryAdapter(Context context, List<WorkSummaryModel> infoList,
			MyPullListViewNew listView,boolean fromQry) {
		this.context = context;
		this.fromQry=fromQry;
		// Keeps the caller's list reference, so a delete removes the item from the caller's list
		// too.
		this.infoList = infoList;
		this.listView = listView;
		application = (SessionApplication) ((Activity) context)
				.getApplication();
		url = context.getString(R.string.w_ip) + context.getString(R.string.w_url);
		namespace = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_namespace);
		soap_action = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_soap_action);
	}

	@Override
	public int getCount() {
		return infoList == null ? 0 : infoList.size();
	}

	@Override
	public Object getItem(int position) {

		return infoList == null ? 0 : (Serializable) infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// worksumid must be numeric, or Long.parseLong throws.
		return infoList == null ? 0 : Long.parseLong(infoList.get(position)
				.getWorksumid());
	}

	/**
	 * Written by DelItem on a worker thread and read afterwards on the UI thread via
	 * runOnUiThread.
	 */
	private String responseXml;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated for every position, so its tag and listeners always belong to
		// this position.
		View view = LayoutInflater.from(context).inflate(
				R.layout.work_summary_item, null);
		TextView wrStartDate = (TextView) view.findViewById(R.id.wrStartDate);
		TextView wrEndDate = (TextView) view.findViewById(R.id.wrEndDate);
		TextView haveRead = (TextView) view.findViewById(R.id.haveRead);
		TextView userName = (TextView) view.findViewById(R.id.userName);
		TextView reportType = (TextView) view.findViewById(R.id.reportType);
		TextView workContent = (TextView) view.findViewById(R.id.workContent);
		TextView sysContent = (TextView) view.findViewById(R.id.sysContent);
		TextView commentcontent = (TextView) view
				.findViewById(R.id.commentcontent);
		// info carries this row's fields to the edit screen.
		final WorkSummaryModel model = infoList.get(position);
		final SummaryInfo info = new SummaryInfo();
		info.setContent(model.getWorkcontent());
		info.setEndDate(model.getEnddate());
		info.setId(model.getWorksumid());
		info.setStartDate(model.getStartdate());
		info.setSysContent(model.getSyscontent());
		info.setType(model.getTimetype());
		info.setFromQry(fromQry);
		info.setPosition(position+"");
		
		// The long-click handler reads the summary id back from this tag.
		view.setTag(R.id.summary_del_id, model.getWorksumid());

		// dates come as yyyyMMdd; show them as MM.dd
		String mds = model.getStartdate().substring(4);
		String mde = model.getEnddate().substring(4);
		// Both dates need at least six characters, or these substring calls throw.
		String ms = mds.substring(0, 2);
		String ds = mds.substring(2, mds.length());

		String me = mde.substring(0, 2);
		String de = mde.substring(2, mde.length());

		wrStartDate.setText(ms + "." + ds);
		wrEndDate.setText("～" + me + "." + de);

		// Any "1" in receivelog marks the summary as replied. The flag also goes into info.
		if (model.getReceivelog().contains("1")) {
			haveRead.setTextColor(Color.parseColor("#307ad3"));
			haveRead.setText("已批复");
			info.setHaveRead(true);
		} else {
			haveRead.setTextColor(Color.parseColor("#666666"));
			haveRead.setText("未批复");
			info.setHaveRead(false);
		}

		// application.getOperid() must be non-null here.
		if (application.getOperid().equals(model.getOperid())) {
			info.setCanOpe(true);
		}else{
			info.setCanOpe(false);
		}

		if (CommonUtils.isNotEmpty(model.getCommentinfo())) {
			commentcontent.setText("批注：" + model.getCommentinfo());
			commentcontent.setVisibility(View.VISIBLE);
		} else {
			commentcontent.setVisibility(View.GONE);
		}
		userName.setText(model.getOpername());
		workContent.setText(">" + model.getWorkcontent());
		sysContent.setText(">" + model.getSyscontent());
		if (model.getTimetype() != null) {
			// timetype must be numeric. Values outside 1 to 7 leave the label as the layout set
			// it.
			int type = Integer.parseInt(model.getTimetype());
			switch (type) {
			case 1:
				reportType.setText("周");
				break;
			case 2:
				reportType.setText("月");
				break;
			case 3:
				reportType.setText("季");
				break;
			case 4:
				reportType.setText("半");
				break;
			case 5:
				reportType.setText("年");
				break;
			case 6:
				reportType.setText("自");
				break;
			case 7:
				reportType.setText("日");
				break;

			default:
				break;
			}
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", model);
				bundle.putString("position", ""+position);
				intent.putExtras(bundle);

				// context must be an Activity. That Activity gets the result under request code
				// 1231.
				intent.setClass(context, SummaryDetailedAc.class);
				((Activity) context).startActivityForResult(intent, 1231);
			}
		});

		// only the author of a summary may edit or delete it
		if(info.isCanOpe()){
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Read from the tag set on this row when it was built.
					final String itemId = String.valueOf(v
							.getTag(R.id.summary_del_id));

					SingleChooseDialog customAlertDialog = new SingleChooseDialog(
							context);
					String[] StrLists = { "编辑", "删除" };
					customAlertDialog
							.setItemSingleClick(
									StrLists,
									new SingleChooseDialog.CustomAlertDialogItemClickListener() {

										@Override
										public boolean itemclick(View view,
												int index, long id) {
											// The first option edits. Any other index goes to
											// delete confirmation.
											if (index == 0) {

												Intent intent = new Intent();
												intent.setClass(context,
														WorkSummaryEditActivity.class);
												Bundle bundle = new Bundle();
												bundle.putSerializable("info",
														info);
												intent.putExtras(bundle);
												((Activity) context)
														.startActivityForResult(
																intent, 2222);

											} else {

												MyCustomDialog customAlertDialog = new MyCustomDialog(
														context);
												customAlertDialog
														.setMessage("确定要删除么？");
												customAlertDialog
														.setNegativeButton("取消",
																null);
												customAlertDialog
														.setPositiveButton(
																"确定",
																new MyCustomDialog.CustomAlertDialogClickListener() {

																	@Override
																	public boolean onclick(
																			View v) {
																		if (CommonUtils
																				.isNetOk(context)) {
																			// The web service call runs off the UI thread. The
																			// list is changed only back on the UI thread.
																			new Thread(
																					new Runnable() {

																						@Override
																						public void run() {

																							DelItem(itemId);
																							((Activity) context)
																									.runOnUiThread(new Runnable() {

																										@Override
																										public void run() {
																											// Success is detected by a text marker in the
																											// response. Any other reply is reported as not
																											// deletable.
																											if (responseXml
																													.contains("成功")) {
																												// Removes this row's summary from the shared
																												// list, if it is still there.
																												infoList.remove(model);
																												WorkSummaryAdapter.this
																														.notifyDataSetChanged();
																											} else {
																												Toast.makeText(
																														context,
																														"已被查阅，无法删除",
																														Toast.LENGTH_SHORT)
																														.show();
																											}
																										}
																									});
																						}
																					})
																					.start();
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
					return false;
				}
			});
		}
		return view;
	}

	/**
	 * Sends the summary id with the user's mobile number and password, and stores the raw reply in
	 * responseXml. It always returns true.
	 */
	private boolean DelItem(String itemId) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>" + application.getMobileno() + "</userid>");
		sb.append("<password>" + application.getPassword() + "</password>");
		sb.append("<worksumid>" + itemId + "</worksumid>");
		sb.append("</request>");
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
				context.getString(R.string.doWMWorkSumDel), sb.toString());

		return true;
	}

}
