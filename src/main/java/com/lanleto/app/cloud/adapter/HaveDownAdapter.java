package com.lanleto.app.cloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.webkit.MimeTypeMap;

import com.lanleto.R;
import com.lanleto.app.cloud.ImageShowAc;
import com.lanleto.app.cloud.model.FileChooseModel;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Lists downloaded local files. Tapping a row opens it, images in ImageShowAc and everything else
 * through an ACTION_VIEW intent.
 */
public class HaveDownAdapter extends BaseAdapter {

	private List<FileChooseModel> dataList = new ArrayList<FileChooseModel>();
	private Context context;
	
	private HashMap<String,String> imgType = new HashMap<String,String>();
	private HashMap<String,String> videoType = new HashMap<String,String>();
	private HashMap<String,String> soundType = new HashMap<String,String>();
	
	BitmapUtils bitutil;
	
	public HaveDownAdapter(Context context, List<FileChooseModel> dataList) {
		this.context = context;
		this.dataList = dataList;
		initImgType();
		initSoundType();
		initVideoType();
		bitutil = new BitmapUtils(context);
	}
	
	/**
	 * 判断文件类型
	 * 1.图片
	 * 2.pdf
	 * 3.doc /xls
	 * 4.压缩
	 * 5.音频
	 * 6.视频
	 * 7.apk
	 * 8.ppt
	 * 9.txt
	 * 10.html
	 * 11.其它
	 */
	
	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the wrapped File, not the model, and getView casts it back.
		return dataList == null ? null : dataList.get(position).getFile();
	}

	@Override
	public long getItemId(int position) {
		return dataList == null ? 0 : position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ac_choose_file_item, null);
			viewHolder.chooseBtn = (ImageView) convertView.findViewById(R.id.chooseBtn);
			viewHolder.chooseItem = (RelativeLayout) convertView.findViewById(R.id.chooseItem);
			viewHolder.folderIcon = (ImageView) convertView.findViewById(R.id.folderIcon);
			viewHolder.folderName = (TextView) convertView.findViewById(R.id.folderName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		 final File file = (File)getItem(position);
		viewHolder.folderName.setText(file.getName());
		// The checkbox is hidden on every row, and this adapter never reads the checked flag.
		viewHolder.chooseBtn.setVisibility(View.GONE);
		if (file.isDirectory()) {
			viewHolder.folderIcon.setImageResource(R.drawable.icon_list_folder);
		} else {
			viewHolder.chooseBtn.setVisibility(View.GONE);
			// Uses the same first-match order as the other adapters. Substring tests catch "docx"
			// or "xlsx", the three sets need an exact extension, and "wmv" resolves to video
			// before sound.
			String extension = CommonUtils.endWith(file.getName());
			if (CommonUtils.isEmpty(extension)) {
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_unknown);
			}else if (extension.contains("txt")) {
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_txtfile);
			} else if (extension.contains("doc")) {
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_doc);

			} else if (extension.contains("xls")) {
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_excel);

			} else if (extension.contains("zip")||extension.contains("rar")) {
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_compressfile);

			} else if (extension.contains("apk")) {
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_apk);

			} else if (extension.contains("html")) {
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_html);

			} else if (extension.contains("pdf")) {
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_pdf);

			} else if (extension.contains("ppt")) {
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_ppt);

			}else if(imgType.containsKey(extension)){
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_image);
				// The placeholder icon is set first, then BitmapUtils replaces it with a thumbnail
				// loaded from the file path.
				bitutil.display(viewHolder.folderIcon, file.getPath());
			}else if(videoType.containsKey(extension)){
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_videofile);
			}else if(soundType.containsKey(extension)){
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_audiofile);
			}else{
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_unknown);
			}
		}
		// The listener is set on each bind so a recycled row opens its current file. context must
		// be an Activity, because both branches cast it to start the next screen.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extension is derived again on click. Only the image set decides the branch,
				// so directories and all other files go to ACTION_VIEW.
				String extension = CommonUtils.endWith(file.getName());
				if(imgType.containsKey(extension)){
					Intent intent = new Intent();
					intent.setClass(context, ImageShowAc.class);
					intent.putExtra("path", file.getPath());
					((Activity) context).startActivity(intent);
				}else{
					Intent intent = new Intent(Intent.ACTION_VIEW);  
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri uri = Uri.fromFile(file);
					String type = (file.isDirectory() || CommonUtils.isEmpty(extension)) ? null
							: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
					intent.setDataAndType(uri, type == null ? "*/*" : type);
					((Activity) context).startActivity(intent);
				}
				
			}
		});
		return convertView;
	}
	
	public void initImgType(){
		imgType.put("jpg", "jpg");
		imgType.put("gif", "gif");
		imgType.put("bmp", "bmp");
		imgType.put("jpeg", "jpeg");
		imgType.put("psd", "psd");
		imgType.put("eps", "eps");
		imgType.put("png", "png");
	}
	
	public void initVideoType(){
		videoType.put("mkv", "mkv");
		videoType.put("flv", "flv");
		videoType.put("rmvb", "rmvb");
		videoType.put("wmv", "wmv");
		videoType.put("mp4", "mp4");
		videoType.put("3gp", "3gp");
		videoType.put("avi", "avi");
	}
	
	public void initSoundType(){
		soundType.put("wav", "wav");
		soundType.put("mp3", "mp3");
		soundType.put("aif", "aif");
		soundType.put("rm", "rm");
		soundType.put("wmv", "wmv");
	}
	public class ViewHolder {
		ImageView folderIcon;
		ImageView chooseBtn;
		TextView folderName;
		RelativeLayout chooseItem;
	}
	
}
