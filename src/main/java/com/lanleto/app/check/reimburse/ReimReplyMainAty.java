package com.lanleto.app.check.reimburse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.ViewHolderUtil;

/**
 * List of reimbursement replies. Every row opens the same detail screen.
 */
public class ReimReplyMainAty extends CommonActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reim_reply_layout);
		((TextView)findViewById(R.id.title_bean)).setText("报销");
		findViewById(R.id.title_add).setVisibility(View.GONE);
		bindView();
		init(savedInstanceState);
	}
	
	private void bindView(){
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
	}
	
	private void init(Bundle savedInstanceState){
		setListData();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// No extras are put in the intent, so the detail screen cannot tell which row was tapped.
		Intent intent = new Intent(this,ReimReplyDetailActivity.class);
		startActivity(intent);
	}
	
	private void setListData(){
		listView.setAdapter(new ReimReplyAdapter());
	}
	
	/**
	 * Reports a fixed 20 rows. getItem always returns null, so callers can only use the position
	 * or id.
	 */
	class ReimReplyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 20;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when none is handed back for reuse. Child views are then
			// looked up on whichever row view is used.
			if(convertView==null){
				convertView = View.inflate(ReimReplyMainAty.this, R.layout.reim_reply_list_item, null);
			}
			TextView nameTv = ViewHolderUtil.get(convertView, R.id.name);
			TextView timeTv = ViewHolderUtil.get(convertView, R.id.time);
			TextView contentTv = ViewHolderUtil.get(convertView, R.id.content);
			ImageView headIv = ViewHolderUtil.get(convertView, R.id.head);
			
			
			return convertView;
		}
		
	}
}
