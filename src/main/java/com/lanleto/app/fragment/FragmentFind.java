package com.lanleto.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.NormalQuestionAc;
import com.lanleto.R;
import com.lanleto.app.center.AppCenterAc;
import com.lanleto.app.qa.QAMainActivity;
import com.lanleto.app.scan.activity.CaptureActivity;
import com.lanleto.app.setting.RecommendShareMainActivity;
import com.lanleto.common.FragmentBean;

/**
 * List of shortcut rows. The row position decides both what is drawn and which screen opens.
 */
@SuppressLint("NewApi")
public class FragmentFind extends FragmentBean  {
	ListView list_faxian;
	FaXianMyAapter faXianAapter;
	/**
	 * Rows shown by the adapter. getView and onItemClick only handle positions 0 to 4, so raising
	 * this needs matching cases in both.
	 */
	int itemCount = 5;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_fragement_fa_xian, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		list_faxian = (ListView) getView().findViewById(R.id.list_faxian);
		faXianAapter = new FaXianMyAapter(getActivity());
		list_faxian.setAdapter(faXianAapter);
		list_faxian.setOnItemClickListener(this);
		// When the w_ip resource contains "ganbukaohe", only the first two rows (scan and share)
		// are shown. The adapter is already attached, so it has to be told the count changed.
		if(getString(R.string.w_ip).contains("ganbukaohe")) {
			itemCount = 2;
			faXianAapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		super.onItemClick(arg0, arg1, arg2, arg3);
		if (arg2 == 0){
			Intent in = new Intent(getActivity(), CaptureActivity.class);
			// Started from the host activity with request code 0. The result goes to the
			// activity's onActivityResult, not to this fragment's.
			getActivity().startActivityForResult(in, 0);
		}
		if (arg2 == 1) {
			Intent intent = new Intent(getActivity(),
					RecommendShareMainActivity.class);
			startActivity(intent);
		}
		if (arg2 == 2) {
			Intent intent = new Intent(getActivity(), QAMainActivity.class);
			startActivity(intent);
		}
		if (arg2 ==3) {
			Intent intent = new Intent(getActivity(), NormalQuestionAc.class);
			startActivity(intent);
		}
		if (arg2 == 4) {
			Intent intent = new Intent(getActivity(), AppCenterAc.class);
			startActivity(intent);
		}

	}

	class FaXianMyAapter extends BaseAdapter {
		Context context;
		LayoutInflater layoutInflater;

		public FaXianMyAapter(Context context) {
			this.context = context;
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return itemCount;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position boxed as an Integer. There is no backing data list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses its cached views, and every handled position overwrites both
			// the text and the icon.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.list_gongzuo_item,null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.list_gongzuo_item_ico);
				holder.tv = (TextView) convertView.findViewById(R.id.list_guanggao_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == 0) {
				holder.tv.setText(R.string.faxian_saoyisao);
				holder.img.setImageResource(R.drawable.faxian_saoyisao);
			} else if (position == 1) {
				holder.tv.setText(R.string.faxian_tuijianfenxiang);
				holder.img.setImageResource(R.drawable.faxia_fenxiang);
			} else if (position == 2) {
				holder.tv.setText(R.string.faxian_yijianfankui);
				holder.img.setImageResource(R.drawable.faxian_yijianfankuai);
			} else if (position == 3) {
				holder.tv.setText(R.string.text_normal_question);
				holder.img.setImageResource(R.drawable.icon_find_question);
			}else if(position == 4){
				holder.tv.setText(R.string.app_center);
				holder.img.setImageResource(R.drawable.icon_app_center);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView tv;
		}

	}
}
