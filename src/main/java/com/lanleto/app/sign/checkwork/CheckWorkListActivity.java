package com.lanleto.app.sign.checkwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanleto.R;
import com.lanleto.app.sign.checkwork.adapter.CheckWorkAdapter;
import com.lanleto.app.sign.checkwork.adapter.CheckWorkListView;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.utils.CommonUtils;

/**
 * Check-in history list. With extra "see" set to "true" it becomes the leader view with a search
 * button.
 */
public class CheckWorkListActivity extends CommonActivity implements View.OnClickListener {
    public static final String TAG = "CheckWorkListActivity";
    private CheckWorkListView listView;
    private CheckWorkAdapter checkWorkAdapter;
    private RelativeLayout title_add_layout;
    private boolean isleader = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_work_detail_list_layout);
        initView();
        // Starts with no request conditions left in paraMap.
        paraMap.clear();
        if ("true".equals(getIntent().getStringExtra("see"))) {
            isleader = true;
        }

        setListData();
    }

    private void initView() {
        initTitle();
        // The search button listener is wired only in the leader view, so title_add_layout stays
        // null otherwise.
        if ("true".equals(getIntent().getStringExtra("see"))) {
            title_bean.setText(R.string.opercheckworklist_history_see_title);
            title_add.setVisibility(View.VISIBLE);
            title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
            title_add_layout = (RelativeLayout) findViewById(R.id.title_add_layout);
            title_add_layout.setOnClickListener(this);
        } else {
            title_add.setVisibility(View.GONE);
            title_bean.setText(R.string.opercheckworklist_history_title);

            // Builds whose w_ip contains "lh" use a different history title.
            if (getString(R.string.w_ip).contains("lh")) {
                title_bean.setText("单位签到历史");
            }
        }
        listView = (CheckWorkListView) findViewById(R.id.list);
    }

    private void setListData() {
        checkWorkAdapter = new CheckWorkAdapter(CheckWorkListActivity.this);
        listView.setBaseAdapter(checkWorkAdapter);
        listView.setAdapter(checkWorkAdapter);
        // Only the user's own view is limited to the current operid. The leader view loads without
        // that condition until a search is made.
        if (!isleader)
            listView.setCondi(application.getOperid(), "");
        listView.loadFirstPageData();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_add_layout:
                intent = new Intent(CheckWorkListActivity.this, NormalOperCondiActivity.class);
                intent.putExtra("title", R.string.checkwork_condi_title);
                // Request code 0 is the one matched in onActivityResult.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    paraMap.clear();
                    // The result extra deptid is sent under the key departid, and only when
                    // present.
                    if (data.hasExtra("deptid")) {
                        paraMap.put("departid", data.getStringExtra("deptid"));
                    }
                    paraMap.put("operid", CommonUtils.trim(data.getStringExtra("operid")));
                    paraMap.put("fromdate", CommonUtils.trim(data.getStringExtra("fromdate")));
                    paraMap.put("todate", CommonUtils.trim(data.getStringExtra("todate")));
                    // The page size comes from the list view and the page number restarts at 1, so
                    // every new search begins on the first page.
                    paraMap.put("pagesize", String.valueOf(listView.getPagesize()));
                    paraMap.put("curpageno", String.valueOf(1));
                    // The list is reset before the new conditions are applied and the first page
                    // is loaded.
                    listView.reset();
                    listView.setCondi(paraMap);
                    listView.loadFirstPageData();
                    break;
            }
        }

    }
}
