package com.lanleto.app.apply.reimburse;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class ReimbAddAty extends CommonActivity implements View.OnClickListener {

	private TextView toNameTv, reimTypeTv, nextBtn;
	private EditText reimNameEt;
	private CheckBox smsCb;
	private LinearLayout formLayout;

	private ArrayList<String> nameList, vehicleList, rtypeList;

	private long reimTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reim_add_layout);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText(R.string.reim_add_title);
		bindView();
		setListener();
		init(savedInstanceState);
	}

	private void bindView() {
		smsCb = (CheckBox) findViewById(R.id.sms_cb);
		toNameTv = (TextView) findViewById(R.id.to_name);
		reimTypeTv = (TextView) findViewById(R.id.reim_type);
		reimNameEt = (EditText) findViewById(R.id.reim_name);
		nextBtn = (TextView) findViewById(R.id.next_btn);
		formLayout = (LinearLayout) findViewById(R.id.dform_layout);
	}

	private void setListener() {
		smsCb.setOnClickListener(this);
		toNameTv.setOnClickListener(this);
		reimTypeTv.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
	}

	/**
	 * The choice lists are fixed here, and the first form row is added last, after formLayout is
	 * bound.
	 */
	private void init(Bundle savedInstanceState) {
		nameList = new ArrayList<String>();
		nameList.add("上报对象1");
		nameList.add("上报对象2");
		nameList.add("上报对象3");
		nameList.add("上报对象4");
		nameList.add("上报对象5");

		vehicleList = new ArrayList<String>();
		vehicleList.add("交通工具");
		vehicleList.add("交通工具2");
		vehicleList.add("交通工具3");
		vehicleList.add("交通工具4");
		vehicleList.add("交通工具"+5);
		
		rtypeList = new ArrayList<String>();
		rtypeList.add("报销类型");
		rtypeList.add("报销类型"+2);
		rtypeList.add("报销类型"+3);
		rtypeList.add("报销类型"+4);
		rtypeList.add("报销类型"+5);
		addOneForm();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.to_name:
			if (nameList != null && nameList.size() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("选择上报对象");
				builder.setItems(nameList.toArray(new String[0]),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								toNameTv.setText(nameList.get(which));
								// The tag holds the chosen index in nameList, and the text holds
								// its label.
								toNameTv.setTag(which);
							}
						});
				builder.create().show();
			} else {
				Toast.makeText(getApplicationContext(), "没有上报对象", 1000).show();
			}
			break;
		case R.id.ok_btn:
			Toast.makeText(getApplicationContext(), "提交按钮。。。", 1000).show();
			break;
		case R.id.month:
		case R.id.year:
		case R.id.day:
			//选择时间
			chooseDate();
			break;
		case R.id.reim_tool:
			if (vehicleList != null && vehicleList.size() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("选择交通工具");
				builder.setItems(vehicleList.toArray(new String[0]),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								((TextView)v).setText(vehicleList.get(which));
								((TextView)v).setTag(which);
							}
						});
				builder.create().show();
			} else {
				Toast.makeText(getApplicationContext(), "没有交通工具", 1000).show();
			}
			break;
		case R.id.jian_btn:
			// The count view is looked up through the button's parent, so reim_fp_num must share a
			// parent with jia_btn and jian_btn in reim_add_item.
			addFnum((TextView) ((View) v.getParent())
					.findViewById(R.id.reim_fp_num), -1);
			break;
		case R.id.jia_btn:
			addFnum((TextView) ((View) v.getParent())
					.findViewById(R.id.reim_fp_num), 1);
			break;
		case R.id.delete_btn:
			// This removes the button's parent from formLayout, so delete_btn must sit directly
			// under the item root.
			formLayout.removeView((View) v.getParent());
			break;
		case R.id.reim_type:
			if (rtypeList != null && rtypeList.size() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("选择报销类型");
				builder.setItems(rtypeList.toArray(new String[0]),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								reimTypeTv.setText(rtypeList.get(which));
								reimTypeTv.setTag(which);
							}
						});
				builder.create().show();
			} else {
				Toast.makeText(getApplicationContext(), "没有报销类型", 1000).show();
			}
			break;
		case R.id.next_btn:
			addOneForm();
			break;
		}
	}

	/**
	 * Unparsable or empty text counts as 0, so "abc" with +1 becomes "1". A result below zero is
	 * dropped: "0" with -1 stays "0".
	 */
	private void addFnum(TextView tv, int num) {
		int currentNum = 0;
		try {
			currentNum = Integer.valueOf(tv.getText().toString());
		} catch (Exception e) {
		}
		currentNum += num;
		if (currentNum >= 0) {
			tv.setText(String.valueOf(currentNum));
		}
	}

	/**
	 * A reimTime of 0 means no date chosen yet, and the picker then opens on today. A single
	 * reimTime field is shared by every form row.
	 */
	private void chooseDate() {
		if (reimTime == 0) {
			reimTime = System.currentTimeMillis();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(reimTime);
		int uYear = calendar.get(Calendar.YEAR);
		int uMonth = calendar.get(Calendar.MONTH);
		int uDay = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// This starts from the current instant and replaces only year, month and
						// day, so the time of day is kept. Month is zero-based on both sides and
						// is passed through unchanged.
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						reimTime = calendar.getTimeInMillis();
					}
				}, uYear, uMonth, uDay);

		datePickerDialog.show();
	}

	/**
	 * The delete button is hidden on the first row because the layout is still empty when it is
	 * built. So the first row can never be removed, and later rows can.
	 */
	private void addOneForm() {
		View itemView = View.inflate(this, R.layout.reim_add_item, null);
		View child = itemView.findViewById(R.id.jia_btn);
		child.setOnClickListener(this);
		child = itemView.findViewById(R.id.jian_btn);
		child.setOnClickListener(this);

		child = itemView.findViewById(R.id.reim_tool);
		child.setOnClickListener(this);
		
		child = itemView.findViewById(R.id.delete_btn);
		child.setOnClickListener(this);
		if(formLayout.getChildCount() == 0){
			child.setVisibility(View.GONE);
		}
		formLayout.addView(itemView);
	}

}
