package com.lanleto.app.sign;

import android.content.Context;

public class CheckWorkPresenter {
    Context context;

    public CheckWorkPresenter(Context context) {
        this.context = context;
        // Runs during construction, so a subclass override of initView would see its own fields
        // still unset.
        initView();
    }

    public void initView() {
    }
}
