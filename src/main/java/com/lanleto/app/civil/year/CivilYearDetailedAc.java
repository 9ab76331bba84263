package com.lanleto.app.civil.year;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.ant.AntImgAdapter;
import com.lanleto.app.civil.CivilScoreAc;
import com.lanleto.app.civil.year.model.CivilYearDetailedModel;
import com.lanleto.app.civil.year.model.CivilYearReplyDModel;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.NoScrollGridView;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.download.AsynImageLoader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Shows one yearly record, fetched by its id. The title_ok button opens the score screen as a
 * self-score or a leader review.
 */
public class CivilYearDetailedAc extends CommonActivity implements
		View.OnClickListener {
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.createtime)
	TextView createtime;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.content)
	TextView content;
	@ViewInject(R.id.task)
	TextView task;
	@ViewInject(R.id.pic_grid)
	NoScrollGridView pic_grid;
	@ViewInject(R.id.self)
	TextView self;
	@ViewInject(R.id.leader)
	TextView leader;
	@ViewInject(R.id.level)
	TextView level;
	@ViewInject(R.id.commentArea)
	LinearLayout commentArea;
	
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.commenttext)
	TextView commenttext;
	private boolean fromreply = false;
	private boolean fromQry = false;
	private boolean isScore = false;
	private String selfScore = "";
	private String leaderScore = "";
	private String position = "";
	private String checkyearId = "";
	CivilYearDetailedModel model = new CivilYearDetailedModel();

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat targetFormat = new SimpleDateFormat("MM-dd");
	public int SCORE_CODE = 1111;

	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private Handler handlerImg = new Handler();

	private String toresult = "";

	private SparseArray<String> picList = new SparseArray<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_civil_year_detailed);
		ViewUtils.inject(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setVisibility(View.VISIBLE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("自评");
		blindClick();
		// The "fromLeader" extra is kept in fromQry and selects the leader view query.
		if (getIntent().hasExtra("fromLeader")) {
			fromQry = getIntent().getBooleanExtra("fromLeader", false);
		}
		if (getIntent().hasExtra("fromreply")) {
			fromreply = getIntent().getBooleanExtra("fromreply", false);
		}
		if (getIntent().hasExtra("id")) {
			checkyearId = getIntent().getStringExtra("id");
		}
		// fromreply is checked first, so it wins over fromQry when both are set.
		if (fromreply) {
			title_ok.setText("点评");
		} else if (fromQry) {
			title_ok.setVisibility(View.GONE);
		} else {
			// When the w_ip string contains "lh", the self-score button is hidden and initView
			// shows level names instead of scores.
			if (getString(R.string.w_ip).contains("lh")) {
				title_ok.setVisibility(View.GONE);
			}
			title_ok.setText("自评");
		}

		// Data is fetched only with an id and a working network. Otherwise only a toast is shown
		// and the fields stay empty.
		if (CommonUtils.isNotEmpty(checkyearId)) {
			if (CommonUtils.isNetOk(this)) {
				getDataFromService();
			} else {
				showToast("网络异常");
			}
		} else {
			showToast("数据异常");
		}
		position = getIntent().getStringExtra("position");
	}

	/**
	 * Runs after every successful fetch, including the reload after scoring, so it has to rebuild
	 * rather than append.
	 */
	private void initView() {
		name.setText(model.getOpername());
		content.setText(model.getYearrecord());
		task.setText(model.getYeartarget());
		title_text.setText(model.getDyear()+"年");
		if (CommonUtils.isNotEmpty(model.getChecklevelname())) {
			level.setText(model.getChecklevelname());
		}
		// createdate is expected as yyyyMMdd and shown as MM-dd. If parsing fails, the creation
		// date line is left as it was.
		try {
			Date date = format.parse(model.getCreatedate());
			String tarStr = targetFormat.format(date);
			createtime.setText("创建" +"日期" + " " + tarStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		self.setText("自评" + model.getSelfnum() + "分");
		if (CommonUtils.isNotEmpty(model.getLeadnum())) {

			if (!getString(R.string.w_ip).contains("lh")) {
				leader.setText("点评" + model.getLeadnum() + "分");
			}
		}
		if (getString(R.string.w_ip).contains("lh")) {
			self.setText("自我评定" + "  " + model.getSelfchecklevelname());
			if (CommonUtils.isNotEmpty(model.getChecklevelname())) {
				leader.setText("主管领导评定" + "  " + model.getChecklevelname());
				level.setVisibility(View.GONE);
			}
		}
		// Cleared so a reload does not add a second leader comment.
		if (commentArea.getChildCount() != 0) {
			commentArea.removeAllViews();
		}

		// 图片展示
		if (picList != null && picList.size() > 0) {
			pic_grid.setVisibility(View.VISIBLE);
			String photoId = "";
			String photoFor = "";
			// Each id is put in front of the string, so the order is reversed and there is a
			// trailing comma. Ids a and b give "b,a,". split drops the trailing empty entry,
			// giving [b, a].
			for (int index = 0; index < picList.size(); index++) {
				photoId = picList.get(index) + "," + photoId;
				photoFor = "jpg" + "," + photoFor;
			}

			String[] photoidArr = photoId.split(",");
			String[] formatArr = photoFor.split(",");

			ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
			for (int x = 0; x < photoidArr.length; x++) {
				HashMap<String, String> oneImageData = new HashMap<String, String>();
				oneImageData.put("id", photoidArr[x]);
				oneImageData.put("format", formatArr[x]);
				// Every entry also carries the full id and format strings.
				oneImageData.put("photoidarr", photoId);
				oneImageData.put("formatarr", photoFor);
				imageList.add(oneImageData);
			}

			AntImgAdapter imghAdapter = new AntImgAdapter(this, imageList);
			pic_grid.setAdapter(imghAdapter);
		} else {
			pic_grid.setVisibility(View.GONE);
		}

		if (CommonUtils.isNotEmpty(model.getLeadevaluate())) {
			commenttext.setText("点评");
			View ChildItemViewAnswer = LayoutInflater.from(this).inflate(
					R.layout.ac_notice_comment_item, null);

			final ImageView usericon = (ImageView) ChildItemViewAnswer
					.findViewById(R.id.usericon);
			TextView username = (TextView) ChildItemViewAnswer
					.findViewById(R.id.username);
			TextView content = (TextView) ChildItemViewAnswer
					.findViewById(R.id.content);
			TextView time = (TextView) ChildItemViewAnswer
					.findViewById(R.id.time);

			username.setText(model.getLeadopername());
			content.setText(model.getLeadevaluate());

			time.setVisibility(View.GONE);

			// The avatar loads asynchronously, with image type "6" and the default usericon until
			// it arrives.
			handlerImg.post(new Runnable() {
				@Override
				public void run() {
					asynImageLoader.showImageAsyn(usericon, CommonUtils
							.getImageGetURL("6", model.getLeadoperid(),
									SessionApplication.getInstance(),
									CivilYearDetailedAc.this),
							R.drawable.usericon, "6", "jpg");
				}
			});

			commentArea.addView(ChildItemViewAnswer);

		}
	}

	private void blindClick() {
		title_left.setOnClickListener(this);
		title_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			// -1 is RESULT_OK. The caller is told to refresh only after a score was saved here.
			if (isScore) {
				this.setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.title_ok:
			
			i.setClass(this, CivilScoreAc.class);
			
			i.putExtra("workrecordid", model.getYearcheckid());
			// fromreply is passed on as "fromqry". toresult holds the raw response only in review
			// mode.
			i.putExtra("fromqry", fromreply);
			i.putExtra("from", "3");
			i.putExtra("toresult", toresult);
			startActivityForResult(i, SCORE_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful score reloads the record and marks isScore so leaving returns RESULT_OK.
		if (requestCode == SCORE_CODE) {
			if (resultCode == RESULT_OK) {
				isScore = true;
				getDataFromService();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like title_left and returns the same result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isScore) {
				this.setResult(RESULT_OK);
			}
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void getDataFromService() {
		RequestParams params = new RequestParams();
		// Credentials go in every request body, with the mobile number as userid.
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
						.getPassword());
		params.addBodyParameter("yearcheckid", checkyearId);
		// Review mode uses auditqryone. Otherwise qry is used with qrytype 2 for the leader view
		// or 1 for the operator's own record. pagesize is 1 because only the first record is used.
		if (fromreply) {
			// 点评
			params.addBodyParameter("m", "auditqryone");

		} else {
			// 自评和查看
			if (fromQry) {
				params.addBodyParameter("m", "qry");
				params.addBodyParameter("qrytype", "2");
				params.addBodyParameter("pagesize", "1");
				params.addBodyParameter("currentpage", "1");
			} else {
				params.addBodyParameter("m", "qry");
				params.addBodyParameter("qrytype", "1");
				params.addBodyParameter("pagesize", "1");
				params.addBodyParameter("currentpage", "1");
			}
		}

		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip)
				+ getString(R.string.http_civil_year);

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("获取数据失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							if (fromreply) {
								// The raw JSON is kept so the score screen gets the record as the
								// server sent it.
								toresult = responseInfo.result;
							}
							CivilYearReplyDModel listmodel = new CivilYearReplyDModel();

							listmodel = JSON.parseObject(responseInfo.result,
									CivilYearReplyDModel.class);
							// Only errorcode "0" with a non-empty datalist updates the screen.
							// Other codes and empty lists are ignored without a message.
							if ("0".equals(listmodel.getErrorcode())) {
								if (listmodel.getDatalist() != null
										&& listmodel.getDatalist().size() > 0) {
									model = listmodel.getDatalist().get(0);
									if (model != null) {
										// photoid is a comma-separated id list. Each id is stored
										// under its position.
										if(listmodel.getDatalist().get(0).getPhotoid()!=null&&!"".equals(listmodel.getDatalist().get(0).getPhotoid())&&listmodel.getDatalist().get(0).getPhotoid().length()>0){
											String[] arrid = listmodel.getDatalist().get(0).getPhotoid().split(",");
											for (int i = 0; i < arrid.length; i++) {
												picList.append(i, arrid[i]);
											}
										}
										initView();
									}
								}
							}
						} else {
							showToast("获取数据失败");
						}
					}
				});
	}
}
