package com.lanleto.app.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.CommonActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * @Description 通告评论列表
 * 
 ***/
public class NoticeCommentListAc extends CommonActivity implements
		View.OnClickListener {
	/**
	 * These fields are filled by ViewUtils.inject in onCreate and are null before it runs.
	 */
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;

	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;

	@ViewInject(R.id.listView)
	ListView listView;
	@ViewInject(R.id.commentEdit)
	EditText commentEdit;
	@ViewInject(R.id.commentpost)
	TextView commentpost;

	NoticeCommentAdapter adapter;
	/**
	 * Stays "" when the intent has no panoticeid extra; the requests are still sent with it.
	 */
	private String panoticeid = "";
	/**
	 * Nothing in this class advances currentPage, so only the first page of up to pagesize
	 * comments is loaded.
	 */
	private int currentPage = 1;
	private int pagesize = 100;

	List<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_notice_comment_list);
		ViewUtils.inject(this);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("评论");
		if (getIntent().hasExtra("panoticeid")) {
			panoticeid = getIntent().getStringExtra("panoticeid");
		}
		getDataFromService();
		return;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.commentpost:
			postDataToService();
			break;
		}
		return;
	}

	private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		// 用户id，一般是手机号
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		// 密码
		params.addBodyParameter("panoticeid", panoticeid);
		params.addBodyParameter("m", "commentlist");
		params.addBodyParameter("pagesize", "" + pagesize);
		params.addBodyParameter("currentpage", "" + currentPage);

		String url = getString(R.string.w_ip)
				+ getString(R.string.http_notice);
		HttpUtils http = new HttpUtils();
		http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				url, params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						titleloading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						titleloading.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject object = new JSONObject(result);
							if ("0".equals(object.getString("errorcode"))) {
								// The post button is wired only after a list load with errorcode
								// "0". Until then, tapping it does nothing.
								commentpost.setOnClickListener(NoticeCommentListAc.this);
								JSONArray jsonarr = object
										.getJSONArray("commentlist");
								// getJSONArray throws JSONException when the key is missing; that
								// is caught below rather than handled by this null check.
								if (jsonarr != null) {
									for (int i = 0; i < jsonarr.length(); i++) {
										JSONObject arritem = jsonarr
												.getJSONObject(i);
										HashMap<String, String> datamap = new HashMap<String, String>();
										// Each field uses getString, so a missing key throws and
										// stops the loop. Items added before that stay in
										// datalist.
										datamap.put("reoperid",
												arritem.getString("reoperid"));
										datamap.put("reopername",
												arritem.getString("reopername"));
										datamap.put(
												"panoticecommentid",
												arritem.getString("panoticecommentid"));
										datamap.put("remark",
												arritem.getString("remark"));
										datamap.put("panoticeid",
												arritem.getString("panoticeid"));
										datamap.put("commenttxt",
												arritem.getString("commenttxt"));
										datamap.put("commenttype",
												arritem.getString("commenttype"));
										datamap.put("companyid",
												arritem.getString("companyid"));
										datamap.put(
												"commenttypename",
												arritem.getString("commenttypename"));
										datamap.put("rid",
												arritem.getString("rid"));
										datamap.put("operid",
												arritem.getString("operid"));
										datamap.put(
												"createdatetime",
												arritem.getString("createdatetime"));
										datamap.put("opername",
												arritem.getString("opername"));
										// Items are appended. datalist is emptied only before the
										// reload that follows a successful post.
										datalist.add(datamap);
									}
									if (datalist != null) {
										// A new adapter is built on every successful load, sharing
										// datalist by reference.
										adapter = new NoticeCommentAdapter(
												NoticeCommentListAc.this,
												datalist);
										listView.setAdapter(adapter);
									}
								}
							} else {
								showToast(object.getString("errordesc"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reached on success, on a nonzero errorcode and after a JSONException. A
						// network failure hides the spinner in onFailure instead.
						titleloading.setVisibility(View.GONE);
					}
				});
		return;
	}

	private void postDataToService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		// 用户id，一般是手机号
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		// 密码
		params.addBodyParameter("panoticeid", panoticeid);
		params.addBodyParameter("m", "commentadd");
		// Empty input sends no request and only shows a toast.
		if (commentEdit.getText().length() != 0) {
			params.addBodyParameter("commenttxt", commentEdit.getText()
					.toString());
			String url = getString(R.string.w_ip)
					+ getString(R.string.http_notice);
			HttpUtils http = new HttpUtils();
			http.send(
					com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
					url, params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							titleloading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							titleloading.setVisibility(View.GONE);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							titleloading.setVisibility(View.GONE);
							// Success is judged by the substring "成功" in the raw reply, not by
							// parsing errorcode.
							if (result.contains("成功")) {
								if (datalist != null) {
									// Clearing first stops the reload from appending a second copy
									// of the existing comments.
									datalist.clear();
								}
								getDataFromService();
							}
						}
					});
		} else {
			showToast("请填写评论内容");
		}
		return;
	}
}
