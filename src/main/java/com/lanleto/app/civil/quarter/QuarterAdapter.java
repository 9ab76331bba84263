package com.lanleto.app.civil.quarter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.civil.quarter.model.QuarterDetailedModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds QuarterDetailedModel rows for a list. The context must be an Activity because the click
 * handlers cast it to start activities for a result.
 */
public class QuarterAdapter extends BaseAdapter {

    Context context;
    List<QuarterDetailedModel> dataList = new ArrayList<QuarterDetailedModel>();
    boolean fromLeader = false;
    boolean fromreply = false;
    
    public QuarterAdapter(Context context, List<QuarterDetailedModel> dataList, boolean fromLeader,boolean fromreply) {
        this.context = context;
        // The list is kept by reference, so caller changes show only after notifyDataSetChanged.
        this.dataList = dataList;
        this.fromLeader = fromLeader;
        this.fromreply = fromreply;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows. getItem below guards only the null list, and an
        // out-of-range position still throws.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CivilViewHolder viewHolder = null;
        View view = null;
        // Inflate and look up views only for a fresh row. Recycled rows reuse the holder stored in
        // the tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ac_quarter_item, null);
            viewHolder = new CivilViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.contentsingle = (TextView) view.findViewById(R.id.contentsingle);
            viewHolder.contentall = (TextView) view.findViewById(R.id.contentall);
            viewHolder.expand = (TextView) view.findViewById(R.id.expand);
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            viewHolder.answerarea = (LinearLayout) view.findViewById(R.id.answerarea);
            viewHolder.leaderscore = (TextView) view.findViewById(R.id.leaderscore);
            viewHolder.selfscore = (TextView) view.findViewById(R.id.selfscore);
            viewHolder.scorelevel = (TextView) view.findViewById(R.id.scorelevel);
            viewHolder.editbtn = (TextView) view.findViewById(R.id.editbtn);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (CivilViewHolder) view.getTag();
        }
        // 列表填充数据
        final QuarterDetailedModel model = dataList.get(position);
        // Visibility is set in both branches because a recycled row would otherwise keep the
        // previous row's button state.
        if(SessionApplication.getInstance().getOperid().equals(model.getOperid())){
        	viewHolder.editbtn.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.editbtn.setVisibility(View.GONE);
        }
        viewHolder.name.setText(model.getOpername());
        viewHolder.contentsingle.setText(model.getQuarterrecord());
        viewHolder.expand.setVisibility(View.GONE);
        // Null fields print as "null". For example, dquarter "3" gives "…年第3季度" and selfnum "85"
        // gives "自评85分".
        viewHolder.time.setText(model.getDyear()+"年"+"第"+model.getDquarter()+"季度");
        viewHolder.selfscore.setText("自评"+model.getSelfnum()+"分");
        viewHolder.leaderscore.setText("点评"+model.getLeadnum()+"分");
        viewHolder.scorelevel.setText(model.getChecklevelname());
        
        // Listeners are reattached on every bind so a recycled row captures its current model, not
        // an earlier one.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, QuarterDetailedAc.class);
                intent.putExtra("fromLeader", fromLeader);
                intent.putExtra("fromreply",fromreply);
                // Request code 69 lets the host Activity tell detail results from edit results
                // (1111).
                intent.putExtra("id", model.getQuartercheckid());
                ((Activity) context).startActivityForResult(intent, 69);
            }
        });
        
		viewHolder.editbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The operator check is repeated at click time rather than relying only on the
				// button's visibility.
				if(SessionApplication.getInstance().getOperid().equals(model.getOperid())){
					 Intent intent = new Intent();
					 intent.setClass(context, QuarterCreateAc.class);
					 Bundle bundle = new Bundle();
					 // The whole row model is handed to the edit screen under the key "model".
					 bundle.putSerializable("model", model);
					 intent.putExtras(bundle);
					 ((Activity) context).startActivityForResult(intent, 1111);
				}
			}
		});
        
        
        return view;
    }

    class CivilViewHolder {
        TextView name;
        TextView contentsingle;
        TextView contentall;
        TextView expand;
        TextView time;
        LinearLayout answerarea;
        TextView leaderscore;
        TextView selfscore;
        TextView scorelevel;
        TextView editbtn;//编辑按钮
    }

}
