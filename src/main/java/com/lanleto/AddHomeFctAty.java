/*
 * Shows a grid of function entries handed in by the caller and returns the one the user taps. init
 * reads the list from the launching intent's "deleteFctList" extra. DeleteFctAdapter draws each
 * entry's icon and name. A tap puts that entry under the "add" extra, sets RESULT_OK and finishes,
 * so the caller must start this screen for a result to get the choice.
 */
package com.lanleto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.app.fragment.FragmentHome;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.ViewHolderUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class AddHomeFctAty extends CommonActivity {
	
	private GridView gridView;
	/**
	 * Entries offered for adding; set once in init and not changed anywhere else here.
	 */
	private ArrayList<FragmentHome.FctBean> deleteFctList;
	private DeleteFctAdapter fctAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_add_fct_layout);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText("添加功能");
		gridView = (GridView) findViewById(R.id.grid);
		
		init(savedInstanceState);
	}

	private void init(Bundle savedInstanceState) {
		// A missing extra leaves the list null, which the adapter shows as an empty grid.
		deleteFctList = (ArrayList<FragmentHome.FctBean>) getIntent().getSerializableExtra("deleteFctList");
		gridView.setAdapter(fctAdapter = new DeleteFctAdapter());
	}
	
	class DeleteFctAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return deleteFctList == null ? 0 : deleteFctList.size();
		}

		@Override
		public Object getItem(int position) {
			// Gives null rather than throwing for a position past the end of the list.
			return deleteFctList != null && deleteFctList.size() > position ? deleteFctList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The if covers only the inflate, so the two lookups below run for both new and
			// recycled rows.
			if (convertView == null)
				convertView = View.inflate(AddHomeFctAty.this,
						R.layout.home_grid_item, null);
				final ImageView iconIv = ViewHolderUtil.get(convertView, R.id.img);
				final TextView textTv = ViewHolderUtil.get(convertView, R.id.text);

			iconIv.setImageResource(deleteFctList.get(position).icon);
			textTv.setText(deleteFctList.get(position).name);
			// A new listener is set on every bind, so a recycled row always returns the entry it
			// was last bound to.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent data = new Intent();
					data.putExtra("add", (Serializable) deleteFctList.get(position));
					setResult(RESULT_OK, data);
					finish();
				}
			});
			return convertView;
		}
	}


}
