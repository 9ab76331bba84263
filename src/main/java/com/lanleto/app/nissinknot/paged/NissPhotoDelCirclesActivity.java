package com.lanleto.app.nissinknot.paged;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.albums.Bimp;
import com.lanleto.common.CommonFragmentActivity;
import com.lanleto.utils.CommonUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pager of local photos with a delete action in the title bar. Paths arrive comma-separated in the
 * "filepath" extra.
 */
public class NissPhotoDelCirclesActivity extends CommonFragmentActivity implements View.OnClickListener {
	private static final String TAG = "NissPhotoDelCirclesActivity";
	private Bundle bun = null;
	NissPhotoDelFragmentAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	private int curSelectedFragmentIndex = 0;
	private RelativeLayout title_add_layout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_circles);
		initTitle();
		title_add.setBackgroundResource(R.drawable.actionbar_delete_icon);
		title_bean.setText(R.string.photo_photo_edit_title);
		title_add_layout = (RelativeLayout) findViewById(R.id.title_add_layout);
		title_add_layout.setOnClickListener(this);
		bun = getIntent().getExtras();
		if (null == bun) {
			bun = new Bundle();
		}
		int index = CommonUtils.parseInt(CommonUtils.trim(bun.getString("index")));
		SessionApplication application = (SessionApplication) getApplication();
		mAdapter = new NissPhotoDelFragmentAdapter(getSupportFragmentManager(),bun, this, application);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(index);
		curSelectedFragmentIndex = index;
		// Tracks the current page so the delete action knows which path to remove. While a swipe
		// is in progress, onPageScrolled reports the leftmost visible page.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int index) {
			}
			
			@Override
			public void onPageScrolled(int index, float arg1, int arg2) {
				curSelectedFragmentIndex = index;
			}
			
			@Override
			public void onPageSelected(int index) {
				curSelectedFragmentIndex = index;
			}
		});
	}
	
	/**
	 * Rebuilds the pager from a new comma-separated path list and shows page 0.
	 */
	public void reset(String filepath, int curindex){
		SessionApplication application = (SessionApplication) getApplication();
		bun.putString("filepath", filepath);
		mAdapter = new NissPhotoDelFragmentAdapter(getSupportFragmentManager(),bun, this, application);
		mPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(0);
		curSelectedFragmentIndex = 0;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(this).setTitle("您确定要删除此图片么？").setNegativeButton("否", null)
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Nothing is deleted unless external storage is mounted.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// With only one path, page 0 is the only valid index.
					if(NissPhotoDelFragmentAdapter.FILEPATH.length==1){
						curSelectedFragmentIndex = 0;
					}
					String filepath = NissPhotoDelFragmentAdapter.FILEPATH[curSelectedFragmentIndex];
					// Paths point at the small copy. Removing the "s_" + getPackageName_() + "_"
					// part gives the full-size file, and both files are deleted. For example, with
					// p as the package name, "dir/s_p_1.jpg" maps to "dir/1.jpg".
					File bigF = new File(filepath.replace("s_" + SessionApplication.getPackageName_() + "_", ""));
					if (bigF.exists()) {
						bigF.delete();
					}
					File smallF = new File(filepath);
					if (smallF.exists()) {
						smallF.delete();
					}
					// Each Bimp list drops its last entry, whatever position was deleted.
					if (Bimp.drr.size() > 0) {
						Bimp.drr.remove(Bimp.drr.size() - 1);
					}
					if (Bimp.bmp.size() > 0) {
						Bimp.bmp.remove(Bimp.bmp.size() - 1);
					}
					int curCount = mAdapter.getCount();
					if(curCount>1){
						List<String> fileList = new ArrayList<String>();
						// Every entry equal to the deleted path is dropped, duplicates included.
						for(String string : NissPhotoDelFragmentAdapter.FILEPATH){
							if(!filepath.equals(string)){
								fileList.add(string);
							}
						}
						String filepatharr = "";
						// Joins with commas and no trailing comma: [a, c] gives "a,c".
						for(int j = 0;j<fileList.size();j++){filepatharr += fileList.get(j);
							filepatharr += ((j==fileList.size()-1)?"":",");
						}
						reset(filepatharr, 0);
					}else{
						finish();
					}
				}
			}
		}).show();
	}

}
