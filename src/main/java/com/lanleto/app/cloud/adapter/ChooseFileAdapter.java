package com.lanleto.app.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.cloud.model.FileChooseModel;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists local files for selection. Each row shows a name and a type icon, and plain files also get
 * a checkbox drawn from the model's checked flag.
 */
public class ChooseFileAdapter extends BaseAdapter {

	private List<FileChooseModel> dataList = new ArrayList<FileChooseModel>();
	private Context context;
	
	/**
	 * These are extension lookup sets. Only the keys are read, by exact match, so "rmvb" never
	 * hits the "rm" entry.
	 */
	private HashMap<String,String> imgType = new HashMap<String,String>();
	private HashMap<String,String> videoType = new HashMap<String,String>();
	private HashMap<String,String> soundType = new HashMap<String,String>();
	
	BitmapUtils bitutil;
	
	public ChooseFileAdapter(Context context, List<FileChooseModel> dataList) {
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
		// Returns the wrapped File rather than the model, and getView casts it back. The checked
		// state must be read from dataList directly.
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
			// The holder is kept as the row's tag so recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		File file = (File)getItem(position);
		viewHolder.folderName.setText(file.getName());
		// Directories hide the checkbox, so they can never show as selected.
		if (file.isDirectory()) {
			viewHolder.chooseBtn.setVisibility(View.GONE);
			viewHolder.folderIcon.setImageResource(R.drawable.icon_list_folder);
		} else {
			boolean check = dataList.get(position).isChecked();
			if (check) {
				viewHolder.chooseBtn.setImageResource(R.drawable.checkbox_checked);
			} else {
				viewHolder.chooseBtn.setImageResource(R.drawable.checkbox_unchecked);
			}
			viewHolder.chooseBtn.setVisibility(View.VISIBLE);
			
			String extension = CommonUtils.endWith(file.getName());
			// Checks run in this order and the first hit wins. The substring tests also catch
			// longer extensions, so "docx" gets the doc icon and "pptx" the ppt icon. Only the
			// three sets further down need an exact extension.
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
				// The image icon is set first as a placeholder while BitmapUtils loads the
				// thumbnail from the file path into the same view.
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_image);
				bitutil.display(viewHolder.folderIcon, file.getPath());
			}else if(videoType.containsKey(extension)){
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_videofile);
			}else if(soundType.containsKey(extension)){
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_audiofile);
			}else{
				viewHolder.folderIcon.setImageResource(R.drawable.icon_list_unknown);
			}
		}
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
