package com.lanleto.common;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Base fragment that is its own click and item-click listener. These handlers and the wait-view
 * hooks are empty here.
 */
public class FragmentBean extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	

	
	public FragmentBean() {
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	protected void setWaitView() {
	}
	
	protected void setWaitViewGone() {
	}
	
	public void initView() {
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	
	/**
	 * 提示信息抽离为公共方法
	 */
	public void showTost(String msg){
		Toast.makeText(getActivity(),msg , Toast.LENGTH_SHORT).show();
	}
}
