package com.lanleto.app.corporate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.activity.mmChatActivity;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.CheckSwitchButton;
import com.lanleto.common.CommonActivity;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.download.AsynImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查询企业联系人明细信息
 */
@SuppressLint("HandlerLeak")
public class CorporateContactDetailActivity extends CommonActivity implements View.OnClickListener{

	private TextView opernameV,sexV,departflagV,departV,mobilenoV,officetelV,mobilecornetV,telephonecornetV,othertelV,operflagV;
	private ImageView userIcon;// 用户头像
	private String mobileno;//电话号码
	private String opername="";//联系人姓名
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private CheckSwitchButton msg_avoid_set_img;
	private RelativeLayout phoheRe,companyP,shortRe,guRe,otherNum;
	private View guVT,guVB,shoriVT,phoneVD,phoneVt;
	private ImageView call,mess;
	

	/**
	 * Builds the detail screen for one contact, looked up by the mobileno passed in the intent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.corporatecontact_detail);
		((TextView) this.findViewById(R.id.title_bean)).setText("详情");
		(this.findViewById(R.id.title_add)).setVisibility(View.GONE);
		mobileno=getIntent().getStringExtra("mobileno");//从上个界面传来的联系人的手机号
		opername=getIntent().getStringExtra("opername");
		initView();
		// The switch means "do not receive" and is checked when doRing reports false. It is set
		// before the listener is attached, so this initial state sends no request to the server.
		if(CommonUtils.doRing(mobileno)){
			msg_avoid_set_img.setChecked(false);
		}else{
			msg_avoid_set_img.setChecked(true);
		}
		// 当CheckSwitchButton中的开关发生变化时触发
		msg_avoid_set_img.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				doAvoidMsgSet(isChecked);
			}
		});
		// saveDataToServer reuses paraMap and only adds othermobileno, so later toggle requests
		// also carry these two entries.
		paraMap.clear();
		paraMap.put("mobileno",mobileno);
		paraMap.put("qrytype","1");//qrytype 查询类型  1-手机号查询
		// getServerData posts its toast to the main thread. The looper is quit before Looper.loop,
		// so the thread ends after posting message 0.
		new Thread(){
			public void run() {
				Looper.prepare();
				getServerData();
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can update views with what the worker threads stored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://显示列表数据
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				} else {
					// Only the first row of datalist is shown, and only when errorcode is "0";
					// otherwise the views keep their layout text.
					if (datalist!=null&&datalist.size()!=0) {
						ret=CommonUtils.getHashmap(responseXml);
						if("0".equals(ret.get("errorcode"))){
							HashMap<String, String> temp = (HashMap) datalist.get(0);
							String opername=CommonUtils.trim(temp.get("opername"));
							String opersex=CommonUtils.trim(temp.get("opersex"));
							String departflag=CommonUtils.trim(temp.get("departflag"));
							String departname=CommonUtils.trim(temp.get("departname"));
							final String mobileno=CommonUtils.trim(temp.get("mobileno"));
							final String officetel=CommonUtils.trim(temp.get("contacttel"));
							final String mobilecornet=CommonUtils.trim(temp.get("mobilecornet"));
							final String telephonecornet=CommonUtils.trim(temp.get("telephonecornet"));
							final String othertel=CommonUtils.trim(temp.get("othertel"));
							String openflag=CommonUtils.trim(temp.get("openflag"));
							final String operid=CommonUtils.trim(temp.get("operid"));
							
							String operPost = temp.get("operpost");//岗位
							
							if(CommonUtils.isNotEmpty(operid)){
								handler.post(new Runnable() {
									@Override
									public void run() {
										asynImageLoader.showImageAsyn(userIcon,
												CommonUtils.getImageGetURL("6",	operid, 
														SessionApplication.getInstance(), CorporateContactDetailActivity.this),
														R.drawable.usericon, "6", "jpg");
									}
								});
							}
							
							// Any value other than "1", including an empty one, is shown as
							// female.
							if("1".equals(opersex)){
								opersex="男";
							}else{
								opersex="女";
							}
							if("1".equals(departflag)){
								//职位
							}
							
							// Values other than "1" and "2" show a blank status.
							if("1".equals(openflag)){
								openflag="开通";
							}else if("2".equals(openflag)){
								openflag="未开通";
							}else{
								openflag="";
							}
							
							opernameV.setText(opername);
							sexV.setText(CommonUtils.getChangeString(opersex));
							departflagV.setText(CommonUtils.getChangeString(operPost));// 显示岗位
							departV.setText(CommonUtils.getChangeString(departname));
							
							// Only non-empty numbers become underlined and tappable. These taps
							// use the numbers from the server row, while the call and message
							// buttons use the mobileno from the intent.
							if(CommonUtils.isNotEmpty(mobileno)){
								mobilenoV.setText(Html.fromHtml("<u>"+mobileno+"</u>"));
								mobilenoV.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										doTel(mobileno);
									}
								});
							}
							if(CommonUtils.isNotEmpty(officetel)){
								officetelV.setText(Html.fromHtml("<u>"+officetel+"</u>"));
								officetelV.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										doTel(officetel);
									}
								});
							}
							if(CommonUtils.isNotEmpty(mobilecornet)){
								mobilecornetV.setText(Html.fromHtml("<u>"+mobilecornet+"</u>"));
								mobilecornetV.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										doTel(mobilecornet);
									}
								});
							}
							if(CommonUtils.isNotEmpty(telephonecornet)){
								telephonecornetV.setText(Html.fromHtml("<u>"+telephonecornet+"</u>"));
								telephonecornetV.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										doTel(telephonecornet);
									}
								});
							}
							if(CommonUtils.isNotEmpty(othertel)){
								othertelV.setText(Html.fromHtml("<u>"+othertel+"</u>"));
								othertelV.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										doTel(othertel);
									}
								});
							}
							operflagV.setText(CommonUtils.getChangeString(openflag));

						}
						
					} else {
						showToast(R.string.no_data);
						break;
					}
				}
				break;
				// 以下case：不接收消息避免提醒时使用
			case 1://保存服务器成功后，保存数据到本地。
				if (ret != null) {
					if ("0".equals(ret.get("errorcode"))) {
						// 当前格式的列表是可以忽略的列表
						boolean ignoreList = LoginCacheDataTimer.sp_cache.getInt(application.getMobileno() + "_avoidmsg", 0) == 1;
						if (ignoreList == true) {//是可以忽略列表
							JSONObject jsonobj = JSONObject.parseObject(DFPreferenceUtils.getAvoidMsgListData(getApplicationContext()));
							JSONArray jsonArr = jsonobj.getJSONArray("datalist");
							// A stored object without "datalist" starts a new array.
							if (jsonArr == null) {
								jsonArr = new JSONArray();
							}
							JSONObject object = new JSONObject();
							object.put("othermobileno", mobileno);
							jsonArr.add(object);
							jsonobj.put("datalist", jsonArr);
							// 把新的数据放入偏好设置中
							DFPreferenceUtils.saveAvoidMsgListData(getApplicationContext(), jsonobj.toString());
						}
					}
				}
				break;
			case 2:// 当选择接收消息时，把不接收列表中对应用户名剔除
				if (ret != null) {
					if ("0".equals(ret.get("errorcode"))) {
						// 当前格式的列表是可以忽略的列表
						boolean ignoreList = LoginCacheDataTimer.sp_cache.getInt(application.getMobileno() + "_avoidmsg", 0) == 1;
						if (ignoreList == true) {//是可以忽略列表
							JSONObject jsonobj = JSONObject.parseObject(DFPreferenceUtils.getAvoidMsgListData(getApplicationContext()));
							JSONArray jsonArr = jsonobj.getJSONArray("datalist");
							// Removes only the first entry matching this contact, and writes back
							// only if the stored list had entries.
							if (jsonArr != null && jsonArr.size() > 0) {
								for (int i = 0; i < jsonArr.size(); i++) {
									JSONObject object = (JSONObject) jsonArr.get(i);
									String otherid = object.getString("othermobileno");
									if (otherid.equals(mobileno)) {
										jsonArr.remove(i);
										break;
									}
								}
								// 服务端保存成功后，把数据保存到本地
								DFPreferenceUtils.saveAvoidMsgListData(getApplicationContext(), jsonobj.toString());
							}
						}
					}
				}
				break;
			}
		}
	};

	
	/**
	 * The server method depends on checkFlag: true adds this contact to the do-not-receive list
	 * and false removes it. The result is left in responseXml and ret for the handler.
	 */
	private void saveDataToServer(boolean checkFlag) {
		if (!CommonUtils.isNetOk(this)) {
			ret = null;
			handler.post(new Runnable() {
				public void run() { showToast(R.string.net_error); }
			});
		} else {
			String m = "";
			if (checkFlag) {//选择不接收消息
				m = getString(R.string.doOPAvoidMsgInfoAdd);
			} else {//选择接收消息
				m = getString(R.string.doOPAvoidMsgInfoDel);
			}
			paraMap.put("othermobileno", mobileno);
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
					m, param);
			ret=CommonUtils.getHashmap(responseXml);
		}
	}
	// 根据checkFlag确定操作的种类
	private void doAvoidMsgSet(boolean checkFlag) {
		// Message 1 then appends to the local list and message 2 removes from it. Both run on the
		// main thread after the request returns.
		if (checkFlag) {//选择不接收消息
			new Thread(){
				public void run() {
					Looper.prepare();
					saveDataToServer(checkFlag);
					handler.sendEmptyMessage(1);
					Looper.myLooper().quit();
					Looper.loop();
				}
			}.start();
		} else {//选择接收消息
			new Thread() {
				public void run() {
					Looper.prepare();
					saveDataToServer(checkFlag);
					handler.sendEmptyMessage(2);
					Looper.myLooper().quit();
					Looper.loop();
				}
			}.start();
		}
	}
	
	/**
	 * 获取联系人的明细数据
	 */
	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			handler.post(new Runnable() {
				public void run() { showToast(R.string.net_error); }
			});
		} else {
			String param = CommonUtils.getWebserParam(application,paraMap);
			responseXml=CommonUtils.getWebservice(url, namespace, soap_action,getString(R.string.op_operator_qry), param);
			ret=CommonUtils.getHashmap(responseXml);
			datalist=(ArrayList)CommonUtils.getDataList(responseXml).get("datalist");
		}
	}
	
	private void initView() {
		// 关联控件
		opernameV = (TextView)findViewById(R.id.operator_contact_opername);//姓名
		sexV = (TextView)findViewById(R.id.operator_contact_sexname);//性别
		departflagV = (TextView)findViewById(R.id.operator_contact_departflag);//岗位
		departV = (TextView)findViewById(R.id.operator_contact_departname);//部门
		mobilenoV = (TextView)findViewById(R.id.operator_contact_mobileno);//手机号
		officetelV = (TextView)findViewById(R.id.operator_contact_officetel);//办公电话
		mobilecornetV = (TextView)findViewById(R.id.operator_contact_mobilecornet);//短号码
		telephonecornetV = (TextView)findViewById(R.id.operator_contact_telephonecornet);//固定电话
		othertelV = (TextView)findViewById(R.id.operator_contact_othertel);//其他电话
		operflagV = (TextView)findViewById(R.id.operator_contact_scms);//是否开通
		userIcon = (ImageView) findViewById(R.id.userIcon);
		msg_avoid_set_img = (CheckSwitchButton) findViewById(R.id.msg_avoid_set_img);
		phoheRe = (RelativeLayout)findViewById(R.id.phoheRe);
		companyP = (RelativeLayout)findViewById(R.id.companyP);
		shortRe = (RelativeLayout)findViewById(R.id.shortRe);
		guRe = (RelativeLayout)findViewById(R.id.guRe);
		// Unless showmobileno is "1", all phone rows and their dividers are hidden. Name, sex,
		// post, department and open state stay visible.
		if(!"1".equals(SessionApplication.getInstance().getShowmobileno())){
			phoheRe.setVisibility(View.GONE);
			companyP.setVisibility(View.GONE);
			shortRe.setVisibility(View.GONE);
			guRe.setVisibility(View.GONE);
			
			findViewById(R.id.otherNum).setVisibility(View.GONE);
			findViewById(R.id.guVT).setVisibility(View.GONE);
			findViewById(R.id.guVB).setVisibility(View.GONE);
			findViewById(R.id.shoriVT).setVisibility(View.GONE);
			findViewById(R.id.phoneVD).setVisibility(View.GONE);
			findViewById(R.id.phoneVt).setVisibility(View.GONE);

		}
		call = (ImageView)findViewById(R.id.call);
		mess = (ImageView)findViewById(R.id.mess);
		
		call.setOnClickListener(this);
		mess.setOnClickListener(this);
	}
	
	/**
	 *  跳入单独的拨打电话界面
	 * @param number
	 */
	public void doTel(String number){
		// Numbers from the detail rows go to a separate screen instead of being dialed here.
		Intent intent=new Intent(this, CorporateContactTelOneActivity.class);
		intent.putExtra("number", number);
		startActivity(intent);
	}
	
	/**
	 * 发送消息的操作
	 * @param view
	 */
	public void sendmsg(View view){
		// The chat screen gets mobileno both as userId and as mobileno, with the intent's opername
		// as the display name.
		Intent intent = new Intent(this, mmChatActivity.class);
		intent.putExtra("userId", mobileno);
		intent.putExtra("mobileno", mobileno);
		intent.putExtra("userName",opername);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
	     switch (v.getId()) {
	     case R.id.mess:
             // Opens the SMS app addressed to this contact with an empty body; nothing is sent
             // from here.
             Uri uri = Uri.parse("smsto:"+mobileno); 
             Intent it = new Intent(Intent.ACTION_SENDTO, uri); 
             it.putExtra("sms_body", ""); 
             startActivity(it); 
		break;
	     case R.id.call:
	    	   Intent intent = new Intent();  
	    	   // ACTION_CALL dials at once without the dialer's confirm step and needs the
	    	   // CALL_PHONE permission.
	    	   intent.setAction(Intent.ACTION_CALL);   
	    	   intent.setData(Uri.parse("tel:"+mobileno));   
	    	   startActivity(intent);
	    break;
	     default:
		break;
	     }
	}

}
