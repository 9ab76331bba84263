package com.lanleto.app.civil.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.ant.AntImgAdapter;
import com.lanleto.app.civil.CivilScoreAc;
import com.lanleto.app.civil.post.model.PostDetailedModel;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.NoScrollGridView;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.download.AsynImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Detail screen for one post, built from the serializable "model" extra. The title_ok button opens
 * the monthly target list or, when the "fromreply" extra is present, the scoring screen.
 */
public class PostInstructionDetailedAc extends CommonActivity implements
		OnClickListener {
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.duty)
	TextView duty;
	@ViewInject(R.id.createtime)
	TextView createtime;
	@ViewInject(R.id.yeartarget)
	TextView yeartarget;
	@ViewInject(R.id.yearduty)
	TextView yearduty;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.commentArea)
	LinearLayout commentArea;
	@ViewInject(R.id.pic_grid)
	NoScrollGridView pic_grid;
	@ViewInject(R.id.indexlabel)
	TextView indexlabel;
	@ViewInject(R.id.leaderlabel)
	TextView leaderlabel;
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private Handler handlerImg = new Handler();
	PostDetailedModel model = new PostDetailedModel();
	/**
	 * Scores go through request code 2 in onClick and onActivityResult, not through this field.
	 */
	private int SCORE_CODE = 3241;
	private boolean isScore = false;
	private boolean isfromreply = false;
	private boolean isfromqry = false;
	private String toresult = "";
	private SparseArray<String> picList=new SparseArray<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_post_detailed);
		ViewUtils.inject(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setVisibility(View.VISIBLE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("月目标");
		// Only the presence of "fromreply" counts, not its value.
		if(getIntent().hasExtra("fromreply")){
			isfromreply=true;
			title_ok.setText("点评");
		}
		if(getIntent().getBooleanExtra("fromLeader", false)){
			isfromqry=true;
		}
		title_left.setOnClickListener(this);
		title_ok.setOnClickListener(this);
		// Without a "model" extra the default empty model stays, so the null check below always
		// passes.
		if(getIntent().getSerializableExtra("model") != null){
			model = (PostDetailedModel) getIntent().getSerializableExtra("model");
			if(model.getPhotoid()!=null && model.getPhotoid().length()>0){
				// Photo ids are comma separated. A photoid of "a,b" gives picList entries 0→"a"
				// and 1→"b".
				String [] arrid=model.getPhotoid().split(",");
				for(int i=0;i<arrid.length;i++){
					picList.append(i, arrid[i]);
				}
			}
		}

		if (model != null) {
			name.setText(model.getOpername());
			duty.setText(
					CommonUtils.getChangeString(model.getPost()));
			createtime.setText("创建时间  " + model.getCreatedate());
			yearduty.setText(model.getPosttext());
			yeartarget.setText(model.getYeartarget());
			title_text.setText(model.getDyear() + "年");
			String contenttex=model.getLeadevaluate();
			if (CommonUtils.isNotEmpty(contenttex)) {
				// Marks that a comment is shown, so leaving returns RESULT_OK to the caller.
				isScore=true;
				// Clearing first keeps at most one comment row in the area.
				if (commentArea.getChildCount() != 0) {
					commentArea.removeAllViews();
				}
				View ChildItemViewAnswer = LayoutInflater.from(this).inflate(
						R.layout.ac_notice_comment_item, null);
				final ImageView view = (ImageView) ChildItemViewAnswer
						.findViewById(R.id.usericon);
				TextView username = (TextView) ChildItemViewAnswer
						.findViewById(R.id.username);
				TextView content = (TextView) ChildItemViewAnswer
						.findViewById(R.id.content);
				TextView time = (TextView) ChildItemViewAnswer
						.findViewById(R.id.time);
				username.setText("领导");
				content.setText(contenttex);
				time.setVisibility(View.GONE);
				commentArea.addView(ChildItemViewAnswer);
			}
			if(picList!=null && picList.size()>0){
				pic_grid.setVisibility(View.VISIBLE);
			}else{
				pic_grid.setVisibility(View.GONE);
				// Returning here skips only the picture grid; the comment row above is already
				// added.
				return;
			}
			String photoId="";
			String photoFor="";
			// Prepending reverses the order and leaves a trailing comma. Entries 0→"a", 1→"b" give
			// "b,a," and "jpg,jpg,"; split drops the trailing empty piece.
			for (int index = 0; index < picList.size(); index++) {
				photoId=picList.get(index)+","+photoId;
				photoFor="jpg,"+photoFor;
			}
			String [] photoidArr=photoId.split(",");
			// formatArr always has one "jpg" per picList entry, so it is never shorter than
			// photoidArr and indexing by x stays in range.
			String [] formatArr=photoFor.split(",");
			ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
			for (int x = 0; x < photoidArr.length; x++) {
				HashMap<String, String> oneImageData = new HashMap<String, String>();
				oneImageData.put("id", photoidArr[x]);
				oneImageData.put("format", formatArr[x]);
				// Every entry carries the full id and format lists as well as its own id.
				oneImageData.put("photoidarr", photoId);
				oneImageData.put("formatarr", photoFor);
				imageList.add(oneImageData);
			}
			pic_grid.setAdapter(new AntImgAdapter(this, imageList));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			// RESULT_OK is set only when a leader comment is shown or was just added.
			if (isScore) {
				this.setResult(Activity.RESULT_OK);
			}
			finish();
			break;
		case R.id.title_ok:
			if(isfromreply){
				intent.setClass(this, CivilScoreAc.class);
				intent.putExtra("workrecordid", model.getPostid());
				intent.putExtra("fromqry", true);
				intent.putExtra("from", "4");
				// Request code 2 is the one onActivityResult handles.
				startActivityForResult(intent, 2);
			}else{
				intent.setClass(this, PostMonthListAc.class);
				intent.putExtra("id", model.getPostid());
				intent.putExtra("dyear", model.getDyear());
				if(isfromqry){
					// This screen receives "fromqry" as the string "true"; CivilScoreAc above
					// receives it as a boolean.
					intent.putExtra("fromqry", "true");
				}
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it follows the same result path as the title_left button.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isScore) {
				this.setResult(Activity.RESULT_OK);
			}
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 2 && data!=null) {
				final String contenttex=data.getStringExtra("content");
				if (CommonUtils.isNotEmpty(contenttex)) {
					isScore=true;
					if (commentArea.getChildCount() != 0) {
						commentArea.removeAllViews();
					}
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
					// The comment was just written by the signed-in user, so the session's name
					// and icon are used instead of "领导".
					String name=SessionApplication.getInstance().getOpername();
					username.setText(name);
					content.setText(contenttex);
					time.setVisibility(View.GONE);
					// Posting delays the icon load until after the current callback has finished.
					handlerImg.post(new Runnable() {
						@Override
						public void run() {
							asynImageLoader.showImageAsyn(usericon,
									CommonUtils.getImageGetURL("6",SessionApplication.getInstance().getOperid(), SessionApplication.getInstance(), PostInstructionDetailedAc.this), R.drawable.usericon, "6","jpg");
						}
					});
					commentArea.addView(ChildItemViewAnswer);
				}
			}
		}
	}
}
