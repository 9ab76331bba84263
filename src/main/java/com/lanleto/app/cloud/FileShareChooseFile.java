package com.lanleto.app.cloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.app.cloud.adapter.ChooseFileAdapter;
import com.lanleto.app.cloud.model.FileChooseModel;
import com.lanleto.utils.CommonUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * APP选择本地文件
 *
 */
@SuppressLint("DefaultLocale")
public class FileShareChooseFile extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private TextView titleText;
	private TextView title_ok;
	private RelativeLayout title_left;
	
	private ListView mylistView;
	ChooseFileAdapter fileAdapter;
	/**
	 * Set by every getdir call, so the back action can climb to currentFile's parent.
	 */
	private File currentFile;		//当前文件
	/**
	 * Depth below the root. At 0, back closes the screen instead of going up a level.
	 */
	public int currentTier=0;	    //记录层次
	private String rootPath="/sdcard/";
	/**
	 * Keyed by file name. Picking a file with the same name in another folder replaces the earlier
	 * pick.
	 */
	private HashMap<String,File> uploadFile=new HashMap<String, File>();//选中的文件
	private List<FileChooseModel> sourceList=new ArrayList<FileChooseModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_file_share);
		
		initView();
	}

	private void initView() {
		titleText=(TextView)findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.file_share_choose));

		title_left=(RelativeLayout)findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		
		mylistView=(ListView)findViewById(R.id.mylistView);
		

		title_ok=(TextView)findViewById(R.id.title_ok);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("确定");
		title_ok.setOnClickListener(this);
		
		// Only the last rootPath assignment is used for the listing.
		if(CommonUtils.ExistSDCard()){
			rootPath=Environment.getExternalStorageDirectory().getPath();
			rootPath=Environment.getExternalStorageDirectory().getParent();
			rootPath="/storage";
			getdir(rootPath);
			
			fileAdapter = new ChooseFileAdapter(FileShareChooseFile.this, sourceList);
			mylistView.setAdapter(fileAdapter);
			mylistView.setOnItemClickListener(this);
		}else{
			Toast.makeText(this, "SD卡不存在", Toast.LENGTH_SHORT).show();
		}
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.title_left:
			if(currentTier>0){
				currentTier--;
				// The list is refilled in place, so the adapter's list stays current and only
				// needs a refresh.
				getdir(currentFile.getParent());
				fileAdapter.notifyDataSetChanged();
			}else{
				finish();
			}
			break;
		case R.id.title_ok:
			Intent intent = new Intent();  
		    Bundle bundle = new Bundle();  
		    String paths="";
		    String names="";
		    // Paths and names come from the same entry, so the nth path matches the nth name.
		    // HashMap order is otherwise unspecified. Each value ends with a comma, and no
		    // selection gives two empty strings.
		    for (Map.Entry<String,File> entry: uploadFile.entrySet()) {
		    	paths+=entry.getValue().getPath()+",";
		    	names+=entry.getKey()+",";
			}
		    bundle.putString("filepaths",paths);
		    bundle.putString("filenames",names);
		    intent.putExtras(bundle);  
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if(currentTier>0){
				currentTier--;
				getdir(currentFile.getParent());
				fileAdapter.notifyDataSetChanged();
			}else{
				finish();
			} 
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
	
	/**
	 * 得到文件目录及下级目录
	 * @param path
	 */
	private void getdir(String path){
		// Clear rather than replace the list: the adapter holds this same list object.
		if(sourceList!=null){
			sourceList.clear();
		}
		
		File file=new File(path);
		currentFile=file;
		if(file.exists() && file.isDirectory()){
			// Names starting with a dot are hidden.
			File []f=file.listFiles(new FileFilter (){

				@Override
				public boolean accept(File pathname) {
					if(pathname.getName().startsWith(".")){
						return false;
					}
					return true;
				}
			});
			// 无法读取的目录按空目录处理
			if(f==null){
				f=new File[0];
			}
			for(int i=0;i<f.length;i++){
				// At the root, only entries whose list() is non-null are kept. This drops plain
				// files and unreadable folders, and "emulated" is skipped by name.
				if(currentTier==0){
					if(null!=f[i].list() && !"emulated".equals(f[i].getName())){//只保留可读取的文件夹，跳过emulated
						FileChooseModel temp=new FileChooseModel();
						temp.setFile(f[i]);
						temp.setChecked(false);
						sourceList.add(temp);
					}
				}else{
					FileChooseModel temp=new FileChooseModel();
					temp.setFile(f[i]);
					temp.setChecked(false);
					sourceList.add(temp);
				}
			}
			// First sort by lower-cased name, for example "b.txt", "A", "c" becomes "A", "b.txt",
			// "c".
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
					// Two files also compare equal, so files keep their name order too.
					return i;
				}
			});
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		File f = sourceList.get(position).getFile();

		// Folders are opened; files toggle selection. Each getdir rebuilds the models unchecked,
		// while uploadFile keeps picks made in other folders.
		if (f.isDirectory()) {
			currentTier++;
			getdir(f.getPath());
		} else {
			if(sourceList.get(position).isChecked()){
				sourceList.get(position).setChecked(false);
				if(uploadFile.containsKey(sourceList.get(position).getFile().getName()))
					uploadFile.remove(sourceList.get(position).getFile().getName());
			}else{
				sourceList.get(position).setChecked(true);
				uploadFile.put(sourceList.get(position).getFile().getName(), sourceList.get(position).getFile());
			}
		}
		fileAdapter.notifyDataSetChanged();
	}
}
