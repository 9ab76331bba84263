package com.lanleto.app.civil.post;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.civil.post.model.PostMonthDetailedModel;
import com.lanleto.app.civil.post.model.PostMonthEditModel;
import com.lanleto.app.myview.SingleChooseDialog;
import com.lanleto.app.plan.util.DateFormat;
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

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a monthly target, or edits one when a "model" extra is passed. When editing, the month
 * is fixed and status and duty options come from the server.
 */
public class PostMonthCreateAc extends CommonActivity implements
		View.OnClickListener {

	@ViewInject(R.id.title_left)
	RelativeLayout title_left;

	@ViewInject(R.id.title_right)
	RelativeLayout title_right;

	@ViewInject(R.id.title_text)
	TextView title_text;

	@ViewInject(R.id.title_ok)
	TextView title_ok;
	
	@ViewInject(R.id.target)
	EditText target;
	
	@ViewInject(R.id.choosestatus)
	RelativeLayout choosestatus;
	
	@ViewInject(R.id.undone)
	EditText undone;
	
	@ViewInject(R.id.statustext)
	TextView statustext;
	
	@ViewInject(R.id.startarrow)
	ImageView startarrow;

	@ViewInject(R.id.choosePlanStartText)
	TextView choosePlanStartText;
	

	@ViewInject(R.id.choosePlanStart)
	RelativeLayout choosePlanStart;

	@ViewInject(R.id.choosePlanEndText)
	TextView choosePlanEndText;

	@ViewInject(R.id.dutybeongchoose)
	RelativeLayout dutybeongchoose;
	
	@ViewInject(R.id.belongtext)
	TextView belongtext;
	
	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;
	
	PostMonthEditModel editModel;

	
	PostMonthDetailedModel  model;
	
	private int changeDateCount = 0;
	DateFormat date=new DateFormat();
	
	private String postId="";
	
	String dMonth="";
	private int status=0;
	private int dutytype=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_post_create_month);
		// This must follow setContentView, because the injected fields are looked up in the
		// inflated layout.
		ViewUtils.inject(this);
		
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("月目标");
		
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("提交");

		
		if(getIntent().hasExtra("id"))
		{
			postId=getIntent().getStringExtra("id");
		}
				
		// Only the edit path loads options, so editModel stays null when creating.
		if(getIntent().getSerializableExtra("model")!=null)
		{
			model= (PostMonthDetailedModel)getIntent().getSerializableExtra("model");
			if(model!=null)
			{
				getDataFromService();//从服务器加载
			}
		}
		
		blindClick();
	}
	
	

	private void blindClick()
	{
		Calendar cal = Calendar.getInstance();

		Date nowDate = new Date();

		cal.setTime(nowDate);
		
		//如果是进行编辑月工作目标，不能变更开始时间了
		int Month= cal.get(Calendar.MONTH) + 1;
		choosePlanStartText.setText(Month+"月");
		dMonth=Month+"";
		if(model!=null)
		{
			startarrow.setVisibility(View.GONE);
			
			choosePlanStartText.setText(model.getDmoth()+"月");
			dMonth=model.getDmoth();
			// A non-numeric state throws NumberFormatException. States 2 and 3 need an unfinished
			// note and a duty level.
			status=Integer.parseInt(model.getState());
			statustext.setText(model.getStatename());
			if(status==2||status==3)
			{
				undone.setVisibility(View.VISIBLE);
				undone.setText(model.getUnfinish());
				dutybeongchoose.setOnClickListener(this);
				dutybeongchoose.setVisibility(View.VISIBLE);
				dutytype=Integer.parseInt(model.getDutytype());
				belongtext.setText(model.getDutytypename());
			
			}
		}else
		{
			// Only a new target can pick its month.
			choosePlanStart.setOnClickListener(this);

		}

		
		title_ok.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
			
		case R.id.title_ok:
			if(CommonUtils.isNetOk(this))
			{
				postDateToService();
			}else
			{
				showToast("网络异常");
			}
			break;

		case R.id.choosePlanStart:
		{
			final SingleChooseDialog customAlertDialog = new SingleChooseDialog(
					this);
			final String[] StrLists = { "一月", "二月", "三月", "四月", "五月", "六月", "七月",
					"八月", "九月", "十月", "十一月", "十二月" };
			customAlertDialog.setItemSingleClick(StrLists,
					new SingleChooseDialog.CustomAlertDialogItemClickListener() {
						@Override
						public boolean itemclick(View view, int position,
								long id) {
							
							// Positions 0–11 map to months 1–12. For example, "十月" at position 9
							// gives "10".
							dMonth=(position+1)+"";
							choosePlanStartText.setText(StrLists[position]);
							
							return false;
						}
					});
		}
			break;
		case R.id.choosestatus:
		{
			// This listener is attached only after the detail load succeeds, so editModel is set
			// here.
			String[] arrstatus = new String[editModel.getState().size()];
			for(int i=0;i<editModel.getState().size();i++)
			{
				arrstatus[i]=editModel.getState().get(i).getName();
			}
			
			
			SingleChooseDialog statusdialog=new SingleChooseDialog(this);
			statusdialog.setItemSingleClick(arrstatus, new SingleChooseDialog.CustomAlertDialogItemClickListener() {
				@Override
				public boolean itemclick(View view, int position, long id) {
					
					statustext.setText(editModel.getState().get(position).getName());
					status=Integer.parseInt(editModel.getState().get(position).getId());
					// Leaving states 2 and 3 only hides the fields and keeps their values. Those
					// values are sent only while the state is 2 or 3.
					if(status==2||status==3)
					{
					undone.setVisibility(View.VISIBLE);
					dutybeongchoose.setVisibility(View.VISIBLE);
					dutybeongchoose.setOnClickListener(PostMonthCreateAc.this);
					}else
					{
				
						undone.setVisibility(View.GONE);
						dutybeongchoose.setVisibility(View.GONE);
					}
					
					return false;
				}
			});
		}
			
			break;
			
		case R.id.dutybeongchoose:
		{
			// 选项数据尚未从服务器加载完成
			if(editModel==null)
			{
				break;
			}
			String[] arrduty = new String[editModel.getDutytype().size()];
			for(int i=0;i<editModel.getDutytype().size();i++)
			{
				arrduty[i]=editModel.getDutytype().get(i).getName();
			}
			
			
			SingleChooseDialog dutydialog=new SingleChooseDialog(this);
			dutydialog.setItemSingleClick(arrduty, new SingleChooseDialog.CustomAlertDialogItemClickListener() {
				@Override
				public boolean itemclick(View view, int position, long id) {
					
					belongtext.setText(editModel.getDutytype().get(position).getName());
					dutytype=Integer.parseInt(editModel.getDutytype().get(position).getId());
					
					return false;
				}
			});
		}
			
			break;
			
		default:
			break;
		}
	}

		
	private void postDateToService()
	{
		if(target.getText().length()==0)
		{
			showToast("请填写目标");
			return;
		}
		
		// The spinner replaces the submit button to block repeated submits. Every early return and
		// reply path below has to swap them back.
		titleloading.setVisibility(View.VISIBLE);
		title_ok.setVisibility(View.GONE);
		
		RequestParams params=new RequestParams();
		if(model!=null)//判断是否为编辑页面传入的，如果是则调用编辑接口，否则是创建接口
		{
			params.addBodyParameter("m", "mod");
			params.addBodyParameter("targetid", model.getTargetid());
			params.addBodyParameter("state", status+"");
			if(status==2||status==3)
			{
				if(undone.getText().length()==0)
				{
					showToast("请填写未完成说明");
					titleloading.setVisibility(View.GONE);
					title_ok.setVisibility(View.VISIBLE);
					return;
				}
				// The duty level counts as unchosen while its label still shows the placeholder
				// text.
				if("请选择".equals(belongtext.getText().toString()))
				{
					showToast("请选择责任程度");
					titleloading.setVisibility(View.GONE);
					title_ok.setVisibility(View.VISIBLE);
					return;
				}
				params.addBodyParameter("unfinish", undone.getText().toString());
				params.addBodyParameter("dutytype", dutytype+"");
			}
		}else
		{
			params.addBodyParameter("m", "add");
		}
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		
		// postId stays empty when the caller passed no "id" extra.
		params.addBodyParameter("postid", postId);
		
		params.addBodyParameter("dmoth", dMonth);
		params.addBodyParameter("targettext", target.getText().toString());
		
		
		HttpUtils http=new HttpUtils();
		String url=getString(R.string.w_ip)+getString(R.string.http_civil_post_target);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				titleloading.setVisibility(View.GONE);
				title_ok.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject info=new JSONObject(arg0.result).getJSONObject("response").getJSONObject("info");
					// The reply carries response.info.code, and "0" means success. RESULT_OK lets
					// the caller react to the change.
					if("0".equals(info.getString("code")))
					{
						setResult(RESULT_OK);
						finish();
					}else
					{
						showToast(info.getString("msg"));
						titleloading.setVisibility(View.GONE);
						title_ok.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("提交失败");
					titleloading.setVisibility(View.GONE);
					title_ok.setVisibility(View.VISIBLE);
				}
				
			}
		});		
	}
	
	private void getDataFromService()
	{
		RequestParams params=new RequestParams();
		params.addBodyParameter("m", "detail");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		
		// The detail request is keyed by targetid, not by postid.
		params.addBodyParameter("targetid", model.getTargetid());
		HttpUtils http=new HttpUtils();
		String url=getString(R.string.w_ip)+getString(R.string.http_civil_post_target);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(CommonUtils.isNotEmpty(arg0.result))
				{
					editModel=JSON.parseObject(arg0.result, PostMonthEditModel.class);
					// Only on errorcode "0" is the target text filled and the status picker
					// enabled.
					if("0".equals(editModel.getErrorcode()))
					{
						target.setText(model.getTargettext());
						choosestatus.setVisibility(View.VISIBLE);
						choosestatus.setOnClickListener(PostMonthCreateAc.this);
					}else
					{
						showToast(editModel.getErrordesc());
					}
					
				}else
				{
					 showToast("获取数据失败");
				}
			}
		});		
	}
}
