package com.lanleto.app.nissinknot.paged;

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
 * Title: NissPhotoDelFragment
 * */
public final class NissPhotoDelFragment extends Fragment {
	private static final String TAG = "MemoPhotoDelFragment";
	private static final String KEY_CONTENT = "TestFragmentDel:filepath";
	private Context ctx;
	private Bundle bundle;
	private String filepath = "???";
	private ImageView imgView = null;

	public static NissPhotoDelFragment newInstance(String filepath, Context ctx, SessionApplication application,Bundle bundle) {
		NissPhotoDelFragment fragment = new NissPhotoDelFragment();
		fragment.filepath = filepath;
		fragment.ctx = ctx;
		fragment.bundle = bundle;
		return fragment;
	}
	
	/**
	 * Called from the adapter's instantiateItem, so a fragment the FragmentManager reuses shows
	 * the path for its current position.
	 */
	public void setProps(String filepath, Context ctx, SessionApplication application,Bundle bundle){
		this.filepath = filepath;
		this.ctx = ctx;
		this.bundle = bundle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			// Restore the path saved under KEY_CONTENT in onSaveInstanceState.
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
		String fullPath = filepath.replace("s_" + SessionApplication.getPackageName_() + "_", "");
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fullPath, opts);
		android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenMax = Math.max(dm.widthPixels, dm.heightPixels);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= screenMax) {
			sample *= 2;
		}
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = false;
		// Decodes the full-size file, not the "s_" copy, scaled down by a power-of-two sample
		// size to about the screen size. If decoding fails, decodeFile returns null and the view
		// is left without an image.
		Bitmap bitmap = BitmapFactory.decodeFile(fullPath,opts);
		imgView.setImageBitmap(bitmap);
		// ctx must be a NissPhotoDelCirclesActivity, or this cast throws. A tap on the image
		// closes it.
		final NissPhotoDelCirclesActivity curctx = (NissPhotoDelCirclesActivity) ctx;
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curctx.finish();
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
