package com.lanleto.app.nissinknot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * 描述：列表页的list数据展示 adapter
 */
public class NissAdapter extends LoadBaseAdapter {  
	private NissListView listView;  
	private Context context;
	
	public NissListView getListView() {
		return listView;
	}

	public void setListView(NissListView listView) {
		this.listView = listView;
	}
	
	public NissAdapter(Context context) {
		super(context);
		this.context = context;
	}


	@Override
	public int getCount() {
		if (null == datalist) {
			return 0;
		} else {
			return datalist.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null past the end instead of throwing.
		return datalist == null || datalist.size() <= position ? null
				: datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.two_status_item, null);
		}
        
        TextView dayTv = ViewHolderUtil.get(convertView, R.id.day);//天
		TextView monthTv = ViewHolderUtil.get(convertView, R.id.month);//月份
		TextView hourminuteTv = ViewHolderUtil.get(convertView, R.id.hour_minute);//时间  时:分
		
		TextView companyTv = ViewHolderUtil.get(convertView, R.id.companyname);
		TextView infosTv = ViewHolderUtil.get(convertView, R.id.infos);
		TextView supplierTv = ViewHolderUtil.get(convertView, R.id.supplier);
		TextView remarkTv = ViewHolderUtil.get(convertView, R.id.remark);
		GridView upPicGv = ViewHolderUtil.get(convertView, R.id.pic_grid);//图片
		
		TextView posTv = ViewHolderUtil.get(convertView, R.id.posdesc);
		TextView creater = ViewHolderUtil.get(convertView, R.id.creater);
		
		
		// 在position位置上正在展示的当前数据
		HashMap<String, String> oneDataMap = datalist.get(position);
		String createtime = oneDataMap.get("createtime");
		String opername = oneDataMap.get("opername");
		String companyname = oneDataMap.get("companyname");
		String customname = oneDataMap.get("customname");
		String remark = oneDataMap.get("remark");
		
		String commoditycode = oneDataMap.get("commoditycode");
		String commodityname = oneDataMap.get("commodityname");
		String standard  = oneDataMap.get("standard");
		String unit = oneDataMap.get("unit");
		String mount = oneDataMap.get("mount");
		String price = oneDataMap.get("price");
		
		String supplier = oneDataMap.get("supplier");
		String posaddr = oneDataMap.get("position");
		String photoidarr = oneDataMap.get("photoidarr");
		String formatarr = oneDataMap.get("formatarr");
		creater.setText(opername);
		
		// Rows are recycled, so each optional field sets both GONE and VISIBLE. Otherwise a reused
		// row would keep the previous row's state.
		if(CommonUtils.isEmpty(posaddr)){posTv.setVisibility(View.GONE);
		}else{posTv.setVisibility(View.VISIBLE);posTv.setText(posaddr);}
		
		if(CommonUtils.isEmpty(remark)){remarkTv.setVisibility(View.GONE);
		}else{remarkTv.setVisibility(View.VISIBLE);remarkTv.setText("备注："+remark);}
		
		if(CommonUtils.isEmpty(supplier)){supplierTv.setVisibility(View.GONE);
		}else{supplierTv.setVisibility(View.VISIBLE);supplierTv.setText("供应商："+supplier);}
		
		// The counterparty shows the company name and falls back to the customer name when that is
		// empty.
		String duixiang = companyname;
		if(CommonUtils.isEmpty(duixiang)){
			duixiang = customname;
		}
		
		companyTv.setText(duixiang);
		dayTv.setText(DateUtils.getDay(createtime));
		monthTv.setText(DateUtils.getMonth(createtime) + "月");
		hourminuteTv.setText(CommonUtils.getHMTime(createtime));
		
		// e.g. code "A01", name "Pen", standard "0.5mm", mount "3", unit "支", price "6" give
		// "A01，Pen，0.5mm，共3支，合计6元".
		String infos = commoditycode+"，"+commodityname+"，"+standard+"，共"+mount+unit+"，合计"+price+"元";
		infosTv.setText(infos);
		if(CommonUtils.isNotEmpty(photoidarr)){
			upPicGv.setVisibility(View.VISIBLE);
			// The two strings are parallel comma lists, and photo i pairs with format i. The loop
			// runs over the format count, so photoidarr needs at least as many entries. e.g.
			// "101,102" and "jpg,png" give {101, jpg} and {102, png}.
			String[] photoidArr = photoidarr.split(",");
			String[] formatArr = formatarr.split(",");
			ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String,String>>();
			for (int i = 0; i < formatArr.length; i++) {
				HashMap<String, String> oneImageData = new HashMap<String, String>();
				oneImageData.put("id", photoidArr[i]);
				oneImageData.put("format", formatArr[i]);
				//以下的数据为了照片浏览用
				oneImageData.put("photoidarr", photoidarr);
				oneImageData.put("formatarr", formatarr);
				imageList.add(oneImageData);
			}
			upPicGv.setAdapter(new Niss_Pic_GridView_Adapter(context, imageList));
		}else{
			upPicGv.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
