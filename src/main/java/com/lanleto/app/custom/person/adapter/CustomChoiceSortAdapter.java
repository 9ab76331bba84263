package com.lanleto.app.custom.person.adapter;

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
 * 客户选择列表适配器，按首字母分组显示
 */
public class CustomChoiceSortAdapter extends BaseAdapter implements SectionIndexer{

	/**LOG 调试标签*/
	public static final String TAG = "CustomChoiceSortAdapter";
	/**上下文内容*/
	private Context mContext = null;
	/**
	 * Held by reference, not copied. It must not be null, because getCount dereferences it
	 * directly.
	 */
	private List<CustomChoiceSortModel> list = null;
	private boolean isSearchMode = false;
	
	/**
	 *  构造器
	 * @param context 上下文
	 * @param list 数据
	 */
	public CustomChoiceSortAdapter(Context context,List<CustomChoiceSortModel> list) {
		this.mContext = context;
		this.list = list;
	}
	/**当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list 数据内容
	 */
	public void updateListView(List<CustomChoiceSortModel> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		CustomChoiceSortModel mContent = list.get(position);
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder   = new ViewHolder();	
			view = LayoutInflater.from(mContext).inflate(R.layout.custom_item_new, null);
			viewHolder.list_item_gongsi = (TextView) view.findViewById(R.id.list_item_gongsi);
			viewHolder.customAddtype = (TextView) view.findViewById(R.id.custype);
			viewHolder.list_item_name = (TextView) view.findViewById(R.id.list_item_name);
			viewHolder.list_item_ico = (TextView) view.findViewById(R.id.list_item_ico);
			view.setTag(viewHolder);
		}else{  
            viewHolder=(ViewHolder) view.getTag();  
        } 
        //姓名
        String customname=list.get(position).getCustomname();
        //逻辑删除标志
        String delflag=list.get(position).getDelflag();
        //公司名称（所属单位）
        String custcompanyname=list.get(position).getCustcompanyname();
        // Only belongtype 1, 2 and 3 set a badge. Any other value clears the text and background
        // left from the recycled row.
        int custype = CommonUtils.parseInt(list.get(position).getBelongtype());
		switch (custype) {
		//自建客户
		case 1:
			viewHolder.customAddtype.setText("自");
			viewHolder.customAddtype.setBackgroundResource(R.drawable.bg_circle_blue);
			break;
		//转自客户
		case 2:
			viewHolder.customAddtype.setText("转");
			viewHolder.customAddtype.setBackgroundResource(R.drawable.bg_circle_green);
			break;
		//团队共享客户
		case 3:
			viewHolder.customAddtype.setText("共");
			viewHolder.customAddtype.setBackgroundResource(R.drawable.bg_circle_org);
			break;
		default:
			viewHolder.customAddtype.setText("");
			viewHolder.customAddtype.setBackgroundResource(0);
			break;
		}
        viewHolder.list_item_name.setText(customname);
        // Both branches set a colour because rows are recycled. delflag "1" shows the name in red.
        if("1".equals(delflag)){
         viewHolder.list_item_name.setTextColor(Color.parseColor("#fb3b3b"));
        }else{
         viewHolder.list_item_name.setTextColor(Color.parseColor("#000000"));
        }
        viewHolder.list_item_gongsi.setText(custcompanyname);
        viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
		String customsexname = list.get(position).getCustomsexname();
		// Only sex codes "1" and "2" set an icon. Other values clear the recycled row's background.
		if("1".equals(customsexname)){
			viewHolder.list_item_ico.setBackgroundResource(R.drawable.list_item_ico);
		}else if("2".equals(customsexname)){
			viewHolder.list_item_ico.setBackgroundResource(R.drawable.list_item_ico_female_80);
		}else{
			viewHolder.list_item_ico.setBackgroundResource(0);
		}
		viewHolder.list_item_gongsi.setText(list.get(position).getCustcompanyname());
		// The letter header appears only on the first row of each section. This requires the list
		// to be sorted by sort letter.
		int section = getSectionForPosition(position);
		if(position == getPositionForSection(section)){
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		}else{
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		return view;
	}
	static final class ViewHolder {
		TextView tvLetter;
		TextView list_item_ico;
		TextView list_item_gongsi;
		TextView customAddtype;
		TextView list_item_name;
	}

	/**
	 * The section is the char code of the first sort letter, for example 'A' gives 65.
	 * getSortLetters must be non-empty.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Compares the upper-cased first char and returns -1 if no row matches. The scan is linear, so
	 * each getView call costs O(n).
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns null, so no section labels are offered.
	 */
	public Object[] getSections() {
		return null;
	}

	public boolean isSearchMode() {
		return isSearchMode;
	}

	public void setSearchMode(boolean isSearchMode) {
		this.isSearchMode = isSearchMode;
	}
}
