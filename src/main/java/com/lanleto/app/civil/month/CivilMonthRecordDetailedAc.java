package com.lanleto.app.civil.month;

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
import com.lanleto.app.civil.month.model.CivilMonthDetailed;
import com.lanleto.app.civil.month.model.CivilMonthListModel;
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
 * Detail screen for one monthly record, looked up by the "id" extra. It also opens the self-score
 * or review screen and reports back whether a score was saved.
 */
public class CivilMonthRecordDetailedAc extends CommonActivity implements
		View.OnClickListener {

	@ViewInject(R.id.title_right)
	RelativeLayout title_right;

	@ViewInject(R.id.title_left)
	RelativeLayout title_left;

	@ViewInject(R.id.title_text)
	TextView title_text;

	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.leader)
	TextView leader;
	@ViewInject(R.id.self)
	TextView self;
	@ViewInject(R.id.content)
	TextView content;

	@ViewInject(R.id.name)
	TextView name;

	@ViewInject(R.id.task)
	TextView task;

	// 点评列表
	@ViewInject(R.id.commentArea)
	LinearLayout commentArea;
	@ViewInject(R.id.commenttext)
	TextView commenttext;

	@ViewInject(R.id.createtime)
	TextView createtime;

	@ViewInject(R.id.pic_grid)
	NoScrollGridView pic_grid;

	/**
	 * Set from the "fromreply" extra. When true, the title button reads "点评" and is passed to
	 * CivilScoreAc under the "fromqry" key.
	 */
	private boolean fromreply = false;
	private boolean fromQry = false;
	/**
	 * Becomes true only after CivilScoreAc returns RESULT_OK with data. It decides whether closing
	 * this screen reports RESULT_OK to the caller.
	 */
	private boolean isScore = false;
	private String selfScore = "";
	private String leaderScore = "";
	private String position = "";
	private String checkMonthId = "";

	CivilMonthDetailed model = new CivilMonthDetailed();

	/**
	 * Server createdate is parsed with this pattern and shown through targetFormat as month-day
	 * only.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

	SimpleDateFormat targetFormat = new SimpleDateFormat("MM-dd");

	public int SCORE_CODE = 1111;

	private AsynImageLoader asynImageLoader = new AsynImageLoader();

	private Handler handlerImg = new Handler();

	/**
	 * Keyed 0..n-1 by position in the comma-separated photoid. initView reads it by index, so keys
	 * must stay contiguous from 0.
	 */
	private SparseArray<String> picList = new SparseArray<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_civil_month_detailed);
		ViewUtils.inject(this);

		title_left.setVisibility(View.VISIBLE);
		title_text.setVisibility(View.VISIBLE);

		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("自评");
		// 监听
		blindClick();

		// Leader view: the self-score button is hidden unless the screen was opened for a reply.
		if (getIntent().hasExtra("fromLeader")) {
			fromQry = getIntent().getBooleanExtra("fromLeader", false);
		}

		if (getIntent().hasExtra("fromreply")) {
			fromreply = getIntent().getBooleanExtra("fromreply", false);
		}

		if (getIntent().hasExtra("id")) {
			checkMonthId = getIntent().getStringExtra("id");
		}

		// 点评入口显示"点评"，领导查看时隐藏按钮，否则显示"自评"
		if (fromreply) {
			title_ok.setText("点评");
		} else {
			if (fromQry == true) {
				title_ok.setVisibility(View.GONE);
			} else {
				// Builds whose server address contains "lh" never offer self-scoring here.
				if (getString(R.string.w_ip).contains("lh")) {
					title_ok.setVisibility(View.GONE);
				} else {
					title_ok.setText("自评");
				}
			}
		}

		// 加载数据
		if (CommonUtils.isNotEmpty(checkMonthId)) {
			if (CommonUtils.isNetOk(this)) {
				getDataFromService();
			} else
				showToast("网络异常");
		} else {
			showToast("数据异常");
		}
		// 返回标记
		position = getIntent().getStringExtra("position");
	}

	/**
	 * Runs on every successful fetch, including the re-fetch after scoring, so every section is
	 * reset before it is filled.
	 */
	private void initView() {
		name.setText(model.getOpername());
		content.setText(model.getMothrecord());
		task.setText(model.getWorktask());
		title_text.setText(new StringBuilder(String.valueOf(model.getDyear()))
				.append("年").append(model.getDmoth()).append("月").toString());

		try {
			Date date = format.parse(model.getCreatedate());
			String tarStr = targetFormat.format(date);
			createtime.setText(new StringBuilder("创建日期 ").append(tarStr)
					.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// "lh" builds show a self-check level name; other builds show numeric scores.
		if (getString(R.string.w_ip).contains("lh")) {
			// 展示用户自评级别
			self.setText("自评:" + model.getSelfchecklevelname());
		} else {
			// 展示自评分数，有点评分数时一并展示
			self.setText("自评" + model.getSelfnum() + "分");
			if (CommonUtils.isNotEmpty(model.getLeadnum())) {
				leader.setText("点评" + model.getLeadnum() + "分");
			}
		}

		// 点评列表
		if (commentArea.getChildCount() != 0) {
			commentArea.removeAllViews();
		}

		if (picList != null && picList.size() > 0) {
			pic_grid.setVisibility(View.VISIBLE);

			// This local format hides the date-format field for the rest of this block.
			String photoid = "";
			String format = "";
			// Entries are prepended, so order is reversed. For {0:"a",1:"b"} the result is photoid
			// "b,a," and format "jpg,jpg,". The trailing comma is dropped by split, leaving
			// ["b","a"].
			for (int i = 0; i < picList.size(); i++) {
				photoid = picList.get(i) + "," + photoid;
				format = "jpg" + "," + format;
			}

			String[] photoidArr = photoid.split(",");
			String[] formatArr = format.split(",");

			ArrayList<HashMap<String, String>> imagelist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map = null;
			for (int i = 0; i < photoidArr.length; i++) {
				map = new HashMap<String, String>();
				map.put("id", photoidArr[i].toString());
				map.put("format", formatArr[i].toString());
				// Every entry carries the full joined id and format lists as well as its own id.
				map.put("photoidarr", photoid);
				map.put("formatarr", format);
				imagelist.add(map);
			}
			pic_grid.setAdapter(new AntImgAdapter(this, imagelist));
		} else {
			pic_grid.setVisibility(View.GONE);
		}

		// 显示点评
		if (CommonUtils.isNotEmpty(model.getLeadevaluate())) {
			commenttext.setText("点评");
			View ChildItemViewAnswer = LayoutInflater.from(this).inflate(
					R.layout.ac_notice_comment_item, null);
			final ImageView usericon = (ImageView) ChildItemViewAnswer
					.findViewById(R.id.usericon);
			TextView username = (TextView) ChildItemViewAnswer
					.findViewById(R.id.username);
			// This local content hides the record-content field inside this block.
			TextView content = (TextView) ChildItemViewAnswer
					.findViewById(R.id.content);
			TextView time = (TextView) ChildItemViewAnswer
					.findViewById(R.id.time);

			username.setText(model.getLeadopername());
			content.setText(model.getLeadevaluate());
			time.setVisibility(View.GONE);

			// Posted so the avatar load starts after this method finishes adding the item. Type
			// "6" and "jpg" are used both for the URL and for the loader.
			handlerImg.post(new Runnable() {

				@Override
				public void run() {
					asynImageLoader.showImageAsyn(
							usericon,
							CommonUtils.getImageGetURL("6",
									model.getLeadoperid(),
									SessionApplication.getInstance(), CivilMonthRecordDetailedAc.this),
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
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.title_left:
			// RESULT_OK is sent only once a score has been saved here, so the caller knows to
			// refresh.
			if (isScore) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.title_ok:
			intent.setClass(this, CivilScoreAc.class);
			intent.putExtra("workrecordid", model.getMothcheckid());
			intent.putExtra("fromqry", fromreply);
			intent.putExtra("from", "1");
			startActivityForResult(intent, SCORE_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored: no refresh and no RESULT_OK on exit.
		if (requestCode == SCORE_CODE && resultCode == RESULT_OK) {
			if (data != null) {
				isScore = true;
				getDataFromService();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key follows the same result rule as the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isScore) {
				setResult(RESULT_OK);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks for exactly one record (page size 1, page 1) by mothcheckid. Only the first entry of
	 * datalist is used.
	 */
	private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("mothcheckid", checkMonthId);
		params.addBodyParameter("qrytype", "2");
		params.addBodyParameter("pagesize", "1");
		params.addBodyParameter("currentpage", "1");

		HttpUtils http = new HttpUtils();

		String url = getString(R.string.w_ip)
				+ getString(R.string.http_civil_month);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showToast("获取数据失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (CommonUtils.isNotEmpty(responseInfo.result)) {
					CivilMonthListModel listmodel = new CivilMonthListModel();
					listmodel = JSON.parseObject(responseInfo.result,
							CivilMonthListModel.class);
					// The model is replaced only when errorcode is "0" and the list is non-empty.
					// Otherwise the screen keeps its previous content and no toast is shown.
					if ("0".equals(listmodel.getErrorcode())
							&& listmodel.getDatalist() != null
							&& listmodel.getDatalist().size() > 0) {
						model = listmodel.getDatalist().get(0);
						if (model != null) {
							if (listmodel.getDatalist().get(0).getPhotoid() != null
									&& listmodel.getDatalist().get(0)
											.getPhotoid().length() > 0) {
								// photoid is a comma-separated id list. Each id is stored under
								// its position.
								String arrid[] = listmodel.getDatalist().get(0)
										.getPhotoid().split(",");
								for (int i = 0; i < arrid.length; i++) {
									picList.append(i, arrid[i].toString());
								}
							}
							initView();
						}
					}
				} else {
					showToast("获取数据失败");
				}
			}
		});
	}
}
