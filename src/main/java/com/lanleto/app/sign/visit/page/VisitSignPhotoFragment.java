package com.lanleto.app.sign.visit.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.photoview.PhotoView;
import com.lanleto.photoview.PhotoViewAttacher;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;

/**
 * One page of the viewer, showing a remote photo by id. A tap closes the viewer, and a long press
 * offers to save the photo to the gallery.
 */
public final class VisitSignPhotoFragment extends Fragment {

	private static final String KEY_CONTENT = "TestFragment:Content";
	private static final String KEY_FORMAT = "TestFragment:Format";
	private String photoid = "???";
	private Context ctx;
	private PhotoView imgView = null;
	private String format = "";
	private String content = "";

	private SessionApplication application;

	/**
	 * Fields are assigned directly, so after the system recreates the fragment photoid and format
	 * come back through onSaveInstanceState, ctx and application are taken from the host activity,
	 * and content keeps its default.
	 */
	public static VisitSignPhotoFragment newInstance(String photoid,
			String format, String momoText, Context ctx,
			SessionApplication application) {
		VisitSignPhotoFragment fragment = new VisitSignPhotoFragment();

		fragment.content = momoText;
		fragment.photoid = photoid;
		fragment.format = format;
		fragment.application = application;
		fragment.ctx = ctx;

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			photoid = savedInstanceState.getString(KEY_CONTENT);
		}
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_FORMAT)) {
			format = savedInstanceState.getString(KEY_FORMAT);
		}
		if (ctx == null) {
			ctx = getActivity();
		}
		if (application == null
				&& getActivity().getApplication() instanceof SessionApplication) {
			application = (SessionApplication) getActivity().getApplication();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout rootLayout = (FrameLayout) inflater.inflate(
				R.layout.cmmemo_onepic_fragment, null);
		imgView = (PhotoView) rootLayout.findViewById(R.id.imageView);
		imgView.setAdjustViewBounds(true);

		// The load runs after onCreateView returns. It relies on
		// VisitSignPhotoCirclesActivity.myHandler having been assigned.
		VisitSignPhotoCirclesActivity.myHandler.post(new Runnable() {
			public void run() {

				VisitSignPhotoCirclesActivity.asynImageLoader.showImageAsyn(
						imgView, CommonUtils.getImageGetURL("8", photoid,
								application, ctx), R.drawable.default_big_img,
						"8", format);
			}
		});

		// ctx must be a VisitSignPhotoCirclesActivity, or this cast throws.
		final VisitSignPhotoCirclesActivity curCtx = (VisitSignPhotoCirclesActivity) ctx;

		imgView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				getActivity().finish();
			}
		});

		imgView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(ctx)
						.setTitle("您的操作")
						.setItems(new String[] { "保存" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										if (which == 0) {
											ContentResolver cr = curCtx
													.getContentResolver();
											Drawable drawable = imgView
													.getDrawable();
											// ARGB_8888 keeps transparency. RGB_565 uses half the
											// memory, e.g. 1000x800 needs 3.2 MB instead of 1.6
											// MB.
											Bitmap bitmap = Bitmap
													.createBitmap(
															drawable.getIntrinsicWidth(),
															drawable.getIntrinsicHeight(),
															drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
																	: Bitmap.Config.RGB_565);
											Canvas canvas = new Canvas(bitmap);
											drawable.setBounds(0, 0,
													drawable.getIntrinsicWidth(),
													drawable.getIntrinsicHeight());
											drawable.draw(canvas);
											// The title is the package name, "_", the current
											// date, "." and the page format. insertImage returns
											// the new content URI, or null on failure.
											String url = MediaStore.Images.Media
													.insertImage(
															cr,
															bitmap,
															SessionApplication
																	.getPackageName_()
																	+ "_"
																	+ DateUtils
																			.nowDate()
																	+ "."
																	+ format,
															"");
											if (url == null) {
												Toast.makeText(curCtx,
														"保存图片失败",
														Toast.LENGTH_SHORT)
														.show();
											} else {
												// Resolves the content URI to a file path through
												// the DATA column, for the toast text.
												String[] proj = { MediaStore.MediaColumns.DATA };
												Cursor actualimagecursor = ((Activity) curCtx)
														.managedQuery(
																Uri.parse(url),
																proj,
																null, null,
																null);
												int actual_image_column_index = actualimagecursor
														.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
												actualimagecursor
														.moveToFirst();
												url = actualimagecursor
														.getString(actual_image_column_index);
												// From ICE_CREAM_SANDWICH on, the cursor is left to
												// the activity, which manages cursors obtained from
												// managedQuery.
												try {
													if (actualimagecursor != null
															&& android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
														actualimagecursor
																.close();
													}
												} catch (Exception e) {

												}
												Toast.makeText(
														curCtx,
														"成功保存到" + url,
														Toast.LENGTH_SHORT)
														.show();
											}
											// Must stay after insertImage, which reads the
											// bitmap's pixels.
											bitmap.recycle();
										} else {
											Toast.makeText(curCtx,
													R.string.tips_error,
													Toast.LENGTH_SHORT).show();
										}
										dialog.dismiss();
									}
								}).show();
				alertDialog.setCanceledOnTouchOutside(true);
				return false;
			}
		});

		TextView contentTV = (TextView) rootLayout
				.findViewById(R.id.content);
		contentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentTV.setText(content);
		return rootLayout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only photoid and format are kept across a state save.
		outState.putString(KEY_CONTENT, photoid);
		outState.putString(KEY_FORMAT, format);
	}
}
