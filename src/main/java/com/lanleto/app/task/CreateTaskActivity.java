package com.lanleto.app.task;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.circle.CreateCircleAc;
import com.lanleto.app.custom.company.CustCompanyResultActivity;
import com.lanleto.app.custom.person.CustomListByIdActivity;
import com.lanleto.bean.TaskInfo;
import com.lanleto.bean.TaskListBo;
import com.lanleto.bean.TaskListContentBo;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.MyToast;
import com.lanleto.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CreateTaskActivity extends CommonActivity implements
		OnClickListener {
	private RelativeLayout title_left;
	private TextView titleText;
	private TextView title_ok;
	private EditText name;
	private EditText taskSD;
	private EditText taskED;
	private EditText remark;

	private RelativeLayout publicBtn;
	private ImageView publicImg;
	private RelativeLayout unpublicBtn;
	private ImageView unpublicImg;

	private LinearLayout taskContent;
	private Button btn_add_one;

	private List<View> contentViewList = new LinkedList<View>();

	private MyToast myToast;
	/**
	 * These codes select what MyAsyncTask does in the background and which UI steps follow.
	 */
	private int GET_DATA = 1100;
	private int UPDATE_DATA = 1101;
	private int POST_DATA = 1102;
	private LoadingDialog dialog;
	/**
	 * 0 means the public radio is on and 1 means it is off. The value is sent as openflag, and a
	 * loaded openflag of "0" selects the public radio.
	 */
	private int openFlag = 0;
	private String unitIds;
	private String customIds;
	private String staffIds;
	private View curCustomChoiceView;

	// 组织机构选择
	private int REQUESE_CODE_CHOSE_ORG = 1111;
	private int REQUESE_CODE_CHOSE_CUSTOM = 1112;
	private int REQUESE_CODE_CHOSE_STAFF = 1113;

	private TaskInfo taskInfo = new TaskInfo();
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);
	private int taskType_int = 1;

	private boolean isUpdate = false;
	private String taskId;
	private int viewLocation = 0;
	private List<TaskListBo> taskInfoList = new ArrayList<TaskListBo>();

	// 更新后需要提交给后台的数据
	private Map<String, String> dataMap = new HashMap<String, String>();
	private List<Map<String, String>> dataCtList = new LinkedList<Map<String, String>>();
	private List<View> childList = new LinkedList<View>();
	private Map<String, String> loadMap = new HashMap<String, String>();
	private List<HashMap<String, String>> loadList = new LinkedList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Panning instead of resizing keeps the layout in place when the keyboard opens over the
		// form.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		myToast = new MyToast(this);
		setContentView(R.layout.activity_create_task);
		Intent intent = getIntent();
		// The presence of the taskId extra switches the screen to edit mode. It must be read
		// before initWeight, which picks the title from isUpdate.
		if (intent.getStringExtra("taskId") != null) {
			isUpdate = true;
			taskId = intent.getStringExtra("taskId");
		}
		initWeight();
		if (isUpdate) {
			new MyAsyncTask(this, UPDATE_DATA).execute();
		} else {
			new MyAsyncTask(this, GET_DATA).execute();
		}
		// Listeners are attached after initWeight has found the views. The async load may still be
		// running at that point.
		blindClick();

	}

	private void initWeight() {
		dialog = new LoadingDialog(this,
				getString(R.string.loaddialog_qrying_tips));
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		if (isUpdate) {
			titleText.setText("编辑任务");
		} else {
			titleText.setText("新建任务");
		}
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setVisibility(View.VISIBLE);
		name = (EditText) findViewById(R.id.name);
		taskSD = (EditText) findViewById(R.id.taskSD);
		taskED = (EditText) findViewById(R.id.taskED);
		remark = (EditText) findViewById(R.id.remark);

		publicBtn = (RelativeLayout) findViewById(R.id.publicBtn);
		publicImg = (ImageView) findViewById(R.id.publicImg);
		unpublicBtn = (RelativeLayout) findViewById(R.id.unpublicBtn);
		unpublicImg = (ImageView) findViewById(R.id.unpublicImg);

		taskContent = (LinearLayout) findViewById(R.id.taskContent);
		btn_add_one = (Button) findViewById(R.id.btn_add_one);
	}

	private void blindClick() {
		publicBtn.setOnClickListener(this);
		unpublicBtn.setOnClickListener(this);
		title_ok.setOnClickListener(this);
		title_left.setOnClickListener(this);
		btn_add_one.setOnClickListener(this);
		taskSD.setOnClickListener(this);
		taskED.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// 隐藏软件盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			finish();
			break;
		case R.id.title_ok:
			// The row list is rebuilt on every submit, so taps that failed validation do not leave
			// stale rows behind. dataMap is reused and its keys are overwritten each time.
			dataCtList.clear();
			if (name.getText().length() == 0) {
				showToast("请填写任务名称");
				return;
			}
			if (remark.getText().length() == 0) {
				showToast("请填写任务说明");
				return;
			}
			if (taskSD.getText().length() == 0) {
				showToast("请选择开始时间");
				return;
			}
			dataMap.put("password", application.getPassword());
			dataMap.put("userid", application.getMobileno());
			dataMap.put("taskname", name.getText().toString());
			dataMap.put("starttime", taskSD.getText().toString());
			dataMap.put("endtime", taskED.getText().toString());
			dataMap.put(
					"tasktext",
					remark.getText() == null ? " " : remark.getText()
							.toString());
			dataMap.put("openflag", openFlag + "");

			if (taskED.getText().length() == 0) {
				showToast("请选择结束时间");
				return;
			}
			for (View view : contentViewList) {
				Spinner spinner_task_type = (Spinner) view
						.findViewById(R.id.spinner_task_type);
				// Position 0 is a placeholder, not a real type, so a row is rejected while it is
				// still selected. The list order built in addContentItem must match the
				// setSelection indices 1 to 3 used for loaded rows.
				if (spinner_task_type.getSelectedItem().toString()
						.equals("任务类型")) {
					showToast("请选择任务类型");
					return;
				}
				spinner_task_type.getSelectedItem().toString()
						.equals("自定义");
				Map<String, String> childMap = new HashMap<String, String>();
				// The type label is mapped to the numeric tasklisttype: 自定义 to 0, 电访 to 1, 走访 to
				// 2.
				if (spinner_task_type.getSelectedItem().toString()
						.equals("自定义")) {
					childMap.put("tasklisttype", "0");
				}
				if (spinner_task_type.getSelectedItem().toString()
						.equals("电访")) {
					childMap.put("tasklisttype", "1");
				}
				if (spinner_task_type.getSelectedItem().toString()
						.equals("走访")) {
					childMap.put("tasklisttype", "2");
				}
				if (!spinner_task_type.getSelectedItem().toString()
						.equals("自定义")) {
					EditText num = ((EditText) view
							.findViewById(R.id.dianfCount));
					if (num.getText().length() == 0) {
						showToast("请填写电访次数");
						return;
					}
					TextView targetCustomView = (TextView) view
							.findViewById(R.id.targetCustom);
					TextView targetOrgView = (TextView) view
							.findViewById(R.id.targetOrg);

					childMap.put(
							"tasknum",
							((EditText) view.findViewById(R.id.dianfCount))
									.getText().toString());

					// The customer id is taken from the tag only when a customer name is shown.
					// Otherwise a single space is sent.
					if (((TextView) view.findViewById(R.id.targetCustom))
							.getText().length() > 0) {
						childMap.put(
								"customid",
								((TextView) view
										.findViewById(R.id.targetCustom))
										.getTag().toString());
					} else {
						childMap.put("customid", " ");
					}

					childMap.put(
							"custcompanyid",
							((TextView) view.findViewById(R.id.targetOrg))
									.getTag() != null ? view.findViewById(
									R.id.targetOrg).getTag().toString() : "");

				} else {
					if (((EditText) view.findViewById(R.id.taskContentDetail))
							.getText().length() == 0) {
						showToast("请填写任务内容");
						return;
					}
					childMap.put(
							"tasklisttext",
							((EditText) view
									.findViewById(R.id.taskContentDetail))
									.getText().toString());
				}
				TextView staffView = (TextView) view.findViewById(R.id.staff);
				if (staffView.getText().length() == 0) {
					showToast("请选择执行人员");
					return;
				} else {
					childMap.put(
							"operid",
							((TextView) view.findViewById(R.id.staff)).getTag()
									.toString());
				}
				// The spinner tag carries the server tasklistid for loaded rows and a single space
				// for new rows. This is how the update request tells existing items from added
				// ones.
				childMap.put(
						"tasklistid",
						((Spinner) view.findViewById(R.id.spinner_task_type))
								.getTag().toString());
				dataCtList.add(childMap);
			}
			new MyAsyncTask(this, POST_DATA).execute();
			break;
		case R.id.taskSD:
			new DatePickerDialog(this, startTime, dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.taskED:
			new DatePickerDialog(this, endTime, dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.publicBtn:
			publicImg.setImageResource(R.drawable.ic_circle_radio_btn_on);
			unpublicImg.setImageResource(R.drawable.ic_circle_radio_btn_off);
			openFlag = 0;
			break;
		case R.id.unpublicBtn:
			publicImg.setImageResource(R.drawable.ic_circle_radio_btn_off);
			unpublicImg.setImageResource(R.drawable.ic_circle_radio_btn_on);
			openFlag = 1;
			break;
		case R.id.btn_add_one:
			addContentItem(false, null, false);
			break;
		}
	}

	/**
	 * The start and end pickers share one Calendar, so each picker opens at the date last chosen
	 * in either one. The zero-based month from DatePicker goes straight into Calendar.MONTH.
	 */
	final OnDateSetListener startTime = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			taskSD.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};

	final OnDateSetListener endTime = new OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			taskED.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};

	private void addContentItem(boolean isFirst, final TaskListContentBo info,
			boolean update) {
		final View layoutview = LayoutInflater.from(this).inflate(
				R.layout.activity_task_content_item, null);
		EditText dianfCount = (EditText) layoutview
				.findViewById(R.id.dianfCount);
		final Spinner spinner_task_type = (Spinner) layoutview
				.findViewById(R.id.spinner_task_type);

		List<String> taskTypeList = new LinkedList<String>();
		taskTypeList.add("任务类型");
		taskTypeList.add("自定义");
		taskTypeList.add("电访");
		taskTypeList.add("走访");
		ArrayAdapter<String> spinner_task_type_adapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, taskTypeList);
		spinner_task_type_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_task_type.setAdapter(spinner_task_type_adapter);
		final TextView targetOrg = (TextView) layoutview
				.findViewById(R.id.targetOrg);
		final TextView targetCustom = (TextView) layoutview
				.findViewById(R.id.targetCustom);
		final TextView choseOrg = (TextView) layoutview
				.findViewById(R.id.choseOrg);
		TextView choseCustom = (TextView) layoutview
				.findViewById(R.id.choseCustom);
		final EditText taskContentDetail = (EditText) layoutview
				.findViewById(R.id.taskContentDetail);
		final TextView contentHint = (TextView) layoutview
				.findViewById(R.id.contentHint);
		final TextView staff = (TextView) layoutview.findViewById(R.id.staff);
		TextView choseStaff = (TextView) layoutview
				.findViewById(R.id.choseStaff);
		final RelativeLayout orgArea = (RelativeLayout) layoutview
				.findViewById(R.id.orgArea);
		final RelativeLayout customArea = (RelativeLayout) layoutview
				.findViewById(R.id.customArea);
		final LinearLayout countArea = (LinearLayout) layoutview
				.findViewById(R.id.countArea);
		final LinearLayout contentAreaItem = (LinearLayout) layoutview
				.findViewById(R.id.taskCArea);
		Button task_delOne_btn = (Button) layoutview
				.findViewById(R.id.task_delOne_btn);
		if (update) {
			if (info != null) {
				// This tag holds the server tasklistid of a loaded row. New rows get "0" instead,
				// which tells the delete handler that nothing exists on the server yet.
				task_delOne_btn.setTag(R.id.task_del_item, info.getTasklistid());
				spinner_task_type.setTag(info.getTasklistid());
				// Loaded rows cannot change their type, because the server item already has a
				// fixed tasklisttype.
				spinner_task_type.setFocusable(false);
				spinner_task_type.setClickable(false);
				// Types are matched with contains on the server's type name, not with equals.
				if (info.getTasklisttypename().contains("自定义")) {
					orgArea.setVisibility(View.GONE);
					customArea.setVisibility(View.GONE);
					countArea.setVisibility(View.GONE);
					contentAreaItem.setVisibility(View.VISIBLE);
					spinner_task_type.setSelection(1, true);
					taskContentDetail.setText(info.getTasklisttext());
				} else if (info.getTasklisttypename().contains("电访")) {
					spinner_task_type.setSelection(2, true);
					dianfCount.setText(info.getTasknum());
					targetOrg.setText(info.getCompanyname());
					targetCustom.setText(info.getCustomname());
					targetOrg.setTag(info.getCustcompanyid());
					targetCustom.setTag(info.getCustomid());
					orgArea.setVisibility(View.VISIBLE);
					customArea.setVisibility(View.VISIBLE);
					countArea.setVisibility(View.VISIBLE);
					contentAreaItem.setVisibility(View.GONE);
				} else if (info.getTasklisttypename().contains("走访")) {
					spinner_task_type.setSelection(3, true);
					dianfCount.setText(info.getTasknum());
					targetOrg.setText(info.getCompanyname());
					targetCustom.setText(info.getCustomname());
					targetOrg.setTag(info.getCustcompanyid());
					targetCustom.setTag(info.getCustomid());
					orgArea.setVisibility(View.VISIBLE);
					customArea.setVisibility(View.VISIBLE);
					countArea.setVisibility(View.VISIBLE);
					contentAreaItem.setVisibility(View.GONE);
				}
				String staffUser = "";
				String staffUserId = "";
				// Operator names and ids are joined with a trailing comma, e.g. two operators give
				// ids "12,34,". This matches the comma-separated form stored by the staff picker
				// and split again after posting.
				for (int i = 0; i < info.getDotasklistinfo().size(); i++) {
					staffUser = staffUser
							+ info.getDotasklistinfo().get(i).getOpername()
							+ ",";
					staffUserId = staffUserId
							+ info.getDotasklistinfo().get(i).getOperid() + ",";
				}
				staff.setText(staffUser);
				staff.setTag(staffUserId);
			}
		} else {
			task_delOne_btn.setTag(R.id.task_del_item, "0");
			spinner_task_type.setTag(" ");
		}
		choseOrg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This records which row launched the picker. onActivityResult writes the result
				// into that row, so only one picker can be pending at a time.
				curCustomChoiceView = layoutview;
				Intent intent = new Intent(CreateTaskActivity.this,
						CustCompanyResultActivity.class);
				intent.putExtra("choice", "true");
				startActivityForResult(intent, REQUESE_CODE_CHOSE_ORG);
			}
		});

		choseCustom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				curCustomChoiceView = layoutview;
				// The customer picker opens only after an org has been chosen, because it needs
				// that org's id. Tapping before that does nothing.
				if (((TextView) curCustomChoiceView
						.findViewById(R.id.targetOrg)).getTag() != null) {
					String companyId = ((TextView) curCustomChoiceView
							.findViewById(R.id.targetOrg)).getTag().toString();
					Intent intent = new Intent(CreateTaskActivity.this,
							CustomListByIdActivity.class);
					intent.putExtra("choicecustom", "true");
					intent.putExtra("companyId", companyId);
					startActivityForResult(intent, REQUESE_CODE_CHOSE_CUSTOM);
				}
			}
		});

		choseStaff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				curCustomChoiceView = layoutview;
				Intent intent = new Intent();
				intent.setClass(CreateTaskActivity.this, CreateCircleAc.class);
				intent.putExtra("fromtask", "true");
				startActivityForResult(intent, REQUESE_CODE_CHOSE_STAFF);
			}
		});

		// New rows start on the placeholder. The selection listener is attached after this call.
		if (!update) {
			spinner_task_type.setSelection(0, true);
		}
		spinner_task_type
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Custom rows show the free-text area. Phone and visit rows show org,
						// customer and count. The placeholder leaves the layout unchanged.
						if (spinner_task_type.getSelectedItem().equals("自定义")) {
							orgArea.setVisibility(View.GONE);
							customArea.setVisibility(View.GONE);
							countArea.setVisibility(View.GONE);
							taskContentDetail.setVisibility(View.VISIBLE);
							contentHint.setVisibility(View.VISIBLE);
							contentAreaItem.setVisibility(View.VISIBLE);
						} else if (spinner_task_type.getSelectedItem().equals(
								"电访")
								|| spinner_task_type.getSelectedItem().equals(
										"走访")) {
							orgArea.setVisibility(View.VISIBLE);
							customArea.setVisibility(View.VISIBLE);
							countArea.setVisibility(View.VISIBLE);
							taskContentDetail.setVisibility(View.GONE);
							contentHint.setVisibility(View.GONE);
							contentAreaItem.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		if (!isFirst) {
			task_delOne_btn.setVisibility(View.VISIBLE);
		}
		task_delOne_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String tasklistid = String.valueOf(v
						.getTag(R.id.task_del_item));
				// Only rows that came from the server are deleted remotely. The row leaves both
				// the layout and contentViewList, so the submit loop never sees it again.
				if (!tasklistid.equals("0")) {
					delItem(tasklistid);
				}
				taskContent.removeView(layoutview);
				contentViewList.remove(layoutview);
				// At least one row always stays on screen. Removing the last row adds a fresh
				// first row, which leaves the delete button at its layout default instead of
				// forcing it visible.
				if (taskContent.getChildCount() == 0) {
					addContentItem(true, null, false);
				}
			}
		});

		taskContent.addView(layoutview);
		contentViewList.add(layoutview);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESE_CODE_CHOSE_CUSTOM) {
			if (resultCode == RESULT_OK) {
				if (curCustomChoiceView != null) {
					((TextView) curCustomChoiceView
							.findViewById(R.id.targetCustom)).setText(data
							.getStringExtra("customname"));
					customIds = data.getStringExtra("customid");
					((TextView) curCustomChoiceView
							.findViewById(R.id.targetCustom))
							.setTag(customIds);
				}
			}
		} else if (requestCode == REQUESE_CODE_CHOSE_ORG) {
			// The org result is accepted whenever data is non-null, whatever the resultCode.
			// Absent extras set the text and tag to null.
			if (data != null) {
				Bundle bun = data.getExtras();
				if (bun == null) {
					bun = new Bundle();
				}
				String unitName = bun.getString("custcompanyname");
				unitIds = bun.getString("custcompanyid");
				((TextView) curCustomChoiceView.findViewById(R.id.targetOrg))
						.setText(unitName);
				((TextView) curCustomChoiceView.findViewById(R.id.targetOrg))
						.setTag(unitIds);
			}
		} else if (requestCode == REQUESE_CODE_CHOSE_STAFF) {
			if (resultCode == RESULT_OK) {
				// The ids arrive as one comma-separated string. It is kept in the staff tag and
				// sent unchanged as operid.
				String staffId = data.getStringExtra("ids");
				String staff = data.getStringExtra("names");
				((TextView) curCustomChoiceView.findViewById(R.id.staff))
						.setText("");
				((TextView) curCustomChoiceView.findViewById(R.id.staff))
						.setTag(staffId);
				((TextView) curCustomChoiceView.findViewById(R.id.staff))
						.setText(staff);

			}
		}
	}

	class MyAsyncTask extends AsyncTask<String, Void, Boolean> {

		private Context context;
		private int index;

		public MyAsyncTask(Context context, int index) {
			this.context = context;
			this.index = index;
		}

		@Override
		protected void onPreExecute() {
			// GET_DATA does no network work. doInBackground returns true for it, and onPostExecute
			// only adds the first empty row.
			if (index == UPDATE_DATA || index == POST_DATA) {
				dialog.show();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean resultBool = true;
			if (index == POST_DATA) {
				resultBool = postDataToService(isUpdate);
			} else if (index == UPDATE_DATA) {
				resultBool = getDataFromService();
			}
			return resultBool;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A new task starts with one row that has no visible-forced delete button.
			if (index == GET_DATA)
				addContentItem(true, null, false);
			if (index == UPDATE_DATA && result) {
				name.setText(taskInfoList.get(0).getTaskname());

				// The server sends dates as yyyyMMdd. They are shown as yyyy-MM-dd so that
				// postDataToService can strip the dashes and send them back in the same form. On
				// ParseException both date fields keep their previous text and the rest of the
				// form still loads.
				SimpleDateFormat sim = new SimpleDateFormat("yyyyMMdd");

				try {
					Date dates = sim.parse(taskInfoList.get(0).getStarttime());
					Date datee = sim.parse(taskInfoList.get(0).getEndtime());

					SimpleDateFormat timeFormatnew = new SimpleDateFormat(
							"yyyy-MM-dd");

					String sda = timeFormatnew.format(dates);
					String eda = timeFormatnew.format(datee);

					taskSD.setText(sda);
					taskED.setText(eda);

				} catch (ParseException e) {
					e.printStackTrace();
				}
				remark.setText(taskInfoList.get(0).getTasktext());

				if (taskInfoList.get(0).getOpenflag().equals("0")) {
					publicImg.setImageResource(R.drawable.ic_circle_radio_btn_on);
					unpublicImg
							.setImageResource(R.drawable.ic_circle_radio_btn_off);
					openFlag = 0;
				} else {
					publicImg
							.setImageResource(R.drawable.ic_circle_radio_btn_off);
					unpublicImg
							.setImageResource(R.drawable.ic_circle_radio_btn_on);
					openFlag = 1;
				}

				// Every item of the loaded task becomes a row with its type locked.
				for (int i = 0; i < taskInfoList.get(0).getTaskitemlist()
						.size(); i++) {
					addContentItem(false, taskInfoList.get(0).getTaskitemlist()
							.get(i), true);
				}
			}
			if (index == UPDATE_DATA || index == POST_DATA) {
				dialog.cancel();
			}
			if (index == POST_DATA) {
				if (result) {
					finish();
				} else
					showToast(R.string.app_error);
			}
		}

	}

	/**
	 * Builds the create or update request from dataMap and dataCtList. Both are filled by the
	 * submit handler just before this task starts. In update mode the taskid is added and the
	 * update operation is called instead of the create one.
	 */
	private boolean postDataToService(boolean isUpdate) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>" + application.getMobileno() + "</userid>");
		sb.append("<password>" + application.getPassword() + "</password>");
		// User-typed text is HTML-encoded so that markup characters cannot break the XML request.
		sb.append("<taskname>" + TextUtils.htmlEncode(dataMap.get("taskname")) + "</taskname>");
		if (isUpdate) {
			sb.append("<taskid>" + taskId + "</taskid>");
		}
		// This turns the displayed yyyy-MM-dd text into yyyyMMdd by dropping the dashes, the same
		// form that is parsed when a task is loaded.
		sb.append("<starttime>" + dataMap.get("starttime").replace("-", "")
				+ "</starttime>");
		sb.append("<endtime>" + dataMap.get("endtime").replace("-", "")
				+ "</endtime>");
		sb.append("<tasktext>"
				+ (dataMap.get("tasktext") == null ? " " : TextUtils
						.htmlEncode(dataMap.get("tasktext"))) + "</tasktext>");
		sb.append("<openflag>" + dataMap.get("openflag") + "</openflag>");
		sb.append("<remark>"
				+ (dataMap.get("remark") == null ? "" : dataMap.get("remark"))
				+ "</remark>");
		sb.append("<tasklist>");
		int i = 0;
		for (i = 0; i < dataCtList.size(); i++) {
			sb.append("<data>");
			String tasklisttext = null;
			// Phone and visit rows carry no free text, so a fixed text is sent in that field.
			if (dataCtList.get(i).get("tasklisttext") == null) {
				tasklisttext = "电访走访";
			} else {
				tasklisttext = dataCtList.get(i).get("tasklisttext");
			}
			sb.append("<tasklistid>" + dataCtList.get(i).get("tasklistid")
					+ "</tasklistid>");
			sb.append("<tasklisttext>" + TextUtils.htmlEncode(tasklisttext) + "</tasklisttext>");
			sb.append("<tasklisttype>" + dataCtList.get(i).get("tasklisttype")
					+ "</tasklisttype>");
			// A key that is absent from the row map is sent as "0". An unchosen customer is stored
			// as a single space and an unchosen org as an empty string, and both are sent as they
			// are.
			sb.append("<tasknum>"
					+ ((dataCtList.get(i).get("tasknum") == null ? "0" : dataCtList
							.get(i).get("tasknum"))) + "</tasknum>");
			sb.append("<customid>"
					+ ((dataCtList.get(i).get("customid") == null ? "0" : dataCtList
							.get(i).get("customid"))) + "</customid>");
			sb.append("<custcompanyid>"
					+ ((dataCtList.get(i).get("custcompanyid") == null ? "0"
							: dataCtList.get(i).get("custcompanyid")))
					+ "</custcompanyid>");
			sb.append("<operid>" + dataCtList.get(i).get("operid") + "</operid>");
			sb.append("</data>");
		}
		sb.append("</tasklist>");
		sb.append("</request>");

		if (isUpdate) {
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.task_update), sb.toString());
		} else {
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.task_create), sb.toString());
		}

		// This runs on the AsyncTask worker thread, so an empty response is reported here and
		// false is returned. onPostExecute then also shows app_error and keeps the screen open.
		if (CommonUtils.isEmpty(responseXml)) {
			// 在后台线程中调用，提示需切回主线程显示
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(CreateTaskActivity.this,
							R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				}
			});
			return false;
		}
		// Notifications go out only when the stored "<username>_login" flag equals 1. One message
		// is sent per operator id that resolves to a non-empty mobile number.
		SharedPreferences pref = getSharedPreferences("qix", MODE_PRIVATE);
		if (pref
				.getInt(SessionApplication.getInstance().getUserName()
						+ "_login", 0) == 1) {
			for (i = 0; i < dataCtList.size(); i++) {
				// The ids come from the staff tag joined with a trailing comma, and String.split
				// drops trailing empty strings, so "12,34," yields exactly ["12", "34"].
				String[] ids = dataCtList.get(i).get("operid").split(",");
				for (int j = 0; j < ids.length; j++) {
					String receiveId = CommonUtils
							.getMobileNoByOperID(ids[j]);
					if (CommonUtils.isNotEmpty(receiveId)) {
						CommonUtils.sendText(
								"我发布了一条名为" + dataMap.get("taskname") + "的任务",
								receiveId, "taskId", "task");
					}
				}
			}
		}
		// The result is set before onPostExecute calls finish, so the calling screen receives
		// RESULT_OK.
		setResult(RESULT_OK);
		return true;
	}

	private boolean getDataFromService() {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			sb.append("<request>");
			sb.append("<userid>" + application.getMobileno() + "</userid>");
			sb.append("<password>" + application.getPassword() + "</password>");
			// 按任务主键(taskid)查询
			sb.append("<qrytype>1</qrytype>");
			sb.append("<taskid>" + taskId + "</taskid>");
			// Only one record is requested, and onPostExecute reads just the first entry of the
			// list.
			sb.append("<pagesize>1</pagesize>");
			sb.append("<curpageno>1</curpageno>");
			sb.append("</request>");
			String taskJsonresult = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.task_query), sb.toString());
			taskInfo = JSON.parseObject(taskJsonresult, TaskInfo.class);
			taskInfoList = taskInfo.getDatalist();
			// The response is parsed before this check. A parse exception is caught and leads to
			// false.
			if (taskJsonresult != null && taskJsonresult.trim().length() > 0)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The server delete runs on a plain thread and its result is ignored. With no network only a
	 * toast is shown, and the caller still removes the row locally.
	 */
	private void delItem(final String id) {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			return;
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					StringBuffer sb = new StringBuffer();
					sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
					sb.append("<request>");
					sb.append("<userid>" + application.getMobileno()
							+ "</userid>");
					sb.append("<password>" + application.getPassword()
							+ "</password>");
					sb.append("<tasklistid>" + id + "</tasklistid>");
					sb.append("</request>");

					String delResponse = CommonUtils.getWebservice(url, namespace,
							soap_action,
							getString(R.string.task_del_item), sb.toString());

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

						}
					});
				}
			}).start();
		}
	}

}
