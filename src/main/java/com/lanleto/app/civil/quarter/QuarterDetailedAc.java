package com.lanleto.app.civil.quarter;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.ant.AntImgAdapter;
import com.lanleto.app.civil.CivilScoreAc;
import com.lanleto.app.civil.quarter.model.Dmodel;
import com.lanleto.app.civil.quarter.model.Qcnumber;
import com.lanleto.app.civil.quarter.model.QuarterDetailedModel;
import com.lanleto.app.civil.quarter.model.Sublist;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.NoScrollGridView;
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
import java.util.HashMap;

/**
 * Shows one quarterly assessment, fetched with the "id" extra. The title button opens the scoring
 * screen, and a successful result reloads the record.
 */
public class QuarterDetailedAc extends CommonActivity implements View.OnClickListener{
	
	//左侧按钮
	@ViewInject(R.id.title_left)
	RelativeLayout	title_left;
	//标题栏
	@ViewInject(R.id.title_text)
	TextView		title_text;
	//自评按钮
	@ViewInject(R.id.title_ok)
	TextView		title_ok;
	@ViewInject(R.id.title_right)
	RelativeLayout	title_right;
	//姓名
	@ViewInject(R.id.name)
	TextView		name;
	//职务
	@ViewInject(R.id.duty)
	TextView		duty;
	//出勤
	@ViewInject(R.id.attendance)
	TextView		attendance;
	//请假
	@ViewInject(R.id.leave)
	TextView		leave;
	//缺勤
	@ViewInject(R.id.absenteeism)
	TextView		absenteeism;
	//自评分
	@ViewInject(R.id.self)
	TextView		self;
	//领导评分
	@ViewInject(R.id.leader)
	TextView		leader;
	//评定等次
	@ViewInject(R.id.level)
	TextView		level;
	//季度总结
	@ViewInject(R.id.content)
	EditText		content;
	//主管领导意见
	@ViewInject(R.id.contentleader)
	EditText		contentleader;
	//评分项
	@ViewInject(R.id.indexcontent)
	LinearLayout	indexcontent;
	@ViewInject(R.id.empty)
	TextView		empty;
	//主管领导评语
	@ViewInject(R.id.leaderlabel)
	TextView		leaderlabel;
	//主管领导评语
	@ViewInject(R.id.leaderline)
	View			leaderline;
	//评分项
	@ViewInject(R.id.indexlabel)
	TextView		indexlabel;
	@ViewInject(R.id.levelline)
	View			levelline;
	@ViewInject(R.id.emptyline)
	View			emptyline;
	@ViewInject(R.id.imglineboom)
	View			imglineboom;
	
	@ViewInject(R.id.imgline)
	View			imgline;
	@ViewInject(R.id.imglabel)
	TextView		imglabel;
	
	@ViewInject(R.id.pic_grid)
	NoScrollGridView	pic_grid;
	
	private boolean			fromreply		= false;
	private boolean			fromQry		 = false;
	
	private boolean			isScore		 = false;
	
	private String			quartercheckid	= "";
	
	private String			toResult		  = "";
	
	Dmodel					model			 = new Dmodel();
	//请求打分页面的code
	private int				SCORE_CODE	   = 3241;

	private SparseArray<String> picList = new SparseArray<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_quarter_detailed);
		ViewUtils.inject(this);
		
		title_left.setVisibility(View.VISIBLE);
		title_text.setVisibility(View.VISIBLE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("自评");

		title_text.setText("季度考评");
		title_left.setOnClickListener(this);
		
		// The title button reads "点评" in review mode and is hidden when opened from the leader
		// query. Otherwise it reads "自评", unless the service address contains "lh".
		if (getIntent().hasExtra("fromLeader")) {
			fromQry = getIntent().getBooleanExtra("fromLeader", false);
		}
		if (getIntent().hasExtra("fromreply")) {
			fromreply = getIntent().getBooleanExtra("fromreply", false);
		}
		if (fromreply) {
			title_ok.setText("点评");
		} else if (fromQry) {
			title_ok.setVisibility(View.GONE);
		} else {
			if (getString(R.string.w_ip).contains("lh")) {
				title_ok.setVisibility(View.GONE);
			} else {
				title_ok.setText("自评");
			}
		}
		
		if (getIntent().hasExtra("id")) {
			quartercheckid = getIntent().getStringExtra("id");
			getDataFromService();
		}
	}
	
	private void initView() {
		// The title button gets its listener only here, after data has arrived, so tapping it
		// before the record loads does nothing.
		title_ok.setOnClickListener(this);
		
		// initView runs again after every reload, so the old index rows are removed first to keep
		// them from showing twice.
		if (indexcontent.getChildCount() != 0) {
			indexcontent.removeAllViews();
		}
		
		// Only the first record of datalist is shown, so the list must hold at least one element.
		QuarterDetailedModel mo = model.getDatalist().get(0);
		if (mo != null) {
			name.setText(mo.getOpername());
			duty.setText(CommonUtils.getChangeString(mo.getOperpost()));
			attendance.setText("出勤" + mo.getWorkdays() + "天");
			leave.setText("请假" + mo.getLeavedays() + "天");
			absenteeism.setText("旷工" + mo.getAbsentdays() + "天");
			self.setText("自我评分  " + mo.getSelfnum());
			leader.setText("主管领导评分  " + mo.getLeadnum());
			level.setText("评定等次  " + mo.getChecklevelname());
			String contentseltf = "季度总结  " + mo.getQuarterrecord();
			SpannableStringBuilder  styles = new SpannableStringBuilder(contentseltf);
			TextViewURLSpan spans = new TextViewURLSpan();
			// The label "季度总结" is 4 characters, so the gray span starts right after it and covers
			// the two spaces and the summary text.
			styles.setSpan(spans, 4, contentseltf.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			content.setText(styles);
			
			if (CommonUtils.isNotEmpty(mo.getLeadevaluate())) {
				String ledstr = "主管领导审核评价意见  " + mo.getLeadevaluate();
				SpannableStringBuilder  style = new SpannableStringBuilder(ledstr);
				TextViewURLSpan span = new TextViewURLSpan();
				// "主管领导审核评价意见" is 10 characters, so the span starts after it and grays only the
				// spaces and the opinion text.
				style.setSpan(span, 10, ledstr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				contentleader.setText(style);
				contentleader.setVisibility(View.VISIBLE);
				leaderlabel.setVisibility(View.VISIBLE);
				leaderline.setVisibility(View.VISIBLE);
			} else {
				contentleader.setVisibility(View.GONE);
				leaderlabel.setVisibility(View.GONE);
				leaderline.setVisibility(View.GONE);
			}
			//图片显示
			if (picList != null && picList.size() > 0) {
				pic_grid.setVisibility(View.VISIBLE);
				String photoId = "";
				String photoFor = "";
				for (int i = 0; i < picList.size(); i++) {
					// Each id is put in front of the string, so the order comes out reversed with
					// a trailing comma. For example, ids {0:"a",1:"b"} give "b,a," and photoFor
					// becomes "jpg,jpg,".
					photoId = picList.get(i) + ",".concat(photoId);
					photoFor = "jpg,".concat(photoFor);
				}
				// split drops the trailing empty entry, so both arrays have picList.size()
				// elements and formatArr[j] pairs with photoidArr[j].
				String[] photoidArr = photoId.split(",");
				String[] formatArr = photoFor.split(",");
				ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
				for (int j = 0; j < photoidArr.length; j++) {
					HashMap<String, String> oneImageData = new HashMap<String, String>();
					oneImageData.put("id", photoidArr[j]);
					oneImageData.put("format", formatArr[j]);
					oneImageData.put("photoidarr", photoId);
					oneImageData.put("formatarr", photoFor);
					imageList.add(oneImageData);
				}
				pic_grid.setAdapter(new AntImgAdapter(this, imageList));
			} else {
				pic_grid.setVisibility(View.GONE);
				imglabel.setVisibility(View.GONE);
				imgline.setVisibility(View.GONE);
				imglineboom.setVisibility(View.GONE);
			}
			
			// When the service address contains "lh", the score index section, the leader score
			// and the level line are hidden, and the self level name is shown instead of the self
			// score.
			if (getString(R.string.w_ip).contains("lh")) {
				indexcontent.setVisibility(View.GONE);
				indexlabel.setVisibility(View.GONE);
				levelline.setVisibility(View.GONE);
				leader.setVisibility(View.GONE);
				level.setVisibility(View.GONE);
				self.setText("自我评定  " + mo.getSelfchecklevelname());
				// The leader's level line comes back only when a level has been set.
				if (CommonUtils.isNotEmpty(mo.getChecklevelname())) {
					level.setVisibility(View.VISIBLE);
					level.setText("主管领导评定  " + mo.getChecklevelname());
				}
			} else if ("1".equals(model.getCheckindexopenflag())) {
				if (model.getQcnumberlist() != null && model.getQcnumberlist().size() > 0) {
					for (int i = 0; i < model.getQcnumberlist().size(); i++) {
						View first = LayoutInflater.from(this).inflate(R.layout.quarter_detailed_item, null);
						TextView itemname = (TextView) first.findViewById(R.id.itemname);
						itemname.setText(model.getQcnumberlist().get(i).getIndexname());
						LinearLayout itemcontent = (LinearLayout) first.findViewById(R.id.itemcontent);
						for (int j = 0; j < model.getQcnumberlist().get(i).getSublist().size(); j++) {
							View second = LayoutInflater.from(this).inflate(R.layout.ac_quarter_index_item, null);
							TextView name = (TextView) second.findViewById(R.id.name);
							EditText score = (EditText) second.findViewById(R.id.score);
							name.setText(model.getQcnumberlist().get(i).getSublist().get(j).getIndexname() + "("
											+ model.getQcnumberlist().get(i).getSublist().get(j).getRate() + "%)");
							if (CommonUtils.isNotEmpty(model.getQcnumberlist().get(i).getSublist().get(j).getIndexnum())) {
								score.setText(model.getQcnumberlist().get(i).getSublist().get(j).getIndexnum());
							} else {
								// A sub-index without a score hides its score field.
								score.setVisibility(View.GONE);
							}
							// The field is not focusable, so scores cannot be edited on this
							// screen.
							score.setFocusable(false);
							itemcontent.addView(second);
						}
						indexcontent.addView(first);
					}
				}
			} else {
				indexlabel.setVisibility(View.GONE);
			}
		}
	}
	//灰色、无下划线的文字样式
	private class TextViewURLSpan extends ClickableSpan {
	   @Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.text_gray));
			ds.setUnderlineText(false);
		}
	   @Override
		public void onClick(View widget) {
			
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left://返回
			finish();
			break;
		case R.id.title_ok://点评
			intent.setClass(this, CivilScoreAc.class);
			intent.putExtra("workrecordid", quartercheckid);
			// The review flag is sent under the key "fromqry".
			intent.putExtra("fromqry", fromreply);
			intent.putExtra("from", "2");
			intent.putExtra("toresult", toResult);
			startActivityForResult(intent, SCORE_CODE);
			break;
		default:
			break;
		}
	}
	
	
	//获得季度详细信息
	private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "auditqryone");
		params.addBodyParameter("quartercheckid", quartercheckid);
		String url = getString(R.string.w_ip) + getString(R.string.http_civil_quarter);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					
					// Failures are ignored, so the screen keeps whatever it showed before.
					@Override
					public void onFailure(HttpException exception, String msg) {
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							// The raw response is kept so that onClick can hand it to the scoring
							// screen under "toresult".
							toResult = responseInfo.result;
							//用于接收返回的json对象数
							model = JSON.parseObject(responseInfo.result, Dmodel.class);
							if (model != null) {
								if (model.getDatalist().get(0).getPhotoid() != null 
										&& model.getDatalist().get(0).getPhotoid().length() > 0) {
									String[] arrid = model.getDatalist().get(0).getPhotoid().split(",");
									for (int i = 0; i < arrid.length; i++) {
										// Keys are positions 0 to n-1, which the loop in initView
										// reads back with picList.get(i).
										picList.append(i, arrid[i]);
									}
								}
								//页面显示数据
								initView();
							}
						}
					}
				});
	}
	
	
	//接受点评页面回传的信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SCORE_CODE && resultCode == RESULT_OK) {
			// 刷新列表
			isScore = true;
			// The record is reloaded so the new scores appear.
			getDataFromService();
		}
	}

	
}
