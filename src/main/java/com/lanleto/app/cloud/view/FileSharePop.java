package com.lanleto.app.cloud.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.cloud.FileShareMainAc;
import com.lanleto.app.cloud.model.CommonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享文件夹的弹出框
 *
 */
public class FileSharePop extends PopupWindow {
    
    private Activity context;
    private View contentView;

    private List<CommonModel> datalist = new ArrayList<CommonModel>();

    /**
     * Adds a "全部" entry with an empty id at index 0 of the caller's own list, unless some entry
     * already has that name, so building again from the same list does not add a second one.
     */
    public FileSharePop(Activity context, List<CommonModel> datalist) {
    	if(this.datalist!=null){
    		this.datalist.clear();
    	}
    	
        this.datalist = datalist;
        this.context = context;
        
        boolean haveadd = false;
        for(CommonModel model1 : this.datalist){
        	if("全部".equals(model1.getName())){
        		haveadd = true;
        	}
        }
        if(!haveadd){//加上全部
        	CommonModel model_add = new CommonModel();
        	model_add.setName("全部");
        	model_add.setId("");
        	this.datalist.add(0,model_add);
        }
        
        contentView = LayoutInflater.from(context).inflate(R.layout.ac_file_share_pop, null);
        setContentView(contentView);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);// 点击空白处时，隐藏掉pop窗口
        setTouchable(true); // 设置popupwindow可点击

        // An empty background drawable is what lets outside touches and the back key dismiss a
        // PopupWindow on older Android versions.
        BitmapDrawable d = new BitmapDrawable();

        setBackgroundDrawable(d);
        
        RelativeLayout popBg = (RelativeLayout) contentView.findViewById(R.id.popBg);
        GridView mygrid = (GridView) contentView.findViewById(R.id.mygrid);
        
        // The counts include the "全部" entry: two categories plus it give 3 items and 3 columns,
        // one category gives 2 columns, and four or more items give 4.
        if(datalist.size()<=2){
        	mygrid.setNumColumns(2);
        }else if(datalist.size()<=3){
        	mygrid.setNumColumns(3);
        }else{
        	mygrid.setNumColumns(4);
        }
        
        GridAdapter adapter = new GridAdapter(datalist,context);
        mygrid.setAdapter(adapter);
        
        popBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
    }

	/**
	 * 首字母的数据
	 *
	 */
	public class GridAdapter extends BaseAdapter {
		Context context;
		List<CommonModel> dataList = new ArrayList<CommonModel>();

		//构造函数
		public GridAdapter(List<CommonModel> datalist, Context context){
			this.dataList = datalist;
			this.context = context;
		}

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList == null ? "" : dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.ac_file_share_grid_item, null);
			TextView imgtext = (TextView) view.findViewById(R.id.imgtext);
			TextView typetext = (TextView) view.findViewById(R.id.typetext);
			final CommonModel model = dataList.get(position);
			if(model.getName()!=null){
				imgtext.setText(model.getName().substring(0, 1));
			}
			typetext.setText(model.getName());
			// The circle colour cycles by position: 0 orange, 1 blue, 2 green, then 3 orange
			// again.
			if (position%3==0){
				imgtext.setBackgroundResource(R.drawable.bg_circle_orange);
			}else if(position%3==1){
				imgtext.setBackgroundResource(R.drawable.bg_circle_blue);
			}else if(position%3==2){
				imgtext.setBackgroundResource(R.drawable.bg_circle_green);
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismisses before handing the chosen id and name to the main screen; for "全部"
					// the id is the empty string.
					dismiss();
					FileShareMainAc.fileShareMainac.refrence(model.getId(),model.getName());
				}
			});
			return view;
		}
	}
        
}
