package com.lanleto.app.cv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.custview.MyCustomDialog;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over a list it shares with CVInComListAc, so removing a row here also shrinks that
 * activity's datalist. fromreply decides whether a tap opens the reply screen or the detail
 * screen.
 */
public class CVIncomAdapter extends BaseAdapter{
	List<CVIncomModel> datalist = new ArrayList<CVIncomModel>();
	Context context ;
	boolean fromreply = false;
	SimpleDateFormat format =  new SimpleDateFormat( "yyyyMMdd");
	SimpleDateFormat formattwo =  new SimpleDateFormat( "yyyy-MM-dd");
	public CVIncomAdapter(Context context , List<CVIncomModel> datalist , boolean fromreply){
		this.context = context ;
		this.datalist = datalist;
		this.fromreply = fromreply;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return datalist == null ? 0 : datalist.size() ;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		InComViewHolder viewHolder;
		if( null == view ){
			view = LayoutInflater.from(context).inflate(R.layout.cv_in_com_item, null);
			viewHolder = new InComViewHolder() ;
			
			viewHolder.inOper = (TextView) view.findViewById(R.id.inOper);
			
			viewHolder.createTime = (TextView) view.findViewById(R.id.createTime);
			
			viewHolder.inDept = (TextView) view.findViewById(R.id.inDept);
			
			viewHolder.inDate = (TextView) view.findViewById(R.id.inDate);
			
			viewHolder.phoneno = (TextView) view.findViewById(R.id.phoneno);
			
			viewHolder.sendOper = (TextView) view.findViewById(R.id.sendOper);

			view.setTag(viewHolder);
		}else{
			viewHolder = (InComViewHolder) view.getTag() ;
		}
		// model and position are final so the listeners below capture this row's values at bind
		// time.
		final CVIncomModel model = datalist.get(position);
		viewHolder.inOper.setText(model.getEntryopername());
			// Both dates share one try. If the creation date fails to parse, neither view is set,
			// and a recycled view keeps the text of its previous row.
			try {
				Date date_c = format.parse(model.getCreatedate());
				String c_str = formattwo.format(date_c);
				Date date_i = format.parse(model.getEntrytime());
				String i_str = formattwo.format(date_i);
				viewHolder.createTime.setText("创建时间: " + c_str);
				viewHolder.inDate.setText("入职日期: " + i_str);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		
		viewHolder.inDept.setText("入职部门: " + model.getDepartname());
		viewHolder.phoneno.setText("手机号码: " + model.getEntryopermobileno());
		viewHolder.sendOper.setText("提交人: " + model.getSendopername());
		
		view.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// 2111 matches the request code CVInComListAc handles to reload page 1 after a
				// reply.
				if(fromreply){
					intent.setClass(context, CVIncomReplyAc.class);
					intent.putExtra("id", model.getEntryid());
					((Activity)context).startActivityForResult(intent, 2111);
				}else{
					intent.setClass(context, CVInComDetailedAc.class);
					intent.putExtra("id", model.getEntryid());
					((Activity)context).startActivity(intent);
				}
			}
		});
		
		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
					// Deletion is offered only to the submitter: the confirm dialog is set up only
					// when sendoperid equals the session operid. A null sendoperid throws here.
					if(model.getSendoperid().equals(SessionApplication.getInstance().getOperid())){
						MyCustomDialog customAlertDialog = new MyCustomDialog(context);
						customAlertDialog.setMessage("确定要删除么？");
						customAlertDialog.setNegativeButton("取消", null);
						customAlertDialog.setPositiveButton("确定",
							new MyCustomDialog.CustomAlertDialogClickListener() {
								@Override
								public boolean onclick(View v) {
									// Network state is checked before sending. When offline, only
									// a toast is shown.
									if (CommonUtils.isNetOk(context)) {
										delItem(position, model.getEntryid());
									} else {
										Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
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
	
	/**
	 * Posts m=del. Unlike the query responses, success is read from response.info.code. Code "0"
	 * removes the row at the position captured when the view was bound; any other code shows
	 * info.msg.
	 */
	private void delItem(final int position,String itemId) {
		String url = context.getString(R.string.w_ip) + context.getString(R.string.http_in_com);
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "del");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("entryid", itemId );
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, "请求失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(CommonUtils.isNotEmpty(responseInfo.result)){
					try{
						// Any missing key or malformed body throws JSONException, which is only
						// logged, and the row stays.
						JSONObject response = new JSONObject(responseInfo.result).getJSONObject("response");
						JSONObject info = response.getJSONObject("info");
						if("0".equals(info.getString("code"))){
							datalist.remove(position);
							notifyDataSetChanged();
						}else{
							Toast.makeText(context, info.getString("msg"), Toast.LENGTH_LONG).show();
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
			}
		});
		
	}



	/**
	 * Stored as the row view's tag so that recycled rows skip the findViewById lookups.
	 */
	public class InComViewHolder {
		TextView inOper;
		TextView createTime;
		TextView inDept;
		TextView inDate;
		TextView phoneno;
		TextView sendOper;
	}
}
