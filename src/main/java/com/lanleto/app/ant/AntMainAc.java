/*
 * Hosts two list pages in a ViewPager, with AntListFragment at index 0 and AntListFragmentProtect
 * at index 1, switched by swiping or by the two tab labels. The title's right button opens a
 * popup. Its buttons btn1 to btn4 send the status filters "", "1", "2" and "3" to whichever
 * fragment curIndex names, and btn5 opens AntMyAc. The popup's publish entry is shown only when
 * the session's rList contains "1030001". It offers two choices that both open AntPublishAc, and
 * the first one adds the iskill extra. curIndex changes only through the page-change listener, so
 * the filters follow the page the user is on.
 */
package com.lanleto.app.ant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.ivr.MyFragmentPagerAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class AntMainAc extends FragmentActivity implements View.OnClickListener {
	/**
	 * Index of the selected page. It starts at 0 to match setCurrentItem(0) and is updated only in
	 * onPageSelected.
	 */
	public int curIndex = 0;
	private PopupWindow popWindow;
	/**
	 * Filled just before showing the popup and used for its horizontal offset.
	 */
	DisplayMetrics metric = new DisplayMetrics();
	private RelativeLayout rdown;
	private RelativeLayout title_left, title_add_layout;
	private ImageView title_add;
	private TextView titleText;
	private String status = "";
	@ViewInject(R.id.tv_guid1)
	TextView tv_guid1;
	@ViewInject(R.id.tv_guid2)
	TextView tv_guid2;
	private ArrayList<Fragment> fragmentList;
	@ViewInject(R.id.viewpager)
	ViewPager mPager;
	/**
	 * These references are the same instances handed to the pager adapter, so the popup can call
	 * randomfuntion on the live fragments.
	 */
	AntListFragment call;
	AntListFragmentProtect provent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_ant_main);
		// Fills the @ViewInject fields. This must come after setContentView and before tv_guid1,
		// tv_guid2 or mPager are used.
		ViewUtils.inject(this);
		
		titleText = ((TextView) findViewById(R.id.title_text));
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("白蚁防治");
		
		title_left = ((RelativeLayout) findViewById(R.id.title_left));
		title_left.setVisibility(View.VISIBLE);
		
		
		// Each tab label jumps the pager to its fixed index; the page listener then updates colors
		// and curIndex.
		tv_guid1.setOnClickListener(new txListener(0));
		tv_guid2.setOnClickListener(new txListener(1));
		title_left.setOnClickListener(this);

		title_add_layout = ((RelativeLayout) findViewById(R.id.title_right));
		title_add_layout.setVisibility(View.VISIBLE);
		title_add_layout.setOnClickListener(this);
		initViewPager();
	}

	/**
	 * 初始化线面的ViewPager
	 */
	private void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		call = new AntListFragment();
		provent = new AntListFragmentProtect();

		fragmentList.add(call);
		fragmentList.add(provent);

		// 给ViewPager设置适配器
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);// 设置当前显示标签页为第一页
		// The listener is attached after page 0 is selected, so the starting tab colors come from
		// the layout, not from onPageSelected.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			View parentview = LayoutInflater.from(this).inflate(R.layout.ac_ant_main, null);
			showPopWindow(this, parentview);
			break;
		default:
			break;
		}
	}

	private void showPopWindow(Context context, View parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = inflater.inflate(R.layout.ac_ant_pop, null, false);

		// Created with zero size, then resized to full width and content height. The final true
		// makes the window focusable so it receives key events.
		popWindow = new PopupWindow(vPopWindow, 0, 0, true);
		popWindow.setWidth(LayoutParams.MATCH_PARENT);
		popWindow.setHeight(LayoutParams.WRAP_CONTENT);

		// The content view needs focus in touch mode for the menu-key listener below to receive
		// key events.
		vPopWindow.setFocusableInTouchMode(true);
		vPopWindow.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_MENU)
						&& (popWindow.isShowing())) {
					popWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		LinearLayout btn1 = (LinearLayout) vPopWindow.findViewById(R.id.btn1);
		LinearLayout btn2 = (LinearLayout) vPopWindow.findViewById(R.id.btn2);
		LinearLayout btn3 = (LinearLayout) vPopWindow.findViewById(R.id.btn3);
		LinearLayout btn4 = (LinearLayout) vPopWindow.findViewById(R.id.btn4);
		LinearLayout btn5 = (LinearLayout) vPopWindow.findViewById(R.id.btn5);
		LinearLayout btn_publish = (LinearLayout) vPopWindow.findViewById(R.id.btn_publish);
		ImageView img_publish = (ImageView) vPopWindow.findViewById(R.id.img_publish);
		// The publish row and its icon are made visible only when rList holds this code; otherwise
		// they keep their layout visibility.
		if (SessionApplication.getInstance().rList.contains("1030001")) {
			btn_publish.setVisibility(View.VISIBLE);
			img_publish.setVisibility(View.VISIBLE);
		}
		btn_publish.setOnClickListener(new ButtonOnClickLinstener());

		btn1.setOnClickListener(new ButtonOnClickLinstener());
		btn2.setOnClickListener(new ButtonOnClickLinstener());
		btn3.setOnClickListener(new ButtonOnClickLinstener());
		btn4.setOnClickListener(new ButtonOnClickLinstener());
		btn5.setOnClickListener(new ButtonOnClickLinstener());

		popWindow.setOutsideTouchable(false);
		popWindow.setFocusable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Drops below the title's right button, shifted horizontally by the screen width just read
		// into metric.
		popWindow.showAsDropDown(title_add_layout, metric.widthPixels, 0);

	}

	/**
	 * One listener type serves every popup button: it acts on the view id, then always closes the
	 * popup.
	 */
	class ButtonOnClickLinstener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btn_publish:
				// Item 0 opens AntPublishAc with iskill set to "true"; item 1 opens it with no
				// extra.
				AlertDialog alertDialog = new AlertDialog.Builder(
						AntMainAc.this).setTitle("发布").setItems(
						new String[] { "白蚁灭治",  "白蚁预防" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								Intent intent = new Intent();
								if (which == 1) {
									intent.setClass(AntMainAc.this,
											AntPublishAc.class);
									startActivity(intent);
								}else if (which == 0) {
									intent.setClass(AntMainAc.this,
											AntPublishAc.class);
									intent.putExtra("iskill", "true");
									startActivity(intent);
								}
								dialog.dismiss();
							}

						}).show();
				alertDialog.setCanceledOnTouchOutside(true);
				break;
			// For example, on page 1, btn3 calls provent.randomfuntion("2"), which reloads that
			// list from page 1. The fragment on the other page keeps its own filter.
			case R.id.btn1:
				status = "";
				if (curIndex == 0) {
					call.randomfuntion(status);
				}else{
					provent.randomfuntion(status);
				}
				break;
			case R.id.btn2:
				status = "1";
				if (curIndex == 0) {
					call.randomfuntion(status);
				}else{
					provent.randomfuntion(status);
				}
				break;
			case R.id.btn3:
				status = "2";
				if (curIndex == 0) {
					call.randomfuntion(status);
				}else{
					provent.randomfuntion(status);
				}
				break;
			case R.id.btn4:
				status = "3";
				if (curIndex == 0) {
					call.randomfuntion(status);
				}else{
					provent.randomfuntion(status);
				}
				break;
			case R.id.btn5:
				intent.setClass(AntMainAc.this, AntMyAc.class);
				startActivity(intent);
				break;
			default:
				break;
			}
			// Closes the popup after any button; the publish dialog stays open on its own.
			popWindow.dismiss();
		}
	}

	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// The selected tab's label turns #0000ff and the other turns gray_deep; positions
			// other than 0 and 1 only update curIndex.
			curIndex = position;
			if (position == 0) {
				tv_guid1.setTextColor(Color.parseColor("#0000ff"));
				tv_guid2.setTextColor(getResources().getColor(
						R.color.gray_deep));
			} else if (position == 1) {
				tv_guid1.setTextColor(getResources().getColor(
						R.color.gray_deep));
				tv_guid2.setTextColor(Color.parseColor("#0000ff"));
			}
		}
	}

	/**
	 * Holds the page index its label jumps to.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};
}
