package com.lanleto.app.sign.visit.paged;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanleto.R;
import com.lanleto.SessionApplication;

/**
 * 名称：VisitSignPhotoDelFragment 描述：查看图片
 * 
 * 
 */
public final class VisitSignPhotoDelFragment extends Fragment {

	private static final String TAG = "SignPhotoDelFragment";

	/**
	 * Only filepath survives a state save.
	 */
	private static final String KEY_CONTENT = "TestFragmentDel:filepath";
	private String filepath = "???";
	private Context ctx;
	private ImageView imgView = null;
	private Bundle bundle;

	public static VisitSignPhotoDelFragment newInstance(String filepath,
			Context ctx, SessionApplication application, Bundle bundle) {
		VisitSignPhotoDelFragment fragment = new VisitSignPhotoDelFragment();

		fragment.filepath = filepath;
		fragment.ctx = ctx;
		fragment.bundle = bundle;
		return fragment;
	}

	/**
	 * 设置属性
	 */
	public void setProps(String filepath, Context ctx,
			SessionApplication application, Bundle bundle) {
		this.filepath = filepath;
		this.ctx = ctx;
		this.bundle = bundle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			filepath = savedInstanceState.getString(KEY_CONTENT);
		}
		if (ctx == null) {
			ctx = getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(
				R.layout.cmmemo_del_options, null);
		imgView = (ImageView) linearLayout.findViewById(R.id.imageView);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// Shows the full-size image, found by stripping "s_<package>_" from the thumbnail path.
		// The file is decoded at full resolution.
		String bigfilepath = filepath.replace("s_"
				+ SessionApplication.getPackageName_() + "_", "");
		// decodeFile returns null for a missing or undecodable file. The view then shows no image.
		Bitmap bitmap = BitmapFactory.decodeFile(bigfilepath, opts);
		imgView.setImageBitmap(bitmap);
		/**
		 * 点击事件里面点击一下，关闭当前activity
		 */
		final VisitSignPhotoDelCirclesActivity curCtx = (VisitSignPhotoDelCirclesActivity) ctx;
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curCtx.finish();
			}
		});

		return linearLayout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, filepath);
	}
}
