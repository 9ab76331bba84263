package com.lanleto.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.bean.Option;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists operators parsed from the "data" extra under the "oper" key. Typing filters them by name,
 * and tapping a row returns "opername" and "operid" with RESULT_OK. Without the extra it shows a
 * toast and closes.
 */
public class QryOperAc  extends CommonActivity {
	@ViewInject(R.id.qry_edit)
	EditText qryedit;
	@ViewInject(R.id.mylistview)
	ListView listview;
	QryOperAdapter adapter;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	private List<Option> datalist = new ArrayList<Option>();
	private List<Option> commdatalist = new ArrayList<Option>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_qry_oper);
		ViewUtils.inject(this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("选择下属");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(getIntent().hasExtra("data")){
			responseXml = getIntent().getStringExtra("data");
			commdatalist = CommonUtils.getCustomHashmap(responseXml,"oper");
			//对数据进行清洗，首先去除id为空的元素
			for (int i = 0; i < commdatalist.size(); i++) {
				if(CommonUtils.isEmpty(commdatalist.get(i).getId())){
					commdatalist.remove(i);
					// remove(i) shifts the next element into index i. Stepping i back makes sure
					// that element is checked too, so consecutive entries with empty ids are all
					// removed.
					i--;
				}
			}
			adapter = new QryOperAdapter(this, commdatalist);
			listview.setAdapter(adapter);
			// Both fields now point at the same list. datalist stays the full cleaned list, and
			// filtering only ever replaces commdatalist.
			datalist = commdatalist;
			qryedit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// Every edit rebuilds the adapter from the current text.
					textChangeValue(qryedit.getText().toString());
				}
			});
		}else{
			showToast("数据异常");
			finish();
		}
	}

	/**
	 * textview值发生变化时过滤数据
	 */
	private void textChangeValue(String value) {
		List<Option> list = new ArrayList<Option>();
		if (datalist != null) {
			if (!CommonUtils.isEmpty(value)) {
				for (int i = 0; i < datalist.size(); i++) {
					// Plain case-sensitive substring match. An empty query skips this and shows
					// the full list again.
					if (datalist.get(i).getName().contains(value)) {
						list.add(datalist.get(i));
					}
				}
				commdatalist = list;
			} else {
				commdatalist = datalist;
			}
			adapter = new QryOperAdapter(QryOperAc.this, commdatalist);
			listview.setAdapter(adapter);
		}
	}

	public class QryOperAdapter extends BaseAdapter {
		List<Option> datalist = new ArrayList<Option>();
		Context context;

		public QryOperAdapter(Context context, List<Option> datalist) {
			this.context = context;
			this.datalist = datalist;
		}

		@Override
		public int getCount() {
			return datalist == null ? 0 : datalist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns "" rather than an Option when the list is null.
			return datalist == null ? "" : (Serializable) datalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused.
			View contentView = LayoutInflater.from(context).inflate(R.layout.ac_qry_ope_item, null);
			TextView name = (TextView) contentView.findViewById(R.id.name);
			final Option option = datalist.get(position);
			name.setText(option.getName());
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();  
					// Removes all whitespace from the returned name, so "A B" becomes "AB". The id
					// is passed unchanged.
					intent.putExtra("opername", option.getName().replaceAll("\\s*",""));
					intent.putExtra("operid", option.getId());
					setResult(RESULT_OK,intent); 
					finish();
				}
			});
			return contentView;
		}
	}

}
