package com.lanleto.app.ccb;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.ivr.MyFragmentPagerAdapter;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two-tab pager with the normal tab at index 0 and the leader tab at 1. The title-right action
 * depends on fromQry and the selected tab.
 */
@SuppressLint("SimpleDateFormat")
public class CCBSellMainAc extends FragmentActivity implements View.OnClickListener{
	@ViewInject(R.id.title_left)RelativeLayout title_left;  
	@ViewInject(R.id.title_right)RelativeLayout title_right;
	@ViewInject(R.id.title_text)TextView title_text;
    @ViewInject(R.id.title_add) ImageView title_add;
    @ViewInject(R.id.viewpager) ViewPager mPager;// 页面容器
    @ViewInject(R.id.tv_guid1) TextView tv_guid1;//普通指引
    @ViewInject(R.id.tv_guid2) TextView tv_guid2;//领导指引

    private ArrayList<Fragment> fragmentList;//Fragment集合
    /**
     * Set only in onPageSelected. It decides which fragment receives query filters and what
     * title-right does.
     */
    private int currentindex = 0; //当前显示页

    EditText content;
	TextView cancel,post;
	RelativeLayout date;
	TextView datetext;
	CCBSellLeaderFragment ccbLeader;
	CCBSellNormalFragment ccbNormal;
	private View view_parent;
	/**
	 * Holds the last picked date, starting at creation time. The date picker opens on this value,
	 * not on the text shown.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	
	boolean fromQry = false;
	PopupWindow popWindow;
	
	@Override
	public void onCreate(Bundle saveinsBundle) {
		super.onCreate(saveinsBundle);
		setContentView(R.layout.ac_ccb_sell_main);
		ViewUtils.inject(this);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("营销");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		// Any fromQry extra, even an empty string, switches to query mode; its value is never
		// read.
		if(getIntent().getStringExtra("fromQry")!=null){
			title_right.setVisibility(View.VISIBLE);
			title_add = (ImageView)findViewById(R.id.title_add);
			title_add.setImageResource(R.drawable.actionbar_search_icon);
			fromQry = true;
		}else{
			// Outside query mode, tab 0 shows the right button only when rList holds "1050001".
			// Tab 1 checks "1060001" in onPageSelected.
			if(SessionApplication.getInstance().rList.contains("1050001")){
				title_right.setVisibility(View.VISIBLE);
			}else{
				title_right.setVisibility(View.GONE);
			}
		}
		title_right.setOnClickListener(this);

		tv_guid1.setOnClickListener(new txListener(0));
		tv_guid2.setOnClickListener(new txListener(1));
		
		initViewPager(); //初始化Viewpager 
	}

	/**
	 * 设置页面容器
	 */
	private void initViewPager(){
		fragmentList = new ArrayList<Fragment>();
		// fromQry must already be set here, because each fragment copies it at construction.
		ccbNormal = new CCBSellNormalFragment(fromQry);
		ccbLeader = new CCBSellLeaderFragment(fromQry);
		fragmentList.add(ccbNormal);
		fragmentList.add(ccbLeader);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		// Called before the listener is attached, so onPageSelected does not run for the first
		// page. The initial title state comes from onCreate.
		mPager.setCurrentItem(0);//初始化显示第一页
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());//设置页面更新监听
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
        case R.id.title_left:  
            finish();  
            break;  
        case R.id.title_right:
        	// Query mode opens the condition screen (request 1). Otherwise tab 0 opens the add
        	// screen (request 2312) and tab 1 shows the input popup.
        	if(fromQry){
        		Intent intentqry = new Intent(this,
        				NormalOperCondiActivity.class);
        		intentqry.putExtra("title", R.string.guanli_chakan);
        		startActivityForResult(intentqry, 1);
        	}else{
        		if(currentindex == 0){
             		intent.setClass(this, CCBSellAddAc.class);
        			startActivityForResult(intent, 2312);
        		}else{
        			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        			// The activity's attached decor view serves only as the parent argument of
        			// showAtLocation.
        			view_parent = getWindow().getDecorView();
        			showPopWindow(CCBSellMainAc.this, view_parent);
        		}
        	}
            break;
        case R.id.post:
        // The post and cancel ids reach this method only from the popup, after content has been
        // assigned. The length check also covers the button's state before the first edit.
        if(content.length()!=0){
        	postDataToservice();
        }else{
        	Toast.makeText(this, "请填写内容", Toast.LENGTH_LONG).show();
        }
        	break;
        case R.id.cancel:
        	popWindow.dismiss();
        	break;
		default:
			break;
		}
	}
	
	private void postDataToservice() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "add");
		// The picked "yyyy-MM-dd" text is sent as "yyyyMMdd".
		params.addBodyParameter("workdate", datetext.getText() != null?datetext.getText().toString().replace("-", ""):"");
		params.addBodyParameter("salescontent", content.getText() != null?content.getText().toString():"");
		// 请求网络
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.send(
				HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip) + getString(R.string.http_ccb_summary)
						+ "", params, new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							try {
								// Expects response.info.code. A missing key throws JSONException,
								// which is only printed; the popup is still dismissed.
								JSONObject info = new JSONObject(responseInfo.result).getJSONObject("response").getJSONObject("info");
								if("0".equals(info.getString("code"))){
									Toast.makeText(CCBSellMainAc.this, "成功", Toast.LENGTH_SHORT).show();
									// Only the leader tab reloads after a successful add: page 1
									// with its current filters.
									ccbLeader.refreList();
								}else{
									Toast.makeText(CCBSellMainAc.this, info.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(CCBSellMainAc.this, "出错啦，请检查网络", Toast.LENGTH_SHORT).show();
						}
						// Every success callback closes the popup, including error codes and empty
						// bodies. onFailure leaves it open.
						popWindow.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(CCBSellMainAc.this, "出错啦，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
	
	}
	private void showPopWindow(Context context, View parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int resouce = R.layout.pop_ccb_sell_summary;
		View vPopWindow = inflater.inflate(resouce, null, false);
		content = (EditText) vPopWindow.findViewById(R.id.content);
		post = (TextView) vPopWindow.findViewById(R.id.post);
	    cancel = (TextView) vPopWindow.findViewById(R.id.cancel);
	    date = (RelativeLayout) vPopWindow.findViewById(R.id.date);
	    datetext = (TextView) vPopWindow.findViewById(R.id.datetext);
	    // 内容为空时禁用发送按钮
	    content.addTextChangedListener(new TextWatcher() 
	    {
	        @Override  
	        public void onTextChanged(CharSequence s, int start, int before, int count) {  
	        }  
	          
	        @Override  
	        public void beforeTextChanged(CharSequence s, int start, int count,  
	                int after) {
	        }
	          
	        @Override  
	        public void afterTextChanged(Editable s) {
	        	// The button is toggled only when text changes. Until the first edit it keeps its
	        	// state from the layout.
	        	if(content.length()==0){
	        		post.setTextColor(getResources().getColor(R.color.text_gray));
	        		post.setClickable(false);
	        	}else{
	        		post.setTextColor(getResources().getColor(R.color.text_black_3));
	        		post.setClickable(true);
	        	}
	        }  
	    });  
	    Date datenew;
	    datenew = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Shows today, while dateAndTime keeps its own value until a date is picked.
		datetext.setText(format.format(datenew));
		datetext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(CCBSellMainAc.this, startTime, dateAndTime
						.get(Calendar.YEAR), dateAndTime
						.get(Calendar.MONTH), dateAndTime
						.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		post.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// Focusable so the EditText inside can take keyboard input.
		popWindow = new PopupWindow(vPopWindow, 0, 0, true);
		popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		/* 设置弹出窗口特征 */
		popWindow.setAnimationStyle(R.style.AnimBottom);//底边动画
		popWindow.setOutsideTouchable(false);
		popWindow.setFocusable(true);
		// 设置背景
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置显示位置
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		
	}
	/**
	 * 时间选取
	 */
	final DatePickerDialog.OnDateSetListener startTime = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					dateAndTime.set(Calendar.YEAR, year);  
					dateAndTime.set(Calendar.MONTH, monthOfYear);  
					dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth); 
					datetext.setText(fmtDateAndTime.format(dateAndTime.getTime()));
				}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 returns query filters, which go to the tab currently shown. deptid is
		// optional; when absent it stays empty and the fragment omits departid.
		if(requestCode==1){
			if (resultCode == RESULT_OK) {
				String fromDate = CommonUtils
						.trim(data.getStringExtra("fromdate"));
				String toDate = CommonUtils.trim(data.getStringExtra("todate"));
				String qryOperId = CommonUtils.trim(data
						.getStringExtra("operid"));
				String qryDeptId = "";
				if(data.hasExtra("deptid")){
					qryDeptId = data.getStringExtra("deptid");
				}
				if(currentindex == 0){
					ccbNormal.refreList(fromDate, toDate, qryOperId,qryDeptId);
				}else{
					ccbLeader.refreList(fromDate, toDate, qryOperId,qryDeptId);
				}
			}
		}else{
			// Any other request code with RESULT_OK, such as 2312 from the add screen, reloads the
			// normal tab from page 1.
			if (resultCode == RESULT_OK) {
				ccbNormal.refreList();
				
			}
		}
		
	}
	
	/**
	 * 头标点击监听
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Per tab: highlight its header and set title-right. Each tab checks its own rList
			// code outside query mode.
			switch (arg0) {
			case 0:
				currentindex = 0;
				tv_guid1.setTextColor(Color.parseColor("#0000ff"));
				tv_guid2.setTextColor(getResources().getColor(R.color.gray_deep));
				if(fromQry){
					title_add.setImageResource(R.drawable.actionbar_search_icon);
					title_right.setVisibility(View.VISIBLE);
				}else{
					if(SessionApplication.getInstance().rList.contains("1050001")){
						title_right.setVisibility(View.VISIBLE);
					}else{
						title_right.setVisibility(View.GONE);
					}
				}
				break;
			case 1:
				currentindex = 1;
				tv_guid1.setTextColor(getResources().getColor(R.color.gray_deep));
				tv_guid2.setTextColor(Color.parseColor("#0000ff"));
				if(fromQry){
					title_add.setImageResource(R.drawable.actionbar_search_icon);
					title_right.setVisibility(View.VISIBLE);
				}else{
					if(SessionApplication.getInstance().rList.contains("1060001")){
						title_right.setVisibility(View.VISIBLE);
					}else{
						title_right.setVisibility(View.GONE);
					}
				}
				break;
			}

		}

	}
	
}
