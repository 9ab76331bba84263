package com.lanleto.app.cv;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Basic-info form. The two gender labels behave as a pair of exclusive toggles. Only the click
 * handlers below link them, and the chosen value is not stored anywhere else.
 */
public class CVOperInfoAc extends CommonActivity implements View.OnClickListener {
    @ViewInject(R.id.title_text)
    TextView titleText;
    @ViewInject(R.id.title_left)
    RelativeLayout title_left;

    @ViewInject(R.id.nan)
    TextView nan;
    @ViewInject(R.id.nv)
    TextView nv;
    @ViewInject(R.id.nameedit)
    EditText nameedit;
    @ViewInject(R.id.biysjtext)
    TextView biysjtext;
    @ViewInject(R.id.phoneedit)
    EditText phoneedit;
    @ViewInject(R.id.biyxxedit)
    EditText biyxxedit;
    @ViewInject(R.id.peixedit)
    EditText peixedit;
    @ViewInject(R.id.cstext)
    TextView cstext;
    @ViewInject(R.id.shenfen)
    EditText shenfen;
    @ViewInject(R.id.xueli)
    EditText xueli;
    @ViewInject(R.id.jiguan)
    EditText jiguan;
    @ViewInject(R.id.hunyinedit)
    EditText hunyinedit;
    @ViewInject(R.id.zhigedit)
    EditText zhigedit;
    @ViewInject(R.id.hukouedit)
    EditText hukouedit;
    @ViewInject(R.id.shengyedit)
    EditText shengyedit;
    @ViewInject(R.id.zhengzedit)
    EditText zhengzedit;
    @ViewInject(R.id.xiandzedit)
    EditText xiandzedit;
    @ViewInject(R.id.dananedit)
    EditText dananedit;
    @ViewInject(R.id.hujidzedit)
    EditText hujidzedit;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_cvperson_info);
        // Injection must come after setContentView, because the annotated fields are looked up in
        // the inflated layout. Before it, every field is null.
        ViewUtils.inject(this);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("基本信息");
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(this);
        nan.setOnClickListener(this);
        nv.setOnClickListener(this);
    }

    /**
     * The back area closes the screen. A click on nan or nv marks that label as selected and the
     * other as unselected.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.nv:
                // Both labels are reset on every click, so clicking the same label again leaves
                // the same state. The selection exists only as the icon and text colour.
                Drawable woman = getResources().getDrawable(R.drawable.resume_icon_woman);
                nv.setCompoundDrawablesWithIntrinsicBounds(woman, null, null, null);
                nv.setTextColor(getResources().getColor(R.color.text_black_3));
                Drawable manun = getResources().getDrawable(R.drawable.resume_icon_man_unselected);
                nan.setTextColor(getResources().getColor(R.color.text_gray));
                nan.setCompoundDrawablesWithIntrinsicBounds( manun, null, null, null);
                break;
            case R.id.nan:
                Drawable drawable = getResources().getDrawable(R.drawable.resume_icon_man);
                nan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                nan.setTextColor(getResources().getColor(R.color.text_black_3));
                Drawable drawablen = getResources().getDrawable(R.drawable.resume_icon_woman_unselected);
                nv.setTextColor(getResources().getColor(R.color.text_gray));
                nv.setCompoundDrawablesWithIntrinsicBounds(drawablen, null, null, null);
                break;
        }
    }
}
