package com.lanleto.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;

/**
 * 检查新版本：向服务器（http_version）取最新版本信息，
 * 应答 {"errorcode":"0","vercode":版本号,"vername":"版本名","apkname":"安装包名","downurl":"安装包地址","sharedownurl":"分享下载地址"}
 */
public class CheckNewVersion {
	/** 推荐分享时发给对方的下载地址 */
	public static String sharedownurl = "";
	private static String apkName = "";
	private Context context;
	private int verCode = -1;
	private String verName = "";
	private String downurl = "";

	public CheckNewVersion(Context context) {
		this.context = context;
	}

	public static String getApkName() {
		return apkName;
	}

	/** 从服务器取最新版本信息，成功时返回 true */
	public boolean getServerVerCode() {
		try {
			String json = CommonUtils.getContent(context.getString(R.string.w_ip) + context.getString(R.string.http_version));
			JSONObject ret = JSONObject.parseObject(json);
			if (ret == null || !"0".equals(ret.getString("errorcode"))) {
				return false;
			}
			verCode = ret.getIntValue("vercode");
			verName = CommonUtils.null2Empty(ret.getString("vername"));
			downurl = CommonUtils.null2Empty(ret.getString("downurl"));
			apkName = CommonUtils.null2Empty(ret.getString("apkname"));
			sharedownurl = CommonUtils.null2Empty(ret.getString("sharedownurl"));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 有比当前安装版本新的版本时，在主线程提示下载并返回 true；没有新版本或取不到版本信息时返回 false
	 *
	 * @param manual 用户手动检查；自动检查在没有网络时不发请求
	 */
	public boolean doCheckNewVersion(boolean manual) {
		if (!manual && !CommonUtils.isNetOk(context)) {
			return false;
		}
		if (!getServerVerCode()) {
			return false;
		}
		int current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (verCode <= current) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				new AlertDialog.Builder(context).setTitle("软件更新")
						.setMessage("发现新版本 " + verName + "，是否下载更新？")
						.setPositiveButton("更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downurl));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						}).setNegativeButton("暂不更新", null).show();
			}
		});
		return true;
	}
}
