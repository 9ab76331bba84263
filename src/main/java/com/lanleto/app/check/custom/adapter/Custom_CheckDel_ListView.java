package com.lanleto.app.check.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lanleto.R;
import com.lanleto.app.check.custom.CustomCheckMainActivity;
import com.lanleto.app.check.custom.CustomCheckOneActivity;
import com.lanleto.common.LoadListView;
import com.lanleto.utils.CommonUtils;

import java.util.HashMap;

/**客户审批删除*/
public class Custom_CheckDel_ListView extends LoadListView {
    public Custom_CheckDel_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Custom_CheckDel_ListView(Context context) {
        super(context);
        init(context);
    }

    public Custom_CheckDel_ListView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor. It uses its own delete query method and, unlike the other two
     * lists, sends no qrytype. The map is cleared first, so only these keys are sent.
     */
    private void init(Context context) {
        dataMethod = R.string.u_customappdelqry_method;
        paraMap.clear();
        paraMap.put("pagesize", String.valueOf(pagesize));
        paraMap.put("curpageno", String.valueOf(curpageno));
        setOnItemClickListener(listViewOnItemClickListener );
    }
    
    protected void loadNextPageCondi() {
        // The counter is incremented before it is sent, so the next request asks for the page
        // after the last one loaded.
        paraMap.put("curpageno", String.valueOf(++curpageno));

    }
    
	/**相关性级别*/
	private String crosslevel;
	/**具体级别*/
	private String indirect;
    /**
     * These values come from the whole response, so the click check uses those of the latest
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
			Log.e("OnItemClickListener", map.toString());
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
			// Sends type "2" and request code 2 with trimmed extras. customid is included but
			// modpachno is not, so the result is matched by customid in delAdapter. The context
			// cast requires CustomCheckMainActivity as host.
			if (viewFlag) {
				Intent intent = new Intent(getContext(), CustomCheckOneActivity.class);
				Bundle bundle = new Bundle();
				//删除
				intent.putExtra("type", "2");
				bundle.putString("customname", CommonUtils.trim(map.get("customname")));
				bundle.putString("customid", CommonUtils.trim(map.get("customid")));
				bundle.putString("custcompanyname", CommonUtils.trim(map.get("custcompanyname")));
				bundle.putString("custcompanyid", CommonUtils.trim(map.get("custcompanyid")));
				bundle.putString("operid", CommonUtils.trim(map.get("operid")));
				intent.putExtras(bundle);
				((CustomCheckMainActivity)context).startActivityForResult(intent,2);
			}
		}
    };

}
