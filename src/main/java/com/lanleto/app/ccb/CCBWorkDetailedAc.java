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
 * Read-only view of one entry passed in as the Serializable "data" extra.
 */
public class CCBWorkDetailedAc extends CommonActivity implements
		View.OnClickListener {

	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;

	@ViewInject(R.id.title_right)
	RelativeLayout title_right;

	@ViewInject(R.id.name)
	TextView name;

	@ViewInject(R.id.date)
	TextView date;

	@ViewInject(R.id.ck)
	TextView ck;

	@ViewInject(R.id.lccp)
	TextView lccp;
	@ViewInject(R.id.bx)
	TextView bx;
	@ViewInject(R.id.jj)
	TextView jj;
	@ViewInject(R.id.gjs)
	TextView gjs;
	@ViewInject(R.id.add)
	TextView add;
	@ViewInject(R.id.up)
	TextView up;
	@ViewInject(R.id.xyk)
	TextView xyk;
	@ViewInject(R.id.kfq)
	TextView kfq;
	@ViewInject(R.id.sanf)
	TextView sanf;
	@ViewInject(R.id.gyzj)
	TextView gyzj;

	@ViewInject(R.id.yj)
	TextView yj;
	@ViewInject(R.id.sys)
	TextView sys;

	CCBWorkItemModel model;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_ccb_work_detailed);

		ViewUtils.inject(this);

		titleText.setVisibility(View.VISIBLE);
		titleText.setText("详情");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		// The operator name is hidden on this screen even though the layout has it.
		name.setVisibility(View.GONE);

		if (getIntent().getExtras() != null) {
			model = (CCBWorkItemModel) getIntent().getExtras().get("data");
		}
		initView();
	}

	private void initView() {
		// Without a "data" extra every field keeps its text from the layout.
		if (model != null) {
			date.setText(DateUtils.formatDate(model.getWorkdate()));
			// Amounts are shown in 万元 and counts in 户, 张 or 个. Each unit is fixed here, whatever
			// the server sent.
			ck.setText("存   款   " + model.getDepositmoney() + " 万元");
			lccp.setText("理财产品   " + model.getFinancialprod() + " 万元");
			bx.setText("保  险   " + model.getInsurance() + " 万元");
			jj.setText("基  金   " + model.getFund() + " 万元");
			gjs.setText("贵金属   " + model.getNoblemetalmoney() + " 万元");
			add.setText("中高端客户新增   " + model.getCustomaddcount() + " 户");
			up.setText("中高端客户提升   " + model.getCustomupgradecount() + " 户");
			xyk.setText("信用卡   " + model.getCreditcount() + " 张");
			kfq.setText("卡分期   " + model.getCardinstallment() + " 万元");
			sanf.setText("三方存管，融资融券，银期转账   " + model.getOthercustomcount() + " 户");
			gyzj.setText("柜员转介客户   " + model.getTellerreferralscount() + " 个");
			yj.setText(model.getWcontent());
			// syscontent is shown only here; neither the list row nor the edit form uses it.
			sys.setText(model.getSyscontent());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

}
