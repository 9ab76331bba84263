package com.lanleto.app.custom.person.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.sign.visit.page.VisitSignPhotoCirclesActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DensityUtil;
import com.lanleto.utils.download.AsynImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows thumbnails three per row and sets the GridView's own height to fit every row, so the grid
 * does not scroll inside its list row.
 */
public class Custom_OperSign_GridView_Adapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> datalist;
    private Context context;
    private GridView gridView;
    private AsynImageLoader asynImageLoader = new AsynImageLoader();

    private Handler handler = new Handler();

    private SessionApplication application;

    // 是否测量
    private boolean isCalc = false;

    private int imageWidth;

    private int marginLeftPx = 0;

    public Custom_OperSign_GridView_Adapter(Context context, ArrayList<HashMap<String, String>> datalist, GridView gridView, int marginLeftPx) {
        this.context = context;
        this.datalist = datalist;
        this.gridView = gridView;
        this.marginLeftPx = marginLeftPx;
        application = (SessionApplication) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (!isCalc) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // 总像素
            int imageTotalPx = screenWidth - DensityUtil.dip2px(context, 48) - marginLeftPx;
            // 所有图 间距
            int imageSpancePx = DensityUtil.dip2px(context, 4);
            // 一个宽度
            imageWidth = (imageTotalPx - imageSpancePx) / 3 - 5;
            // 行数
            int rows = 0;
            // 3个一行
            if (datalist.size() % 3 == 0) {
                rows = datalist.size() / 3;
            } else {
                rows = datalist.size() / 3 + 1;
            }
            ViewGroup.LayoutParams gridViewLayoutParams = gridView.getLayoutParams();
            // 全部图片高度
            gridViewLayoutParams.height = imageWidth * rows + DensityUtil.dip2px(context, (rows - 1) * 2);
            gridView.setLayoutParams(gridViewLayoutParams);
        }

        final ImageView view;
        if (convertView == null) {
            view = new ImageView(context);
            // imageWidth must already be set here; the sizing block above runs before any cell is
            // created.
            view.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
            convertView = view;
        } else {
            view = (ImageView) convertView;
        }

        // 图片ID
        final String id = datalist.get(position).get("id");
        // 图片后缀
        final String format = datalist.get(position).get("format");

        // id整体串
        final String photoidarr = datalist.get(position).get("photoidarr");
        // format整体串
        final String formatarr = datalist.get(position).get("formatarr");

        // Posted to the handler, so the load starts after getView returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 小图
                asynImageLoader.showImageAsyn(view, CommonUtils.getImageGetURL("9", id, application, context),
                        R.drawable.photo_small_bg, "9", format);
            }
        });

        // The viewer gets the tapped index as text plus the full id and format lists, so it can
        // page through every photo.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putString("index", position +"");
                b.putString("photoidarr", photoidarr);
                b.putString("formatarr", formatarr);
                intent.putExtras(b);
                intent.setClass(context, VisitSignPhotoCirclesActivity.class);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

}
