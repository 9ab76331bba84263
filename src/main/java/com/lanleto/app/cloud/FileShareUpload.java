package com.lanleto.app.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.circle.CreateCircleAc;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.RoundProgressBar;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 文件上传
 * @ClassName FileShareUpload
 */
public class FileShareUpload extends Activity implements View.OnClickListener {
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.areatext)
	TextView areatext;
	@ViewInject(R.id.choosetype)
	RelativeLayout choosetype;
	@ViewInject(R.id.choosefile)
	RelativeLayout choosefile;
	@ViewInject(R.id.chooseperson)
	RelativeLayout chooseperson;
	@ViewInject(R.id.showhint)
	TextView showhint;
	@ViewInject(R.id.typetext)
	TextView typetext;
	@ViewInject(R.id.filetext)
	TextView filetext;
	@ViewInject(R.id.fileArea)
	LinearLayout fileArea;

	private HashMap<String, String> showAreaList = new HashMap<String, String>();
	private int FILE_RETURN_CODE = 11;
	private int PERSON_RETURN_CODE = 22;
	private int GET_DATA = 1;
	private boolean uploadResult = false;
	String names = "";
	String ids = "";
	private String cataNames = "";
	private String cataIds = "";
	private String typeId = "";
	private String operIds = "";
	String filePaths = "";
	String fileNames = "";
	String tooper = "";
	String gflag = "1";
	private HashMap<String, String> imgType = new HashMap<String, String>();
	private HashMap<String, String> videoType = new HashMap<String, String>();
	private HashMap<String, String> soundType = new HashMap<String, String>();
	HashMap<String, File> uploadMap = new HashMap<String, File>();
	List<File> uploadFileList = new ArrayList<File>();
	private int type;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_fileshare_upload);
		ViewUtils.inject(this);
		initImgType();
		if (getIntent().hasExtra("names")) {
			cataNames = getIntent().getStringExtra("names");
			cataIds = getIntent().getStringExtra("ids");
		}
		initView();
		new MyTask(FileShareUpload.this, GET_DATA).execute();
	}

	private void initView() {
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("上传文件");
		title_left.setVisibility(View.VISIBLE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("上传");
		title_left.setOnClickListener(this);
		title_right.setVisibility(View.GONE);
		title_ok.setOnClickListener(this);
	}

	/**
	 * Checks the network, then the remaining quota, and only then sends. Every early exit before
	 * the request dismisses the loading dialog shown by onClick.
	 */
	private void uploadFile() {
		if (CommonUtils.isNetOk(FileShareUpload.this)) {
			long uploadSize = 0;
			uploadFileList = new ArrayList<File>();
			for (Map.Entry<String, File> entry : uploadMap.entrySet()) {
				uploadFileList.add(entry.getValue());
				uploadSize += entry.getValue().length();
			}
			// Quota left is total minus used space from the session. For example, 100 MB total
			// with 95 MB used rejects an 8 MB batch before any request is made.
			long leavespace = SessionApplication.getInstance().getTotalspace()
					- SessionApplication.getInstance().getUsedspace();
			if (uploadSize > leavespace) {
				Toast.makeText(FileShareUpload.this, "超出空间限制", Toast.LENGTH_SHORT).show();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				return;
			}
			HttpUtils http = new HttpUtils();
			String url = getString(R.string.w_ip)
					+ getString(R.string.http_file_upload);
			RequestParams params = new RequestParams();
			// With recipients picked, tooper becomes their ids plus the current user's operid, and
			// gflag becomes "0". For example, ids "12,15" and operid "7" give "12,15,7". Without
			// recipients, gflag keeps "1" and tooper stays empty.
			if (CommonUtils.isNotEmpty(ids)) {
				tooper = ids + "," + SessionApplication.getInstance().getOperid();
				gflag = "0";
			}
			params.addBodyParameter("pwd", SessionApplication.getInstance()
					.getPassword());
			params.addBodyParameter("userid", SessionApplication.getInstance()
					.getMobileno());
			params.addBodyParameter("gflag", gflag);
			params.addBodyParameter("tooper", tooper);
			params.addBodyParameter("type", typeId);
			if (uploadFileList.size() > 0) {
				for (int i = 0; i < uploadFileList.size(); i++) {
					// Each part is named after the file name with "i" appended, so "a.pdf" is sent
					// as "a.pdfi".
					params.addBodyParameter(uploadFileList.get(i).getName()
							+ "i", uploadFileList.get(i));
				}
			}
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							if (dialog != null) {
								dialog.dismiss();
							}
							Toast.makeText(FileShareUpload.this,
									"发布失败,请稍后重试", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (CommonUtils.isNotEmpty(responseInfo.result)) {
								try {
									JSONObject json = new JSONObject(
											responseInfo.result);
									// The value must equal the string "0". json.get returns the
									// JSON's own type, so a numeric 0 goes to the failure branch.
									if ("0".equals(json.get("errorcode"))) {
										Toast.makeText(FileShareUpload.this,
												"上传成功", Toast.LENGTH_SHORT).show();
										FileShareMainAc.fileShareMainac
												.refrence();
										// The delay keeps the success toast and dialog up for a
										// second before the screen closes.
										new Handler().postDelayed(
												new Runnable() {
													public void run() {
														if (dialog != null)
															dialog.dismiss();
														finish();
													}
												}, 1000);
									} else {
										if (dialog != null) {
											dialog.dismiss();
										}
										Toast.makeText(FileShareUpload.this,
												"发布失败,请稍后重试", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									if (dialog != null) {
										dialog.dismiss();
									}
									Toast.makeText(FileShareUpload.this,
											"发布失败,请稍后重试", Toast.LENGTH_SHORT).show();
								}
							} else {
								if (dialog != null) {
									dialog.dismiss();
								}
								Toast.makeText(FileShareUpload.this,
										"发布失败,请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}
					});
		} else {
			Toast.makeText(FileShareUpload.this, "网络异常", Toast.LENGTH_SHORT).show();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.choosetype:
			CustomAlertDialog noticeDialog = new CustomAlertDialog(
					FileShareUpload.this);
			// Names and ids are parallel comma lists from the launching intent, matched by index.
			// For example, "Doc,Img" with "3,5" makes position 1 set "Img" and typeId "5".
			final String[] StrLists = cataNames.split(",");
			final String[] StrIds = cataIds.split(",");

			noticeDialog.setItemSingleClick("文件类型", StrLists,
					new CustomAlertDialog.CustomAlertDialogItemClickListener() {

						@Override
						public boolean itemclick(View v, int position, long id) {
							// The length checks reject a position that has no entry in both lists.
							if (StrLists != null && StrLists.length > 0
									&& StrLists.length > position
									&& StrIds != null
									&& StrIds.length > position) {
								typetext.setText(StrLists[position]);
								typeId = StrIds[position];
							} else {
								Toast.makeText(FileShareUpload.this,
										"没有设置类型或数据异常", Toast.LENGTH_LONG)
										.show();
							}
							return false;
						}
					});

			break;
		case R.id.choosefile:
			intent.setClass(FileShareUpload.this, FileShareChooseFile.class);
			startActivityForResult(intent, FILE_RETURN_CODE);
			break;
		case R.id.chooseperson:
			intent.setClass(FileShareUpload.this, CreateCircleAc.class);
			intent.putExtra("fromfile", "true");
			startActivityForResult(intent, PERSON_RETURN_CODE);
			break;
		case R.id.title_ok:
			// An upload needs a chosen type and at least one file. The dialog is shown before
			// uploadFile, which dismisses it on its own paths.
			if (CommonUtils.isEmpty(typeId)) {
				Toast.makeText(FileShareUpload.this, "请选择文件类型", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (uploadMap != null && !(uploadMap.size() == 0)) {
					dialog = new LoadingDialog(FileShareUpload.this, "正在上传...");
					dialog.show();
					// 上传文件
					uploadFile();
				} else {
					Toast.makeText(FileShareUpload.this, "请选择需要上传的文件",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FILE_RETURN_CODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					// The chooser returns comma-separated names and paths paired by index. Each
					// path needs a name at the same index.
					fileNames = bundle.getString("filenames");
					filePaths = bundle.getString("filepaths");
					String[] arr_names = fileNames.split(",");
					String[] arr_path = filePaths.split(",");
					for (int i = 0; i < arr_path.length; i++) {
						File file = new File(arr_path[i]);
						// The map is keyed by name, so picking a file with an existing name
						// replaces the earlier file.
						uploadMap.put(arr_names[i], file);
					}
					addContent();
				}
			}
		} else if (requestCode == PERSON_RETURN_CODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					names = data.getStringExtra("names");
					ids = data.getStringExtra("ids");
					areatext.setText(names);
					showhint.setVisibility(View.GONE);
				}
			}
		}
	}

	private void addContent() {
		fileArea.removeAllViews();
		for (Map.Entry<String, File> entry : uploadMap.entrySet()) {
			final View contentView = LayoutInflater.from(FileShareUpload.this)
					.inflate(R.layout.ac_file_share_main_item, null);
			File file = entry.getValue();
			final String filename = entry.getKey();
			TextView down = (TextView) contentView.findViewById(R.id.down);
			RelativeLayout choose = (RelativeLayout) contentView
					.findViewById(R.id.chooseItem);
			ImageView folderIcon = (ImageView) contentView
					.findViewById(R.id.folderIcon);
			TextView folderName = (TextView) contentView
					.findViewById(R.id.folderName);
			TextView size = (TextView) contentView.findViewById(R.id.size);
			RoundProgressBar progress = (RoundProgressBar) contentView
					.findViewById(R.id.roundProgressBar);
			TextView opername = (TextView) contentView
					.findViewById(R.id.opername);
			opername.setVisibility(View.GONE);
			down.setText("删除");
			down.setVisibility(View.VISIBLE);
			folderName.setText(file.getName());
			String type = "M";
			Double sizeK = 0.00;
			Double sizeM = 0.00;
			Double sizeBytes = Double.parseDouble(file.length() + "");
			sizeM = sizeBytes / 1024 / 1024;
			DecimalFormat df = new DecimalFormat("######0.00");
			// Files under 100 KB are shown in K, otherwise in M, with two decimals. For example,
			// 51200 bytes shows 50.00K and 204800 bytes shows 0.20M.
			if (sizeBytes / 1024 < 100) {
				type = "K";
				size.setText(df.format(sizeBytes / 1024) + type);
			} else {
				size.setText(df.format(sizeM) + type);
			}

			// 显示图片
			String extension = CommonUtils.endWith(file.getName());
			if (CommonUtils.isEmpty(extension)) {
				folderIcon.setImageResource(R.drawable.icon_list_unknown);
			} else {
				// Substring tests run first, so "docx", "xlsx" and "pptx" get the doc, excel and
				// ppt icons. Only the remaining extensions are looked up exactly in the type maps.
				if (extension.contains("txt")) {
					folderIcon.setImageResource(R.drawable.icon_list_txtfile);
				} else if (extension.contains("doc")) {
					folderIcon.setImageResource(R.drawable.icon_list_doc);
				} else if (extension.contains("xls")) {
					folderIcon.setImageResource(R.drawable.icon_list_excel);
				} else if (extension.contains("zip") || extension.contains("rar")) {
					folderIcon.setImageResource(R.drawable.icon_list_compressfile);
				} else if (extension.contains("apk")) {
					folderIcon.setImageResource(R.drawable.icon_list_apk);
				} else if (extension.contains("html")) {
					folderIcon.setImageResource(R.drawable.icon_list_html);
				} else if (extension.contains("pdf")) {
					folderIcon.setImageResource(R.drawable.icon_list_pdf);
				} else if (extension.contains("ppt")) {
					folderIcon.setImageResource(R.drawable.icon_list_ppt);
				} else if (imgType.containsKey(extension)) {
					folderIcon.setImageResource(R.drawable.icon_list_image);
				} else if (videoType.containsKey(extension)) {
					folderIcon.setImageResource(R.drawable.icon_list_videofile);
				} else if (soundType.containsKey(extension)) {
					folderIcon.setImageResource(R.drawable.icon_list_audiofile);
				} else {
					folderIcon.setImageResource(R.drawable.icon_list_unknown);
				}
			}
			// Deleting a row removes both the view and its map entry, so the file is left out of
			// the next upload.
			down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fileArea.removeView(contentView);
					uploadMap.remove(filename);
				}
			});
			fileArea.addView(contentView);
		}
	}

	/**
	 * This also fills the video and sound maps. It must run before addContent, which is why
	 * onCreate calls it first.
	 */
	public void initImgType() {
		imgType.put("jpg", "jpg");
		imgType.put("gif", "gif");
		imgType.put("bmp", "bmp");
		imgType.put("jpeg", "jpeg");
		imgType.put("psd", "psd");
		imgType.put("eps", "eps");
		imgType.put("png", "png");
		initVideoType();
		initSoundType();
	}

	public void initVideoType() {
		videoType.put("mkv", "mkv");
		videoType.put("flv", "flv");
		videoType.put("rmvb", "rmvb");
		videoType.put("wmv", "wmv");
		videoType.put("mp4", "mp4");
		videoType.put("3gp", "3gp");
		videoType.put("avi", "avi");
	}

	public void initSoundType() {
		soundType.put("wav", "wav");
		soundType.put("mp3", "mp3");
		soundType.put("aif", "aif");
		soundType.put("rm", "rm");
		soundType.put("wmv", "wmv");
	}

	/**
	 * The task waits about a second in the background. Only then does onPostExecute attach the
	 * type, file and person click listeners, so those rows ignore taps until then.
	 */
	private class MyTask extends AsyncTask<String, Void, Boolean> {
		private Context context;
		private int index;

		public MyTask(Context context, int index) {
			this.context = context;
			this.index = index;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return false;
		}

		/**
		 * The result is not read here. The listeners are attached whatever doInBackground
		 * returned.
		 */
		protected void onPostExecute(final Boolean result) {
			choosetype.setOnClickListener(FileShareUpload.this);
			choosefile.setOnClickListener(FileShareUpload.this);
			chooseperson.setOnClickListener(FileShareUpload.this);
		}

	}
}
