/*
 * Shows a modal date and time picker over an activity and writes the chosen moment into an
 * EditText. The constructor stores the activity and a starting text. Each call to
 * dateTimePickDialog parses that text into a Calendar and seeds both pickers from it. On OK, the
 * pickers are copied back into the same Calendar, which is then formatted into the field. Cancel
 * leaves the field as it was.
 */
package com.lanleto.app.myview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.lanleto.R;
import com.lanleto.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date and time picker dialog. It starts at initDateAndTime ("yyyy年MM月dd日 HH:mm", now when
 * empty or unreadable) and writes the chosen moment into the edit text in the same format.
 */
public class DateTimePickDialogUtil {
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	private Activity activity;
	private String initDateAndTime;

	public DateTimePickDialogUtil(Activity activity, String initDateAndTime) {
		this.activity = activity;
		this.initDateAndTime = initDateAndTime;
	}

	public void dateTimePickDialog(final EditText inputDate) {
		final Calendar calendar = Calendar.getInstance();
		// When the start text is empty the Calendar keeps the current time. When parsing fails,
		// the exception is printed and the current time is kept as well.
		if (CommonUtils.isNotEmpty(initDateAndTime)) {
			try {
				calendar.setTime(sdf.parse(initDateAndTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		View layout = View.inflate(activity, R.layout.date_time_pick_dialog, null);
		final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.date_time_pick_date);
		final TimePicker timePicker = (TimePicker) layout.findViewById(R.id.date_time_pick_time);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		// The 24-hour view matches the HH pattern, so 14:05 shows as 14:05 and not as 2:05 PM.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		new AlertDialog.Builder(activity).setTitle(R.string.views_date_time_title)
				.setView(layout)
				.setPositiveButton(R.string.views_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Seconds and milliseconds are left as they were, but the format drops
						// them, so they never reach the text.
						calendar.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
								timePicker.getCurrentMinute());
						// The same pattern is used to parse and to write, so the written text can
						// be passed back as initDateAndTime for a later dialog.
						inputDate.setText(sdf.format(calendar.getTime()));
					}
				}).setNegativeButton(R.string.views_cancel, null).show();
	}
}
