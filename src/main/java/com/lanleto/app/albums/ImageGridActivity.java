package com.lanleto.app.albums;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.AlbumHelper;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Picture picker grid. On confirm it adds the chosen paths to Bimp.drr and writes resized copies,
 * plus thumbnails, under an external-storage folder chosen by the "from" extra.
 */
public class ImageGridActivity extends CommonActivity {
	public final String TAG = getClass().getSimpleName();
	AlbumHelper helper;
	GridView gridView;
	ImageGridAdapter adapter;
	Button bt;
	private Bundle bundle;
	List<ImageItem> dataList;
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showToast(R.string.upload_pic_dist);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albums_activity_image_grid);
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
        title_bean.setText(R.string.albums_images_choice_title);
		bundle = getIntent().getExtras();
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);
		initView();
		bt = (Button) findViewById(R.id.bt);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> list = new ArrayList<String>();
				ArrayList<String> procList = new ArrayList<String>();
				Collection<String> c = adapter.map.values();
				Iterator<String> it = c.iterator();
				for (; it.hasNext();) {
					list.add(it.next());
				}
				for (int i = 0; i < list.size(); ++i)
				{
					// Bimp.drr holds at most 9 paths. Selections past that are dropped and are not
					// saved.
					if (Bimp.drr.size() < 9) {
						Bimp.drr.add(list.get(i));
						procList.add(list.get(i));
					}
				}
				// Only the paths actually added to Bimp.drr are copied to storage.
				setResult(RESULT_OK);
				pic_get(procList);
				finish();
			}

		});

	}
	/**
	 * 保存图片到sd卡的制定文件夹里面
	 * @param procList
	 */
	private void pic_get(ArrayList<String> procList) {
		
		try {
			if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {	
					File sdCardDir = Environment.getExternalStorageDirectory() ;
					String dirPath="";
					// A "from" value not listed here leaves dirPath empty, so files go directly
					// into the package folder.
					String fromAct = bundle.getString("from");
					if("memo".equals(fromAct))
					{
						dirPath = "/upload";
					}else if("diarysummary".equals(fromAct))
					{
						dirPath = "/diarys_upload";
					}else if("sign".equals(fromAct))
					{
						dirPath = "/sign_upload";
					}else if("niss".equals(fromAct))
					{
						dirPath = "/niss_upload";
					}
					String baseDir =sdCardDir.getCanonicalPath()+ File.separator+SessionApplication.getPackageName_()+dirPath;
		     		File dir = new File(baseDir);
		     		if(!dir.exists())
				     	{
				     		dir.mkdirs();
				     	}
		     		for(String img_path : procList)
		     		{
		     			String format= img_path.substring(img_path.lastIndexOf(".")+1);
		     			BitmapFactory.Options opts = new BitmapFactory.Options(); 
		     			// The first decode reads only the image size, so the sample size can be
		     			// chosen before any pixels are loaded.
		     			opts.inJustDecodeBounds = true;
		     			BitmapFactory.decodeFile(img_path, opts);
		     			 opts.inSampleSize = ImageUtils.computeSampleSize(opts, -1, 1280, 800);
		     			opts.inJustDecodeBounds = false;
		     			Bitmap bitmap1 = BitmapFactory.decodeFile(img_path,opts);
		     			// Bitmaps over 120 KB in memory (row bytes × height) are shrunk again. For
		     			// example, 800 rows × 3200 bytes = 2,560,000 bytes, which exceeds 122,880.
		     			if((bitmap1.getRowBytes()*bitmap1.getHeight())>120*1024)
		     			{
		     				bitmap1 = ImageUtils.comp(bitmap1,1280f,800f);
		     			}
		     			
		     	     	Bitmap.CompressFormat formatye = Bitmap.CompressFormat.JPEG;
		     	     	// Any extension other than jpg/jpeg/png is encoded as JPEG but keeps its
		     	     	// own extension in the file name.
		     	     	if("jpg".equalsIgnoreCase(format)||"jpeg".equals(format))
		     	     	{
		     	     	formatye = Bitmap.CompressFormat.JPEG; 
		     	     	}else if("png".equalsIgnoreCase(format))
		     	     	{
		     	     	formatye = Bitmap.CompressFormat.PNG; 
		     	     	}
		     	     	// Time plus a random string keeps names distinct for images saved within
		     	     	// the same second.
		     	     	String nowDateTime = DateUtils.nowDateTime()+CommonUtils.getRandomStr();
		     	     	String outFileName = nowDateTime+"."+format;
		     	     	FileOutputStream out = new FileOutputStream(baseDir+"/"+outFileName);
		     			bitmap1.compress(formatye, 80, out);
		     			out.close();
		     			System.gc();
		     	     	// A thumbnail is cut from the file just written and saved beside it with
		     	     	// the prefix "s_<package>_".
		     	     	Bitmap bitmap2 = ImageUtils.cutOut(baseDir+"/"+outFileName,70);
		     	     	FileOutputStream outsmall = new FileOutputStream(baseDir+"/"+"s_"+SessionApplication.getPackageName_()+"_"+outFileName);
		     	     	bitmap2.compress(formatye, 90, outsmall);
		     			outsmall.close();
		     		}
		     
				}
			else
            {
                showToast(R.string.sd_no_right);
            }
				
		} catch (Exception e) {

			e.printStackTrace();
			for (String p : procList) {
				Bimp.drr.remove(p);
			}
			setResult(RESULT_CANCELED);
		}
	}
	private void initView() {

		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		adapter = new ImageGridAdapter(ImageGridActivity.this, dataList,
				mHandler);
		gridView.setAdapter(adapter);
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			@Override
			public void onListen(int count) {
				// The label becomes the finish text followed by the selected count in parentheses.
				bt.setText(getString(R.string.finish) + "(" + count + ")");
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.notifyDataSetChanged();
			}

		});

	}


	@Override
    public void return_btn(View v) {

		finish();
	}
}
