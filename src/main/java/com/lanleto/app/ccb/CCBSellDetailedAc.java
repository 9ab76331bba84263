package com.lanleto.app.ccb;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.DateUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * @category 建行销售   详细
 */
public class CCBSellDetailedAc extends CommonActivity implements View.OnClickListener {
	 
	@ViewInject(R.id.title_text) 
	TextView titleText; 
	@ViewInject(R.id.title_left) 
	RelativeLayout title_left;   
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	 
	private CCBSellItemModel model;

	@ViewInject(R.id.name) 
	TextView name; 
	@ViewInject(R.id.date) 
	TextView date;
	@ViewInject(R.id.ck) 
	TextView ck; 
	@ViewInject(R.id.gjs) 
	TextView gjs; 
	@ViewInject(R.id.jcj) 
	TextView jcj;
	@ViewInject(R.id.xyk) 
	TextView xyk; 
	@ViewInject(R.id.kfq) 
	TextView kfq; 
	@ViewInject(R.id.sf) 
	TextView sf;
	@ViewInject(R.id.kh) 
	TextView kh; 
	@ViewInject(R.id.wy) 
	TextView wy; 
	@ViewInject(R.id.sjyh) 
	TextView sjyh;
	@ViewInject(R.id.kfpt) 
	TextView kfpt; 
	@ViewInject(R.id.bbg) 
	TextView bbg; 
	@ViewInject(R.id.tlcp) 
	TextView tlcp;
	@ViewInject(R.id.sxb) 
	TextView sxb; 
	@ViewInject(R.id.khz) 
	TextView khz; 
	@ViewInject(R.id.gp) 
	TextView gp;
	@ViewInject(R.id.dt) 
	TextView dt; 
	@ViewInject(R.id.qj) 
	TextView qj; 
	@ViewInject(R.id.dj) 
	TextView dj;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_ccb_sell_detailed);
		ViewUtils.inject(this);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("详情");
		title_left.setVisibility(View.VISIBLE);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		// Without "data" the model stays null, and initView leaves the layout text unchanged.
		if(getIntent().getExtras().containsKey("data")){
			model=(CCBSellItemModel) getIntent().getExtras().get("data");
		}
		initView();
	}
	
	/**
	 * Each line is label, value and unit. Money fields are in 万元, account counts in 户, credit
	 * cards in 张 and referrals in 个.
	 */
	private void initView(){
		if(model!=null){
			// Uses wopername, the name entered on the form.
			name.setText(model.getWopername());  
			date.setText(DateUtils.formatDate(model.getWorkdate()));   
			ck.setText("存款   "+model.getDepositmoney()+" 万元"); 
			gjs.setText("贵金属   "+model.getNoblemetalmoney()+" 万元");    
			jcj.setText("积存金   "+model.getJicunjinmoney()+" 万元");
			xyk.setText("信用卡   "+model.getCreditcount()+ " 张"); 
			kfq.setText("卡分期   "+model.getCardinstallment()+" 万元");  
			sf.setText("三方存管,融资融券,银期转账   "+model.getOthercustomcount()+" 户");  
			// kh shows the referral count, while interbank fund collection goes to khz.
			kh.setText("客户转介客户经理   "+model.getCustomerreferralcount()+" 个");   
			wy.setText("网银   " + model.getOnlinebankingcount() + " 户");  
			sjyh.setText("手机银行   "+model.getMobilebankingcount()+" 户");  
			kfpt.setText("开放平台   "+model.getOpencount()+" 户");  
			bbg.setText("步步高   "+model.getBbgcount()+" 户");
			tlcp.setText("通类产品   "+model.getGeneralproductscount()+" 户");
			sxb.setText("随心宝   "+model.getSxbcount()+" 户");
			khz.setText("跨行资金归集   "+model.getInterbankfundcount()+" 户"); 
			gp.setText("股票   "+model.getStocktypemoney()+" 万元"); 
			dt.setText("定投   "+model.getFixedinvestmentcount()+" 户");  
			qj.setText("期交   "+model.getPayperiodmoney()+" 万元");
			dj.setText("趸交   "+model.getPaysinglemoney()+" 万元");
		}
	}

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
