package com.lanleto.app.check.reimburse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.NoScrollListView;

import java.util.ArrayList;

/**
 * Detail screen for one reimbursement reply. The page data is fixed in setPageData and is not read
 * from the launching intent.
 */
public class ReimReplyDetailActivity extends CommonActivity implements View.OnClickListener {

	private ImageView headIv;
	private TextView unameTv;
	private TextView ujobTv;
	private NoScrollListView listView;
	private TextView contentTv;
	private TextView timeTv;
	private TextView reimTypeTv;
	private TextView reimNameTv;
	private TextView toNameTv;
	private EditText replyEt;
	
	private RadioButton agreeRb;
	private RadioButton rejectRb;
	private RadioButton nextRb;
	private RadioButton compliteRb;
	
	private ArrayList<String> nameList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reim_reply_detail_layout);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText("详情");
		// bindView must run before setListener, because setListener uses the views that bindView
		// looks up.
		bindView();
		setListener();
		init(savedInstanceState);
	}
	
	private void bindView(){
		headIv = (ImageView) findViewById(R.id.head);
		unameTv = (TextView) findViewById(R.id.name);
		ujobTv = (TextView) findViewById(R.id.job);
		listView = (NoScrollListView) findViewById(R.id.content_list);
		contentTv = (TextView) findViewById(R.id.content);
		unameTv = (TextView) findViewById(R.id.name);
		ujobTv = (TextView) findViewById(R.id.job);
		timeTv = (TextView) findViewById(R.id.reim_time);
		reimTypeTv = (TextView) findViewById(R.id.reim_type);
		reimNameTv = (TextView) findViewById(R.id.reim_name);
		toNameTv = (TextView) findViewById(R.id.to_name);
		replyEt = (EditText) findViewById(R.id.reply);
		agreeRb = (RadioButton) findViewById(R.id.agree_rb);
		rejectRb = (RadioButton) findViewById(R.id.reject_rb);
		nextRb = (RadioButton) findViewById(R.id.next_rb);
		compliteRb = (RadioButton) findViewById(R.id.ok_rb);
	}
	
	private void setListener(){
		toNameTv.setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		rejectRb.setOnClickListener(this);
		agreeRb.setOnClickListener(this);
	}
	
	private void init(Bundle savedInstanceState){
		nameList = new ArrayList<String>();
		nameList.add("上报对象1");
		nameList.add("上报对象2");
		nameList.add("上报对象3");
		nameList.add("上报对象4");
		nameList.add("上报对象5");
		setPageData();
	}
	
	private void setPageData(){
		timeTv.setText("2013-04-10");
		reimTypeTv.setText("差率");
		reimNameTv.setText("数据库法律框架");
		listView.setAdapter(new InfoAdapter());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			Toast.makeText(getApplicationContext(), "上报按钮。。。", Toast.LENGTH_SHORT).show();
			break;
		case R.id.to_name:
			// An empty or null list would give an empty chooser, so a toast is shown instead.
			if(nameList!=null&&nameList.size()>0){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("选择上报对象");
				builder.setItems(nameList.toArray(new String[0]), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// which indexes the array built from nameList when the dialog
								// opened. The tag keeps that index alongside the displayed name.
								toNameTv.setText(nameList.get(which));
								toNameTv.setTag(which);
							}
						});
				builder.create().show();
			}else{
				Toast.makeText(getApplicationContext(), "没有上报对象", Toast.LENGTH_SHORT).show();
			}
			break;
		// Agreeing shows the recipient row. Only this branch makes it visible again after a
		// reject.
		case R.id.agree_rb:
			findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
			break;
		case R.id.reject_rb:
			// Rejecting checks compliteRb and hides the recipient row, so no recipient can be
			// picked.
			compliteRb.setChecked(true);
			findViewById(R.id.toname_layout).setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Always reports three rows. position is zero-based, so rows are numbered from 1.
	 */
	class InfoAdapter extends NoScrollListView.NoScrollListAdapter{

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public View initView(int position) {
			TextView text = (TextView)View.inflate(ReimReplyDetailActivity.this, R.layout.reim_detail_info_item, null);
			// For example, position 0 gives "1.飞机  78张  1800元  注：飞机/住宿".
			text.setText((position+1)+"."+"飞机  "+"78张  "+"1800元  "+"注：飞机/住宿");
			return text;
		}
		
	}
}
