package com.lanleto.app.plan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.custom.memo.page.MemoPhotoCirclesActivity;
import com.lanleto.app.myview.CommentDialog;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.RoundProgressBar;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.download.AsynImageLoader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read-only view of one WorkSummaryModel passed as "model", with image thumbnails, downloadable
 * attachments and a single comment ("批注"). The result sent back carries the new comment and the
 * "position" extra.
 */
public class SummaryDetailedAc extends CommonActivity implements View.OnClickListener {
    @ViewInject(R.id.title_text)
    TextView title_text;
    @ViewInject(R.id.title_left)
    RelativeLayout title_left;
    @ViewInject(R.id.title_ok)
    TextView title_ok;
    @ViewInject(R.id.type)
    TextView type;
    @ViewInject(R.id.syscontent)
    TextView syscontent;
    @ViewInject(R.id.content)
    TextView content;
    @ViewInject(R.id.starttime)
    TextView starttime;
    @ViewInject(R.id.endtime)
    TextView endtime;
    @ViewInject(R.id.imgarea)
    LinearLayout imgarea;
    @ViewInject(R.id.filearea)
    LinearLayout filearea;
    @ViewInject(R.id.commenttext)
    TextView commenttext;
    @ViewInject(R.id.comment)
    LinearLayout comment;
    @ViewInject(R.id.commentview)
    View commentview;
    WorkSummaryModel model;
    private Context context;
    private boolean hasComment = false;
    private AsynImageLoader asynImageLoader = new AsynImageLoader();
    private Handler handler = new Handler();
    private String position = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.setContentView(R.layout.ac_summary_detailed);
        ViewUtils.inject(this);
        title_text.setText("详情");
        title_text.setVisibility(View.VISIBLE);
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(this);
        model = (WorkSummaryModel) getIntent().getSerializableExtra("model");
        position = getIntent().getStringExtra("position");
        // Without a model, initView and everything that reads model is skipped.
        if (model != null) {
            initView();
        }

    }

    private void initView() {
        // The comment button is offered only when the viewer's operid differs from the summary's,
        // so authors cannot comment on their own summary.
        if (!SessionApplication.getInstance().getOperid()
                .equals(model.getOperid())) {
            title_ok.setVisibility(View.VISIBLE);
            title_ok.setText("批注");
            title_ok.setOnClickListener(this);
        }
        // This runs after the author check, so an existing comment hides the button for everyone;
        // a summary holds one comment.
        if (CommonUtils.isNotEmpty(model.getCommentinfo())) {
            title_ok.setVisibility(View.GONE);
        }
        // timetype must be numeric, since parseInt throws on null or non-digits. Codes 1 to 7 pick
        // a one-character label; other values leave the field unchanged.
        int typeint = Integer.parseInt(model.getTimetype());
        switch (typeint) {
            case 1:
                type.setText("周");
                break;
            case 2:
                type.setText("月");
                break;
            case 3:
                type.setText("季");
                break;
            case 4:
                type.setText("半");
                break;
            case 5:
                type.setText("年");
                break;
            case 6:
                type.setText("自");
                break;
            case 7:
                type.setText("日");
                break;

            default:
                break;
        }
        starttime.setText(DateUtils.formatDate(model.getStartdate()));
        endtime.setText(DateUtils.formatDate(model.getEnddate()));
        content.setText(model.getWorkcontent());
        syscontent.setText(model.getSyscontent());

        if (CommonUtils.isNotEmpty(model.getImg())) {
            // img is a comma-separated id list, one thumbnail per id; "a,b" gives two.
            final String[] imgArr = model.getImg().split(",");
            if (imgArr != null && imgArr.length > 0) {
                // A lone "[]" entry marks no images and hides the area.
                if (imgArr.length == 1 && "[]".equals(imgArr[0])) {
                    imgarea.setVisibility(View.GONE);
                } else {
                    imgarea.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < imgArr.length; i++) {
                    final int index = i;
                    View images_view = View.inflate(this, R.layout.mmitem_published_grida, null);
                    final ImageView image = (ImageView) images_view.findViewById(R.id.image);
                    Button delete_image = (Button) images_view.findViewById(R.id.delete_image);
                    delete_image.setVisibility(View.GONE);
                    // Posted to the handler created with the activity on the main thread, so
                    // loading starts after initView has returned.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            asynImageLoader.showImageAsyn(
                                    image,
                                    CommonUtils
                                            .getImageGetURL(
                                                    "21",
                                                    imgArr[index],
                                                    SessionApplication
                                                            .getInstance(),
                                                    SummaryDetailedAc.this),
                                    R.drawable.default_big_img, "21", "jpg");
                        }
                    });

                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            Bundle extras = new Bundle();
                            // The photo viewer gets the full id list plus the tapped index, not a
                            // single id.
                            extras.putString("index", index + "");
                            extras.putString("photoidarr", model.getImg());
                            extras.putString("fromsummary", "true");
                            intent.putExtras(extras);
                            intent.setClass(SummaryDetailedAc.this,
                                    MemoPhotoCirclesActivity.class);
                            startActivity(intent);
                        }
                    });

                    imgarea.addView(images_view);
                }
            }
        }
        if (model.getFile() != null && model.getFile().size() > 0) {
            for (int i = 0; i < model.getFile().size(); i++) {
                View view = View.inflate(this, R.layout.ac_file_share_main_item, null);
                final ImageView folderIcon = (ImageView) view.findViewById(R.id.folderIcon);
                TextView folderName = (TextView) view.findViewById(R.id.folderName);
                final TextView down = (TextView) view.findViewById(R.id.down);
                TextView size = (TextView) view.findViewById(R.id.size);
                final RoundProgressBar progressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
                TextView opername = (TextView) view.findViewById(R.id.opername);
                opername.setVisibility(View.GONE);
                folderIcon.setImageResource(R.drawable.icon_list_unknown);
                folderName.setText(model.getFile().get(i).getFilename());

                String sizeType = "M";
                Double sizeM = 0.00;
                Double sizeBytes = 0.00;
                final WorkSummaryFileModel fileModel = model.getFile().get(i);
                // The size is parsed only when filename is set, and filesize must then be numeric
                // or parseDouble throws. With no filename the size shows as "0.00K".
                if (CommonUtils.isNotEmpty(fileModel.getFilename())) {
                    sizeBytes = Double.parseDouble(fileModel.getFilesize());
                    sizeM = sizeBytes / 1024 / 1024;
                }
                DecimalFormat df = new DecimalFormat("######0.00");
                // Below 100 KB the size is shown in kilobytes, otherwise in megabytes, both with
                // two decimals. 51200 bytes gives "50.00K"; 2097152 bytes gives "2.00M".
                if (sizeBytes / 1024 < 100) {
                    sizeType = "K";
                    size.setText(df.format(sizeBytes / 1024) + sizeType);
                } else {
                    size.setText(df.format(sizeM) + sizeType);
                }
                down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The label holds the state. "下载" starts a download, which sets "下载中" and
                        // then "打开" on success; any other label opens the local copy.
                        if (down.getText().toString().equals("下载")) {// 下载
                            HttpHandler dhandler = null;
                            downloadFile(fileModel, dhandler, progressBar, down);
                        } else {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Resolves the same path downloadFile writes to, so the opened file is
                            // the downloaded one.
                            File file = getRecordFile(fileModel.getFilename());
                            if (file == null) {
                                return;
                            }
                            Uri uri = Uri.fromFile(file);
                            // The MIME type follows the file's extension, or "*/*" when unknown.
                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(CommonUtils.endWith(file.getName()));
                            intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
                            startActivity(intent);
                        }
                    }
                });
                filearea.setVisibility(View.VISIBLE);
                filearea.addView(view);
            }
        }

        if (CommonUtils.isNotEmpty(model.getCommentinfo())) {
            comment.setVisibility(View.VISIBLE);
            commenttext.setText(model.getCommentinfo());
        } else {
            comment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // A result is set only after a comment was posted on this screen. onKeyDown sets
                // the same extras for the hardware back key, so keep both in step.
                if (hasComment) {
                    Intent intent = new Intent();
                    intent.putExtra("content", commenttext.getText()
                            .length() > 0 ? commenttext.getText().toString()
                            : "");
                    intent.putExtra("position", position);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.title_ok:
                final Dialog dialog_comment = new CommentDialog(SummaryDetailedAc.this, R.style.AccountDialog);
                dialog_comment.show();
                TextView cancel = (TextView) dialog_comment
                        .findViewById(R.id.cancel);
                TextView submit = (TextView) dialog_comment
                        .findViewById(R.id.submit);
                final EditText content = (EditText) dialog_comment
                        .findViewById(R.id.content);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Empty text is rejected. The dialog closes before the server answers, and
                        // a failed post leaves the screen unchanged.
                        if (content.getText().length() > 0) {
                            postComment(content.getText().toString());
                            dialog_comment.dismiss();
                        } else {
                            Toast.makeText(context, "请填写批注内容",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog_comment.dismiss();
                    }
                });
                break;
        }
    }


    /**
     * 下载附件并显示进度
     */
    private void downloadFile(WorkSummaryFileModel model,
                              HttpHandler handler, final RoundProgressBar progressBar,
                              final TextView down) {
        String url = CommonUtils
                .getImageGetURL("23", model.getParesourceid(),
                        SessionApplication.getInstance(),
                        SummaryDetailedAc.this);
        // Files are stored under KEYSOFTRECORD by filename. A null or escaping name skips the
        // download and leaves the label as it was.
        File target = getRecordFile(model.getFilename());
        if (target == null) {
            return;
        }
        String path = target.getPath();
        HttpUtils http = new HttpUtils();
        down.setText("下载中");
        http.download(url, path, true, true,
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        // Progress is measured against the model's filesize, not the total passed
                        // in; 512 of 2048 bytes gives 25.
                        long tsize = Long.parseLong(model
                                .getFilesize());
                        if (current > 0 && tsize > 0) {
                            if (progressBar != null) {
                                progressBar
                                        .setProgress((int) (current * 100 / tsize));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(
                            ResponseInfo<File> responseInfo) {
                        // From now on the click handler opens the file instead of downloading
                        // again.
                        down.setText("打开");
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        down.setText("下载");
                    }
                });
    }

    /**
     * Returns null for a null name, or when the resolved path leaves KEYSOFTRECORD, as "../x.doc"
     * would. An IOException also yields null.
     */
    private static File getRecordFile(String filename) {
        if (filename == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "KEYSOFTRECORD");
        File file = new File(dir, filename);
        try {
            // The trailing separator stops a sibling such as "KEYSOFTRECORD2/x" from passing the
            // prefix test.
            String dirPath = dir.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(dirPath)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void postComment(final String content) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", SessionApplication.getInstance()
                .getMobileno());
        params.addBodyParameter("password", SessionApplication.getInstance()
                .getPassword());
        params.addBodyParameter("m", "add");
        params.addBodyParameter("tarid", model.getWorksumid());
        params.addBodyParameter("tartype", "1");
        params.addBodyParameter("commentinfo", content);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
                        + getString(R.string.http_comment), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject object = new JSONObject(arg0.result);
                            if (object != null) {
                                // Only a JSON string "0" counts as success; a numeric 0 does not
                                // equal the string.
                                if ("0".equals(object.get("errorcode"))) {
                                    comment.setVisibility(View.VISIBLE);
                                    commenttext.setText(content);
                                    title_ok.setVisibility(View.GONE);
                                    // Sets the flag that makes both back paths return the comment
                                    // to the caller.
                                    hasComment = true;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super still handles the key, so the activity finishes after the result is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasComment) {
            Intent intent = new Intent();
            intent.putExtra("content", commenttext.getText()
                    .length() > 0 ? commenttext.getText().toString()
                    : "");
            intent.putExtra("position", position);
            setResult(Activity.RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
