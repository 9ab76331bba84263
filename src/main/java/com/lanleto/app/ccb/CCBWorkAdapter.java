package com.lanleto.app.ccb;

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
import com.lanleto.app.myview.SingleChooseDialog;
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
 * Adapter with one row per work-ledger entry. Tapping a row opens the detail screen. A long press
 * offers edit and delete, each allowed only when its code is in the session's rList.
 */
public class CCBWorkAdapter extends BaseAdapter {

	List<CCBWorkItemModel> datalist = new ArrayList<CCBWorkItemModel>();

	Context context;

	public CCBWorkAdapter(Context context, List<CCBWorkItemModel> datalist) {
		this.context = context;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
		return datalist != null ? datalist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		CCBWorkHolder viewholder = null;
		// Views are inflated and looked up only for a new row. A recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_ccb_sell, null);
			viewholder = new CCBWorkHolder();

			viewholder.name = (TextView) view.findViewById(R.id.name);
			viewholder.date = (TextView) view.findViewById(R.id.date);
			viewholder.ck = (TextView) view.findViewById(R.id.ck);
			viewholder.gjs = (TextView) view.findViewById(R.id.gjs);
			viewholder.jcj = (TextView) view.findViewById(R.id.jcj);
			viewholder.xyk = (TextView) view.findViewById(R.id.xyk);
			viewholder.detail = (TextView) view.findViewById(R.id.detail);

			view.setTag(viewholder);
		} else {
			viewholder = (CCBWorkHolder) view.getTag();
		}
		final CCBWorkItemModel model = datalist.get(position);
		// Set on every bind because a recycled row keeps whatever visibility it had before.
		viewholder.date.setVisibility(View.VISIBLE);
		viewholder.name.setText(model.getOpername());
		viewholder.date.setText(DateUtils.formatDate(model.getWorkdate()));
		viewholder.ck.setText("存   款   " + model.getDepositmoney() + " 万元");

		viewholder.gjs.setText("贵金属   " + model.getNoblemetalmoney() + " 万元");
		viewholder.xyk.setText("保   险   " + model.getInsurance() + " 万元");
		viewholder.jcj.setText("理财产品   " + model.getFinancialprod() + " 万元");

		// Listeners are replaced on each bind so they capture this row's model rather than that of
		// the view's earlier use.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, CCBWorkDetailedAc.class);
				Bundle mbundle = new Bundle();
				mbundle.putSerializable("data", model);
				intent.putExtras(mbundle);
				context.startActivity(intent);
			}
		});

		view.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				SingleChooseDialog customAlertDialog = new SingleChooseDialog(
						context);
				final String[] StrLists = { "编辑", "删除" };
				customAlertDialog
						.setItemSingleClick(
								StrLists,
								new SingleChooseDialog.CustomAlertDialogItemClickListener() {
									@Override
									public boolean itemclick(View view, int pos,
											long id) {
										// pos follows the order of StrLists, so 0 is edit and
										// anything else is delete.
										if (pos == 0) {

											// Editing needs "1040002" in rList and deleting needs
											// "1040004". Without it only a toast is shown.
											if (SessionApplication
													.getInstance()
													.rList
													.contains("1040002")) {
												// The cast needs context to be an Activity. That
												// activity gets the result for request code 1111,
												// which CCBWorkAddAc sets to -1 after a successful
												// save.
												Intent intent = new Intent(
														context,
														CCBWorkAddAc.class);
												Bundle mbundle = new Bundle();
												mbundle.putSerializable("data",
														model);
												intent.putExtras(mbundle);
												((Activity) context)
														.startActivityForResult(
																intent, 1111);

											} else {
												Toast.makeText(context, "没有权限",
														Toast.LENGTH_LONG)
														.show();
											}

										} else {

											if (SessionApplication
													.getInstance()
													.rList
													.contains("1040004")) {

												deleteItem(position,
														model.getLsworkledgerid());
											} else {
												Toast.makeText(context, "没有权限",
														Toast.LENGTH_LONG)
														.show();
											}

										}

										return false;
									}
								});

				// Returning true consumes the long press so the click listener does not also fire.
				return true;
			}

		});

		return view;
	}

	/**
	 * Posts m=del to the same endpoint used for add and mod. The row is removed locally only when
	 * response.info.code is "0"; any other code shows the server's msg. A network failure leaves
	 * the list unchanged.
	 */
	private void deleteItem(final int position, final String lsworkledgerid) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "del");
		params.addBodyParameter("lsworkledgerid", lsworkledgerid);

		HttpUtils http = new HttpUtils();
		// Socket timeout of 10 * 1000 ms, that is 10 s.
		http.configSoTimeout(10 * 1000);
		http.send(HttpRequest.HttpMethod.POST,
				context.getString(R.string.w_ip)
						+ context.getString(R.string.http_ccb_work), params,

				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// An empty body changes nothing. Malformed JSON or missing keys are only
						// logged.
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							JSONObject json;
							try {
								json = new JSONObject(responseInfo.result);
								JSONObject info = json.getJSONObject("response")
										.getJSONObject("info");

								String code = info.getString("code");
								if ("0".equals(code)) {
									// The row is looked up by its id, since the index captured at
									// bind time may no longer match.
									for (int i = 0; i < datalist.size(); i++) {
										if (TextUtils.equals(lsworkledgerid,
												datalist.get(i).getLsworkledgerid())) {
											datalist.remove(i);
											break;
										}
									}
									notifyDataSetChanged();
								} else {
									Toast.makeText(context,
											info.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}

						}

					}
				});

	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	public class CCBWorkHolder {
		TextView name;
		TextView date;
		TextView ck;
		TextView gjs;
		TextView jcj;
		TextView xyk;
		TextView detail;
	}

}
