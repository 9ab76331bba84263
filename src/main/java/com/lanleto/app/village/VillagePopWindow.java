package com.lanleto.app.village;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanleto.R;
import com.lanleto.bean.PosInfo;
import com.lanleto.utils.CommonUtils;

/**
 * Drop-down menu shown from the village map. btn1 passes the current position to VillageAddAc and
 * btn3 opens VillageListAc.
 */
public class VillagePopWindow extends PopupWindow {

	private Activity mContext;
	private LinearLayout btn1, btn3;

	private View contentView = null;
	private PosInfo posInfo;
	private String sceneCustomId;
	private String sceneCustomName;
	
	public VillagePopWindow(Activity mContext) {
		super(mContext);
		this.mContext = mContext;
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.villiage_pop, null);
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);
		// A background drawable is set so that outside touches and Back can dismiss the window.
		setBackgroundDrawable(new BitmapDrawable());
		btn1 = (LinearLayout) contentView.findViewById(R.id.btn1);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    if (posInfo!=null &&posInfo.getLongitdue() != 0
						&& posInfo.getLatitude() != 0) {
					String desc = "";
					if (!CommonUtils.isEmpty(posInfo.getPosdesc())) {
						desc = posInfo.getPosdesc();
					}
				}
				// Coordinates and description are passed even when no fix has arrived. setPosInfo
				// must be called before this button is tapped.
				Intent in = new Intent(mContext,VillageAddAc.class);
				Bundle bundle = new Bundle();
				bundle.putDouble("longitude", posInfo.getLongitdue());
				bundle.putDouble("latitude", posInfo.getLatitude());
				bundle.putString("posdesc", posInfo.getPosdesc());
				in.putExtras(bundle);
				mContext.startActivity(in);
				dismiss();
				// Also closes the map screen, so Back from VillageAddAc does not return to it.
				mContext.finish();
			}
		});
		btn3 = (LinearLayout) contentView.findViewById(R.id.btn3);
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, VillageListAc.class);
				// Unlike btn1, this leaves the map screen open underneath.
				in.putExtra("flag", 2);
				mContext.startActivity(in);
				dismiss();
			}
		});
	}
	
	public PosInfo getPosInfo() {
		return posInfo;
	}

	/**
	 * Kept by reference, so later fixes written into the map's PosInfo are seen when a button is
	 * tapped.
	 */
	public void setPosInfo(PosInfo posInfo) {
		this.posInfo = posInfo;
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
