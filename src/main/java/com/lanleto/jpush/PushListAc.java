/*
 * Shows the user's pushed messages as a paged list fetched from the server. onCreate wires up the
 * title bar and the list, then loads page 1 if the network is up. Each footer load-more raises
 * curpage and fetches the next page. getDataFromService posts the page size, credentials and page
 * number. Page 1 replaces the list and adapter, while later pages append to datalist and refresh
 * the adapter. A failed later page rolls curpage back so that the next load-more asks for the same
 * page again.
 */
package com.lanleto.jpush;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PushListAc extends CommonActivity implements View.OnClickListener, MyPullListViewNew.OnFooterRefreshListener {

    /**
     * Sets the requested page size and also decides whether load-more stays open: a reply with at
     * least this many rows is treated as possibly followed by more.
     */
    private int pagesize = 20;
    /**
     * A 1-based page counter, raised before each load-more request and lowered only when a page
     * after the first fails.
     */
    private int curpage = 1;
    /**
     * Page 1 points this at the parsed list it hands to the new adapter. Later pages append to
     * that same object before calling notifyDataSetChanged.
     */
    List<PushDetailedModel> datalist = new ArrayList<PushDetailedModel>();
    PushAdapter adapter;
    @ViewInject(R.id.title_left)
    RelativeLayout title_left;
    @ViewInject(R.id.title_right)
    RelativeLayout title_right;
    @ViewInject(R.id.title_text)
    TextView title_text;
    @ViewInject(R.id.listView)
    MyPullListViewNew listView;
    @ViewInject(R.id.centerloading)
    ProgressBar centerloading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_overwork_list);
        // Must run after setContentView so the annotated fields are looked up in the inflated
        // layout rather than left null.
        ViewUtils.inject(this);
        title_left.setOnClickListener(this);
        title_text.setText("消息列表");
        title_left.setVisibility(View.VISIBLE);
        title_text.setVisibility(View.VISIBLE);
        listView.setNoHeader();
        listView.setOnFooterRefreshListener(this);
        // When the network is down at start, only a toast is shown and nothing triggers a later
        // fetch from here.
        if (CommonUtils.isNetOk(PushListAc.this)) {
            getDataFromService();
        } else {
            showToast("网络异常");
        }
    }

    @Override
    public void onLoadMore() {
        // The counter moves before the request and onFailure undoes it. For example, if page 3
        // fails, curpage returns to 2 and the next load-more requests 3 again.
        curpage++;
        getDataFromService();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void getDataFromService() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("pagesize", pagesize + "");
        params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
        params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
        params.addBodyParameter("m", "qry");
        params.addBodyParameter("currentpage", curpage + "");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                getString(R.string.w_ip) + getString(R.string.http_jpush),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        centerloading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        centerloading.setVisibility(View.GONE);
                        // A failed first page keeps curpage at 1 and leaves the footer state
                        // untouched.
                        if (curpage > 1) {
                            curpage--;
                            listView.setLoadMoreComplete(false);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        centerloading.setVisibility(View.GONE);
                        if (CommonUtils.isNotEmpty(arg0.result)) {
                            PushListModel model = new PushListModel();
                            // The empty instance created just above is discarded. If the parse
                            // gives null or an errorcode other than "0", the only visible change
                            // is the hidden spinner.
                            model = JSON.parseObject(arg0.result, PushListModel.class);
                            if (model != null && "0".equals(model.getErrorcode())) {
                                if (curpage == 1) {
                                    datalist = model.getDatalist();
                                    listView.setVisibility(View.VISIBLE);
                                    adapter = new PushAdapter(PushListAc.this, datalist);
                                    listView.setAdapter(adapter);
                                } else {
                                    datalist.addAll(model.getDatalist());
                                    adapter.notifyDataSetChanged();
                                }

                                // With pagesize 20, a page of 20 rows passes false to
                                // setLoadMoreComplete, while 19 rows, no rows or a missing list
                                // pass true. A full final page therefore leads to one more request
                                // that returns fewer rows.
                                if (model.getDatalist() != null && model.getDatalist().size() >= pagesize) {
                                    listView.setLoadMoreComplete(false);
                                } else
                                    listView.setLoadMoreComplete(true);
                            }
                        }
                    }
                });
    }

}
