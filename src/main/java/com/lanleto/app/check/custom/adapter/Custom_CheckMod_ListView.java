package com.lanleto.app.check.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.lanleto.R;
import com.lanleto.app.check.custom.CustomCheckMainActivity;
import com.lanleto.app.check.custom.CustomCheckOneActivity;
import com.lanleto.common.LoadListView;
import com.lanleto.utils.CommonUtils;

import java.util.HashMap;

/**
 * Pages the modify-review list. It uses the same query method as the add list, and qrytype "2" is
 * the only difference in the query.
 */
public class Custom_CheckMod_ListView extends LoadListView {
    public Custom_CheckMod_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Custom_CheckMod_ListView(Context context) {
        super(context);
        init(context);
    }

    public Custom_CheckMod_ListView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor, so the query parameters and click handler exist however the
     * view is created. The map is cleared first, so only these keys are sent.
     */
    private void init(Context context) {
        dataMethod = R.string.u_customappqry_main_method;
        paraMap.clear();
        paraMap.put("pagesize", String.valueOf(pagesize));
        paraMap.put("curpageno", String.valueOf(curpageno));
        paraMap.put("qrytype", "2");
        setOnItemClickListener(listViewOnItemClickListener );
    }
    
    protected void loadNextPageCondi() {
        // The counter is incremented before it is sent. The request asks for the page after the
        // last one loaded, and curpageno always equals the page requested.
        paraMap.put("curpageno", String.valueOf(++curpageno));
    }
    
	/**相关性级别*/
	private String crosslevel;
	/**具体级别*/
	private String indirect;
    /**
     * crosslevel and indirect apply to the whole list, so clicks use the values of the latest
     * loaded page.
     */
    protected void dealDataList() {
        super.dealDataList();
        crosslevel = ret.get("crosslevel");
		indirect = ret.get("indirect");
    }

    private OnItemClickListener listViewOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			HashMap<String, String> map = baseAdapter.datalist.get(position);
			/**是否可以查看 true 可以 false不可以*/
			boolean viewFlag = false;
			// A crosslevel other than "0", including a missing one, always allows viewing. Only
			// "0" leaves the decision to indirect.
			if (!"0".equals(crosslevel)) {
				viewFlag = true;
			}else if("0".equals(crosslevel)){
				if (!Boolean.parseBoolean(indirect)) {
					viewFlag = true;
				}
			}
			// Type "1" and request code 1 mark this as the modify review. The returned modpachno
			// removes the row from modAdapter, and the context cast requires
			// CustomCheckMainActivity as host.
			if (viewFlag) {
				Intent intent = new Intent(getContext(), CustomCheckOneActivity.class);
				intent.putExtra("type", "1");
				Bundle bundle = new Bundle();
				bundle.putString("modpachno", map.get("modpachno"));
				bundle.putString("customname", map.get("customname"));
				bundle.putString("relativename", map.get("relativename"));
				bundle.putString("customid", map.get("customid"));
				bundle.putString("custcompanyid", map.get("custcompanyid"));
				bundle.putString("operid", CommonUtils.trim(map.get("operid")));
				intent.putExtras(bundle);
				((CustomCheckMainActivity)context).startActivityForResult(intent,1);
			}
		}
    };

}
