package com.lanleto.app.apply.fee;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.ListModel;
import com.lanleto.utils.WorkFlowModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 选择流程
 */
public class ChooseWorkFlowAc extends CommonActivity implements View.OnClickListener {
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	LinearLayout content;
	private String result = "";
	WorkFlowModel model = new WorkFlowModel();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_choose_workflow);
		content = (LinearLayout) findViewById(R.id.content);
		// Injection runs after setContentView so the annotated title views can be found in the
		// layout.
		ViewUtils.inject(this);

		// "data" holds the workflow JSON. When it is empty, model stays the default instance
		// created with the field.
		result = getIntent().getExtras().getString("data");
		if (CommonUtils.isNotEmpty(result)) {
			model = JSON.parseObject(result, WorkFlowModel.class);
		}
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("选择流程");
		title_left.setVisibility(View.VISIBLE);

		title_left.setOnClickListener(this);

		LinearLayout content = (LinearLayout) findViewById(R.id.content);
		for (int i = 0; i < model.getWorkflowlist().size(); i++) {
			View item = LayoutInflater.from(this).inflate(
					R.layout.ac_workflow_choose_item, null);
			TextView name = (TextView) item.findViewById(R.id.name);
			name.setText(model.getWorkflowlist().get(i).getFlowname());
			content.addView(item);
			// Captured as final for each iteration, so every row returns its own workflow rather
			// than the last one.
			final ListModel listmodel = model.getWorkflowlist().get(i);
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("workflowid",
							listmodel.getWorkflowid());
					intent.putExtra("workflowname", listmodel.getFlowname());
					// The caller receives workflowid and workflowname with RESULT_OK. Leaving
					// through title_left sets no result, so the caller gets the default cancelled
					// result.
					setResult(RESULT_OK, intent);
					finish();
				}
			});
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
