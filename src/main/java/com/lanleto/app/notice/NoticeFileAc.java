/*
 * Lists a notice's attachments, using the detail JSON passed in the "result" extra and parsing it
 * again into the same model. Before building the adapter it scans a per-user folder on external
 * storage. Every attachment whose file name matches a file already there gets downstatus 3, and
 * then NoticeFileAdapter renders the list. A toast is shown when the extra is missing or the file
 * list is empty.
 */
package com.lanleto.app.notice;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.notice.model.NoticeDetailedModel;
import com.lanleto.common.CommonActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;

public class NoticeFileAc extends CommonActivity implements View.OnClickListener {

	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.listView)
	ListView listView;
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;
	NoticeDetailedModel model;
	NoticeFileAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_notice_file);
		ViewUtils.inject(this);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("附件");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		getDataFromLastAc();
	}

	private void getDataFromLastAc() {
		// A missing extra leaves model null, which leads to the "数据异常" toast.
		if (getIntent().getStringExtra("result") != null) {
			model = JSON.parseObject(getIntent().getStringExtra("result"),
					NoticeDetailedModel.class);
		}
		if (model != null) {
			if (model.getFilelist() != null && model.getFilelist().size() > 0) {
				// The path and haveDownMap fields are set by their initializers before onCreate
				// runs, so both are ready here although declared further down. The result is
				// external storage + "/keysoftnotice" + mobile number + "/".
				rootPath = Environment.getExternalStorageDirectory().getPath()
						+ path
						+ SessionApplication.getInstance().getMobileno()
						+ "/";
				// Must run before the loop so haveDownMap holds the files already on disk.
				getdir(rootPath);
				for (int i = 0; i < model.getFilelist().size(); i++) {
					// Matches by file name alone; any existing file with the same name counts as
					// downloaded.
					if (haveDownMap.containsKey(model.getFilelist().get(i)
							.getFilename())) {
						// already downloaded
						model.getFilelist().get(i)
								.setDownstatus(3);
					}
				}
				adapter = new NoticeFileAdapter(this, model.getFilelist());
				listView.setAdapter(adapter);
			} else {
				showToast("暂无");
			}
		} else {
			showToast("数据异常");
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

	private String path = "/keysoftnotice";
	private String rootPath = "";
	/**
	 * File name to File for each non-hidden entry in the user's folder, filled by getdir.
	 */
	HashMap<String, File> haveDownMap = new HashMap<String, File>();

	/**
	 * The parameter is the full rootPath and shadows the "/keysoftnotice" field. A missing path or
	 * a non-directory adds nothing, and only the top level is read. Names starting with "." are
	 * skipped, and a null result from listFiles is handled by the loop condition.
	 */
	private void getdir(String path) {
		File file = new File(path);
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] f = file.listFiles(new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						return !pathname.getName().startsWith(".");
					}
				});
				for (int i = 0; f != null && i < f.length; i++) {
					haveDownMap.put(f[i].getName(), f[i]);
				}
			}
		}
	}
}
