package com.lanleto.app.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.cloud.adapter.HaveDownAdapter;
import com.lanleto.app.cloud.model.FileChooseModel;
import com.lanleto.app.myview.jumpdialog.LoadingView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the top-level entries of this user's download folder, with folders first. Sub-folders are
 * not opened.
 */
public class FileShareDownload extends Activity implements View.OnClickListener{
	private TextView titleText;
	private ListView mylistview;
	private LoadingView loadView;
	private RelativeLayout title_left;
	private TextView empty;
	private String path="/keysoftdown";
	private String rootPath="";
	private String title="已下载";
	private int typefrom=0;//0:APP  1:个人云盘
	HaveDownAdapter adapter;
	private List<FileChooseModel> sourceList=new ArrayList<FileChooseModel>();
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_file_share_down);
		// The mobile number is appended with no separator. For example, "123" gives "<external
		// storage>/keysoftdown123/".
		rootPath=Environment.getExternalStorageDirectory().getPath()+path+SessionApplication.getInstance().getMobileno()+"/";
		initView();
	}
	
	private void initView() {
		Intent intent=this.getIntent();
		if(intent.hasExtra("title")){
			title=intent.getStringExtra("title");
		}
		
		titleText=(TextView)findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);

		title_left=(RelativeLayout)findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		
		mylistview=(ListView)findViewById(R.id.mylistview);
		empty=(TextView)findViewById(R.id.empty);
		loadView=(LoadingView)findViewById(R.id.loadView);
		title_left.setOnClickListener(this);
		rootPath=Environment.getExternalStorageDirectory().getPath()+path+SessionApplication.getInstance().getMobileno()+"/";
		
		getdir(rootPath);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.title_left:
			finish();
			break;
		}
	}
	
	/**
	 * 得到文件目录及下级目录
	 * @param path
	 */
	private void getdir(String path){
		// Cleared in place so the list object given to the adapter stays the same.
		if(sourceList!=null){
			sourceList.clear();
		}
		File file=new File(path);
		if(file.exists() && file.isDirectory()){
			File []f=file.listFiles(new FileFilter (){
				@Override
				public boolean accept(File pathname) {
					if(pathname.getName().startsWith(".")){
						return false;
					}
					return true;
				}
			});
			
			// Every non-hidden entry is kept here, with no readability filter like the one in the
			// choose-file screen.
			for(int i=0;f!=null && i<f.length;i++){
				FileChooseModel temp=new FileChooseModel();
				temp.setFile(f[i]);
				temp.setChecked(false);
				sourceList.add(temp);
			}
			Collections.sort(sourceList, new Comparator<FileChooseModel>() {
	            @Override
	            public int compare(FileChooseModel lhs, FileChooseModel rhs) {
	                return lhs.getFile().getName().toLowerCase().compareTo(rhs.getFile().getName().toLowerCase());
	            }
	        });
			// 排序
			Collections.sort(sourceList, new Comparator<FileChooseModel>() {
				@Override
				public int compare(FileChooseModel o1, FileChooseModel o2) {
					int i=0;
					if (o1.getFile().isDirectory() && o2.getFile().isDirectory()) {
						return  i; // 都是文件夹时保持按名称排好的顺序
					} else if (o1.getFile().isDirectory() && !o2.getFile().isDirectory()) {
						return -1; // 前一个是文件夹，后一个为文件，返回“-1”，即认为前者小，在排序中会居前
					} else if (!o1.getFile().isDirectory() && o2.getFile().isDirectory()) {
						return 1; // 前一个是文件，后一个为文件夹，返回“1”，即认为前者大，在排序中会居后
					}
					return i;
				}
			});
		}
		// The loading view is hidden whether or not the folder exists. A missing or empty folder
		// shows the empty text instead.
		loadView.setVisibility(View.GONE);
		if(sourceList!=null && sourceList.size()>0){
			empty.setVisibility(View.GONE);
			// The adapter is only created when there is at least one entry.
			adapter=new HaveDownAdapter(this,sourceList);
			mylistview.setAdapter(adapter);
			mylistview.setVisibility(View.VISIBLE);
		}else{
			empty.setVisibility(View.VISIBLE);
		}
	}
}
