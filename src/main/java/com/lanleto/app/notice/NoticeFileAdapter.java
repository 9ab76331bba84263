package com.lanleto.app.notice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.cloud.ImageShowAc;
import com.lanleto.app.notice.model.NoticeFileModel;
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
 * Lists notice attachments. Each row's button follows the model's downstatus: 0 starts a download,
 * 1 shows the progress ring, 2 resumes, and 3 opens the saved file.
 */
public class NoticeFileAdapter extends BaseAdapter {
    private List<NoticeFileModel> dataList = new ArrayList<NoticeFileModel>();
    private Context context;
    BitmapUtils bitutil;

    /**
     * The three type maps must be filled before any getView call, because icon choice and the
     * image-or-intent decision on open both look extensions up in them.
     */
    public NoticeFileAdapter(Context context, List<NoticeFileModel> dataList) {
        this.context = context;
        this.dataList = dataList;
        initImgType();
        initSoundType();
        initVideoType();
        bitutil = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        // A null dataList counts as empty, so the list shows no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return dataList == null ? 0 : position;
    }

    public class ViewHolder {
        RoundProgressBar progressBar;
        TextView down;
        TextView opername;
        ImageView folderIcon;
        TextView folderName;
        TextView size;
        RelativeLayout chooseItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.ac_file_share_main_item, null);
            viewHolder.down = (TextView) convertView.findViewById(R.id.down);
            viewHolder.chooseItem = (RelativeLayout) convertView
                    .findViewById(R.id.chooseItem);
            viewHolder.folderIcon = (ImageView) convertView
                    .findViewById(R.id.folderIcon);
            viewHolder.folderName = (TextView) convertView
                    .findViewById(R.id.folderName);
            viewHolder.size = (TextView) convertView.findViewById(R.id.size);
            viewHolder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
            viewHolder.opername = (TextView) convertView.findViewById(R.id.opername);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // opername is hidden on every bind, so a recycled row never shows it.
        viewHolder.opername.setVisibility(View.GONE);
        final NoticeFileModel model = (NoticeFileModel) getItem(position);
        File file= new File(model.getFilename());

        // This must build the same per-user folder as downloadFile, or "open" looks somewhere
        // other than where the download wrote. There is no separator before the mobile number:
        // number N gives <external>/keysoftnoticeN.
        final String openFolder = Environment
                .getExternalStorageDirectory()
                + "/keysoftnotice"
                + SessionApplication.getInstance().getMobileno();
        final String openpath= openFolder
                + "/"+model.getFilename();
        final File openFile = new File(openpath);
        viewHolder.folderName.setText(file.getName());
        String sizeType = "M";
        Double sizeM = 0.0;
        Double sizeBytes = 0.0;
        // filesize is a byte count held as a string. When it is empty, the size shows as 0.00K.
        if (CommonUtils.isNotEmpty(model.getFilesize())) {
            sizeBytes = Double.parseDouble(model.getFilesize());
            sizeM = sizeBytes / 1024 / 1024;
        }
        DecimalFormat df = new DecimalFormat("######0.00");
        // Sizes under 100 KB show in K and larger ones in M. For example, 51200 bytes gives
        // "50.00K", and 102400 bytes gives "0.10M".
        if (sizeBytes / 1024 < 100) {
            sizeType = "K";
            viewHolder.size.setText(df.format(sizeBytes / 1024) + sizeType);
        } else
            viewHolder.size.setText(df.format(sizeM) + sizeType);

        // The first matching branch wins. The named types use substring tests, so "docx", "xlsx"
        // and "pptx" get the doc, excel and ppt icons. The three maps need an exact key. "wmv" is
        // in both videoType and soundType, and video is checked first.
        String fileExt= CommonUtils.endWith(file.getName());

        if (CommonUtils.isEmpty(fileExt)) {
            viewHolder.folderIcon
                    .setImageResource(R.drawable.icon_list_unknown);
        } else if (fileExt.contains("txt")) {
            viewHolder.folderIcon
                    .setImageResource(R.drawable.icon_list_txtfile);
        } else if (fileExt.contains("doc")) {
            viewHolder.folderIcon.setImageResource(R.drawable.icon_list_doc);
        } else if (fileExt.contains("xls")) {
            viewHolder.folderIcon.setImageResource(R.drawable.icon_list_excel);
        } else if (fileExt.contains("zip")
                || fileExt.contains("rar")) {
            viewHolder.folderIcon
                    .setImageResource(R.drawable.icon_list_compressfile);
        } else if (fileExt.contains("apk")) {
            viewHolder.folderIcon.setImageResource(R.drawable.icon_list_apk);
        } else if (fileExt.contains("html")) {
            viewHolder.folderIcon.setImageResource(R.drawable.icon_list_html);
        } else if (fileExt.contains("pdf")) {
            viewHolder.folderIcon.setImageResource(R.drawable.icon_list_pdf);
        } else if (fileExt.contains("ppt")) {
            viewHolder.folderIcon.setImageResource(R.drawable.icon_list_ppt);
        } else if (imgType.containsKey(fileExt)) {
            viewHolder.folderIcon.setImageResource(R.drawable.icon_list_image);
        } else if (videoType.containsKey(fileExt)) {
            viewHolder.folderIcon
                    .setImageResource(R.drawable.icon_list_videofile);
        } else if (soundType.containsKey(fileExt)) {
            viewHolder.folderIcon
                    .setImageResource(R.drawable.icon_list_audiofile);
        } else {
            viewHolder.folderIcon
                    .setImageResource(R.drawable.icon_list_unknown);
        }
        // The final copy lets the click listeners and the download callbacks reach this row's
        // views.
        final ViewHolder holder = viewHolder;
        viewHolder.progressBar.setTag(model);
        if (model.getDownstatus() == 0) {
            viewHolder.down.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.down.setText("下载");
            viewHolder.down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is set to 1 before re-binding, so the row switches from the
                    // button to the progress ring.
                    model.setDownstatus(1);
                    HttpHandler dhandler = null;
                    downloadFile(model, dhandler, holder);
                    notifyDataSetChanged();
                }
            });
        } else if (model.getDownstatus() == 1) {
            viewHolder.down.setVisibility(View.INVISIBLE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        } else if (model.getDownstatus() == 2) {
            viewHolder.down.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.setDownstatus(1);
                    HttpHandler dhandler = null;
                    downloadFile(model, dhandler, holder);
                    notifyDataSetChanged();
                }
            });
            viewHolder.down.setText("继续");
        } else if (model.getDownstatus() == 3) {
            viewHolder.down.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.down.setText("打开");
            viewHolder.down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening is refused unless the canonical path lies under the per-user folder.
                    // A filename containing "../" therefore opens nothing.
                    if (!isInsideFolder(new File(openFolder), openFile)) {
                        return;
                    }
                    String fileExt = CommonUtils.endWith(openFile.getName());
                    // Images open in ImageShowAc by path. Every other type goes to an external
                    // viewer through ACTION_VIEW on a file Uri.
                    if (imgType.containsKey(fileExt)) {
                        Intent intent = new Intent();
                        intent.setClass(context, ImageShowAc.class);
                        intent.putExtra("path", openFile.getPath());
                        ((Activity) context).startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // 设置intent的categroy属性
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // 设置flag
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // 文件作为数据Uri
                        Uri uri = Uri.fromFile(openFile);
                        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
                        if (type == null) {
                            type = "*/*";
                        }
                        intent.setDataAndType(uri, type);
                        try {
                            ((Activity) context).startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                }
            });

        }

        return convertView;
    }

    /**
     * These maps serve as sets of extensions. Keys are compared exactly with the result of
     * CommonUtils.endWith.
     */
    private HashMap<String, String> imgType = new HashMap<String, String>();
    private HashMap<String, String> videoType = new HashMap<String, String>();
    private HashMap<String, String> soundType = new HashMap<String, String>();

    /**
     * 文件格式_图片
     */
    public void initImgType() {
        imgType.put("jpg", "jpg");
        imgType.put("gif", "gif");
        imgType.put("bmp", "bmp");
        imgType.put("jpeg", "jpeg");
        imgType.put("psd", "psd");
        imgType.put("eps", "eps");
        imgType.put("png", "png");
    }

    /**
     * 文件格式_视频
     */
    public void initVideoType() {
        videoType.put("mkv", "mkv");
        videoType.put("flv", "flv");
        videoType.put("rmvb", "rmvb");
        videoType.put("wmv", "wmv");
        videoType.put("mp4", "mp4");
        videoType.put("3gp", "3gp");
        videoType.put("avi", "avi");
    }

    /**
     * 文件格式_音频
     */
    public void initSoundType() {
        soundType.put("wav", "wav");
        soundType.put("mp3", "mp3");
        soundType.put("aif", "aif");
        soundType.put("rm", "rm");
        soundType.put("wmv", "wmv");
    }

    /**
     * Downloads an attachment by its id into the same per-user folder that getView opens from.
     */
    private void downloadFile(final NoticeFileModel model, HttpHandler handler, final ViewHolder viewHolder) {
        String url = CommonUtils.getImageGetURL("22", model.getPanoticefileid(), SessionApplication.getInstance(),
                context);
        String folder = Environment
                .getExternalStorageDirectory()
                + "/keysoftnotice"
                + SessionApplication.getInstance().getMobileno();
        String path = folder
                + "/" + model.getFilename();
        // This is the same containment check as on open, so a filename cannot make the download
        // write outside the folder.
        if (!isInsideFolder(new File(folder), new File(path))) {
            return;
        }
        HttpUtils http = new HttpUtils();

        // In xUtils the two true flags are autoResume and autoRename, so a partial file is
        // continued.
        http.download(url, path, true,
                true, new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        // Percent is computed from the model's filesize, not from total. For
                        // example, 512000 of 1024000 bytes gives 50. A size of 0 is skipped to
                        // avoid dividing by zero. The product is a long, so current*100 cannot
                        // overflow an int before the cast.
                        if (viewHolder.progressBar.getTag() != model)
                            return;
                        double tsize = CommonUtils.isNotEmpty(model.getFilesize())
                                ? Double.parseDouble(model.getFilesize()) : 0;
                        if (current > 0 && tsize > 0)
                            viewHolder.progressBar.setProgress((int) (current * 100 / tsize));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // Status 3 makes the re-bound row show the open button.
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
     * Returns true only when target is strictly below folder. The appended separator stops "/a/bc"
     * from passing for base "/a/b". The folder itself and any IOException both give false.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
