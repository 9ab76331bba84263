package com.lanleto.app.civil;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.civil.model.LevelModel;
import com.lanleto.app.civil.quarter.model.Dmodel;
import com.lanleto.app.civil.quarter.model.Qcnumber;
import com.lanleto.app.civil.quarter.model.Sublist;
import com.lanleto.app.civil.year.model.CivilYearReplyDModel;
import com.lanleto.app.cloud.model.CommonModel;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:点评和自评分
 */
public class CivilScoreAc extends CommonActivity implements View.OnClickListener{
	@ViewInject(R.id.title_left) RelativeLayout title_left;
	@ViewInject(R.id.title_text) TextView title_text;
	@ViewInject(R.id.title_right) RelativeLayout title_right;
	@ViewInject(R.id.title_ok) TextView title_ok;
	@ViewInject(R.id.scoreedit) EditText scoreedit;
	@ViewInject(R.id.content) EditText content;
	@ViewInject(R.id.scorelinear) LinearLayout scorelinear;
	@ViewInject(R.id.indexcontent) LinearLayout indexcontent;
	@ViewInject(R.id.indexlabel) TextView indexlabel;
	@ViewInject(R.id.empty) TextView empty;
	@ViewInject(R.id.levelr) RelativeLayout levelr;
	@ViewInject(R.id.leveltext) EditText leveltext;
	private LevelModel levelModel;
	Dmodel model;//季考核
	CivilYearReplyDModel yearmodel;//年考核
	private String toResult = "";
	String workrecordid = "";
	boolean fromQry =false;//是否来自点评待评
	private int from = 0;//0周考核，1月考核，2季考核,3年考核,4个人考核
	List<EditText> indexList = new ArrayList<EditText>();
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
       super.onCreate(savedInstanceState);
       setContentView(R.layout.ac_civil_score);
       ViewUtils.inject(this);
       title_left.setVisibility(View.VISIBLE);
       title_left.setOnClickListener(this);
       title_text.setVisibility(View.VISIBLE);
       title_text.setText("点评");
       title_ok.setVisibility(View.VISIBLE);
       title_ok.setText("提交");
       title_ok.setOnClickListener(this);
       //父类列表传过来的的id
       workrecordid = getIntent().getStringExtra("workrecordid");
		 // Hidden by default and shown only for non-"lh" quarterly reviews.
		 indexlabel.setVisibility(View.GONE);
       //是否从点评待评过来的
       fromQry = getIntent().getBooleanExtra("fromqry", false);
       // The review text is shown only when reviewing; self-scoring sends just the score.
       if(!fromQry){
    	   content.setVisibility(View.GONE);
       }
       //0周考核，1月考核，2季考核,3年考核,4个人考核
       if(getIntent().getStringExtra("from")!=null){
    	   // "from" arrives as a string extra and must parse as an integer. When submitting, any
    	   // value other than 1 to 4 takes the weekly path.
    	   from = Integer.parseInt(getIntent().getStringExtra("from"));
       }
       if(from ==2 ){//季考核，特殊处理
    	   if(fromQry){//是否是点评，点评直接显示考核指标
    		   // A server address containing "lh" switches quarterly review from numeric scoring
    		   // to picking a level from a list loaded at runtime.
    		   if(getString(R.string.w_ip).contains("lh")){
    			   indexlabel.setVisibility(View.GONE);
    	    	   scorelinear.setVisibility(View.GONE);
    	    	   levelr.setVisibility(View.VISIBLE);
    	    	   levelr.setOnClickListener(this);
    	    	   leveltext.setOnClickListener(this);
    	    	   getLevel();
    		   }else{
        	    	   indexlabel.setVisibility(View.VISIBLE);
        		   toResult = getIntent().getStringExtra("toresult");
	    		   model =  JSON.parseObject(toResult,Dmodel.class);
	    		   // Index inputs exist only when the flag is "1". Otherwise indexList stays
	    		   // empty, and submitting sends no index scores and an empty indexarr.
	    		   if("1".equals(model.getCheckindexopenflag())){//是否开启考核指标，1=开启
	    			   if(model.getQcnumberlist()!=null&&model.getQcnumberlist().size()>0){
		    			   for(int i=0;i<model.getQcnumberlist().size();i++){
		    				   View view = LayoutInflater.from(this).inflate(R.layout.quarter_detailed_item, null); 
		    					TextView itemname = (TextView)view.findViewById(R.id.itemname);
		    					itemname.setText(model.getQcnumberlist().get(i).getIndexname());//头部标题
		    					LinearLayout itemcontent = (LinearLayout)view.findViewById(R.id.itemcontent);
		    					for(int j=0;j<model.getQcnumberlist().get(i).getSublist().size();j++){//遍历指标
		    						View view1 = LayoutInflater.from(this).inflate(R.layout.ac_quarter_index_item, null); 
		    						TextView name = (TextView)view1.findViewById(R.id.name);
		    						EditText score = (EditText)view1.findViewById(R.id.score);
		    						name.setText(model.getQcnumberlist().get(i).getSublist().get(j).getIndexname()+"("+model.getQcnumberlist().get(i).getSublist().get(j).getRate()+"%)");//指标名称
		    						// The tags carry rate, id and name so the submit step can
		    						// validate and post each index from the inputs alone.
		    						score.setTag(R.id.tag_index_rat, model.getQcnumberlist().get(i).getSublist().get(j).getRate());
		    						score.setTag(R.id.tag_index_id, model.getQcnumberlist().get(i).getSublist().get(j).getIndexid());
		    						score.setTag(R.id.tag_index_name, model.getQcnumberlist().get(i).getSublist().get(j).getIndexname());
		    						indexList.add(score);
		    						itemcontent.addView(view1);
		    					}
		    					indexcontent.addView(view);
		    			   }
	    			   }
	    		   }
    		   }
    	   }
       }else if(from ==3){//年考核，特殊处理
    	   if(fromQry){//是否是点评，点评直接显示考核指标
	    		   toResult = getIntent().getStringExtra("toresult");
	    		   // The yearly model is parsed only for reviews, the only case that reads its
	    		   // levels.
	    		   yearmodel =  JSON.parseObject(toResult,CivilYearReplyDModel.class);
	    		   if(getString(R.string.w_ip).contains("lh")){
	    	    	   levelr.setVisibility(View.VISIBLE);
	    	    	   levelr.setOnClickListener(this);
	    	    	   leveltext.setOnClickListener(this);
	    	    	   getLevel();
	    		   }
    	   }
       }else if(from ==4){//岗位点评，不显示评分
    	   scorelinear.setVisibility(View.GONE);
       }else{
    	   if((from ==0||from ==1)){//周考核，月考核处理
    		   if(getString(R.string.w_ip).contains("lh")){
        		   scorelinear.setVisibility(View.GONE);
        	   }
    	   }
       }
       
    }  

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok://提交
			if(CommonUtils.isNetOk(this))
				postDataToService();
			else
				showToast("网络异常");
			break;
		case R.id.levelr:
		case R.id.leveltext://lh点评选择等次
			CustomAlertDialog noticeDialog = new CustomAlertDialog(this);
			// levelModel is null until getLevel answers. Without levels the dialog is created but
			// never filled.
			if(levelModel!=null&&levelModel.getChecklevel()!=null&&levelModel.getChecklevel().size()>0){
				String[] levelarr = new String[levelModel.getChecklevel().size()];
				for(int i=0;i<levelModel.getChecklevel().size();i++){
					levelarr[i] = levelModel.getChecklevel().get(i).getName();
				}
				noticeDialog.setItemSingleClick("评定等次", levelarr,
					new CustomAlertDialog.CustomAlertDialogItemClickListener() {
	
						@Override
						public boolean itemclick(View v, int which, long id) {
							leveltext.setText(levelModel.getChecklevel().get(which).getName());
							leveltext.setTag(levelModel.getChecklevel().get(which).getId());
							return false;
						}
					});
			}
			break;
		}
	}
	
	/**
	 * 提交数据，点评
	 */
	private void postDataToService() {
		// The score is required unless the server address contains "lh" or this is a post review
		// (from 4).
		if(scoreedit.getText().length() ==0&&!getString(R.string.w_ip).contains("lh")&&from!=4){
			showToast("请填写评分");
			return;
		}
		RequestParams params=new RequestParams();  
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno()); 
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		HttpUtils http=new HttpUtils();
		String url ="";
		String num= scoreedit.getText().toString();
		//不是lh
		if(!getString(R.string.w_ip).contains("lh")&&(from ==2||from ==3||from ==0||from ==1)){
			num = scoreedit.getText().toString();
			double dou = Double.parseDouble(scoreedit.getText().toString());
			if(dou>100||dou<0){
				showToast("评分不能小于0或者大于100");
				return;
			}
		}
		if(from ==1){
			//月考核
			params.addBodyParameter("mothcheckid", workrecordid);
			if(fromQry){
				url = getString(R.string.w_ip)+getString(R.string.http_civil_month);
				//点评
				if(content.getText().length()==0){
					showToast("请填写点评内容");
					return;
				}else{
					params.addBodyParameter("m", "audit");
					params.addBodyParameter("leadevaluate", content.getText().toString());
					params.addBodyParameter("leadnum", num);
				}
			}else{
				//自评
				params.addBodyParameter("m", "score");
				params.addBodyParameter("selfnum", num);
				url = getString(R.string.w_ip)+getString(R.string.http_civil_month);
			}
		}else if(from ==2){
			//季考核
			 url = getString(R.string.w_ip)+getString(R.string.http_civil_quarter);
			params.addBodyParameter("quartercheckid", workrecordid);
			if(fromQry){ 
				//点评
				if(content.getText().length()==0){
					showToast("请填写点评内容");
					return;
				}else{
					if(!getString(R.string.w_ip).contains("lh")){//lh单独传参
					//处理一些参数，考虑指标是否开启
					String checklevelstr="";//评定等次id
					StringBuilder sb = new StringBuilder();
					// Each index score must be filled and may not exceed that index's rate, so a
					// rate of 30 allows 0 to 30. The ids build indexarr with a trailing comma, as
					// in "a,b,", and each score goes out as index_<id>.
					for(EditText edit:indexList){
						String id = (String)edit.getTag(R.id.tag_index_id);
						String rat = (String)edit.getTag(R.id.tag_index_rat);
						String name = (String)edit.getTag(R.id.tag_index_name);
						if(edit.getText().length()==0){
							showToast(name+"评分不能为空");
							return;
						}
						double numd = Double.parseDouble(edit.getText().toString());
						double ratdouble = Double.parseDouble(rat);
						if(numd>ratdouble){
							showToast(name+"评分不能大于"+rat);
							return;
						}
						sb.append(id).append(",");
						params.addBodyParameter("index_"+id, String.valueOf(numd));
					}
					List<CommonModel> checklevel = model.getChecklevel();//获取评定等次
					// Every level is tested and the last match wins. The first level matches when
					// the score is at least its first number, the last level when the score is at
					// most its first number, and any other level when the score lies inclusively
					// between its two numbers. With level names holding 90, then 80 and 89, then
					// 60, a score of 85 picks the second level, while 89.5 matches none and
					// checklevelstr stays empty.
					for(int ew=0;ew<checklevel.size();ew++){
						List<Integer> numList = getBetween(checklevel.get(ew).getName());
						// num holds a score from 0 to 100 here, since this branch runs only when
						// the server address lacks "lh", and in that case the check above filled
						// num.
						if(ew==0 && numList.get(0)<=Double.parseDouble(num)){//第一个等级，输入数字大于等于第一个的最小值
							checklevelstr = checklevel.get(ew).getId();
						}else if(ew==checklevel.size()-1 && numList.get(0)>=Double.parseDouble(num)){//最后一个
							checklevelstr = checklevel.get(ew).getId();
						}else if(numList.size()==2 && (Double.parseDouble(num)>=numList.get(0) && Double.parseDouble(num)<=numList.get(1))){//是否在区间内
							checklevelstr = checklevel.get(ew).getId();
						}
					}
					params.addBodyParameter("checkindexopen", model.getCheckindexopenflag());//是否开启
					if(!getString(R.string.w_ip).contains("lh"))//lh不传评定等次
					params.addBodyParameter("checklevel", checklevelstr);
					params.addBodyParameter("indexarr", sb.toString());//指标
					params.addBodyParameter("leadnum", num);
					}else{//lh单独处理
						// The dialog callback sets the text and the tag together, so a non-empty
						// text means the tag holds the chosen level id.
						if(leveltext.getText().length()==0){
							showToast("请选择评定等次");
							return;
						}else{
							params.addBodyParameter("checklevel", leveltext.getTag().toString());
						}
					}
					params.addBodyParameter("m", "audit");
					params.addBodyParameter("leadevaluate", content.getText().toString());
				}
			}else{
				params.addBodyParameter("m", "score");
				//自评
				params.addBodyParameter("selfnum", num);
			}
		}else if(from == 3){//年考核
			url = getString(R.string.w_ip)+getString(R.string.http_civil_year);
			params.addBodyParameter("yearcheckid", workrecordid);
			if(fromQry){ 
				//点评
				if(content.getText().length()==0 && !getString(R.string.w_ip).contains("lh")){
					showToast("请填写点评内容");
					return;
				}else{
					params.addBodyParameter("m", "audit");
					params.addBodyParameter("leadevaluate", content.getText().toString());
					if(!getString(R.string.w_ip).contains("lh")){//lh单独传参
						params.addBodyParameter("leadnum", num);
					//处理一些参数，考虑指标是否开启
					String checklevelstr="";//评定等次id
					List<CommonModel> checklevel = yearmodel.getChecklevel();//获取评定等次
					// Same level matching as the quarterly branch, here against the levels of the
					// yearly model parsed in onCreate.
					for(int ew=0;ew<checklevel.size();ew++){
						List<Integer> numList = getBetween(checklevel.get(ew).getName());
						if(ew==0 && numList.get(0)<=Double.parseDouble(num)){//第一个等级，输入数字大于等于第一个的最小值
							checklevelstr = checklevel.get(ew).getId();
						}else if(ew==checklevel.size()-1 && numList.get(0)>=Double.parseDouble(num)){//最后一个
							checklevelstr = checklevel.get(ew).getId();
						}else if(numList.size()==2 && (Double.parseDouble(num)>=numList.get(0) && Double.parseDouble(num)<=numList.get(1))){//是否在区间内
							checklevelstr = checklevel.get(ew).getId();
						}
					}
						params.addBodyParameter("checklevel", checklevelstr);
					}else{//lh单独处理leveltext
						if(leveltext.getText().length()==0){
							showToast("请选择评定等次");
							return;
						}else{
							params.addBodyParameter("checklevel", leveltext.getTag().toString());
						}
					}
				}
		} else{//自评
			params.addBodyParameter("m", "score");
			params.addBodyParameter("selfnum", num);
		}
		}else if(from ==4){//个人点评
			url = getString(R.string.w_ip)+getString(R.string.http_civil_post);
			params.addBodyParameter("m", "audit");
			params.addBodyParameter("leadevaluate", content.getText().toString());
			params.addBodyParameter("postid", workrecordid);
		}else{
		//周考核
    	params.addBodyParameter("workrecordid", workrecordid);
    	if(fromQry){ 
    		// Weekly review posts to the score endpoint with m=add, while weekly self-scoring
    		// posts to the base endpoint with m=score.
    		url = getString(R.string.w_ip)+getString(R.string.http_civil_score);;
    		//点评
    		if(content.getText().length()==0){
    			showToast("请填写点评内容");
				return;
    		}else{
    			params.addBodyParameter("m", "add");
    			params.addBodyParameter("evaluate", content.getText().toString());
    			params.addBodyParameter("leadnum", num);
    		}
    	}else{
    		//自评
    		params.addBodyParameter("m", "score");
			params.addBodyParameter("selfnum", num);
			url = getString(R.string.w_ip)+getString(R.string.http_civil);
    	}
		}
    	// A failed request shows a message and leaves the screen open.
    	http.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() {  
				@Override  
				public void onFailure(HttpException arg0, String arg1) {
					showToast("网络异常");
				}
				@Override  
				public void onSuccess(ResponseInfo<String> arg0) {  
					String json = arg0.result;
					Log.i("SUN", "gangwei---"+json);
					if(CommonUtils.isNotEmpty(json)){
						JSONObject object;
						try {
							// The reply is expected as response.info with code and msg, and code
							// "0" means success. Malformed JSON is only printed and the screen
							// stays open.
							object = new JSONObject(json).getJSONObject("response").getJSONObject("info");
							if("0".equals(object.getString("code"))){
								// Monthly returns score and text to the caller, post review
								// returns only the text, and the rest return only RESULT_OK.
								if(from ==1){
									//result自评跟点评
									Intent intent =new Intent();
									intent.putExtra("score", scoreedit.getText().toString());
									intent.putExtra("content", content.getText().toString());
									
									setResult(RESULT_OK,intent);
								}else if(from ==4){//个人岗位点评
									Intent intent =new Intent();
									intent.putExtra("content", content.getText().toString());
									setResult(RESULT_OK,intent);
								}else{
									setResult(RESULT_OK);
								}
								finish();
							}else{
								showToast(object.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						 
						
					}
				}});
		}

	/**
	 * 获取评定等次名称里面的所有数字
	 */
	private List<Integer> getBetween(String string) {
		// Collects every run of digits in the level name as an integer, so "80-89" gives [80, 89].
		// The pattern also matches empty strings between characters, which the check below skips.
		// Callers read element 0, so each level name must hold at least one number.
		List<Integer> returnlist = new ArrayList<Integer>();
		String regex = "\\d*";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(string);
		while(m.find()){
			if(!"".equals(m.group()))
				returnlist.add(Integer.parseInt(m.group()));
		}
		return returnlist;
	}
	
	/**
	 * 请求等次数据
	 */
	private void getLevel(){
		RequestParams params=new RequestParams();  
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno()); 
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "dict");
    	String url = getString(R.string.w_ip)+getString(R.string.http_civil_quarter);
    	HttpUtils http=new HttpUtils();
    	http.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() {
			@Override  
			public void onFailure(HttpException arg0, String arg1) {
				showToast("网络异常");
			}
			@Override  
			public void onSuccess(ResponseInfo<String> arg0) {  
				String json = arg0.result;
				if(CommonUtils.isNotEmpty(json)){
					levelModel = JSON.parseObject(json, LevelModel.class);
					// On an error code other than "0", the level picker is disabled by removing
					// its listeners.
					if(!"0".equals(levelModel.getErrorcode())){
						showToast("数据异常");
						levelr.setOnClickListener(null);
						leveltext.setOnClickListener(null);
					}
				}
			}});
    	

	}
}
