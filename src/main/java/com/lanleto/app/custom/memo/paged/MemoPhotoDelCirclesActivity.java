package com.lanleto.app.custom.memo.paged;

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
 * 拍照备忘删除界面
 * 此界面用于查看图片---点击修改按钮
 */
public class MemoPhotoDelCirclesActivity extends CommonFragmentActivity implements View.OnClickListener {

	public static final String TAG = "MemoPhotoDelCirclesActivity";
	
    MemoPhotoDelFragmentAdapter mAdapter;
    ViewPager mPager;
    PageIndicator mIndicator;
    private RelativeLayout title_add_layout;
    private Bundle bun = null;
    /**
     * The page the delete button acts on. It is updated from both the scroll and selection
     * callbacks.
     */
    private int curSelectedFragmentIndex = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_circles);
        initTitle();
        title_bean.setText(R.string.photo_photo_edit_title);
        title_add.setBackgroundResource(R.drawable.actionbar_delete_icon);
        title_add_layout = (RelativeLayout)findViewById(R.id.title_add_layout);
        title_add_layout.setOnClickListener(this);
        bun = getIntent().getExtras();
        if(bun==null){
        	bun = new Bundle();
        }
        int index = CommonUtils.parseInt(CommonUtils.trim(bun.getString("index")));
        SessionApplication application = (SessionApplication)getApplication();
        mAdapter = new MemoPhotoDelFragmentAdapter(getSupportFragmentManager(),bun,MemoPhotoDelCirclesActivity.this,application);
        mPager = (ViewPager)findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        mIndicator.setCurrentItem(index);
        curSelectedFragmentIndex = index;
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// While dragging, this reports the leftmost visible page, so the index can follow
				// the drag before a page is selected.
				curSelectedFragmentIndex = arg0;
			}

			@Override
			public void onPageSelected(int arg0) {
				curSelectedFragmentIndex = arg0;
			}
        	
        });
    }
    
    /**
     * Rebuilds the adapter from a new comma-separated path list and returns to the first page.
     */
    public void reset(String filepath,int curindex){
        SessionApplication application = (SessionApplication)getApplication();
        // Overwrites "filepath" in the shared bundle, so the new adapter and its pages see the
        // shortened list.
        bun.putString("filepath", filepath);
        mAdapter = new MemoPhotoDelFragmentAdapter(getSupportFragmentManager(),bun,MemoPhotoDelCirclesActivity.this,application);
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
        mIndicator.setCurrentItem(0);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_add_layout:
			new AlertDialog.Builder(this).setTitle("您确定要删除此图片么？").setNegativeButton("否", null)
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialoginterface, int i) {
					 String sdStatus = Environment.getExternalStorageState();
					 String filepath = "";
						// When external storage is not mounted, nothing is deleted and the dialog
						// just closes.
						if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
							// With a single file, the first entry is used whatever the stored
							// index is.
							if(MemoPhotoDelFragmentAdapter.FILEPATH.length==1){
								curSelectedFragmentIndex = 0;
							}
							filepath = MemoPhotoDelFragmentAdapter.FILEPATH[curSelectedFragmentIndex];
							// Listed paths name the small copy, marked "s_" + package name + "_".
							// Stripping the marker gives the full-size file, for example
							// dir/s_P_1.jpg and dir/1.jpg where P is the package name. Both are
							// deleted if present.
							File bigF = new File(filepath.replace("s_"+SessionApplication.getPackageName_()+"_",""));
							if(bigF.exists()){
								bigF.delete();
							}
							File smallF =new File(filepath);
							if(smallF.exists()){
								smallF.delete();
							}
							// Each Bimp list shrinks by one, losing its last entry, to stay in
							// step with the file count.
							if(Bimp.drr.size()>0){
								Bimp.drr.remove(Bimp.drr.size()-1);
							}
							if(Bimp.bmp.size()>0){
								Bimp.bmp.remove(Bimp.bmp.size()-1);
							}
							int curCount = mAdapter.getCount();
							if(curCount>1){
								String filepatharr = "";
								List<String> fileList = new ArrayList<String>();
								// Every entry equal to the deleted path is dropped, so duplicates
								// go together.
								for(String string:MemoPhotoDelFragmentAdapter.FILEPATH){
									if(!filepath.equals(string)){
										fileList.add(string);
									}
								}
								// Rejoins with commas and no trailing comma. For example, [a, c]
								// becomes "a,c".
								for(int j=0;j<fileList.size();j++){
									filepatharr += fileList.get(j);
									filepatharr+=(j==fileList.size()-1?"":",");
								}
								reset(filepatharr,0);
							}else{
								MemoPhotoDelCirclesActivity.this.finish();
							}
						}
				}
			}).show();
			break;

		default:
			break;
		}
	}

}
