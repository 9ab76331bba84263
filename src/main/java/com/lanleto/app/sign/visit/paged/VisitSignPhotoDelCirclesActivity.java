package com.lanleto.app.sign.visit.paged;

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
 * 查看图片，可删除当前图片
 * 
 */
public class VisitSignPhotoDelCirclesActivity extends CommonFragmentActivity
		implements View.OnClickListener {
	public static final String TAG = "SignPhotoDelCirclesActivity";
	VisitSignPhotoDelFragmentAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	private RelativeLayout title_add_layout;
	private Bundle bun = null;
	/**
	 * Marks the page the delete button acts on.
	 */
	private int curSelectedFragmentIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_circles);
		initTitle();
		title_add.setBackgroundResource(R.drawable.actionbar_delete_icon);
		title_bean.setText(R.string.photo_photo_edit_title);

		title_add_layout = (RelativeLayout) this
				.findViewById(R.id.title_add_layout);
		title_add_layout.setOnClickListener(this);
		bun = getIntent().getExtras();
		if (bun == null) {
			bun = new Bundle();
		}

		int index = CommonUtils.parseInt(CommonUtils.trim(bun
				.getString("index")));

		SessionApplication application = (SessionApplication) getApplication();
		mAdapter = new VisitSignPhotoDelFragmentAdapter(
				getSupportFragmentManager(), bun, this, application);

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(index);
		// Kept in step with the pager so that the delete removes the visible file.
		this.curSelectedFragmentIndex = index;
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				curSelectedFragmentIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// While dragging, position is the leftmost visible page, so the index follows the
				// drag.
				curSelectedFragmentIndex = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 重新设置值，主要用在删除图片
	 * 
	 */
	public void reset(String filepath, int curindex) {
		SessionApplication application = (SessionApplication) getApplication();
		bun.putString("filepath", filepath);
		mAdapter = new VisitSignPhotoDelFragmentAdapter(
				getSupportFragmentManager(), bun, VisitSignPhotoDelCirclesActivity.this, application);
		mPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(0);
	}

	private void delImg() {
		new AlertDialog.Builder(this).setTitle("您确定要删除此图片么？")
				.setNegativeButton("否", null)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Nothing is removed unless external storage is mounted; the dialog just
						// closes.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							// SDCard删除
							if (VisitSignPhotoDelFragmentAdapter.FILEPATH.length == 1) {
								// 只剩一个，当前item要重置
								curSelectedFragmentIndex = 0;
							}
							String filepath = VisitSignPhotoDelFragmentAdapter.FILEPATH[curSelectedFragmentIndex];
							// The full-size file is the thumbnail path without "s_<package>_".
							// With package "app", ".../s_app_1.jpg" becomes ".../1.jpg".
							String bigfilepath = filepath.replace("s_"
									+ SessionApplication.getPackageName_()
									+ "_", "");
							File bigF = new File(bigfilepath);
							if (bigF.exists()) {
								bigF.delete();
							}
							File smallF = new File(filepath);
							if (smallF.exists()) {
								smallF.delete();
							}
							// 删除内存中的
							if (Bimp.drr.size() > 0) {
								Bimp.drr.remove(Bimp.drr.size() - 1);
							}

							if (Bimp.bmp.size() > 0) {
								Bimp.bmp.remove(Bimp.bmp.size() - 1);
							}

							int curCount = mAdapter.getCount();
							if (curCount > 1) {
								List<String> fileList = new ArrayList<String>();
								for (String string : VisitSignPhotoDelFragmentAdapter.FILEPATH) {
									// Every entry equal to the deleted path is removed, so
									// duplicates go together.
									if (!filepath.equals(string)) {
										fileList.add(string);
									}
								}
								// Rejoined with commas and no trailing one: [a, b] gives "a,b".
								String filepatharr = "";
								for (int j = 0; j < fileList.size(); j++) {
									filepatharr += fileList.get(j);
									filepatharr += j == fileList.size() - 1 ? ""
											: ",";
								}
								reset(filepatharr, 0);
							} else {
								// Deleting the last photo closes the screen.
								finish();
							}
						}
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_add_layout:
			// 删除图片
			delImg();
			break;
		}
	}
}
