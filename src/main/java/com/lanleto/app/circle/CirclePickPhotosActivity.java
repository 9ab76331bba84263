package com.lanleto.app.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.utils.AlbumHelper;
import com.lanleto.utils.AlbumSourceDataInfo;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DensityUtil;
import com.lanleto.utils.ImageSourceDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//选择相片
/*
 * 圈子上传图片
 */
public class CirclePickPhotosActivity extends Activity implements View.OnClickListener {
	AlbumHelper helper; 
	public List<AlbumSourceDataInfo> dataList;
	GridView gridView;
	PickPhotosAdapter adapter;// 自定义的适配器

	public TextView titleText;
	public TextView title_ok;
	private RelativeLayout title_left;

	private Button pick_photo_album_select_btn;
	private PopupWindow popWindow;

	private PickPhotoSelectAlbumAdapter albumAdapter;
	private ListView listViewMenu;
	private RelativeLayout title_add_layout;
	private ImageView title_add;
	private LinearLayout gridviewLayout;
    int dataindex = 0;//当前相册下标
	/**
	 * The upper bound on picks starts at 6 and is reduced by the caller's "count" extra. For
	 * example, "2" leaves 4. A non-numeric "count" makes parseInt throw.
	 */
	public int maxSize = 6;
	public StringBuffer selectImagesIdArr;
	public StringBuffer selectImagesPathArr;
	public StringBuffer selectThumbPathArr;
	public Map<String, String> picInfoMap = new HashMap<String, String>();
	public HashMap<String, Map<String, String>> picsMap = new HashMap<String, Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_photos);        
		helper = new AlbumHelper();
		helper.init(this);
		dataList = new ArrayList<AlbumSourceDataInfo>();
		
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("\u9009\u62e9\u7167\u7247");
		title_add_layout = (RelativeLayout) findViewById(R.id.title_right);
		title_add_layout.setVisibility(View.GONE);
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setText("\u5b8c\u6210");
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setBackgroundResource(R.drawable.layout_answer_unselected);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_left.setOnClickListener(this);
		title_ok.setOnClickListener(this);
		initData();
		initWidget();
	}

	// 初始化
	private void initData() {
		selectImagesPathArr = new StringBuffer();
		selectThumbPathArr  = new StringBuffer();
		selectImagesIdArr   = new StringBuffer();
		dataList =  helper.getImagesBucketList(false);
		Intent intent = this.getIntent();
		
		if(intent.getStringExtra("count")!=null)
			maxSize-=Integer.parseInt(intent.getStringExtra("count"));
		if (dataList != null && dataList.size() > 0) {
			int i = 0;
			String selectId[] = null;
//			不管三七二十一，先把所有图片状态初始化为未选中
			for (int k = 0; k < dataList.size(); k++) {
				dataList.get(k).isSelected = false;							//初始相册文件夹	
				List<ImageSourceDataInfo> imageListTemp = dataList.get(k).imageList;
				for(int m = 0;m<imageListTemp.size();m++)
				{
					dataList.get(k).imageList.get(m).isSelected = 0;//初始状态下所有图片都没有被选过
					ImageSourceDataInfo imageSourceDataInfo = imageListTemp.get(m);
					if(i!=0)
					{
						for(int n=0;n<selectId.length;n++)
						{
							if(imageSourceDataInfo.imageId.equals(selectId[n]))
							{
								dataList.get(k).imageList.get(m).isSelected = n+1;
							}
						}
					}
				}
			}
			// The first album is marked current, matching dataindex's starting value of 0.
			dataList.get(0).isSelected = true;
		} else 
		{
			// With no albums, nothing is marked. initWidget then shows a toast instead of building
			// the grid.
			return ;
		}
		
	}
	// 初始化控件，用于显示相册资源文件和相册文件夹地址
	private void initWidget() {
		gridviewLayout= (LinearLayout) findViewById(R.id.gridviewLayout);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉默认点击图片出现的拉伸效果
		pick_photo_album_select_btn = (Button) findViewById(R.id.pick_photo_album_select_btn);
		if (dataList != null && dataList.size() > 0) {
			List<ImageSourceDataInfo>  imageLists = new ArrayList<ImageSourceDataInfo>();
			if(dataList.get(dataindex).imageList!=null&& dataList.get(dataindex).imageList.size()>0)
			{
				// Fills a new list in reverse so the album's own list keeps its order. For
				// example, [a, b, c] is shown as c, b, a.
				for (int i = dataList.get(dataindex).imageList.size()-1; i>=0; i--) {
					imageLists.add(dataList.get(dataindex).imageList.get(i));
				}
			
				adapter = new PickPhotosAdapter(this,gridView,imageLists);
			}else
			{
				// A null or empty image list is handed to the adapter as is.
				adapter = new PickPhotosAdapter(this,gridView,dataList.get(dataindex).imageList);
			}			
			gridView.setAdapter(adapter);

			pick_photo_album_select_btn.setText(dataList.get(dataindex).bucketName);

			pick_photo_album_select_btn.setOnClickListener(this);
		} 
		else
		{
			Toast.makeText(this, "\u76f8\u518c\u4e2d\u8fd8\u6ca1\u6709\u56fe\u7247", Toast.LENGTH_SHORT).show();
		}

	}

	// 显示文件夹列表
	private void showAlbumSelectDialog(View v)
	{
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = mLayoutInflater.inflate(R.layout.pick_photos_ablum, null, false);
		popWindow = new PopupWindow(vPopWindow, 0, 0, true);
		popWindow.setWidth(LayoutParams.MATCH_PARENT);
		popWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popWindow.setAnimationStyle(R.style.popwin_anim_bottom_style);
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);		
		popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.nonecolor));
		listViewMenu = (ListView) vPopWindow.findViewById(R.id.pick_photo_listview);
		albumAdapter = new PickPhotoSelectAlbumAdapter(this, dataList);
		// With more than 4 albums, the popup is capped at three quarters of the screen height. For
		// example, a 1920 px screen gives 1440 px. Otherwise it wraps its content.
		if(dataList.size()>4)
		{
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取分辨率
			int height = dm.heightPixels;
			popWindow.setHeight(height * 3 / 4);
		}
		listViewMenu.setAdapter(albumAdapter);

		int location[] = new int[2];
		v.getLocationOnScreen(location);
		// Anchored to the bottom and lifted 45 dp, converted to pixels for this display.
		popWindow.showAtLocation(v, Gravity.BOTTOM, 0, DensityUtil.dip2px(this, 45));
		popWindow.update();
		listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The old album's flag must be cleared before dataindex moves. Otherwise two
				// albums stay marked.
				dataList.get(dataindex).isSelected = false;
				dataList.get(position).isSelected = true;
				dataindex=position;
				popWindow.dismiss();
				pick_photo_album_select_btn.setText(dataList.get(dataindex).bucketName);
				List<ImageSourceDataInfo>  imageLists = new ArrayList<ImageSourceDataInfo>();
				if(dataList.get(dataindex).imageList!=null&& dataList.get(dataindex).imageList.size()>0)
				{
					for (int i = dataList.get(dataindex).imageList.size()-1; i>=0; i--) {
						imageLists.add(dataList.get(dataindex).imageList.get(i));
					}
				
					adapter = new PickPhotosAdapter(CirclePickPhotosActivity.this,gridView,imageLists);
				}else
				{
					adapter = new PickPhotosAdapter(CirclePickPhotosActivity.this, gridView,dataList.get(dataindex).imageList);
				}
				gridView.setAdapter(adapter);				
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Resets the shared image cache limit to one sixth of the maximum heap and empties it. For
		// example, a 192 MB heap gives a 32 MB limit.
		SessionApplication.getInstance().memoryCache.setLimit(Runtime.getRuntime().maxMemory() / 6);
		SessionApplication.getInstance().memoryCache.clear();
		this.dataList = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
				finish();
			break;

		case R.id.title_ok: 
			// The launching intent is reused, so its original extras, such as "count", come back
			// with the result.
			Intent intent=getIntent();
			Bundle bundle = new Bundle();
					// Gathers picked images from every album, keyed by pick order as a string. If
					// two images share an order number, the later one overwrites the earlier. Each
					// stored value ends with a comma.
					for(int k=0;k<dataList.size();k++)
					{
						List<ImageSourceDataInfo> imageListTemp = dataList.get(k).imageList;
						for(int m=0;m<imageListTemp.size();m++)
						{
							if(imageListTemp.get(m).isSelected>0) 
							{								
								picInfoMap = new HashMap<String, String>();
								picInfoMap.put("imageId", imageListTemp.get(m).imageId+",");
								picInfoMap.put("thumbnailPath", imageListTemp.get(m).thumbnailPath+",");
								picInfoMap.put("imagePath",imageListTemp.get(m).imagePath+",");								
								picsMap.put(imageListTemp.get(m).isSelected+"", picInfoMap);				
							}
						}
					}
					// Reads orders 1 to 6 so the output follows pick order. Orders above 6 are
					// never emitted.
					for(int n=1;n<=6;n++)
					{							
						if(picsMap.containsKey(n+""))
						{
							Map<String, String> picInfoTemp = picsMap.get(n+"");
							selectImagesIdArr.append(picInfoTemp.get("imageId"));
							selectThumbPathArr.append(picInfoTemp.get("thumbnailPath"));
							selectImagesPathArr.append(picInfoTemp.get("imagePath"));							
						}
					}
  			
  			// Drops the trailing comma. For example, "p1,p2," becomes "p1,p2". An empty buffer
  			// stays "".
  			String pathsStr     = selectImagesPathArr.toString();
  			String selectImagesPath = "";
  			if(CommonUtils.isNotEmpty(pathsStr))
      			 selectImagesPath = pathsStr.substring(0,pathsStr.length()-1);
      		
         	String thumbStr     = selectThumbPathArr.toString();
         	String selectThumbPath = "";
  			if(CommonUtils.isNotEmpty(thumbStr))
      			 selectThumbPath = thumbStr.substring(0,thumbStr.length()-1);
  			
         	String idStr        = selectImagesIdArr.toString();
         	String selectImagesId ="";
  			if(CommonUtils.isNotEmpty(idStr))
      			 selectImagesId = idStr.substring(0,idStr.length()-1);
  			
  			// The three result keys are only set when both ids and paths are non-empty. Otherwise
  			// RESULT_OK is still returned, without them.
  			if(!CommonUtils.isEmpty(selectImagesId)&&!CommonUtils.isEmpty(selectImagesPath))
  			{
  				bundle.putString("imageIds",selectImagesId);
	  			bundle.putString("imageThumbPaths",selectThumbPath);
	  			bundle.putString("imagePaths",selectImagesPath);
  			}
  			  intent.putExtras(bundle);     
  			  setResult(RESULT_OK, intent);   	            
			  finish();   			

			break;
		case R.id.pick_photo_album_select_btn:
			showAlbumSelectDialog(v);
			break;

		default:
			break;
		}

	}

}
