package com.lanleto.app.nissinknot.page;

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
 * Title: 留言详情显示单张图片
 * 
 */
public final class NissPhotoFragment extends Fragment {
	private static final String KEY_CONTENT = "TestFragment:Content";
	private static final String KEY_FORMAT = "TestFragment:Format";
	private static final String KEY_TEXT = "TestFragment:Text";
	private Context ctx;
	private SessionApplication application;
	private String photoid = "???";
	private PhotoView imgView = null;
	private String format = "";
	private String content = "";

	/**
	 * Values go into fields, not fragment arguments. photoid, format and text are written to the
	 * saved state; after the fragment is recreated, ctx and application are taken from the
	 * hosting activity.
	 */
	public static NissPhotoFragment newInstance(String photoid, String format,
			String momoText, Context ctx, SessionApplication application) {
		NissPhotoFragment fragment = new NissPhotoFragment();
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
			// Restore the photo id saved under KEY_CONTENT in onSaveInstanceState.
			photoid = savedInstanceState.getString(KEY_CONTENT);
			format = savedInstanceState.getString(KEY_FORMAT);
			content = savedInstanceState.getString(KEY_TEXT);
		}
		if (ctx == null) {
			ctx = getActivity();
		}
		if (application == null) {
			application = (SessionApplication) getActivity().getApplication();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout rootLayout = (FrameLayout) inflater.inflate(
				R.layout.cmmemo_onepic_fragment, null);
		imgView = (PhotoView) rootLayout.findViewById(R.id.imageView); // 留言，多张图片的时候用到
		imgView.setAdjustViewBounds(true);
		// Posting the load puts it on a later turn of the main loop, after this method has
		// returned the layout.
		NissPhotoCirclesActivity.myHandler.post(new Runnable() {
			@Override
			public void run() {
				NissPhotoCirclesActivity.asynImageLoader.showImageAsyn(imgView,
						CommonUtils.getImageGetURL("10", photoid, application,
								ctx), R.drawable.default_big_img, "10", format);
			}
		});
		// ctx must be a NissPhotoCirclesActivity, or this cast throws.
		final NissPhotoCirclesActivity curctx = (NissPhotoCirclesActivity) ctx;
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curctx.finish();
			}
		});
		// A plain click and a photo tap both close the hosting activity.
		imgView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				getActivity().finish();
			}
		});
		imgView.setOnLongClickListener(new android.view.View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AlertDialog show = new AlertDialog.Builder(ctx)
								.setTitle("您的操作")
								.setItems(
										new String[] { "保存" },
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (which == 0) {
													String oSDCardDir = "";
													ContentResolver cr = ctx.getContentResolver();
													Drawable drawable = imgView.getDrawable();
													// The drawable is drawn into a new bitmap at its
													// intrinsic size. ARGB_8888 keeps transparency, and
													// RGB_565 is used only for opaque images. For
													// example, an opaque 800x600 image takes 800*600*2 =
													// 960000 bytes.
													Bitmap bitmap = Bitmap.createBitmap(
																	drawable.getIntrinsicWidth(),
																	drawable.getIntrinsicHeight(),
																	drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
													Canvas canvas = new Canvas(bitmap);
													drawable.setBounds(
																	0,
																	0,
																	drawable.getIntrinsicWidth(),
																	drawable.getIntrinsicHeight());
													drawable.draw(canvas);
													// insertImage returns the content URI string of the
													// new entry, or null on failure. The title is
													// getPackageName_(), "_", the current date, "." and
													// the format.
													oSDCardDir = android.provider.MediaStore.Images.Media
																	.insertImage(
																			cr,
																			bitmap,
																			SessionApplication.getPackageName_()
																			+ "_"+ DateUtils.nowDate()+"."
																			+ format,"");
													if (oSDCardDir == null){
														Toast.makeText(ctx, "保存图片失败", Toast.LENGTH_SHORT).show();
													}else {
														String[] proj = { MediaStore.Images.Media.DATA };
														// The content URI is resolved to a file path through
														// the DATA column, so the toast can show where the
														// file went.
														Cursor actualimagecursor = ((Activity) ctx).managedQuery(Uri .parse(oSDCardDir), proj, null,null, null);
														int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
														actualimagecursor.moveToFirst();
														oSDCardDir = actualimagecursor.getString(actual_image_column_index);
														if(actualimagecursor != null)
															try {
																// From API 14 the activity manages this cursor, so
																// it is closed by hand only on older versions.
																if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
																	actualimagecursor.close();
																}
															} catch (Exception e) {
															}
														Toast.makeText(ctx, "成功保存到"+oSDCardDir,Toast.LENGTH_SHORT).show();
													}
													// The bitmap is needed only for insertImage, so its
													// memory is released once the save is done.
													bitmap.recycle();
												} else {
													Toast.makeText(ctx, R.string.tips_error, Toast.LENGTH_SHORT).show();
												}
												dialog.dismiss();
											}
										}).show();
				show.setCanceledOnTouchOutside(true);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		TextView contentTV = (TextView) rootLayout .findViewById(R.id.content);
		contentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentTV.setText(content);
		return rootLayout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The photo id, format and text survive recreation.
		outState.putString(KEY_CONTENT, photoid);
		outState.putString(KEY_FORMAT, format);
		outState.putString(KEY_TEXT, content);
	}

}
