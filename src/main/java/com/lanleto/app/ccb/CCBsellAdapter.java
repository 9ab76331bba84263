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
import android.widget.LinearLayout;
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
 * Lists sales ledger entries with a date header above each new workdate. A tap opens the detail
 * screen. A long press offers edit (right "1050002") and delete (right "1050004").
 */
public class CCBsellAdapter extends BaseAdapter {
	Context context;
	List<CCBSellItemModel> dataList = new ArrayList<CCBSellItemModel>();

	public CCBsellAdapter(Context context,
			List<CCBSellItemModel> dataList) {
		super();
		this.context = context;
		// Keeps the caller's list by reference, so deleteItem also removes the row from the
		// caller's list.
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns an empty string for every position, so callers read models from dataList
		// directly.
		return "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class CCBViewHolder {
		LinearLayout itemtitle;
		TextView title_content;
		TextView title_date;
		TextView name;
		TextView date;
		TextView ck;//存款
		TextView gjs;//贵金属
		TextView jcj;//积存金
		TextView xyk;
		TextView detail;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CCBViewHolder viewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ccb_sell, null);
			viewholder = new CCBViewHolder();
			viewholder.itemtitle = (LinearLayout) convertView.findViewById(R.id.itemtitle);
			viewholder.title_date = (TextView) convertView.findViewById(R.id.title_date);
			viewholder.name = (TextView) convertView.findViewById(R.id.name);
			viewholder.date = (TextView) convertView.findViewById(R.id.date);
			viewholder.ck = (TextView) convertView.findViewById(R.id.ck);
			viewholder.gjs = (TextView) convertView.findViewById(R.id.gjs);
			viewholder.jcj = (TextView) convertView.findViewById(R.id.jcj);
			viewholder.xyk = (TextView) convertView.findViewById(R.id.xyk);
			viewholder.detail = (TextView) convertView.findViewById(R.id.detail);
		
			convertView.setTag(viewholder);
		} else
			viewholder = (CCBViewHolder) convertView.getTag();
		final CCBSellItemModel model = dataList.get(position);
		// A header appears on the first row and wherever workdate differs from the row above. This
		// only groups correctly when rows with the same date are adjacent. For example, dates A,
		// A, B give header, none, header. Every branch sets visibility because recycled views
		// carry over the old state.
		if(position==0)
		{
			viewholder.itemtitle.setVisibility(View.VISIBLE);
			viewholder.title_date.setText(DateUtils.formatDate(model.getWorkdate()));
		}
		else
		{
			if(model.getWorkdate().equals(dataList.get(position-1).getWorkdate()))//判断和上一条的时间是否相同
				viewholder.itemtitle.setVisibility(View.GONE);
			else
			{
				viewholder.itemtitle.setVisibility(View.VISIBLE);
				viewholder.title_date.setText(DateUtils.formatDate(model.getWorkdate()));
			}
		}

		viewholder.name.setText(model.getWopername());
		// With a deposit of "12", the row reads "存款: 12 万元".
		viewholder.ck.setText("存款: "+model.getDepositmoney()+" 万元");
		viewholder.gjs.setText("贵金属: "+model.getNoblemetalmoney()+" 万元");
		viewholder.jcj.setText("积存金: "+model.getJicunjinmoney()+" 万元");
		viewholder.xyk.setText("信用卡: "+model.getCreditcount()+" 张");
		// Listeners are reattached on every bind because recycled views would otherwise act on the
		// model and position of the row they showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CCBSellDetailedAc.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", model);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				SingleChooseDialog customAlertDialog = new SingleChooseDialog(
						context);
				String[] StrLists = { "编辑","删除"};
				customAlertDialog
						.setItemSingleClick(StrLists,
								new SingleChooseDialog.CustomAlertDialogItemClickListener() {

									@Override
									public boolean itemclick(View view, int index,
											long id) {
										if (index == 0) {
											if(SessionApplication.getInstance().rList.contains("1050002"))
											{
												// The cast requires an Activity context. That
												// activity receives the edit result under request
												// code 2312.
												Intent intent = new Intent(context, CCBSellAddAc.class);
												Bundle bundle = new Bundle();
												bundle.putSerializable("data", model);
												intent.putExtras(bundle);
												((Activity) context).startActivityForResult(intent, 2312);
											}
											else
												Toast.makeText(context, "没有权限", Toast.LENGTH_LONG).show();
										} else {
											if(SessionApplication.getInstance().rList.contains("1050004"))
											{
												// Passes the position captured when the row was
												// bound. The row is matched by its id when the
												// reply arrives, since the list may have changed.
												deleteItem(position,model.getLssalesledgerid());
											}
											else
												Toast.makeText(context, "没有权限", Toast.LENGTH_LONG).show();
										}
										return false;
									}
								});

				// Returning true consumes the long press, so the click listener does not also open
				// the detail screen.
				return true;
			}
			
		});
		
		return convertView;
	}

	
	
	/**
	 * The row is removed locally only after the server answers with code "0". A failed request or
	 * a non-zero code leaves the list unchanged.
	 */
	private void deleteItem(final int position,final String lssalesledgerid)
	{
		RequestParams paramsR = new RequestParams();
		paramsR.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		paramsR.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		paramsR.addBodyParameter("m", "del");
		paramsR.addBodyParameter("lssalesledgerid", lssalesledgerid);
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, context.getString(R.string.w_ip)
				+ context.getString(R.string.http_ccb_list),
				paramsR,
				new RequestCallBack<String>()
				{

				
					@Override
					public void onStart()
					{

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading)
					{
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						if (CommonUtils.isNotEmpty(responseInfo.result))
						{
							try {
								JSONObject json=new JSONObject(responseInfo.result);
								// Expects {"response":{"info":{"code":…,"msg":…}}}. A missing key
								// throws JSONException, which is caught and logged, and no row is
								// removed.
								JSONObject info=json.getJSONObject("response").getJSONObject("info");
								if ("0".equals(info.getString("code")))
								{
									for (int i = 0; i < dataList.size(); i++)
									{
										if (TextUtils.equals(lssalesledgerid, dataList.get(i).getLssalesledgerid()))
										{
											dataList.remove(i);
											break;
										}
									}
									notifyDataSetChanged();
								}
								else
									Toast.makeText(context, info.getString("msg"), Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
							
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg)
					{
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
}
