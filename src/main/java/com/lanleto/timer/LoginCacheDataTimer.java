/*
 * Fills local preference caches with staff, department, customer and message-avoidance data for
 * the logged-in user. It marks each successful import in the login_cache_data_flag preferences
 * under the user name plus a suffix. run() starts asynchronous downloads for the staff and
 * department lists only when their cached value is "{}", then makes blocking web-service calls for
 * the remaining lists. The download callbacks can write their results after run() has returned.
 * start() schedules the task from today's 00:01 (GMT+8), repeating every six hours on the shared
 * static timer.
 */
package com.lanleto.timer;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.GZIP;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class LoginCacheDataTimer extends TimerTask {
	public final static String TAG = "LoginCacheDataTimer";
	/**
	 * Shared by every instance, so end() cancels it for all of them.
	 */
	public static Timer myTimer = new Timer();
	/**
	 * Both staff downloads assign this field, so it holds whichever staff download started last.
	 */
	HttpHandler handlerOper;
	HttpHandler handlerDept;
	
	private Context context;
	private String url;
	private String namespace;
	private String soap_action;
	private String deptResult = "";
	private String operResult = "";
	/**
	 * Static, so each construction replaces these preferences for every instance; the flag writes
	 * below go through sp_cache.
	 */
	public static SharedPreferences sp;
	public static SharedPreferences sp_cache;

	public LoginCacheDataTimer(Context context){
		this.context = context;
		sp = context.getSharedPreferences("qixinclient", Context.MODE_PRIVATE);
		sp_cache = context.getSharedPreferences("login_cache_data_flag", Context.MODE_PRIVATE);
	}
	
	@Override
	public void run() {
		try {
			// Without a context the run does nothing.
			if(context!=null){
			SessionApplication application = (SessionApplication) context.getApplicationContext();
			
			// Every endpoint is built by prefixing the w_ip string resource.
			url = context.getString(R.string.w_ip) + context.getString(R.string.w_url);
			namespace = context.getString(R.string.w_ip) + context.getString(R.string.w_namespace);
			soap_action = context.getString(R.string.w_ip) + context.getString(R.string.w_soap_action);
			
			// 本地没有缓存时下载人员和部门数据
			String operall_responseJson = DFPreferenceUtils.getOperAllListData(context);
			// A cached value of "{}" marks the list as not yet loaded; any other value skips the
			// download, even if it is old.
			if ("{}".equals(operall_responseJson)) {
				getOperNew();
			}
			
			String str_oper = DFPreferenceUtils.getOperListData(context);
			if ("{}".equals(str_oper)) {
				getOperCRM();
			}
			String str_dept = DFPreferenceUtils.getDepartInfoListData(context);
			if ("{}".equals(str_dept)) {
				getDeptNew();
			}
			
			// Customer and customer-company lists are fetched only when w_ip contains neither "lh"
			// nor "ganbu".
			if(!context.getString(R.string.w_ip).contains("lh")&&!context.getString(R.string.w_ip).contains("ganbu")){
				HashMap<String, String> customParaMap = new HashMap<String, String>();
				customParaMap.put("operid", application.getOperid());
				String param = CommonUtils.getWebserParam(application, customParaMap);
				// These getWebservice calls block this timer thread until the reply arrives.
				String custom_responseJson = CommonUtils.getWebservice(url, namespace, soap_action, context.getString(R.string.u_customqry_json_method_name), param);
				// The reply is saved even when empty, but the flag is set only for a non-empty
				// one.
				DFPreferenceUtils.saveCustomListData(application, custom_responseJson);
				if(CommonUtils.isNotEmpty(custom_responseJson)){// 导过了就记录下
					sp_cache.edit().putInt(SessionApplication.getInstance().getUserName()+"_custom", 1).commit();
				}
				
				HashMap<String, String> custcompanyParaMap = new HashMap<String, String>();
				// Sends no custom parameters beyond what getWebserParam adds from the application.
				String custcompany_responseJson = CommonUtils.getWebservice(url, namespace, soap_action, context.getString(R.string.c_customCompanySimpleQry_json_method_name), CommonUtils.getWebserParam(application, custcompanyParaMap));
				DFPreferenceUtils.saveCustCompanyListData(application, custcompany_responseJson);
				if(CommonUtils.isNotEmpty(custcompany_responseJson)){// 导过了就记录下
						sp_cache.edit().putInt(SessionApplication.getInstance().getUserName()+"_custcompany", 1).commit();
				}
			}
			
			HashMap<String, String> avoidmsgParaMap = new HashMap<String, String>();
			// Runs on every pass whatever w_ip holds, so this list is refreshed every six hours.
			String avoidmsg_response = CommonUtils.getWebservice(url, namespace, soap_action, context.getString(R.string.doOPAvoidMsgInfoQry), CommonUtils.getWebserParam(application, avoidmsgParaMap));
			DFPreferenceUtils.saveAvoidMsgListData(application, avoidmsg_response);
				if(CommonUtils.isNotEmpty(avoidmsg_response)){// 导过了就记录下
					sp_cache.edit().putInt(SessionApplication.getInstance().getUserName()+"_avoidmsg", 1).commit();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void start() {

		if (myTimer == null) {
			myTimer = new Timer();
		}

		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 1);
		c.set(Calendar.SECOND, 0);
		Date date = c.getTime();

		// 任务，时间，周期(毫秒)
		myTimer.schedule(this, date, 1000 * 3600 * 6);

	}

	public void end() {

		myTimer.cancel();
	}

	// 人员下载
	private void getOperNew() {
		// Downloads the full staff list as a gzip file, posting the mobile number as userid
		// together with the stored password.
		String url = context.getString(R.string.w_ip) + context.getString(R.string.conanct_new) + "?m=doOPoperQryJson";

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());

		// All three downloads share the directory filesDir/keysoft/conact/, each with its own file
		// name.
		String path = context.getFilesDir() + "/keysoft/conact/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		String fileName = "connatx.zip";
		String filepath = path + fileName;
		File file1 = new File(filepath);
		// Deleting any earlier archive first means a failed download leaves no old file at this
		// path.
		if (file1.exists()) {
			file1.delete();
		}
		HttpUtils http = new HttpUtils();
		handlerOper = http.download(HttpRequest.HttpMethod.POST, url, filepath, params, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// Reads the downloaded file, gunzips it into a string and stores it as the full
				// staff list, which run() checks against "{}".
				byte[] buffer = GZIP.getBytes(responseInfo.result);

				operResult = GZIP.decompress(buffer);
				DFPreferenceUtils.saveOperAllListData(context,operResult);
				if(CommonUtils.isNotEmpty(operResult)){// 导过了就记录下
					sp_cache.edit().putInt(SessionApplication.getInstance().getUserName()+"_operall", 1).commit();
				}
			}

			// Failures are ignored, so the cache keeps its earlier value and a "{}" value is
			// requested again on the next run.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	// 人员下载（qrytype=5）
	private void getOperCRM() {
		// Same request as getOperNew plus qrytype=5; the result goes to the separate list read by
		// getOperListData.
		String url = context.getString(R.string.w_ip) + context.getString(R.string.conanct_new) + "?m=doOPoperQryJson" + "&qrytype=" + 5;

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());

		String path = context.getFilesDir() + "/keysoft/conact/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		String fileName = "connatCRM.zip";
		String filepath = path + fileName;
		File file1 = new File(filepath);
		if (file1.exists()) {
			file1.delete();
		}
		HttpUtils http = new HttpUtils();
		// Reassigns handlerOper, replacing the handler from getOperNew when both ran.
		handlerOper = http.download(HttpRequest.HttpMethod.POST, url, filepath, params, new RequestCallBack<File>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {

				byte[] buffer = GZIP.getBytes(responseInfo.result);

				 String operResultcrm = GZIP.decompress(buffer);
				DFPreferenceUtils.saveOperListData(context,operResultcrm);
				// The flag suffix "_oper" keeps this list apart from "_operall".
				if(CommonUtils.isNotEmpty(operResultcrm)){// 导过了就记录下
					sp_cache.edit().putInt(SessionApplication.getInstance().getUserName()+"_oper", 1).commit();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	// 部门下载
	private void getDeptNew() {
		// The department list comes from the conact_dept endpoint with method doPADepartInfoQry.
		String url = context.getString(R.string.w_ip) + context.getString(R.string.conact_dept) + "?m=doPADepartInfoQry";

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		
		String path = context.getFilesDir() + "/keysoft/conact/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		String fileName = "dept.zip";
		String filepath = path + fileName;
		File file1 = new File(filepath);
		if (file1.exists()) {
			file1.delete();
		}
		HttpUtils http = new HttpUtils();
		// The only download stored in handlerDept.
		handlerDept = http.download(HttpRequest.HttpMethod.POST, url, filepath, params, new RequestCallBack<File>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {

				byte[] buffer = GZIP.getBytes(responseInfo.result);

				// deptResult keeps the last decoded department data on this instance as well as in
				// preferences.
				deptResult = GZIP.decompress(buffer);
				DFPreferenceUtils.saveDepartInfoListData(context,deptResult);
				if(CommonUtils.isNotEmpty(deptResult)){// 导过了就记录下
					sp_cache.edit().putInt(SessionApplication.getInstance().getUserName()+"_depart", 1).commit();
				}
			}

			// As with the staff downloads, a failure leaves the cached department data unchanged
			// for the next run to check.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});

	}

}
