/*
 * Date picker dialog in the Holo light theme that hides the day spinner, starts on day 1 and
 * titles itself year-month as the user scrolls.
 */
package com.lanleto.app.scene;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 只选年、月的日期对话框（隐藏"日"，回调中的日固定为 1）
 */
public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear) {
		super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, 1);
		// Looks up the platform's internal id of the day spinner. If the lookup finds nothing, the
		// day stays visible.
		View day = getDatePicker().findViewById(
				Resources.getSystem().getIdentifier("day", "id", "android"));
		if (day != null) {
			day.setVisibility(View.GONE);
		}
		setYearMonthTitle(year, monthOfYear);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		setYearMonthTitle(year, month);
	}

	private void setYearMonthTitle(int year, int month) {
		// Months are zero-based, so March 2016 (month 2) is titled 2016-03.
		setTitle(String.format("%d-%02d", year, month + 1));
	}
}
