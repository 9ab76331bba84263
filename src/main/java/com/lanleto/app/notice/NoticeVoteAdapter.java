package com.lanleto.app.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanleto.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Vote choices. With type 0, rows are tappable and show a check state. With any other type, rows
 * show results. Each row is a map holding choicename, ischeck ("true"/"false"),
 * panoticevotechoiceid and votenum.
 */
public class NoticeVoteAdapter extends BaseAdapter {
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	int type = 0;
	int checktype = 0;

	Context context;

	public NoticeVoteAdapter(Context context, List<Map<String, String>> list, int type,int checktype) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.checktype=checktype;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {

		ImageView check;
		TextView votename;
		TextView mark;
		TextView votesum;
		ProgressBar progress;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The layout is picked at inflation from type. type is fixed at construction, so
			// recycled views always match it.
			if (type == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ac_notice_vote_item, null);
				viewHolder.votename = (TextView) convertView
						.findViewById(R.id.votename);
				viewHolder.check = (ImageView) convertView
						.findViewById(R.id.check);

			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ac_notice_vote_item_done, null);
				viewHolder.votename = (TextView) convertView
						.findViewById(R.id.votename);
				viewHolder.mark = (TextView) convertView
						.findViewById(R.id.mark);
				viewHolder.votesum = (TextView) convertView
						.findViewById(R.id.votesum);
				viewHolder.progress = (ProgressBar) convertView
						.findViewById(R.id.progress);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Map<String, String> datamap = list.get(position);

			if (type == 0) {
				viewHolder.votename.setText(datamap.get("choicename"));
				// Any ischeck value other than "false", including a missing one, shows as checked.
				if ("false".equals(datamap.get("ischeck")))
					viewHolder.check
							.setImageResource(R.drawable.ic_circle_radio_btn_off);
				else
					viewHolder.check
							.setImageResource(R.drawable.ic_circle_radio_btn_on);
					// checkedMap is static in NoticeVoteMainAc, keyed and valued by choice id. It
					// must stay in step with the ischeck flags.
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
                        //checktype 0 单选 1多选
							if(checktype==1){
							if ("false".equals(datamap.get("ischeck"))){
								datamap.put("ischeck", "true");
								NoticeVoteMainAc.checkedMap.put(datamap.get("panoticevotechoiceid"), datamap.get("panoticevotechoiceid"));
							}else{
								datamap.put("ischeck", "false");	
								NoticeVoteMainAc.checkedMap.remove(datamap.get("panoticevotechoiceid"));
							}
							}else{ 
							// Single choice: selecting clears the map and every row's flag first,
							// so at most one stays checked. Tapping the checked row leaves none
							// checked.
							if ("false".equals(datamap.get("ischeck"))){
								if(NoticeVoteMainAc.checkedMap!=null){
							    NoticeVoteMainAc.checkedMap.clear();
								}
								for(int i=0;i<list.size();i++){
									list.get(i).put("ischeck", "false");	
								}
								datamap.put("ischeck", "true");
								NoticeVoteMainAc.checkedMap.put(datamap.get("panoticevotechoiceid"), datamap.get("panoticevotechoiceid"));
							}else{
								datamap.put("ischeck", "false");	
								NoticeVoteMainAc.checkedMap.remove(datamap.get("panoticevotechoiceid"));
							}
                           }
							notifyDataSetChanged();
						}
					});
			} else {
				convertView.setOnClickListener(null);
				viewHolder.votename.setText(datamap.get("choicename"));
				viewHolder.mark = (TextView) convertView
						.findViewById(R.id.mark);
				// The mark shows for choices present in checkedMap.
				if (NoticeVoteMainAc.checkedMap!=null&&NoticeVoteMainAc.checkedMap.containsKey(datamap.get("panoticevotechoiceid")))
					viewHolder.mark.setVisibility(View.VISIBLE);
				else
					viewHolder.mark.setVisibility(View.GONE);
				// The share is votenum over voteTotalSum. For example, 3 of 12 gives progress 25
				// and the text "3(25.0%)". A zero total shows 0% so nothing is divided by zero.
				double votesum = Double.parseDouble(datamap.get("votenum"));
				if(NoticeVoteMainAc.voteTotalSum==0){
					viewHolder.votesum.setText(datamap.get("votenum")+"(0%)");
					viewHolder.progress.setProgress(0);
				}else{
				viewHolder.progress
						.setProgress((int) (votesum / NoticeVoteMainAc.voteTotalSum * 100));
				viewHolder.votesum.setText(datamap.get("votenum") + "("
						+ votesum / NoticeVoteMainAc.voteTotalSum * 100 + "%)");
			}
			}

		return convertView;
	}

}
