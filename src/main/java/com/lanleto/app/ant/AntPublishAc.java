package com.lanleto.app.ant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.circle.CreateCircleAc;
import com.lanleto.app.cloud.model.CommonModel;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建工程
 */
public class AntPublishAc extends CommonActivity implements View.OnClickListener{
	/**选择地区**/
	@ViewInject(R.id.choosearea) RelativeLayout choosearea;
	/**选择工程类型**/
	@ViewInject(R.id.choosetype) RelativeLayout choosetype;
	/**选择提醒人**/
	@ViewInject(R.id.alertre) RelativeLayout alertre;
	/**工程名称**/
	@ViewInject(R.id.name) EditText name;
	/**详细地址**/
	@ViewInject(R.id.address) EditText address;
	/**联系人**/
	@ViewInject(R.id.connactpeople) EditText connactpeople;
	/**联系电话**/
	@ViewInject(R.id.connactphone) EditText connactphone;
	/**金额**/
	@ViewInject(R.id.coast) EditText coast;
	@ViewInject(R.id.acreage) EditText acreage;
	@ViewInject(R.id.title_left) RelativeLayout title_left;
	@ViewInject(R.id.title_text) TextView titleText;
	@ViewInject(R.id.ok_btn) TextView ok_btn;
	@ViewInject(R.id.areatext) TextView areatext;
	@ViewInject(R.id.typetext) TextView typetext;
	@ViewInject(R.id.alerttext) TextView alerttext;
	
	@ViewInject(R.id.mes_cb) CheckBox mes_cb;
	@ViewInject(R.id.sms_cb) CheckBox sms_cb;
	
	private LoadingDialog dialog;
	
	private String dicResult = "";
	private List<CommonModel> typelist = new ArrayList<CommonModel>();
	private List<CommonModel> arealist = new ArrayList<CommonModel>();
	private boolean isKill=false;
	private String allflag = "1";
	private String typeId = "";
	private String areaId = "";
	private String tooper = "";
	private String tasktype = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_ant_kill_publish);
		ViewUtils.inject(this);
		// isKill must be set before initView, which reads it to swap the name hint and hide the
		// area and fee fields for the pest-control form.
		if (getIntent().hasExtra("iskill")) {
			isKill = true;
		}
		initView();
		if(CommonUtils.isNetOk(this)) {
			getDataFromService();
		} else {
			showToast("网络异常");
		}
		// Runs after initView, so an edit intent whose tasktype is "1" can still switch the form
		// to pest-control mode.
		initViewData();
	}
	
	String taskid = "";
	String names="";
	String ids="";
	/**
	 * 初始化数据
	 */
	private void initViewData() {
		// A "taskid" extra means editing an existing task: the fields are prefilled, and a
		// non-empty taskid later routes the post to the edit URL.
		if (getIntent().hasExtra("taskid")) {
			taskid = getIntent().getStringExtra("taskid");
			
			// Ids are restored with the display names so an edited task can be resubmitted without
			// choosing the area and type again.
			typeId =  getIntent().getStringExtra("landtype");
			areaId = getIntent().getStringExtra("area");
			tasktype = getIntent().getStringExtra("tasktype");
			
			if ("1".equals(tasktype)) {// 灭虫
				isKill=true;
				name.setHint(R.string.ant_com_kill);
				acreage.setVisibility(View.GONE);
				coast.setVisibility(View.GONE);
			}
			name.setText(getIntent().getStringExtra("name"));
			address.setText(getIntent().getStringExtra("address"));
			connactpeople.setText(getIntent().getStringExtra("connactpeople"));
			connactphone.setText(getIntent().getStringExtra("conactphone"));
			coast.setText(getIntent().getStringExtra("fee"));
			
			acreage.setText(getIntent().getStringExtra("acreage"));
			areatext.setText(getIntent().getStringExtra("areaname"));
			typetext.setText(getIntent().getStringExtra("landtypename"));
		}
		
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		titleText.setVisibility(View.VISIBLE);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		titleText.setText("发布");
		if (isKill) {
			name.setHint(R.string.ant_com_kill);
			acreage.setVisibility(View.GONE);
			coast.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Hooks up the four action views; called only after the dictionary request succeeds, never
	 * from onCreate.
	 */
	private void blindClick() {
		ok_btn.setOnClickListener(this);
		choosearea.setOnClickListener(this);
		choosetype.setOnClickListener(this);
		alertre.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			if(CommonUtils.isNetOk(this)) {
				postDataToService();
			} else {
				showToast("网络异常");
			}
			break;
		case R.id.choosearea:
			CustomAlertDialog areaDialog = new CustomAlertDialog(this);
			// The names are copied one per item, so a chosen position indexes both
			// this array and arealist.
			final String[] str = new String[arealist.size()];
			for (int j = 0; j < str.length; j++) {
				str[j] = arealist.get(j).getName();
			}
			areaDialog.setItemSingleClick("选择区域",str, new CustomAlertDialog.CustomAlertDialogItemClickListener() {
				
				@Override
				public boolean itemclick(View v, int position, long id) {
					areatext.setText(str[position]);
					areaId = arealist.get(position).getId();
					return false;
				}
			});
			break;
		case R.id.choosetype:
			CustomAlertDialog typeDialog = new CustomAlertDialog(this);
			// Same as the area list; the position picks both the label and the id
			// from typelist.
			final String[] str_type = new String[typelist.size()];
			for (int j = 0; j < str_type.length; j++) {
				str_type[j] = typelist.get(j).getName();
			}
			typeDialog.setItemSingleClick("选择类型",str_type, new CustomAlertDialog.CustomAlertDialogItemClickListener() {
				
				@Override
				public boolean itemclick(View v, int position, long id) {
					typetext.setText(str_type[position]);
					typeId= typelist.get(position).getId();
					return false;
				}
			});
			
			break;
		case R.id.alertre:
			Intent cas = new Intent();
			cas.setClass(AntPublishAc.this,CreateCircleAc.class);
			cas.putExtra("fromfile", "true");
			startActivityForResult(cas,PERSON_RETURN_CODE);
			break;
		case R.id.title_left:
			AntPublishAc.this.finish();
			break;
		default:
			break;
		}
	}


	/**
	 * 发布接口
	 */
	private void postDataToService() {
		// Nothing is sent unless every required field passes; the first failing field shows its
		// toast and stops the check.
		if (validateEmpty(isKill)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", SessionApplication.getInstance()
					.getMobileno());
			params.addBodyParameter("password", SessionApplication.getInstance()
					.getPassword());
			params.addBodyParameter("area", areaId);
			params.addBodyParameter("landtype", typeId);
			params.addBodyParameter("acceptname", name.getText().toString());
			params.addBodyParameter("linker", connactpeople.getText().toString());
			params.addBodyParameter("tel", connactphone.getText().toString());
			// tasktype "2" carries fee and range; "1" (pest control) omits both, matching the
			// fields hidden for that mode.
			if (!isKill) {
				params.addBodyParameter("fee", coast.getText().toString());
				params.addBodyParameter("range", acreage.getText().toString());
				params.addBodyParameter("tasktype","2");
			}else {
				params.addBodyParameter("tasktype","1");
			}
			params.addBodyParameter("allflag", allflag);
			if ("1".equals(allflag)) {
				params.addBodyParameter("tooper", "");
			}else {
				params.addBodyParameter("tooper", ids);
			}
			params.addBodyParameter("addr", address.getText().toString());
			boolean SmsNotifyCheckFlag =sms_cb.isChecked();
			String SmsNotifyCheckValue="";
			// The notify flags are sent as "1" for checked and "0" for unchecked.
			if(SmsNotifyCheckFlag)
				SmsNotifyCheckValue="1";
			else
				SmsNotifyCheckValue="0";
			
			boolean messFlag=mes_cb.isChecked();
			String messCheckValue;
			if(messFlag) 
				messCheckValue="1";
			else
				messCheckValue="0";
			
			params.addBodyParameter("smsnotify", SmsNotifyCheckValue);
			params.addBodyParameter("msgnotify", messCheckValue);
			
			String url = "";
			// An empty taskid means a new task and the add URL; any other value is sent along and
			// uses the edit URL.
			if (CommonUtils.isNotEmpty(taskid)) {
				params.addBodyParameter("taskid", taskid);
				url = getString(R.string.w_ip)+getString(R.string.http_ant_publish_edit);
			}else {
				url = getString(R.string.w_ip)+getString(R.string.http_ant_publish_add);
			}
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0,
								String arg1) {
							showToast("提交失败，请重试");
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> arg0) {
							String result = arg0.result;
							if (CommonUtils.isNotEmpty(result)) {
								try {
									JSONObject object = new JSONObject(result);
									JSONObject res = object.getJSONObject("response");
									JSONObject detail = res.getJSONObject("info");
									String msg = detail.getString("msg");
									String code = detail.getString("code");
									showToast(msg);
									// Only code "0" counts as success: the matching action
									// ("preventant" or "killant") is broadcast, then the screen
									// closes. Any other code only shows the server's msg.
									if ("0".equals(code)) {
										Intent intent = new Intent();
										if (!isKill) {
											intent.setAction("preventant");
										}else {
											intent.setAction("killant");
										}
										
										AntPublishAc.this.sendBroadcast(intent);
										AntPublishAc.this.finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
					});
			
		}
		
	}


	/**
	 * 字段校验
	 */
	private boolean validateEmpty(boolean isKill) {
		boolean result = false;
		// "选择" is taken as the unpicked placeholder, so it is rejected the same way as empty text.
		if(areatext.getText().length() == 0 || areatext.getText().toString().equals("选择")) {
			showToast("请选择所属区域");
			return result;
		}
		if(typetext.getText().length() == 0 || typetext.getText().toString().equals("选择")) {
			showToast("请选择所属类型");
			return result;
		}
		// The reminder label is filled only from the contact picker result, so this requires a
		// pick on this screen.
		if(alerttext.getText().length() == 0 ) {
			showToast("请选择需要提醒的用户");
			return result;
		}
		if(name.getText().length() == 0) {
			if (isKill) {
				showToast("请填写单位或个人");
			}else{
				showToast("请填写工程名称");
			}
			return result;
		}
		if(address.getText().length() == 0) {
			showToast("请填写地址");
			return result;
		}
		if(connactpeople.getText().length() == 0) {
			showToast("请填写联系人");
			return result;
		}
		if(connactphone.getText().length() == 0) {
			showToast("请填写联系电话");
			return result;
		}
		// Fee and area are required only for the prevention form; in pest-control mode they are
		// hidden and skipped.
		if (!isKill) {
			if(coast.getText().length() == 0) {
				showToast("请填写金额");
				return result;
			}
			if(acreage.getText().length() == 0) {
				showToast("请填写面积");
				return result;
			}
		}
		result = true;
		return result;
	}

   /**
    * Request code shared by startActivityForResult and onActivityResult; both must use this value.
    */
   private int PERSON_RETURN_CODE = 22;// 选择联系人
   @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// The result is used only for this request code, RESULT_OK and non-null data; a cancelled pick
	// leaves the old names, ids and allflag.
	if (requestCode == PERSON_RETURN_CODE && resultCode==RESULT_OK && data!=null) {
		names = data.getStringExtra("names");
		ids = data.getStringExtra("ids");
		alerttext.setText(names);
		// "0" makes the post send the picked ids as tooper; while allflag stays "1", tooper is
		// sent empty.
		allflag = "0";
	}
}
	/**
	 * 从服务器获取初始化数据
	 */
	private void getDataFromService() {
		dialog = new LoadingDialog(AntPublishAc.this, "初始数据...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "addqryone");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip)+getString(R.string.http_ant_publish_dictionary),
				params,
				new RequestCallBack<String>(){

					@Override
					public void onStart() {
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if(dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						showToast("数据加载失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (CommonUtils.isNotEmpty(result)) {
							try {
								int i;
								JSONObject object = new JSONObject(result);
								String errorcode = object.getString("errorcode");
								// Lists are filled only when errorcode is "0"; they are appended
								// to, so they hold one copy because this runs once from onCreate.
								if("0".equals(errorcode)){
									
									JSONArray areaarr = object.getJSONArray("area");
									
									for(i=0;i<areaarr.length();i++){
										CommonModel model = new CommonModel();
										JSONObject js = areaarr.getJSONObject(i);
										model.setId(js.getString("id"));
										model.setName(js.getString("name"));
										arealist.add(model);
									}
									JSONArray typeArr = object.getJSONArray("landtype");
									for(i=0;i<typeArr.length();i++){
										CommonModel model = new CommonModel();
										JSONObject js = typeArr.getJSONObject(i);
										model.setId(js.getString("id"));
										model.setName(js.getString("name"));
										typelist.add(model);
									}
									// Buttons are wired only here, once both lists have loaded, so
									// until the dictionary arrives (or if it fails) publish, area,
									// type and reminder taps do nothing and only the back button
									// responds.
									blindClick();
								}else {
									showToast(object.getString("errordesc"));
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showToast("数据异常");
						}
						// The loading dialog is closed after every successful reply, whether it
						// held data, an error code or bad JSON.
						if(dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}});
	}
}
