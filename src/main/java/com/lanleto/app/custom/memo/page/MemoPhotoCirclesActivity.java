package com.lanleto.app.custom.memo.page;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.download.AsynImageLoader;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

/**
 * 
 * 改造的拍照备忘FragmentActivity
 * 
 *此界面用于查看图片---分享后，个人中心查看图片 ,附件显示图片
 * 
 */
public class MemoPhotoCirclesActivity extends FragmentActivity {
	
	/**
	 * Shared by every MemoPhotoFragment page. Pages reach the loader and handler through the
	 * class, not through an activity instance.
	 */
	public static final AsynImageLoader asynImageLoader = new AsynImageLoader();
	public static Handler myHandler = null;
	
	/**
	 * 是从分享中来吗
	 */
	public static boolean fromCircle = false;
	/**
	 * 是从摘要中来吗
	 */
	public static boolean fromsummary = false;
	/**
	 * 是从附件中来吗
	 */
	public static boolean fromAnt = false;
	
    MemoPhotoFragmentAdapter mAdapter;
    ViewPager mPager;
    PageIndicator mIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_circles);
        findViewById(R.id.top_layout).setVisibility(View.GONE);
        Bundle bun = getIntent().getExtras();
        if(bun==null){
        	bun = new Bundle();
        }
        // These flags are static, so each create resets all three, or the previous launch's source
        // would remain. Only the presence of a key counts, not its value.
        if(bun.containsKey("fromCircle")){//分享来的
        	fromCircle = true;
        }else{
        	fromCircle = false;
        }
        if(bun.containsKey("fromsummary")){//摘要里来的
        	fromsummary = true;
        }else{
        	fromsummary = false;
        }
        if(bun.containsKey("fromAnt")){//附件来的
        	fromAnt = true;
        }else{
        	fromAnt = false;
        }
        // Must be assigned before any page view is created, because every MemoPhotoFragment posts
        // its image load to this handler.
        myHandler = new Handler();
        int index = CommonUtils.parseInt(CommonUtils.trim(bun.getString("index")));
        SessionApplication application = (SessionApplication)getApplication();
        // The adapter reads fromsummary in its constructor, so the flags must be set before this
        // line.
        mAdapter = new MemoPhotoFragmentAdapter(getSupportFragmentManager(),bun,MemoPhotoCirclesActivity.this,application);
        
        mPager = (ViewPager)findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        // The start page comes from the "index" extra, which is passed as a string.
        mIndicator.setCurrentItem(index);
    }

}
