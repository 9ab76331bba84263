package com.lanleto.app.sign.checkwork.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClockView extends LinearLayout {
	/**
	 * Each tick advances the shown time by one second, so the clock only stays in step if ticks
	 * really arrive this often.
	 */
	public static final int DURATION = 1000;// 时钟刷新间隔（毫秒）

	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm-ss");
	private TextView hmTv, sTv;
	private int timeH = 0, timeM = 0, timeS = 1;
	private String nowTime = null;
	private String datestr;

	public ClockView(Context context) {
		super(context);
		init();
	}

	public ClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClockView(Context context, AttributeSet attrs, String datestr) {
		super(context, attrs);
		init();
		setDate(datestr);
	}

	/**
	 * Only hours, minutes and seconds of a yyyyMMddHHmmss string are kept. On a ParseException the
	 * counters keep their old values, but nowTime is still replaced.
	 */
	@SuppressLint("SimpleDateFormat")
	public void setDate(String datestr) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		this.nowTime = datestr;
		try {
			date = df.parse(datestr);
			SimpleDateFormat timeFormatnew = new SimpleDateFormat("HH-mm-ss");
			String[] timeStr = timeFormatnew.format(date).split("-");
			timeH = Integer.parseInt(timeStr[0]);
			timeM = Integer.parseInt(timeStr[1]);
			timeS = Integer.parseInt(timeStr[2]);

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		hmTv = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		hmTv.setLayoutParams(lp);
		hmTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		hmTv.setTextColor(0xff333333);
		hmTv.getPaint().setFakeBoldText(true);
		hmTv.setGravity(Gravity.CENTER_VERTICAL);
		addView(hmTv);

		sTv = new TextView(getContext());
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		sTv.setLayoutParams(lp2);
		sTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		sTv.setTextColor(0xff333333);
		sTv.getPaint().setFakeBoldText(true);
		// 8dp left and 6dp bottom, converted to pixels. At density 2 that is 16px and 12px, which
		// lowers the small seconds text beside the larger hours and minutes.
		sTv.setPadding((int) (8 * getResources().getDisplayMetrics().density),
				0, 0,
				(int) (6 * getResources().getDisplayMetrics().density));
		sTv.setGravity(Gravity.BOTTOM);

		addView(sTv);
		setTime();
		// onAttachedToWindow also calls startAuto, but the isStop guard keeps it to one tick
		// chain.
		startAuto();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		// Each message redraws and then queues the next one, so at most one chain runs at a time.
		// stopAuto drops the pending message and sets isStop, so nothing requeues.
		autoGoHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				setTime();
				if (!isStop) {
					autoGoHandler.sendEmptyMessageDelayed(0, DURATION);
				}
			}
		};
	}

	public void setTime() {
		// Seconds advance before rollover, so 23:59:59 becomes 00:00:00.
		timeS++;
		if (nowTime == null) {
			// The pattern "HH:mm-ss" splits on "-" into "HH:mm" and "ss", e.g. "09:05-07" gives
			// "09:05" and "07".
			String[] timeStr = timeFormat.format(new Date()).split("-");
			hmTv.setText(timeStr[0]);
			sTv.setText(timeStr[1]);
		} else {
			if (timeS >= 60) {
				timeS = 0;
				timeM = timeM + 1;
			}
			if (timeM >= 60) {
				timeM = 0;
				timeH = timeH + 1;
			}
			if (timeH == 24) {
				timeH = 0;
			}

			hmTv.setText((timeH >= 10 ? timeH : ("0" + timeH)) + ":"
					+ (timeM >= 10 ? timeM : "0" + timeM));

			sTv.setText((timeS >= 10 ? timeS : ("0" + timeS)) + "");
		}

	}

	private boolean isStop = true;

	public void startAuto() {
		if (isStop == true) {
			isStop = false;
			autoGoHandler.sendEmptyMessage(0);
		}
	}

	public void stopAuto() {
		if (isStop == false) {
			isStop = true;
			autoGoHandler.removeMessages(0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAuto();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		startAuto();
		super.onAttachedToWindow();
	}

	private Handler autoGoHandler;

	/**
	 * Returns a zero-padded hour and minute, e.g. 7 and 5 give "07:05".
	 */
	public String getTime() {

		String time = (timeH >= 10 ? timeH : ("0" + timeH)) + ":"
				+ (timeM >= 10 ? timeM : "0" + timeM);
		return time;
	}
}
