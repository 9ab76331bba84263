package com.lanleto.app.nissinknot;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.custom.company.CustCompanyResultActivity;
import com.lanleto.app.custom.person.CustomListActivity;
import com.lanleto.app.nissinknot.paged.NissPhotoDelCirclesActivity;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.choice.mulit.MulitOptionChoiceListActivity;
import com.lanleto.common.choice.one.OptionChoiceListActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.PicChoiceUtils;
import com.lanleto.utils.SystemExternalStorageFileAssist;
import com.lanleto.utils.WorkerLoopers;
import com.lanleto.utils.upload.FormFile;
import com.lanleto.utils.upload.SocketHttpRequester;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NissAddActivity extends CommonActivity implements AMapLocationListener,
		View.OnClickListener {
	private static final int MAX = 9;
	private GridView picGv;
	private PicAdapter picAdapter;

	// 定位信息
	private LocationManagerProxy mAMapLocManager = null;
	private double longitude = 0.0d;
	private double latitude = 0.0d;
	private String posDesc = "";
	TextView add_posaddr;

	// 图片信息
	final PicChoiceUtils picChoiceUtils = new PicChoiceUtils(this, null,
			NissOnePhotoPreviewActivity.class);
	private ArrayList<File> picList = new ArrayList<File>();

	public static final int CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE = 1;
	private String custcompanyid = "";
	private String customid = "";

	private TextView choicecompanyTv;
	private TextView custcompanynameTv;
	private TextView choicecomcodeTv;
	private TextView choicecomnameTV;
	private TextView choiceunitTv;

	private String duixiang_type = "2";// 1为个人，2为企业

	private LoadingDialog dialog;

	private String actiontitle = "日清日结";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_ri_qing_ri_jie);
		if (getIntent().hasExtra("actiontitle")) {
			actiontitle = getIntent().getStringExtra("actiontitle");
		}
		// Starts the memory-clearing service early when available memory is below 200 or total
		// memory is below 1000, the same thresholds used before taking a photo.
		if (CommonUtils.getAvailMemory(this) < 200
				|| SessionApplication.getInstance().getPhoneTotalM() < 1000) {
			startService(new Intent(this, ClearMemoryService.class));
		}
		initView();
		setListener();
		init(savedInstanceState);
	}

	private void initView() {
		initTitle();
		title_bean.setText("添加" + actiontitle);
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);

		custcompanynameTv = (TextView) findViewById(R.id.o_name);
		picGv = (GridView) findViewById(R.id.gridview);

		choicecompanyTv = (TextView) findViewById(R.id.choice);
		choicecomcodeTv = (TextView) findViewById(R.id.choice_comcode);
		choicecomnameTV = (TextView) findViewById(R.id.choice_comname);
		choiceunitTv = (TextView) findViewById(R.id.choice_nuit);

		new_rijie_shangpinbianma = (EditText) findViewById(R.id.new_rijie_shangpinbianma);
		new_rijie_shangpinname = (EditText) findViewById(R.id.new_rijie_shangpinname);
		new_rijie_guige = (EditText) findViewById(R.id.new_rijie_guige);
		new_rijie_danwei = (EditText) findViewById(R.id.new_rijie_danwei);
		new_rijie_danjia = (EditText) findViewById(R.id.new_rijie_danjia);
		new_rijie_shuliang = (EditText) findViewById(R.id.new_rijie_shuliang);
		new_rijie_jiner = (EditText) findViewById(R.id.new_rijie_jiner);
		new_rijie_gongyingshang = (EditText) findViewById(R.id.new_rijie_gongyingshang);
		new_rijie_beizhu = (EditText) findViewById(R.id.new_rijie_beizhu);

		add_posaddr = (TextView) findViewById(R.id.posaddr);
	}

	EditText new_rijie_shangpinbianma, new_rijie_shangpinname, new_rijie_guige,
			new_rijie_danwei, new_rijie_danjia, new_rijie_shuliang,
			new_rijie_jiner, new_rijie_gongyingshang, new_rijie_beizhu;

	private void setListener() {
		choicecompanyTv.setOnClickListener(this);
		choicecomcodeTv.setOnClickListener(this);
		choicecomnameTV.setOnClickListener(this);
		choiceunitTv.setOnClickListener(this);
		title_ok.setOnClickListener(this);
	}

	private void calcMoney() {
		// 计算金额
		if (CommonUtils.isNotEmpty(new_rijie_danjia.getText().toString())
				&& CommonUtils.isNotEmpty(new_rijie_shuliang.getText()
						.toString())) {
			double new_rijie_danjia_d = Double.parseDouble(new_rijie_danjia
					.getText().toString());
			double new_rijie_shuliang_i = Integer.parseInt(new_rijie_shuliang
					.getText().toString());
			String money = String.format("%.2f", new_rijie_danjia_d
					* new_rijie_shuliang_i);
			new_rijie_jiner.setText(money);
		}
	}

	private void init(Bundle savedInstanceState) {
		picAdapter = new PicAdapter();
		picGv.setAdapter(picAdapter);
		new Thread() {
			@Override
			public void run() {
				// Looper.prepare gives this worker thread a message queue, which a toast raised
				// from getServerData needs. Looper.loop then keeps the thread alive until onDestroy
				// quits it.
				Looper.prepare();
				workerLoopers.add();
				// Message 1 shows the loading dialog before the request, and message 0 parses the
				// result after it, so both run on the main thread in that order.
				qryHandler.sendEmptyMessage(1);
				getServerData();
				qryHandler.sendEmptyMessage(0);
				Looper.loop();
			}
		}.start();
	}

	private final WorkerLoopers workerLoopers = new WorkerLoopers();

	private void getServerData() {
		String param;
		// With no network, responseXml is left unchanged, and the handler then shows get_data_fail
		// if it is still empty.
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.wm_niss_add_qry_one), param);
		}

	}

	private ArrayList<HashMap<String, String>> codeList, nameList, unitList,
			guigeList;

	@SuppressLint("HandlerLeak")
	private Handler qryHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}

				// 数据接收并解析
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				// 取错误码、错误描述
				HashMap<String, String> ret = CommonUtils
						.getHashmap(responseXml);
				// Only errorcode "0" replaces duixiang_type and the picker lists. Otherwise the
				// default object type "2" and null lists remain.
				if ("0".equals(ret.get("errorcode"))) {
					// duixiang_type chooses the picker in onClick: "1" for the person list, "2"
					// for the company list. Any other value makes the choice row do nothing.
					duixiang_type = ret.get("dictid");
					codeList = (ArrayList) CommonUtils.getDataList(responseXml)
							.get("comcode");
					nameList = (ArrayList) CommonUtils.getDataList(responseXml)
							.get("comname");
					unitList = (ArrayList) CommonUtils.getDataList(responseXml).get("nuit");
					guigeList = (ArrayList) CommonUtils.getDataList(responseXml).get(
							"guige");
				} else {
					showToast(ret.get("errordesc"));
				}
				break;
			case 1:
				dialog = new LoadingDialog(NissAddActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				if (dialog != null) {
					dialog.show();
				}
				break;
			}
		}
	};

	class PicAdapter extends BaseAdapter {
		/**
		 * Cell height is a third of the screen width after subtracting 118 dp. For example, 1080
		 * px at density 3 gives (1080 - 354) / 3 = 242 px.
		 */
		protected int itemHeight = (int) ((getResources()
				.getDisplayMetrics().widthPixels - (118 * getResources()
				.getDisplayMetrics().density)) / 3);

		public PicAdapter() {
		}

		public int getCount() {
			// The grid always has one more cell than there are pictures; the last cell is the add
			// button.
			return picList == null ? 1 : (picList.size() + 1);
		}

		public Object getItem(int position) {
			return (picList != null && picList.size() > position) ? picList
					.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new ImageView(NissAddActivity.this);
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
				((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			if (position == picList.size()) {
				// With MAX (9) pictures, the add cell is hidden rather than removed, so getCount
				// stays size + 1.
				if (position != MAX) {
					// 添加图片
					convertView.setVisibility(View.VISIBLE);
					((ImageView) convertView)
							.setImageResource(R.drawable.safety_add_image);
					// Recycled views can switch between the add cell and a picture cell, so the
					// click listener is set again on every bind.
					onAddClick((ImageView) convertView);
				} else {
					convertView.setVisibility(View.GONE);
				}
			} else {
				// 显示图片
				convertView.setVisibility(View.VISIBLE);
				try {
					((ImageView) convertView)
							.setImageBitmap(BitmapFactory
									.decodeFile(picList.get(position)
											.getCanonicalPath()));
					setImageOnClickListener((ImageView) convertView, position);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return convertView;
		}
	}

	private void onAddClick(ImageView imageView) {
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (picList.size() >= MAX) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.cmmemo_max_upload_size),
							Toast.LENGTH_SHORT).show();
				} else {
					List<String> opList = new ArrayList<String>();
					opList.add(getString(R.string.take_photo));
					// The album option is added only when NissListActivity.useFlag is "0". In that
					// case which == 1 means album; otherwise only which == 0 (camera) can occur.
					if ("0".equals(NissListActivity.useFlag)) {
						opList.add(getString(R.string.albums_choice));
					}
					new AlertDialog.Builder(NissAddActivity.this)
							.setItems(opList.toArray(new String[0]),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (which == 0) {
												// Starts the memory-clearing service before the
												// camera opens when available memory is below 200 or
												// total memory is below 1000.
												if (CommonUtils
														.getAvailMemory(NissAddActivity.this) < 200
														|| SessionApplication
																.getInstance()
																.getPhoneTotalM() < 1000) {
													startService(new Intent(
															NissAddActivity.this,
															ClearMemoryService.class));
												}
												picChoiceUtils.take_photo();
											} else if (which == 1) {
												picChoiceUtils
														.imagescan("niss");
											}
											dialog.dismiss();
										}
									}).show().setCanceledOnTouchOutside(true);
				}
			}
		});
	}

	private void setImageOnClickListener(ImageView imageView, final int index) {
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Paths are joined with commas and no trailing comma. For example, two files give
				// "/a/s_x_1.jpg,/a/s_x_2.jpg", and index is sent as a string.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < picList.size(); i++) {
					sb.append(picList.get(i).getAbsolutePath()).append(
							(i == (picList.size() - 1)) ? "" : ",");
				}
				Intent intent = new Intent();
				Bundle extras = new Bundle();
				extras.putString("index", String.valueOf(index));
				extras.putString("filepath", sb.toString());
				intent.putExtras(extras);
				intent.setClass(NissAddActivity.this,
						NissPhotoDelCirclesActivity.class);
				startActivity(intent);
			}
		});
	}

	// 添加图片
	public void photo(View v) {
		if (picList.size() >= MAX) {
			showToast(R.string.cmmemo_max_upload_size);
		} else {
			List<String> opList = new ArrayList<String>();
			opList.add(getString(R.string.take_photo));
			if ("0".equals(NissListActivity.useFlag)) {
				opList.add(getString(R.string.albums_choice));
			}
			new AlertDialog.Builder(this)
					.setItems(opList.toArray(new String[0]),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == 0) {
										picChoiceUtils.take_photo();
									} else if (which == 1) {
										picChoiceUtils.imagescan("niss");
									}
									dialog.dismiss();
								}
							}).show().setCanceledOnTouchOutside(true);
		}
	}

	@Override
	public void return_btn(View v) {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("确定退出编辑该条信息吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The local picture directory is cleared and the screen is closed only
							// when external storage is mounted. Otherwise the user stays on the
							// form.
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								File sdCardDir = Environment
										.getExternalStorageDirectory();
								String baseDir = sdCardDir.getCanonicalPath()
										+ File.separator
										+ SessionApplication
												.getPackageName_() + "/niss_upload";
								SystemExternalStorageFileAssist
										.delAll(new File(baseDir));
								finish();
							} else {
								showToast(R.string.sd_no_right);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
		if (dialog != null) {
			dialog.show();
		}
	}

	public void done(View v) {
		try {
			// Checks run in order and stop at the first empty field: name, quantity, amount, then
			// the object. Either a company id or a person id is enough.
			if (CommonUtils.isEmpty(new_rijie_shangpinname.getText()
					.toString())) {
				showToast("商品名称不能为空");
			} else if (CommonUtils.isEmpty(new_rijie_shuliang.getText()
					.toString())) {
				showToast("数量不能为空");
			} else if (CommonUtils.isEmpty(new_rijie_jiner.getText()
					.toString())) {
				showToast("金额不能为空");
			} else if (CommonUtils.isEmpty(custcompanyid)
					&& CommonUtils.isEmpty(customid)) {
				showToast("对象不能为空");
			} else {
				// This dialog stays up through locating and uploading; mHandler or onPause cancels
				// it.
				dialog = new LoadingDialog(NissAddActivity.this,
						getString(R.string.cmmemo_saving_tips));
				if (dialog != null) {
					dialog.show();
				}
				location();
			}
		} catch (Exception ce) {
			ce.printStackTrace();
		}
	}

	private void delCacheImgs() {
		File sdCardDir;
		try {
			sdCardDir = Environment.getExternalStorageDirectory();
			String baseDir = sdCardDir.getCanonicalPath() + File.separator
					+ SessionApplication.getPackageName_() + "/niss_upload";
			SystemExternalStorageFileAssist.delAll(new File(baseDir));
		} catch (IOException e) {
			showToast(R.string.sd_no_right);
		}
	}

	public void Start() {
		new Thread() {
			@Override
			public void run() {
				Log.i(TAG, "upload start");
				try {
					String requestUrl = getString(R.string.w_ip)
							+ getString(R.string.niss_upload_path);
					Map<String, String> params = new HashMap<String, String>();
					// Free-text fields go through changeToUnicode; quantity, unit price and amount
					// are sent as typed.
					params.put("commoditycode", CommonUtils
							.changeToUnicode(new_rijie_shangpinbianma
									.getText().toString()));
					params.put("commodityname",
							CommonUtils.changeToUnicode(new_rijie_shangpinname
									.getText().toString()));
					params.put("standard", CommonUtils
							.changeToUnicode(new_rijie_guige.getText()
									.toString()));
					params.put("unit", CommonUtils.changeToUnicode(new_rijie_danwei
							.getText().toString()));
					params.put("mount", new_rijie_shuliang.getText().toString());
					params.put("unitprice", new_rijie_danjia.getText()
							.toString());
					params.put("price", new_rijie_jiner.getText().toString());
					params.put("supplier",
							CommonUtils
									.changeToUnicode(new_rijie_gongyingshang
											.getText().toString()));
					params.put("position", CommonUtils.changeToUnicode(posDesc));
					params.put("latitude", String.valueOf(latitude));
					params.put("longitude", String.valueOf(longitude));
					params.put("imei", CommonUtils.getDeviceID(NissAddActivity.this));
					params.put("remark", CommonUtils
							.changeToUnicode(new_rijie_beizhu.getText()
									.toString()));
					params.put("pwd", application.getPassword());
					params.put("userid", application.getMobileno());
					// 上传对象 自动随客户
					params.put("custcompanyid", custcompanyid);
					params.put("customid", customid);
					// 绑定参数
					List<File> uploadFileList = getNeedUploadFileList();
					FormFile[] formfileArr = new FormFile[0];
					if (uploadFileList.size() > 0) {
						formfileArr = new FormFile[uploadFileList.size()];
						for (int i = 0; i < formfileArr.length; i++) {
							formfileArr[i] = new FormFile(uploadFileList.get(i)
									.getName(), uploadFileList.get(i), "file",
									"application/octet-stream");
						}
					}
					// 上传到服务器
					boolean uploadResult = SocketHttpRequester.post(requestUrl,
							params, formfileArr);
					Log.i(TAG, "upload success");
					// -1 carries the failure text to show; 1 tells mHandler to clear the directory
					// and close the screen.
					if (!uploadResult) {
						Message msg = new Message();
						msg.what = -1;
						msg.obj = "上传失败，请稍后再试。";
						mHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = "上传成功";
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					Log.i(TAG, "upload error");
					e.printStackTrace();
					Message msg = new Message();
					msg.what = -1;
					msg.obj = "上传失败，请稍后再试。";
					mHandler.sendMessage(msg);
				}
				Log.i(TAG, "upload end");
				// 关闭定位
				if (mAMapLocManager != null) {
					mAMapLocManager.removeUpdates(NissAddActivity.this);
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is cancelled before any branch, so it closes on both success and failure.
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case -1:
				Toast.makeText(NissAddActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// After a successful upload, the local pictures are deleted so the next entry
				// starts empty, and RESULT_OK tells the caller to refresh.
				delCacheImgs();
				setResult(RESULT_OK);
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};
	private static final String TAG = "NissAddActivity";

	private List<File> getNeedUploadFileList() throws IOException {
		List<File> uploadFileList = new ArrayList<File>();
		String packageName = SessionApplication.getPackageName_();
		File sdCardDir = Environment.getExternalStorageDirectory();
		String baseDir = sdCardDir.getCanonicalPath() + File.separator
				+ packageName + "/niss_upload";
		File rootFile = new File(baseDir);
		// If niss_upload does not exist, listFiles returns null and the loop throws; Start catches
		// that and reports an upload failure.
		File[] subFile = rootFile.listFiles();
		for (int i = 0; i < subFile.length; i++) {
			// Only files whose names do not start with "s_<package>_" are uploaded, while
			// setImageList shows only files that do start with it. Both sets live in the same
			// niss_upload directory.
			if (!subFile[i].getName().startsWith("s_" + packageName + "_")) {// 文件不符合规则则添加到服务器文件列表
				uploadFileList.add(subFile[i]);
			}
		}
		// Sorts by file name in ascending order so the upload order is stable. The comparator
		// never returns 0, so two equal names are ordered arbitrarily.
		Collections.sort(uploadFileList, new Comparator<File>() {

			@Override
			public int compare(File object1, File object2) {
				return object1.getName().compareTo(object2.getName()) < 0 ? -1
						: 1;
			}
		});
		return uploadFileList;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops waiting for a fix when the screen leaves the foreground, so a save in progress
		// does not upload later.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(NissAddActivity.this);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	@Override
	public void onDestroy() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(NissAddActivity.this);
			mAMapLocManager.destroy();
		}
		mAMapLocManager = null;
		workerLoopers.close();
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		// A fix only counts once the location extras carry a non-empty "desc". Fixes without it
		// are ignored, and the saving dialog stays up until another fix arrives or onPause cancels
		// it.
		if (null != loc) {
			String desc = "";
			Bundle locBundle = loc.getExtras();
			if (locBundle != null) {
				desc = locBundle.getString("desc");
			}
			if (CommonUtils.isNotEmpty(desc)) {
				// posDesc, longitude and latitude must be set before Start, because the upload
				// thread reads them when it builds its parameters.
				posDesc = desc;
				longitude = loc.getLongitude();
				latitude = loc.getLatitude();
				// Updates are stopped before Start, so one tap on save triggers at most one upload
				// from this listener.
				if (mAMapLocManager != null) {
					mAMapLocManager.removeUpdates(NissAddActivity.this);
				}
				Start();
			}
		}
	}

	/**
	 * Saving is driven by location. done only opens the dialog and calls this method, and the
	 * upload starts from onLocationChanged.
	 */
	public void location() {
		mAMapLocManager = LocationManagerProxy.getInstance(NissAddActivity.this);
		//使用连续的定位服务
		mAMapLocManager.requestLocationData("lbs",
				5000, 10, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ok:
			// 提交
			done(null);
			break;
		case R.id.choice:
			if ("1".equals(duixiang_type)) {
				Intent intent = new Intent(this, CustomListActivity.class);
				intent.putExtra("choicecustom", "true");
				startActivityForResult(intent,
						CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE);
			} else if ("2".equals(duixiang_type)) {
				Intent intent = new Intent(this,
						CustCompanyResultActivity.class);
				intent.putExtra("choice", "true");
				startActivityForResult(intent,
						CHOICE_CUSTCOMPANY_ACTIVITY_REQUEST_CODE);
			}
			break;
		case R.id.choice_comcode:
			Intent intent = new Intent(this, OptionChoiceListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", codeList);
			intent.putExtras(bundle);
			startActivityForResult(intent, CHOICE_COMCODE_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.choice_comname:
			Intent intent2 = new Intent(this,
					MulitOptionChoiceListActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("list", nameList);
			intent2.putExtras(bundle2);
			startActivityForResult(intent2, CHOICE_COMNAME_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.choice_nuit:
			Intent intent3 = new Intent(this, OptionChoiceListActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putSerializable("list", unitList);
			intent3.putExtras(bundle3);
			startActivityForResult(intent3, CHOICE_COMUNIT_ACTIVITY_REQUEST_CODE);
			break;
		}
	}

	public static final int CHOICE_COMCODE_ACTIVITY_REQUEST_CODE = 3;
	public static final int CHOICE_COMNAME_ACTIVITY_REQUEST_CODE = 4;
	public static final int CHOICE_COMUNIT_ACTIVITY_REQUEST_CODE = 5;
	public static final int CHOICE_GUIGE_REQUEST_CODE = 6;

	public static final int CHOICE_CUSTCOMPANY_ACTIVITY_REQUEST_CODE = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Request codes 1–6 come from the pickers, and any other code
		// is passed to picChoiceUtils as a camera or album result.
		if (resultCode == RESULT_OK) {
			if (requestCode == CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE) {
				// 选择客户
				customid = data.getStringExtra("customid");
				custcompanynameTv.setText(data.getStringExtra("customname"));
			} else if (requestCode == CHOICE_CUSTCOMPANY_ACTIVITY_REQUEST_CODE) {
				// 选择企业
				custcompanyid = data.getStringExtra("custcompanyid");
				custcompanynameTv
						.setText(data.getStringExtra("custcompanyname"));
			} else if (requestCode == CHOICE_COMCODE_ACTIVITY_REQUEST_CODE) {
				// 选择编码
				new_rijie_shangpinbianma.setText(data.getStringExtra("name"));
			} else if (requestCode == CHOICE_COMNAME_ACTIVITY_REQUEST_CODE) {
				// 选择商品
				new_rijie_shangpinname.setText(data.getStringExtra("name"));
			} else if (requestCode == CHOICE_COMUNIT_ACTIVITY_REQUEST_CODE) {
				// 选择单位
				new_rijie_danwei.setText(data.getStringExtra("name"));
			} else if (requestCode == CHOICE_GUIGE_REQUEST_CODE) {
				// 选择规格
				new_rijie_guige.setText(data.getStringExtra("name"));
			} else {
				if (CommonUtils.getAvailMemory(this) < 200
						|| SessionApplication.getInstance().getPhoneTotalM() < 1000) {
					startService(new Intent(this, ClearMemoryService.class));
				}
				picChoiceUtils.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onResume() {
		// The picture list is rebuilt from disk on every resume, so photos taken or deleted in
		// other screens show up here. This must happen before notifyDataSetChanged.
		setImageList();
		picAdapter.notifyDataSetChanged();
		super.onResume();
	}

	private void setImageList() {
		// Cleared first, so if storage is not mounted the grid shows only the add cell.
		picList.clear();
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String packageName = SessionApplication.getPackageName_();
				File sdCardDir = Environment.getExternalStorageDirectory();
				String baseDir = sdCardDir.getCanonicalPath() + File.separator
						+ packageName + "/niss_upload";
				File rootFile = new File(baseDir);
				// Creates the directory so listFiles does not return null on first use.
				if (!rootFile.exists()) {
					rootFile.mkdirs();
				}
				File[] subFile = rootFile.listFiles();
				for (int i = 0; i < subFile.length; i++) {
					if (subFile[i].getName().startsWith("s_" + packageName + "_")) {
						picList.add(subFile[i]);
					}
				}
				Collections.sort(picList, new Comparator<File>() {

					@Override
					public int compare(File object1, File object2) {
						return object1.getName().compareTo(object2.getName()) < 0 ? -1
								: 1;
					}
				});
			}
		} catch (Exception e1) {
			showToast(R.string.sd_no_right);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the same confirm-and-discard dialog as the title return button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return_btn(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
