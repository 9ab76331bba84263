package com.lanleto.app.dutychange;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeptAc extends CommonActivity implements View.OnClickListener {
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.listView)
	ListView listView;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right; 
	
	private JSONObject departRet = new JSONObject();
	private JSONArray departDataList;
	ChooseDeptAdapter adapter;
	List<CorporateDepartSortModel> dataList = new ArrayList<CorporateDepartSortModel>();

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_choose_dept_new);
		ViewUtils.inject(this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("请选择部门");
		getDept();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * Loads the department list cached in preferences. If the cache is missing or has no
	 * "datalist", an empty JSON object or array is used instead, so the screen shows an empty
	 * list.
	 */
	private void getDept() {
		departRet = JSONObject.parseObject(DFPreferenceUtils
				.getDepartInfoListData(this));
		if (null == departRet) {
			departRet = new JSONObject();
		}
		departDataList = departRet.getJSONArray("datalist");
		if (null == departDataList) {
			departDataList = new JSONArray();
		}
		filerData();
	}
	
	/**
	 * Builds one department model per cached entry, keeping the cached order. Keys map as a to id,
	 * b to parent id, d to name, e to level and h to operator count.
	 */
	private void filerData() {
		List<JSONObject> filterList = new ArrayList<JSONObject>();
		// dataList is only appended to, never cleared, so each call adds the entries again.
		for (int i = 0; i < departDataList.size(); i++) {
			JSONObject oneData = departDataList.getJSONObject(i);

			// top-level departments are not offered
			String departlvl = CommonUtils.getObjValue((oneData.get("e")));
			if ("1".equals(departlvl)) {
				continue;
			}

			CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
			sortModel.setDepartname(CommonUtils.getObjValue((oneData.get("d"))));
			sortModel.setDepartid(CommonUtils.getObjValue((oneData.get("a"))));
			sortModel.setDepartlvl(CommonUtils.getObjValue((oneData.get("e"))));
			sortModel.setPardepartid(CommonUtils
					.getObjValue((oneData.get("b"))));
			sortModel.setOpercount(CommonUtils.getObjValue((oneData.get("h"))));
			sortModel.setDepart(true);

			dataList.add(sortModel);
		}
		// The adapter is created once, after the list is complete.
		adapter = new ChooseDeptAdapter(this, dataList);
		listView.setAdapter(adapter);
	}
	
}
