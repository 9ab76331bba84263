/*
 * Binds a department-and-staff list in which each model is either a department, shown as a bold
 * name, or an operator, shown with its name and mobile number. The letter header is always hidden,
 * and a session flag decides whether the number line is shown. updateListView swaps the list by
 * reference and redraws.
 */
package com.lanleto.app.ivr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.utils.CommonUtils;

import java.util.List;

public class RecordCallDeptAdapter extends BaseAdapter {

    public static final String TAG = "CorporateDepartSortAdapter";

    /**
     * Holds the three row views found once when a row is inflated and reused through the view tag.
     */
    static final class ViewHolder {
        TextView tvLetter;
        TextView tvOpername;
        TextView tvOperOtherInfo;
    }
    /**
     * Must not be null, as getCount calls size on it directly.
     */
    private List<CorporateDepartSortModel> list = null;
    private Context mContext;
    /**
     * Only stored and returned here; getView ignores it.
     */
    private boolean isSearchMode = false;

    public RecordCallDeptAdapter(Context mContext, List<CorporateDepartSortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void updateListView(List<CorporateDepartSortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.corporatedepartcontact_item_adapter, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.tvOpername = (TextView) view.findViewById(R.id.opername);
            viewHolder.tvOperOtherInfo = (TextView) view.findViewById(R.id.oper_other_info);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Hidden on every bind, so this list never shows section letters.
        viewHolder.tvLetter.setVisibility(View.GONE);

        final CorporateDepartSortModel model = list.get(position);
        // Bold is set on or off in both branches because recycled rows keep their paint settings;
        // department rows also clear the info text.
        if (model.isDepart()) {
            viewHolder.tvOpername.setText(model.getDepartname());
            viewHolder.tvOpername.getPaint().setFakeBoldText(true);
            viewHolder.tvOperOtherInfo.setText("");
        }
        else {
            // Stays empty when the mobile number is empty, so the info line shows nothing for that
            // operator.
            String operatorOtherInfoText = "";
            if (CommonUtils.isNotEmpty(model.getMobileno())) {
            		operatorOtherInfoText += model.getMobileno();
            }
            viewHolder.tvOpername.getPaint().setFakeBoldText(false);
            viewHolder.tvOpername.setText(model.getOpername());
            viewHolder.tvOperOtherInfo.setText(operatorOtherInfoText);
        }
        //判断是否显示手机号
        if(!"1".equals(SessionApplication.getInstance().getShowmobileno())){
        	viewHolder.tvOperOtherInfo.setVisibility(View.GONE);
        }

        return view;
    }

    public boolean isSearchMode() {
        return isSearchMode;
    }

    public void setSearchMode(boolean isSearchMode) {
        this.isSearchMode = isSearchMode;
    }
}
