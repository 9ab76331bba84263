package com.lanleto.app.sign.visit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.circle.CreateCircleAc;
import com.lanleto.app.custom.person.CustomListActivity;
import com.lanleto.app.sign.visit.paged.VisitSignPhotoDelCirclesActivity;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.utils.BaiduPosGetUtil;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.PicChoiceUtils;
import com.lanleto.utils.SystemExternalStorageFileAssist;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitSignAddAty extends CommonActivity implements View.OnClickListener {

	public static final int CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE = 1;
	public static final int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 1112;

	/**
	 * Maximum number of photos per sign-in. Both the grid and the add click enforce it.
	 */
	private static final int MAX = 9;

	private GridView picGv;
	private TextView placeTv;
	private TextView onameTv;
	private ArrayList<File> picList = new ArrayList<File>();

	final PicChoiceUtils picChoiceUtils = new PicChoiceUtils(this, null,
			VisitSignTakePhotoPreviewActivity.class);

	private PicAdapter picAdapter;
	private String customid;
	private String customname;
	private String sceneCustomId;
	private String sceneCustomName;
	private boolean fromScene = false;
	private String mapResult = "";
	private String baiduAddress = "";
	private boolean isMarkSeft = false;
	private Bundle bundle;
	private LoadingDialog dialog;
	private TextView choice;
	private TextView o_notice;
	private TextView choosetext;
	private String noticePersonId = "";
	private double longitude;
	private double latitude;
	private String posdesc;

	RelativeLayout chooseCus;
	private RelativeLayout chooseNoticePerson;
	private Spinner signtype;
	private EditText sign_desc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visit_sign_submit_layout);
		if (CommonUtils.isMockLoc(this)) {
			showModDialog();
		}
		chooseCus = (RelativeLayout) findViewById(R.id.chooseCus);
		chooseNoticePerson = (RelativeLayout) findViewById(R.id.chooseNoticePerson);
		// Servers whose w_ip contains "ganbukaohe" or "lh" swap the customer row for the
		// notice-person row.
		if (getString(R.string.w_ip).contains("ganbukaohe")
				|| getString(R.string.w_ip).contains("lh")) {
			chooseCus.setVisibility(View.GONE);
			chooseNoticePerson.setVisibility(View.VISIBLE);
		}
		// 判断内存大小，释放内存
		if (CommonUtils.getAvailMemory(this) < 200
				|| SessionApplication.getInstance().getPhoneTotalM() < 1000) {
			startService(new Intent(this, ClearMemoryService.class));
		}
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_bean.setText(R.string.gongzuo_qiandao);
		title_ok.setText("完成");

		bindView();
		setListener();
		init(savedInstanceState);
		dialog = new LoadingDialog(this,
				getString(R.string.loaddialog_qrying_tips));
		dialog.show();

		// Location lookups and both web service calls run off the main thread. Results reach the
		// UI only through handler message 0.
		new Thread() {
			public void run() {
				// 解决子线程中没有调用Looper.prepare()问题
				Looper.prepare();
				getServerData();
				// Reverse geocoding runs only with non-zero coordinates and no posdesc. If posdesc
				// is set later, it overrides baiduAddress in the handler.
				if (latitude != 0 && longitude != 0
						&& CommonUtils.isEmpty(posdesc)) {
					baiduAddress = BaiduPosGetUtil.getLngAndLat(latitude + ","
							+ longitude);
				}
				getmarkAddressInfo();
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.op_opersign_add_qryone),
					param);
			if (null != dialog && dialog.isShowing()) {
				dialog.cancel();
			}
		}
	}

	private void getmarkAddressInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>" + application.getMobileno() + "</userid>");
		sb.append("<password>" + application.getPassword() + "</password>");
		sb.append("<longitude>" + longitude + "</longitude>");
		sb.append("<latitude>" + latitude + "</latitude>");
		sb.append("</request>");
		mapResult = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.doMPMapRemarkQry), sb.toString());
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (CommonUtils.isEmpty(responseXml)) {
					if (null != dialog && dialog.isShowing()) {
						dialog.cancel();
					}
					showToast(R.string.get_data_fail);
					return;
				}
				if (CommonUtils.isNotEmpty(baiduAddress)) {
					placeTv.setText(baiduAddress);
				}

				ArrayAdapter<Option> adapsigntype = new ArrayAdapter<Option>(
						VisitSignAddAty.this,
						android.R.layout.simple_spinner_item,
						CommonUtils.getCustomHashmap(responseXml, "signtype"));
				signtype.setAdapter(adapsigntype);
				adapsigntype
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// With no address yet, the address picker opens on its own using the same request
				// code as tapping the place view.
				if (CommonUtils.isNotEmpty(posdesc)) {
					placeTv.setText(posdesc);
				} else {
					Intent intents = new Intent(VisitSignAddAty.this,
							VisitAddressInfoActivity.class);
					intents.putExtra("longitude", longitude);
					intents.putExtra("latitude", latitude);
					intents.putExtra("markResult", mapResult);
					intents.putExtra("oldaddress", posdesc);
					startActivityForResult(intents, 222333);
				}
				if (null != dialog && dialog.isShowing()) {
					dialog.cancel();
				}
				break;
			}
		}
	};

	private void bindView() {
		picGv = (GridView) findViewById(R.id.grid);
		placeTv = (TextView) findViewById(R.id.place);
		onameTv = (TextView) findViewById(R.id.o_name);
		choice = (TextView) findViewById(R.id.choice);
		o_notice = (TextView) findViewById(R.id.o_notice);
		choosetext = (TextView) findViewById(R.id.choosetext);
		signtype = (Spinner) findViewById(R.id.signtype);

		sign_desc = (EditText) findViewById(R.id.sign_desc);
	}

	private void setListener() {
		choice.setOnClickListener(this);
		title_ok.setOnClickListener(this);
		placeTv.setOnClickListener(this);
		choosetext.setOnClickListener(this);
	}

	/**
	 * 
	 * 收集页面需要数据.
	 * 
	 * @param savedInstanceState
	 */
	private void init(Bundle savedInstanceState) {

		// Without extras, an empty Bundle makes longitude and latitude 0.0, which done() treats as
		// missing location.
		bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		longitude = bundle.getDouble("longitude");
		latitude = bundle.getDouble("latitude");

		posdesc = bundle.getString("posdesc");

		// The presence of sceneCustomid alone marks a scene sign-in. The customer is then fixed,
		// the picker is hidden, and upload sends sceneCustomId instead of customid.
		if (null != bundle.getString("sceneCustomid")) {
			fromScene = true;
			sceneCustomId = bundle.getString("sceneCustomid");
			sceneCustomName = bundle.getString("sceneCustomname");
			onameTv.setText(sceneCustomName);
			choice.setVisibility(View.GONE);
		}

		if (CommonUtils.isNotEmpty(posdesc)) {
			placeTv.setText(posdesc);
		}
		picAdapter = new PicAdapter();
		picGv.setAdapter(picAdapter);
	}

	/**
	 * 
	 * 读取目录下已保存的图片.
	 * 
	 */
	private void setImageList() {
		// Only files whose names start with "s_<package>_" are shown in the grid.
		// getNeedUploadFileList takes every other file in the same directory, so the shown list
		// and the upload list never share a file.
		picList.clear();
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String packageName = SessionApplication.getPackageName_();

				File sdCardDir = Environment.getExternalStorageDirectory();
				String baseDir = sdCardDir.getCanonicalPath() + File.separator
						+ packageName + "/sign_upload";
				File rootFile = new File(baseDir);
				if (!rootFile.exists()) {
					rootFile.mkdirs();
				}
				File[] subFile = rootFile.listFiles();
				for (int i = 0; i < subFile.length; i++) {
					if (subFile[i].getName().startsWith(
							"s_" + packageName + "_")) {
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
		} catch (Exception e) {
			showToast(R.string.sd_no_right);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ok:
			done(null);
			break;
		case R.id.choice:
			Intent intent = new Intent(this, CustomListActivity.class);
			intent.putExtra("choicecustom", "true");
			startActivityForResult(intent, CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.choosetext:
			Intent intentc = new Intent(this, CreateCircleAc.class);
			intentc.putExtra("fromfile", "true");
			startActivityForResult(intentc, CHOICE_OPER_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.place:
			Intent intents = new Intent(this, VisitAddressInfoActivity.class);
			intents.putExtra("longitude", longitude);
			intents.putExtra("latitude", latitude);
			intents.putExtra("markResult", mapResult);
			intents.putExtra("oldaddress", posdesc);
			startActivityForResult(intents, 222333);
			break;
		}
	}

	/**
	 * 
	 * 初始化适配器.
	 * 
	 */
	class PicAdapter extends BaseAdapter {
		/**
		 * Cell height is a third of the screen width left after 38 dp, e.g. 1080 px wide at
		 * density 3 gives (1080 - 114) / 3 = 322 px.
		 */
		protected int itemHeight = (int) ((getResources().getDisplayMetrics().widthPixels - 38
				* getResources().getDisplayMetrics().density) / 3);

		public PicAdapter() {
		}

		@Override
		public int getCount() {
			// One cell more than the photo count, for the add tile. With 9 photos the count is 10
			// and the last cell is hidden.
			return picList == null ? 1 : picList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return picList != null && picList.size() > position ? picList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = new ImageView(VisitSignAddAty.this);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						itemHeight);
				convertView.setLayoutParams(params);
				((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// The cell just past the last photo is the add tile. Once MAX photos are present it is
			// set to GONE rather than removed.
			if (position == picList.size()) {
				if (position != MAX) {
					convertView.setVisibility(View.VISIBLE);
					((ImageView) convertView)
							.setImageResource(R.drawable.safety_add_image);
					// Click listeners are set again on every bind because a recycled view may
					// still carry the listener of an image or add cell.
					onAddClick((ImageView) convertView);
				} else {
					convertView.setVisibility(View.GONE);
				}
			} else {
				convertView.setVisibility(View.VISIBLE);
				try {
					((ImageView) convertView).setImageBitmap(BitmapFactory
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

	/**
	 * 
	 * 添加按钮的点击事件.
	 * 
	 * @param imageView
	 */
	private void onAddClick(ImageView imageView) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeats the MAX limit here so the add tile cannot exceed it.
				if (picList.size() >= MAX) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.cmmemo_max_upload_size),
							Toast.LENGTH_SHORT).show();
				} else {
					Bundle bud = new Bundle();
					picChoiceUtils.setBundle(bud);

					List<String> opList = new ArrayList<String>();
					opList.add(getString(R.string.take_photo));

					new AlertDialog.Builder(VisitSignAddAty.this)
							.setItems(opList.toArray(new String[] {}),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Index 0 is the only entry, "take photo".
											if (which == 0) {
												// 判断内存大小，释放内存
												if (CommonUtils
														.getAvailMemory(VisitSignAddAty.this) < 200
														|| SessionApplication
																.getInstance()
																.getPhoneTotalM() < 1000) {
													startService(new Intent(
															VisitSignAddAty.this,
															ClearMemoryService.class));
												}
												picChoiceUtils.take_photo();
											}

											dialog.dismiss();
										}
									}).show()
							.setCanceledOnTouchOutside(true);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断内存大小，释放内存
		if (CommonUtils.getAvailMemory(this) < 200
				|| SessionApplication.getInstance().getPhoneTotalM() < 1000) {
			startService(new Intent(this, ClearMemoryService.class));
		}
		// Request codes 1, 1112 and 222333 are handled here. Any other code goes to
		// picChoiceUtils, so its codes must not equal any of these.
		if (requestCode == CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE) {
			if (Activity.RESULT_OK == resultCode) {
				customid = data.getStringExtra("customid");
				customname = data.getStringExtra("customname");
				onameTv.setText(customname);
			}
		} else if (requestCode == 222333) {
			if (Activity.RESULT_OK == resultCode) {
				// Type "4" sets isMarkSeft, which makes the upload also send markdes and posdes. A
				// missing type keeps the previous value.
				if (data.getStringExtra("type") != null) {
					if (data.getStringExtra("type").equals("4")) {
						isMarkSeft = true;
					} else {
						isMarkSeft = false;
					}
				}
				placeTv.setText(data.getStringExtra("address"));

				posdesc = data.getStringExtra("address");

			}
		} else if (requestCode == CHOICE_OPER_ACTIVITY_REQUEST_CODE) {
			if (Activity.RESULT_OK == resultCode) {
				noticePersonId = data.getStringExtra("ids");
				o_notice.setText(data.getStringExtra("names"));
			}
		} else {
			picChoiceUtils.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tag = false;
		// Back goes through the exit confirmation instead of finishing directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return_btn(null);
			tag = true;
		} else {

			tag = super.onKeyDown(keyCode, event);
		}

		return tag;
	}

	/**
	 * 
	 * 点击退出按钮时
	 * 
	 */
	public void return_btn(View v) {
		Dialog dialog = new AlertDialog.Builder(VisitSignAddAty.this)
				.setTitle("提示").setMessage("确定退出编辑该条走访签到信息吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Leaving deletes the whole sign_upload directory. If storage is not
						// mounted, the page stays open and nothing is deleted.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {

							// 删除缓存的图片
							delCacheImgs();

							Intent intent = new Intent();
							intent.setClass(VisitSignAddAty.this,
									VisitSignMainAc.class);
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(getApplicationContext(),
									getString(R.string.sd_no_right),
									Toast.LENGTH_SHORT).show();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
		dialog.show();
	}

	/**
	 * 点击返回按钮 或者点击完成删除之前保存的同步图片
	 */
	private void delCacheImgs() {
		File sdCardDir = Environment.getExternalStorageDirectory();
		try {
			String baseDir = sdCardDir.getCanonicalPath() + File.separator
					+ SessionApplication.getPackageName_() + "/sign_upload";
			File syncUploadFile = new File(baseDir);
			SystemExternalStorageFileAssist.delAll(syncUploadFile);
		} catch (IOException e) {
			showToast(R.string.sd_no_right);
		}
	}

	public void done(View v) {

		try {
			// 添加非空提醒
			if (longitude == 0 || latitude == 0) {
				showToast("位置信息不存在");
				return;
			}
			// Only the exact text "选择位置" is rejected. Any other text, including empty, passes.
			if (placeTv.getText().toString().equals("选择位置")) {
				showToast("请选择位置");
				return;
			}

			// 判断是地址是否使用模拟地址
			if (CommonUtils.isMockLoc(this)) {
				showModDialog();
			} else {
				this.dialog = new LoadingDialog(VisitSignAddAty.this,
						getString(R.string.cmmemo_saving_tips));
				dialog.show();
				postDataToServiceByHttp();
			}
		} catch (Exception ce) {
			ce.printStackTrace();
		}
	}

	/**
	 * 
	 * 通过http的方式提交数据
	 * 
	 */
	private void postDataToServiceByHttp() {
		// 60000 ms connection timeout.
		HttpUtils HTTP_UTILS = new HttpUtils(60000);
		/** 创建请求参数集合对象 */
		RequestParams params = new RequestParams();
		String signtypeVal = signtype.getSelectedItem() == null ? ""
				: ((Option) signtype.getSelectedItem()).getId();
		/** 上传路径 */
		String requestUrl = getString(R.string.w_ip)
				+ getString(R.string.http_visit_out);
		/** 添加请求参数 */
		if (fromScene) {
			params.addBodyParameter("customid",
					CommonUtils.trim(sceneCustomId));
		} else {
			params.addBodyParameter("customid", CommonUtils.trim(customid));
		}

		params.addBodyParameter("password", application.getPassword());
		params.addBodyParameter("userid", application.getMobileno());
		params.addBodyParameter("m", "sign");
		params.addBodyParameter("signlongitude", String.valueOf(longitude));
		params.addBodyParameter("signlatitude", String.valueOf(latitude));

		// Place text and remark are passed through changeToUnicode before sending.
		if (isMarkSeft) {
			params.addBodyParameter("signaddr",
					CommonUtils.changeToUnicode(placeTv.getText().toString()));
			params.addBodyParameter("markdes",
					CommonUtils.changeToUnicode(placeTv.getText().toString()));
			params.addBodyParameter("posdes",
					CommonUtils.changeToUnicode(posdesc));
		} else {
			params.addBodyParameter("signaddr",
					CommonUtils.changeToUnicode(placeTv.getText().toString()));
		}
		params.addBodyParameter("informoperid", noticePersonId);
		params.addBodyParameter("signtypeid", signtypeVal);
		params.addBodyParameter("remark",
				CommonUtils.changeToUnicode(sign_desc.getText().toString()));

		// Falls back to the session IMSI only when no device ID is found and w_ip contains "lh".
		String imei = CommonUtils.getDeviceID(this);
		if (CommonUtils.isEmpty(imei)
				&& getString(R.string.w_ip).contains("lh")) {
			imei = SessionApplication.getInstance().getSer_imsi();
		}
		params.addBodyParameter("signimei", imei);

		// 获取需要上传的图片
		try {
			List<File> uploadFileList = getNeedUploadFileList();
			if (uploadFileList.size() > 0) {
				for (int i = 0; i < uploadFileList.size(); i++) {
					// Parts are named file0, file1, ... in name order and are always declared
					// image/png. If listing the directory throws IOException, the request is still
					// sent without any files.
					params.addBodyParameter("file" + i, uploadFileList.get(i),
							"image/png");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		HTTP_UTILS.send(HttpRequest.HttpMethod.POST, requestUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException httpException,
							String arg1) {
						if (null != dialog && dialog.isShowing()) {
							dialog.cancel();
						}
						showToast("上传失败,请稍候重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						JSONObject json;
						if (CommonUtils.isNotEmpty(str)) {
							try {
								json = new JSONObject(str);
								String errorcode = json.getString("errorcode");
								// Only errorcode "0" counts as success. The cached images are then
								// deleted and the list page opens with flag 1.
								if ("0".equals(errorcode)) {
									// 点击返回按钮 或者点击完成删除之前保存的同步图片
									delCacheImgs();
									if (null != dialog && dialog.isShowing()) {
										dialog.cancel();
									}
									Intent intent = new Intent(
											VisitSignAddAty.this,
											VisitSignListAty.class);
									intent.putExtra("flag", 1);
									VisitSignAddAty.this.startActivity(intent);
									finish();
								} else {
									if (null != dialog && dialog.isShowing()) {
										dialog.cancel();
									}
									showToast("上传失败,请稍候重试");
								}
							} catch (JSONException e) {
								showToast("上传失败,请稍候重试");
								e.printStackTrace();
								if (null != dialog && dialog.isShowing()) {
									dialog.cancel();
								}
							}
						} else {
							if (null != dialog && dialog.isShowing()) {
								dialog.cancel();
							}
							showToast("上传失败,请稍候重试");
						}
					}
				});
	}

	/**
	 * Collects every file in sign_upload that lacks the "s_<package>_" prefix, i.e. the ones the
	 * grid does not show, ordered by name.
	 */
	private List<File> getNeedUploadFileList() throws IOException {
		List<File> uploadFileList = new ArrayList<File>();

		String packageName = SessionApplication.getPackageName_();
		File sdCardDir = Environment.getExternalStorageDirectory();
		String baseDir = sdCardDir.getCanonicalPath() + File.separator
				+ packageName + "/sign_upload";

		File rootFile = new File(baseDir);
		File[] subFile = rootFile.listFiles();
		for (int i = 0; i < subFile.length; i++) {
			if (!subFile[i].getName().startsWith("s_" + packageName + "_")) {
				uploadFileList.add(subFile[i]);
			}
		}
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
	protected void onResume() {
		// Reloads the photo list on every resume so photos taken or deleted in other activities
		// show up.
		setImageList();
		picAdapter.notifyDataSetChanged();
		// 判断内存大小，释放内存
		if (CommonUtils.getAvailMemory(this) < 200
				|| SessionApplication.getInstance().getPhoneTotalM() < 1000) {
			startService(new Intent(this, ClearMemoryService.class));
		}
		super.onResume();
	}

	private void setImageOnClickListener(ImageView imageView, final int index) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < picList.size(); i++) {
					sb.append(picList.get(i).getAbsolutePath());
					sb.append(i == picList.size() - 1 ? "" : ",");
				}
				Intent intent = new Intent();
				Bundle extras = new Bundle();
				// The viewer gets all shown paths joined by commas plus the tapped position as a
				// string, e.g. "/x/a.jpg,/x/b.jpg" and "1".
				extras.putString("index", String.valueOf(index));
				extras.putString("filepath", sb.toString());
				intent.putExtras(extras);
				intent.setClass(VisitSignAddAty.this,
						VisitSignPhotoDelCirclesActivity.class);
				VisitSignAddAty.this.startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
	}

	private void showModDialog() {
		MyCustomDialog customAlertDialog = new MyCustomDialog(this);
		customAlertDialog.setMessage("开启模拟位置不能签到,去关闭");
		customAlertDialog.setNegativeButton("取消",
				new MyCustomDialog.CustomAlertDialogClickListener() {

					@Override
					public boolean onclick(View v) {
						return false;
					}
				});

		// Opens developer settings, where mock location is turned off.
		customAlertDialog.setPositiveButton("确定",
				new MyCustomDialog.CustomAlertDialogClickListener() {
					@Override
					public boolean onclick(View v) {
						Intent intent = new Intent(
								Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
						startActivity(intent);
						return false;
					}
				});
	}
}
