package com.lanleto.app.cv;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows one entry application. It is loaded only when the intent carries the "id" extra; without
 * it no request is sent and every field keeps its layout text.
 */
public class CVInComDetailedAc extends CommonActivity implements View.OnClickListener{
	
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_text)
	TextView title_text;
	
	@ViewInject(R.id.opername)
	TextView opername;
	@ViewInject(R.id.createtime)
	TextView createtime;
	@ViewInject(R.id.start)
	TextView start;
	@ViewInject(R.id.end)
	TextView end;
	@ViewInject(R.id.shebaotime)
	TextView shebaotime;
	@ViewInject(R.id.arrivetime)
	TextView arrivetime;
	@ViewInject(R.id.intime)
	TextView intime;
	@ViewInject(R.id.address)
	TextView address;
	@ViewInject(R.id.shebaoaddress)
	TextView shebaoaddress;
	@ViewInject(R.id.shebaojis)
	TextView shebaojis;
	@ViewInject(R.id.gongjjaddress)
	TextView gongjjaddress;
	@ViewInject(R.id.gongjjsum)
	TextView gongjjsum;
	@ViewInject(R.id.area)
	TextView area;
	@ViewInject(R.id.post)
	TextView post;
	@ViewInject(R.id.phonenum)
	TextView phonenum;
	@ViewInject(R.id.shenfennum)
	TextView shenfennum;
	@ViewInject(R.id.xingb)
	TextView xingb;
	@ViewInject(R.id.age)
	TextView age;
	@ViewInject(R.id.hukoutype)
	TextView hukoutype;
	@ViewInject(R.id.xueli)
	TextView xueli;
	@ViewInject(R.id.dept)
	TextView dept;
	@ViewInject(R.id.role)
	TextView role;
	@ViewInject(R.id.sendoper)
	TextView sendoper;
	@ViewInject(R.id.leaderornot)
	TextView leaderornot;
	@ViewInject(R.id.abobeleader)
	TextView abobeleader;
	@ViewInject(R.id.gongjjtime)
	TextView gongjjtime;
	
	

	
	String entryId = "";
	CVDetailedModel model = new CVDetailedModel();
	/**
	 * Server dates come as yyyyMMdd and are shown as yyyy-MM-dd, so an eight-digit value gets a
	 * hyphen after the year and after the month.
	 */
	SimpleDateFormat format =  new SimpleDateFormat( "yyyyMMdd");
	SimpleDateFormat formattwo =  new SimpleDateFormat( "yyyy-MM-dd");
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_incom_detailed);
		ViewUtils.inject(this) ;
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setText("入职详情");
		title_text.setVisibility(View.VISIBLE);
		if(getIntent().hasExtra("id")){
			entryId = getIntent().getStringExtra("id");
			getDataFromService();
		}
	}
	/**
	 * Posts m=detail with the session credentials and entryid. Views are filled only when the
	 * parsed errorcode is "0"; any other outcome leaves the screen unfilled.
	 */
	private void getDataFromService() {
		String url = getString(R.string.w_ip) + getString(R.string.http_in_com);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "detail");
		params.addBodyParameter("entryid", entryId);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			// A failed request shows a short message and leaves the screen unfilled.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(CVInComDetailedAc.this, "加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(CommonUtils.isNotEmpty(responseInfo.result)){
					// Replaces the field model. The parse result is checked for null on the next
					// line before use.
					model = JSON.parseObject(responseInfo.result, CVDetailedModel.class);
					if(model != null){
						if("0".equals(model.getErrorcode())){
							initView();
						}
					}
				}
				
			}
		});
		
	}
	/**
	 * Runs only after errorcode "0". get(0) requires datalist to hold at least one entry.
	 */
	private void initView() {
		if(model != null){
			CVIncomModel cvInComModel = model.getDatalist().get(0);
			
			/*姓名*/
			opername.setText("入职人员:" + cvInComModel.getEntryopername());
			
			// All dates share one try. A ParseException stops the remaining dates in this block,
			// but the text fields after the catch are still set. createdate is parsed with no null
			// check, so it must be present.
			try {
				Date creaDate = format.parse(cvInComModel.getCreatedate());
				String create_str = formattwo.format(creaDate);
				
				createtime.setText("创建日期:" + create_str);
				if(cvInComModel.getContractstart() != null){
					Date startDate = format.parse(cvInComModel.getContractstart());
					String str_start = formattwo.format(startDate);
					
					start.setText("合同开始时间:" + str_start);
				}
			
				if(cvInComModel.getContractend() != null){
					Date endDate = format.parse(cvInComModel.getContractend());
					String str_end = formattwo.format(endDate);
					
					end.setText("合同结束时间:" + str_end);
				}
			
				if(cvInComModel.getSocialdate() != null){
					Date sheDate = format.parse(cvInComModel.getSocialdate());
					String str_she = formattwo.format(sheDate);
					
					shebaotime.setText("社保起缴时间:" + str_she);
				}
			
			
				// Hoursdate fills the gongjjtime view.
				if(cvInComModel.getHoursdate() != null){
					Date gjjDate = format.parse(cvInComModel.getHoursdate());
					String str_gjj = formattwo.format(gjjDate);
					
					gongjjtime.setText("公积金参保时间:" + str_gjj);
				}
			
				if(cvInComModel.getEntrytime() != null){
					Date entryDate = format.parse(cvInComModel.getEntrytime());
					String str_entry = formattwo.format(entryDate);
					
					intime.setText("入职时间:" + str_entry);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// Set without a null check, so a missing value is shown as the label followed by
			// "null".
			address.setText("户籍地址:" + cvInComModel.getEntryoperaddrprop());
			
		
			
			// From here on each field is set only when non-null; a missing value leaves the
			// layout's default text.
			if(cvInComModel.getSocialaddr() != null){
				shebaoaddress.setText("社保参保地:" + cvInComModel.getSocialaddr());
			}
		
			if(cvInComModel.getSocialnum() != null){
				shebaojis.setText("社保参保基数:" + cvInComModel.getSocialnum());
			}
		
			if(cvInComModel.getHoursaddr() != null){
				gongjjaddress.setText("公积金参保地:" + cvInComModel.getHoursaddr());
			}
		
			if(cvInComModel.getHoursnum() != null){
				gongjjsum.setText("公积金个人缴存额:" + cvInComModel.getHoursnum());
			}
		
			if(cvInComModel.getEntryoperarea() != null){
				area.setText("区域:" + cvInComModel.getEntryoperarea());
			}
		
			if(cvInComModel.getEntryoperjob() != null){
				post.setText("岗位:" + cvInComModel.getEntryoperjob());
			}
		
			if(cvInComModel.getEntryopermobileno() != null){
				phonenum.setText("手机号码:" + cvInComModel.getEntryopermobileno());
			}
		
			if(cvInComModel.getEntryoperidcard() != null){
				shenfennum.setText("身份证号码:" + cvInComModel.getEntryoperidcard());
			}
		
			if(cvInComModel.getEntryopergendername() != null){
				xingb.setText("性别:" + cvInComModel.getEntryopergendername());
			}
		
			if(cvInComModel.getEntryoperage() != null){
				age.setText("年龄:" + cvInComModel.getEntryoperage());
			}
		
			if(cvInComModel.getEntryoperaccnature() != null){
				hukoutype.setText("户口性质:" + cvInComModel.getEntryoperaccnature());
			}
		
			if(cvInComModel.getEntryopereducation() != null){
				xueli.setText("学历:" + cvInComModel.getEntryopereducation());
			}
		
			if(cvInComModel.getDepartname() != null){
				dept.setText("入职部门:" + cvInComModel.getDepartname());
			}
		
			if(cvInComModel.getRolename() != null){
				role.setText("角色名称:" + cvInComModel.getRolename());
			}
		
			if(cvInComModel.getSubmitopername() != null){
				sendoper.setText("提交人:" + cvInComModel.getSubmitopername());
			}
			
			

		}
		
	}
	/**
	 * Only title_left is registered here; the back arrow closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}
		
	}

}
