package com.lanleto.app.cloud.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.cloud.model.JsonModelQryContent;
import com.lanleto.custview.RoundProgressBar;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists shared files with their size, the operator name and a per-row download control driven by
 * the model's download status.
 */
public class FileMainAdapter extends BaseAdapter {

	private List<JsonModelQryContent> dataList = new ArrayList<JsonModelQryContent>();
	private Context context;
	
	private HashMap<String,String> imgType = new HashMap<String,String>();
	private HashMap<String,String> videoType = new HashMap<String,String>();
	private HashMap<String,String> soundType = new HashMap<String,String>();
	
	BitmapUtils bitutil;
	
	public FileMainAdapter(Context context, List<JsonModelQryContent> dataList) {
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
		// Unlike the local-file adapters, this returns the model itself.
		return dataList == null ? null : dataList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.ac_file_share_main_item, null);
			viewHolder.down = (TextView) convertView.findViewById(R.id.down);
			viewHolder.chooseItem = (RelativeLayout) convertView.findViewById(R.id.chooseItem);
			viewHolder.folderIcon = (ImageView) convertView.findViewById(R.id.folderIcon);
			viewHolder.folderName = (TextView) convertView.findViewById(R.id.folderName);
			viewHolder.size = (TextView) convertView.findViewById(R.id.size);//文件大小
			viewHolder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
			viewHolder.opername = (TextView) convertView.findViewById(R.id.opername);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final JsonModelQryContent model = (JsonModelQryContent)getItem(position);
		// Only the name part of the stored filename is shown. The full value is reused as the
		// relative download path under the user's folder.
		final File file = new File(model.getFilename());
		viewHolder.folderName.setText(file.getName());
		viewHolder.opername.setText(model.getOpername());
		String sizeType = "M";
		Double sizeM = 0.00;
		Double sizeBytes = 0.00;
		// An empty filesize leaves both sizes at zero, so the row shows "0.00K".
		if(CommonUtils.isNotEmpty(model.getFilesize())){
			sizeBytes = Double.parseDouble(model.getFilesize());
			sizeM = sizeBytes/1024/1024;
			
		}
		
		final DecimalFormat df = new DecimalFormat("######0.00"); 
		// Sizes below 100 KB are shown in K, larger ones in M. For example, 51200 bytes gives
		// "50.00K" and 2097152 bytes gives "2.00M". Exactly 102400 bytes already switches to
		// "0.10M".
		if(sizeBytes/1024<100){
			sizeType = "K";
			viewHolder.size.setText(df.format(sizeBytes/1024)+sizeType);
		}else{
			viewHolder.size.setText(df.format(sizeM)+sizeType);
		}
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
		}else if(videoType.containsKey(extension)){
			viewHolder.folderIcon.setImageResource(R.drawable.icon_list_videofile);
		}else if(soundType.containsKey(extension)){
			viewHolder.folderIcon.setImageResource(R.drawable.icon_list_audiofile);
		}else{
			viewHolder.folderIcon.setImageResource(R.drawable.icon_list_unknown);
		}
		
		// Status 0 offers a download, 1 shows the progress ring, 2 offers to resume and 3 marks
		// the file as downloaded. Any other value leaves the views as the recycled row last set
		// them.
		if(model.getDownstatus()==0){
			viewHolder.down.setVisibility(View.VISIBLE);
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.down.setText("下载");
		}else if(model.getDownstatus()==1){
			viewHolder.down.setVisibility(View.INVISIBLE);
			viewHolder.progressBar.setVisibility(View.VISIBLE);
		}else if(model.getDownstatus()==2){
			viewHolder.down.setVisibility(View.VISIBLE);
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.down.setText("继续");
		}else if(model.getDownstatus()==3){
			viewHolder.down.setVisibility(View.VISIBLE);
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.down.setText("已下载");
		}
		
		// The listener captures this holder and model, and the download callbacks later write
		// progress into this holder while it still shows this model.
		viewHolder.progressBar.setTag(model);
		final ViewHolder holder = viewHolder;
		viewHolder.down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is set to 1 before starting so the refresh shows the progress ring.
				// downloadFile sets it back to 0 if the target path is rejected.
				model.setDownstatus(1);//下载中   
				HttpHandler dhandler = null;
				downloadFile(model,dhandler,holder);
				notifyDataSetChanged();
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
		TextView  down;
		TextView folderName,size,opername;
		RoundProgressBar progressBar;
		RelativeLayout chooseItem;
	}
	
	private void downloadFile(final JsonModelQryContent model,HttpHandler handler,final ViewHolder viewHolder){
		String url = CommonUtils.getImageGetURL("19", model.getPasharefileinfoid(), SessionApplication.getInstance(), context);
		// Files go into a per-user folder on external storage whose name ends with the session's
		// mobile number.
		String baseDir = Environment.getExternalStorageDirectory()+"/keysoftdown"+SessionApplication.getInstance().getMobileno();
		String path = baseDir+"/"+model.getFilename();
		// A filename containing ".." can resolve outside baseDir. Such a download is refused and
		// the row returns to status 0.
		if (!isInsideDir(baseDir, path)) {
			model.setDownstatus(0);
			notifyDataSetChanged();
			return;
		}
		HttpUtils http = new HttpUtils();
		http.download(url, path,true,true,new RequestCallBack<File>(){
			@Override
			public void onStart() {
			
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				// An empty filesize falls back to the reported total, and decimal text is truncated.
				long tsize = CommonUtils.isNotEmpty(model.getFilesize()) ? (long) Double.parseDouble(model.getFilesize()) : total;
				if(current>0&&tsize>0&&viewHolder.progressBar.getTag()==model){
					// Multiplying before dividing keeps integer precision; for example, 512 of
					// 2048 bytes gives 25.
					viewHolder.progressBar.setProgress((int) ((100*current)/tsize));
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// Status 3 makes the refreshed row show "已下载".
				model.setDownstatus(3);
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				model.setDownstatus(2);
				notifyDataSetChanged();
			}
			
		});
	}
	
	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved first. The appended
	 * separator stops "/base2/x" from matching "/base", and baseDir itself does not count as
	 * inside. Any IOException counts as outside.
	 */
	private boolean isInsideDir(String baseDir, String path) {
		try {
			String basePath = new File(baseDir).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
}
