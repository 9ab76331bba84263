package com.lanleto.app.qa.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Adapter for question/answer feedback rows. Each row shows the question and its ask time, a
 * delete button, and, only when qstatus is "1", the answer and its answer time.
 */
public class QAAdapter extends LoadBaseAdapter {

	private Context context;
	private LoadingDialog dialog;
	private SessionApplication application;
	private HashMap<String, String> ret;
	private QAListView listView;
	/**
	 * Row index picked by the last delete-button tap; -1 until a row is tapped.
	 */
	private int curPos = -1;
	

	public QAListView getListView() {
		return listView;
	}

	public void setListView(QAListView listView) {
		this.listView = listView;
	}

	public QAAdapter(Context context ) {
		super(context);
		this.context = context;
		this.application=(SessionApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return datalist == null ? 0 : datalist.size();// 条目数量
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		// Returns null instead of throwing when position is past the end of the list.
		return datalist != null && datalist.size() > position ? datalist
				.get(position) : null;
	}

	@Override
	public long getItemId(final int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldeView holdeView = null;
		if (convertView == null) {
			// 最开始没有缓存时加载视图转化为对象
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fankuilishi_list_item, null);
			holdeView = new HoldeView();
			holdeView.da_tv = (TextView) convertView.findViewById(R.id.da_tv);
			holdeView.wen_tv = (TextView) convertView.findViewById(R.id.wen_tv);
			holdeView.answer_ll = (RelativeLayout) convertView
					.findViewById(R.id.answer_ll);
			holdeView.delbtn = (ImageView) convertView
					.findViewById(R.id.delbtn);
			holdeView.wenTime = (TextView) convertView
					.findViewById(R.id.wenTime);
			holdeView.answerTime = (TextView) convertView
					.findViewById(R.id.answerTime);

			convertView.setTag(holdeView);// 将刚加载完成的视图设置为标签
		} else {
			// 有缓存的时候
			holdeView = (HoldeView) convertView.getTag();// 将视图从标签中取出
		}
		final String question = datalist.get(position).get("question");
		final String qtime = datalist.get(position).get("qtime");
		String qstatus = datalist.get(position).get("qstatus");
		String answer = datalist.get(position).get("answer");
		String atime = datalist.get(position).get("atime");
		final String qaid = datalist.get(position).get("qaid");

		holdeView.wen_tv.setText(question);
		StringBuilder asktime = new StringBuilder();
		StringBuilder answertime = new StringBuilder();
		// qtime and atime arrive as yyyyMMddHHmmss strings; the row shows only "MM-dd HH:mm",
		// dropping year and seconds.
		SimpleDateFormat sim = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date d = sim.parse(qtime);
			SimpleDateFormat timeFormatnew = new SimpleDateFormat("MM-dd-HH-mm");
			// Formatting with "-" and splitting gives four parts, month, day, hour and minute,
			// which are rejoined as "MM-dd HH:mm".
			String[] timeStr = timeFormatnew.format(d).split("-");
			asktime.append(timeStr[0]);
			asktime.append("-" + timeStr[1]);
			asktime.append(" " + timeStr[2] + ":");
			asktime.append(timeStr[3]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The answer time is built only for answered rows ("1") that have a non-empty atime.
		if ("1".equals(qstatus)) {
			if (CommonUtils.isNotEmpty(atime)) {
				try {
					Date d = sim.parse(atime);
					SimpleDateFormat timeFormatnew = new SimpleDateFormat(
							"MM-dd-HH-mm");
					String[] timeStr = timeFormatnew.format(d).split("-");
					answertime.append(timeStr[0]);
					answertime.append("-" + timeStr[1]);
					answertime.append(" " + timeStr[2] + ":");
					answertime.append(timeStr[3]);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		}
		holdeView.wenTime.setText(asktime.toString());
		// Rows are recycled, so the answer block is hidden explicitly for unanswered rows;
		// otherwise a reused view would keep an earlier row's answer.
		if ("1".equals(qstatus)) {
			holdeView.answer_ll.setVisibility(View.VISIBLE);
			holdeView.da_tv.setText(answer);
			holdeView.answerTime.setText(answertime.toString());
		} else {
			holdeView.answer_ll.setVisibility(View.GONE);
		}
		holdeView.delbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remembers which row to remove once the server confirms the delete.
				curPos = position;
				new AlertDialog.Builder(context)
						.setTitle("您确定要删除此条反馈信息吗？")
						.setNegativeButton("否", null)
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialoginterface,
											int i) {
										new Thread() {
											public void run() {
												// The delete runs on a worker thread; Looper.prepare
												// lets the Toast calls in doDelToServer run on it.
												// The looper is quit before loop(), so the thread
												// ends once the request is done.
												Looper.prepare();
												// Sent before the request so the handler shows the
												// loading dialog on the thread that created it.
												myHandler.sendEmptyMessage(0);
												doDelToServer(qaid);
												Looper.myLooper().quit();
												Looper.loop();
											}
										}.start();
									}
								}).show().setCanceledOnTouchOutside(true);
			}
		});

		return convertView;
	}

	@SuppressLint("HandlerLeak")
	protected Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 开始请求
				dialog = new LoadingDialog(context,
						context.getString(R.string.deleteing));
				dialog.show();
				break;
			case 1:// 删除失败，关闭对话框
				cancelDialog();
				break;
			case 2:// 删除成功，刷新列表
				datalist.remove(curPos);
				listView.totalRecordCount--;
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	private void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	/**
	 * Sends the delete request for qaid. On success message 2 removes curPos from the list and
	 * lowers the list view's total record count.
	 */
	private void doDelToServer(final String qaid) {
		if (!CommonUtils.isNetOk(context)) {
			Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
			myHandler.sendEmptyMessage(1);
		} else {
			SessionApplication application = (SessionApplication) context
					.getApplicationContext();
			String method_name = context.getString(R.string.doWMQADel);

			HashMap<String, String> paraMap = new HashMap<String, String>();
			paraMap.clear();
			paraMap.put("qaid", qaid);
			String param = CommonUtils.getWebserParam(application, paraMap);

			String url = new StringBuilder(context.getString(R.string.w_ip))
					.append(context.getString(R.string.w_url)).toString();
			String namespace = new StringBuilder(context.getString(R.string.w_ip))
					.append(context.getString(R.string.w_namespace)).toString();
			String soap_action = new StringBuilder(context.getString(R.string.w_ip))
					.append(context.getString(R.string.w_soap_action))
					.toString();

			String responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, method_name, param);
			if (CommonUtils.isEmpty(responseXml)) {
				Toast.makeText(context, R.string.get_data_fail,
						Toast.LENGTH_SHORT).show();
				myHandler.sendEmptyMessage(1);
			} else {
				// The parsed reply map is kept in ret; its "errorcode" entry selects the outcome.
				ret = CommonUtils.getHashmap(responseXml);

				if (!"0".equals(ret.get("errorcode"))) {
					Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					myHandler.sendEmptyMessage(1);
				} else {
					Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
					// Message 2 removes the row on the handler's thread, so notifyDataSetChanged
					// sees the shorter list.
					myHandler.sendEmptyMessage(2);

				}
				cancelDialog();
			}
		}
	}

	class HoldeView {
		TextView da_tv;
		TextView wen_tv;
		RelativeLayout answer_ll;
		ImageView delbtn;
		TextView wenTime;
		TextView answerTime;
	}

}
