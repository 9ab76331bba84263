package com.lanleto.app.cv;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CVOperWorkAc extends CommonActivity implements View.OnClickListener {
    @ViewInject(R.id.title_left)
    RelativeLayout title_left;

    @ViewInject(R.id.title_text)
    TextView titleText;

    @ViewInject(R.id.addbtn)
    RelativeLayout addbtn;
    @ViewInject(R.id.content)
    LinearLayout content;

    /**
     * Injection binds the fields to views in ac_cv_work. This class attaches no listeners, so
     * nothing here routes clicks to onClick.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_cv_work);
        ViewUtils.inject(this);
    }

    public void onClick(View v) {
    }
}
