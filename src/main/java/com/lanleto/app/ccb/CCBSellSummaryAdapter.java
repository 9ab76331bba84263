package com.lanleto.app.ccb;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of sales summary entries. A long press offers edit or delete. Each action needs its own
 * code in rList, and both post to http_ccb_summary.
 */
public class CCBSellSummaryAdapter extends BaseAdapter {
	Context context;
	
	TextView cancel;
	TextView post;
	EditText content;
	RelativeLayout date;
	TextView datetext;
	PopupWindow popWindow;
	private View view_parent;
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

	SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);
	List<CCBSellSummaryItemModel> datalist = new ArrayList<CCBSellSummaryItemModel>();

	final DatePickerDialog.OnDateSetListener startTime = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			datetext.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};

	public CCBSellSummaryAdapter(Context context,
			List<CCBSellSummaryItemModel> datalist) {
		super();
		this.context = context;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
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

		SummaryHolder viewHolder = null;
		View view = convertView;
		if (view == null) {
			viewHolder = new SummaryHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_ccb_sell_summary, null);
			viewHolder.date = (TextView) view.findViewById(R.id.date);
			viewHolder.content = (TextView) view.findViewById(R.id.content);
			view.setTag(viewHolder);
		} else {
			viewHolder = (SummaryHolder) view.getTag();
		}
		// model and position are captured when the row is bound. The edit and delete actions use
		// those values, not the row's position at the time of the tap.
		final CCBSellSummaryItemModel model = datalist.get(position);
		viewHolder.date.setText(DateUtils.formatDate(model.getWorkdate()));
		viewHolder.content.setText(model.getSalescontent());
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				SingleChooseDialog customAlertDialog = new SingleChooseDialog(
						context);
				String[] StrLists = { "编辑", "删除" };
				customAlertDialog.setItemSingleClick(StrLists,
						new SingleChooseDialog.CustomAlertDialogItemClickListener() {

							@Override
							public boolean itemclick(View v, int index, long id) {
								
								// Index 0 opens the edit popup; any other index deletes.
								if (index == 0) {
									if (SessionApplication.getInstance().rList
											.contains("1060002")) {
										view_parent = ((Activity) context).getWindow()
												.getDecorView();
										showPopWindow(context, view_parent, position,model.getSalescontent(),model.getLssalesledgerlogid(),model.getWorkdate());
									} else {
										Toast.makeText(context, "没有权限",
												Toast.LENGTH_LONG).show();
									}
								} else {
									if (SessionApplication.getInstance().rList
											.contains("1060004")) {
										deleteItem(position, model.getLssalesledgerlogid());
									} else {
										Toast.makeText(context, "没有权限",
												Toast.LENGTH_LONG).show();
									}
								}
								return false;
							}
							
						});
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});

		return view;
	}

	/**
	 * Deletes on the server with m=del. Only after a code "0" reply is the row with this id removed
	 * locally, which shifts every later row down by one.
	 */
	private void deleteItem(final int position, final String lssalesledgerlogid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "del");
		params.addBodyParameter("lssalesledgerlogid", lssalesledgerlogid);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, context.getString(R.string.w_ip)
				+ context.getString(R.string.http_ccb_summary), params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							try {
								// Expects {"response":{"info":{"code","msg"}}}. A missing key
								// throws JSONException, which is only printed, so the list stays
								// as it was.
								JSONObject jsonobj = (new JSONObject(
										responseInfo.result))
										.getJSONObject("response");
								JSONObject jsinfo = jsonobj
										.getJSONObject("info");
								if ("0".equals(jsinfo.getString("code"))) {
									for (int i = 0; i < datalist.size(); i++) {
										if (TextUtils.equals(lssalesledgerlogid, datalist.get(i).getLssalesledgerlogid())) {
											datalist.remove(i);
											break;
										}
									}
									notifyDataSetChanged();
								} else {
									Toast.makeText(context, jsinfo.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * The popup's views are kept in adapter fields, so only the most recently shown popup's views
	 * can be reached. Opening another popup replaces them.
	 */
	private void showPopWindow(final Context context, View view,final int position, String text, final String id_target,
			final String workdate) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int resouce;
		View vPopWindow;
		resouce = R.layout.pop_ccb_sell_summary;
		vPopWindow = inflater.inflate(resouce, null, false);

		content = (EditText) vPopWindow.findViewById(R.id.content);
		post = (TextView) vPopWindow.findViewById(R.id.post);
		cancel = (TextView) vPopWindow.findViewById(R.id.cancel);
		date = (RelativeLayout) vPopWindow.findViewById(R.id.date);
		datetext = (TextView) vPopWindow.findViewById(R.id.datetext);

		post.setTextColor(context.getResources().getColor(R.color.text_black_3));
		content.setText(text);
		content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Post is greyed and made unclickable while the text is empty, and enabled again
				// once any character is entered.
				if (content.length() == 0) {
					post.setTextColor(context.getResources().getColor(
							R.color.text_gray));
					post.setClickable(false);
				} else {
					post.setTextColor(context.getResources().getColor(
							R.color.text_black_3));
					post.setClickable(true);
				}
			}
		});
		datetext.setText(DateUtils.formatDate(workdate));
		
		post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the text at click time. workdate is the row's original value; datetext is
				// not read back.
				postDataService(position, id_target, content.getText().toString(),workdate);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		// 得到pop的容器
		popWindow = new PopupWindow(vPopWindow, 0,
				0, true);

		// 调整好参数
		popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popWindow.setAnimationStyle(R.style.AnimBottom);
		popWindow.setOutsideTouchable(false);

		popWindow.setFocusable(true);
		// The popup is given a background drawable together with focusable(true), so it can take
		// the back key while it is open.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	
	private void postDataService(final int position, String lssalesledgerlogid, final String salescontent, String workdate) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "mod");
		params.addBodyParameter("salescontent", salescontent);
		// Every hyphen is removed, so a yyyy-MM-dd value is sent as 8 digits. A value with no
		// hyphens is sent unchanged.
		params.addBodyParameter("workdate", workdate.replace("-", ""));
		params.addBodyParameter("lssalesledgerlogid", lssalesledgerlogid);
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST,
		context.getString(R.string.w_ip)+context.getString(R.string.http_ccb_summary), params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {

						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							try {
								JSONObject jsonobj = (new JSONObject(
										responseInfo.result))
										.getJSONObject("response");
								JSONObject jsinfo = jsonobj
										.getJSONObject("info");
								if ("0".equals(jsinfo.getString("code"))) {
									CCBSellSummaryItemModel model = datalist.get(position);
									// Takes the text from the popup field when the reply arrives,
									// not the salescontent string that was posted.
									model.setSalescontent(content.getText().toString());
									notifyDataSetChanged();
									// Closed only on success. On an error code the message is
									// shown and the popup stays open so the user can resend.
									popWindow.dismiss();
								} else {
									Toast.makeText(context, jsinfo.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "出错啦，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
	}
	public class SummaryHolder {
		TextView date;
		TextView content;
	}

}
