package com.lanleto.app.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.sign.checkwork.CheckWorkAc;
import com.lanleto.app.sign.visit.VisitSignMainAc;
import com.lanleto.common.CommonActivity;

public class WorkSignHomeAty extends CommonActivity implements View.OnClickListener {

    TextView itemone,itemtwo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_sign_main);
        // The title views are hidden and relabelled only after initTitle has run.
        initTitle();
        title_add.setVisibility(View.GONE);
        title_ok.setVisibility(View.GONE);
        title_bean.setText(R.string.gongzuo_qiandao);

        itemone=(TextView)findViewById(R.id.itemone);
        itemtwo=(TextView)findViewById(R.id.itemtwo);

        // Builds whose w_ip string contains "lh" relabel both entries. Other builds keep the text
        // from the layout.
        if(getString(R.string.w_ip).contains("lh")){
            itemone.setText("单位签到");
            itemtwo.setText("外出签到");
        }

        findViewById(R.id.chek_work_rl).setOnClickListener(this);
        findViewById(R.id.visit_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Each case has its own braces so that both can declare a local named intent.
            case R.id.chek_work_rl:
            {

                Intent intent=new Intent(this, CheckWorkAc.class);
                startActivity(intent);

            }
            break;
            case R.id.visit_rl:
            {
                Intent intent=new Intent(this, VisitSignMainAc.class);
                startActivity(intent);
            }
            break;
        }
    }
}
