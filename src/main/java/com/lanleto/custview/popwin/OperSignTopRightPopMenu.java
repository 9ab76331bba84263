/*
 * Shows a popup of three button rows, each of which opens a sign screen from the host Activity and
 * then dismisses the popup. Before the user taps, the caller sets the position info and,
 * optionally, the scene flag with a customer id and name. The first button copies these into the
 * extras it passes on. The second and third both open the list screen and differ only in the
 * "flag" extra (1 or 2) and in whether a result is requested.
 */
package com.lanleto.custview.popwin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanleto.R;
import com.lanleto.app.sign.visit.VisitSignAddAty;
import com.lanleto.app.sign.visit.VisitSignListAty;
import com.lanleto.bean.PosInfo;
import com.lanleto.utils.CommonUtils;

@SuppressLint("ViewConstructor")
public class OperSignTopRightPopMenu extends PopupWindow {
    /**
     * Held as an Activity rather than a Context because the handlers call startActivityForResult
     * and finish on it.
     */
    private Activity mContext;
    private View contentView = null;
    private LinearLayout btn1, btn2, btn3;
    private PosInfo posInfo;
    private boolean fromScene = false;
    private String sceneCustomId, sceneCustomName;

    public OperSignTopRightPopMenu(Activity context) {
        super(context);
        this.mContext = context;
        // The layout is inflated with no parent, so its root layout params are not applied; the
        // popup's size comes from the two WRAP_CONTENT calls below.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.oper_sign_top_right_pop, null);
        this.setContentView(contentView);
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        // On older platform releases a PopupWindow closes on outside touches only when it has a
        // background. The empty BitmapDrawable therefore works with setOutsideTouchable so that a
        // tap outside the popup, or the back key, dismisses it.
        this.setBackgroundDrawable(new BitmapDrawable());
        btn1 = (LinearLayout) this.contentView.findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (posInfo != null && posInfo.getLongitdue() != 0 && posInfo.getLatitude() != 0 && !CommonUtils.isEmpty(posInfo.getPosdesc())) {

                }
                Intent in = new Intent(mContext, VisitSignAddAty.class);
                Bundle bundle = new Bundle();
                // Longitude, latitude and posdesc are added only when posInfo was set; otherwise
                // the add screen gets none of these keys.
                if (posInfo != null) {
                    bundle.putDouble("longitude", posInfo.getLongitdue());
                    bundle.putDouble("latitude", posInfo.getLatitude());
                    bundle.putString("posdesc", posInfo.getPosdesc());
                }
                // The scene keys are sent only while fromScene is true. If the flag is on but the
                // setters were never called, both keys are present with null values.
                if (fromScene) {
                    bundle.putString("sceneCustomid", sceneCustomId);
                    bundle.putString("sceneCustomname", sceneCustomName);
                }
                in.putExtras(bundle);
                mContext.startActivity(in);
                // The host Activity is finished as well, so leaving the add screen does not return
                // to it.
                dismiss();
                mContext.finish();
            }
        });
        btn2 = (LinearLayout) this.contentView.findViewById(R.id.btn2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, VisitSignListAty.class);
                in.putExtra("flag", 1);
                // Uses request code 0, so the outcome comes back to the host's onActivityResult.
                // btn3 opens the same screen with flag 2 and expects no result.
                mContext.startActivityForResult(in, 0);
                dismiss();
            }
        });
        btn3 = (LinearLayout) this.contentView.findViewById(R.id.btn3);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, VisitSignListAty.class);
                in.putExtra("flag", 2);
                mContext.startActivity(in);
                dismiss();
            }
        });
    }

    public PosInfo getPosInfo() {
        return posInfo;
    }

    public void setPosInfo(PosInfo posInfo) {
        this.posInfo = posInfo;
    }

    public boolean isFromScene() {
        return fromScene;
    }

    public void setFromScene(boolean fromScene) {
        this.fromScene = fromScene;
    }

    public String getSceneCustomId() {
        return sceneCustomId;
    }

    public void setSceneCustomId(String sceneCustomId) {
        this.sceneCustomId = sceneCustomId;
    }

    public String getSceneCustomName() {
        return sceneCustomName;
    }

    public void setSceneCustomName(String sceneCustomName) {
        this.sceneCustomName = sceneCustomName;
    }

}
