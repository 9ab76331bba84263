/*
 * Binds a sorted customer list to rows showing the name, company, ownership badge, sex icon and an
 * optional letter header. A row's header appears only when it is the first row whose sort letter
 * matches its section, which ties getView to getSectionForPosition and getPositionForSection. The
 * list is held by reference, and updateListView swaps it and redraws.
 */
package com.lanleto.app.ivr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.custom.person.model.CustomChoiceSortModel;
import com.lanleto.utils.CommonUtils;

import java.util.List;

/**
 * 客户信息-通讯录-列表适配器
 * 
 */
public class RecordCallCustomAdapter extends BaseAdapter implements SectionIndexer {

    public static final String TAG = "CustomChoiceSortAdapter";

    /**
     * Caches the row's views once at inflation; tvLetter is not cached there but looked up again
     * on every getView.
     */
    static final class ViewHolder {
        TextView list_item_name;
        
        TextView tvLetter;
        TextView customAddtype;
        
        TextView list_item_gongsi;
        
        TextView list_item_ico;
        
    }
    private List<CustomChoiceSortModel> list = null;
    private Context mContext;
    /**
     * Only stored and returned here; nothing in this adapter reads it.
     */
    private boolean isSearchMode = false;

    public RecordCallCustomAdapter(Context mContext, List<CustomChoiceSortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Replaces the reference without copying, so later changes to the caller's list show on the
     * next redraw.
     */
    public void updateListView(List<CustomChoiceSortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null, since the constructor and updateListView store it unchecked.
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final CustomChoiceSortModel mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.custom_item_new, null);
            viewHolder.list_item_gongsi = (TextView) view.findViewById(R.id.list_item_gongsi);
            viewHolder.customAddtype = (TextView) view.findViewById(R.id.custype);
            viewHolder.list_item_name = (TextView) view.findViewById(R.id.list_item_name);
            viewHolder.list_item_ico = (TextView) view.findViewById(R.id.list_item_ico);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }
     // 客户名称
     	String customname = list.get(position).getCustomname();
     	String delflag = list.get(position).getDelflag();
     	// 客户公司
     	String custcompanyname = list.get(position).getCustcompanyname();
     	// belongtype is parsed to an int and mapped 1, 2, 3 to a text badge and a colored circle;
     	// any other value clears both, so a recycled row does not keep an earlier badge.
     	int custype = CommonUtils.parseInt(list.get(position).getBelongtype());
     	switch (custype) {// 1归属,2转交,3共享
 		case 1:
 			viewHolder.customAddtype.setText("自");
 			viewHolder.customAddtype.setBackgroundResource(R.drawable.bg_circle_blue);
 			break;
 		case 2:
 			viewHolder.customAddtype.setText("转");
 			viewHolder.customAddtype.setBackgroundResource(R.drawable.bg_circle_green);
 			break;
 		case 3:
 			viewHolder.customAddtype.setText("共");
 			viewHolder.customAddtype.setBackgroundResource(R.drawable.bg_circle_org);
 			break;
 		default:
 			viewHolder.customAddtype.setText("");
 			viewHolder.customAddtype.setBackgroundResource(0);
 			break;
 		}
     	// 客户名称
     	viewHolder.list_item_name.setText(customname);
     	
     	// Both branches set a color because recycled rows keep the last one set: delflag "1" draws
     	// the name in red, and anything else, including null, in black.
     	if("1".equals(delflag)){
    		viewHolder.list_item_name.setTextColor(Color.parseColor("#fb3b3b"));
    	}else {
    		viewHolder.list_item_name.setTextColor(Color.parseColor("#000000"));
    	}
     	// 客户公司
     	viewHolder.list_item_gongsi.setText(custcompanyname);
        viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
        String customsexname = list.get(position).getCustomsexname();
        // Only "2" selects the female icon; "1", null and any other value use the default icon.
        if("1".equals(customsexname)){
        	viewHolder.list_item_ico.setBackgroundResource(R.drawable.list_item_ico);
        }else if("2".equals(customsexname)) {
        	viewHolder.list_item_ico.setBackgroundResource(R.drawable.list_item_ico_female_80);
        }else {
        	viewHolder.list_item_ico.setBackgroundResource(R.drawable.list_item_ico);
        }
        viewHolder.list_item_gongsi.setText(list.get(position).getCustcompanyname());
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // With sort letters A, A, B: row 0 has section 65, and getPositionForSection(65)
            // returns 0, so its header shows; row 1 also gets 0, which is not 1, so its header is
            // hidden; row 2 finds B at index 2 and shows it.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        }
        else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
    	// Returns the character code of the raw first sort letter (for example 'A' gives 65); sort
    	// letters must be non-empty, or charAt throws.
    	return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan comparing each upper-cased first letter with the section; the first match
        // wins, and -1 means no row matched.
        for (int i = 0; i < getCount(); i++) {
        	String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

   @Override
    public Object[] getSections() {
        // No section labels are supplied; only the position lookups are used.
        return null;
    }
   
   public boolean isSearchMode() {
		return isSearchMode;
	}

	public void setSearchMode(boolean isSearchMode) {
		this.isSearchMode = isSearchMode;
	}
}
