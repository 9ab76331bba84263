package com.lanleto.app.apply.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.overwork.OverWorkApplyModel;
import com.lanleto.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplyProgressUtils {
	public static void setApplyProgress(Context context, LinearLayout rootView,
			ArrayList<HashMap<String, String>> flowList) {
		ApplyProgressLayout progress = null;
		// Rounds up to rows of three: 7 entries give 3 rows (3, 3, 1). An empty list gives 0 rows
		// and adds nothing.
		int flowLine = flowList.size() % 3 == 0 ? flowList.size() / 3 : flowList
				.size() / 3 + 1;
		for (int i = 0; i < flowLine; i++) {// 换行
			progress = new ApplyProgressLayout(context);
			// Every row but the last is full, so indices i*3 to i*3+2 exist and the highlight is
			// fixed on the third node.
			if (i < flowLine - 1) {
				progress.setProgress(3);
				String endflag1 = flowList.get(i * 3).get("endflag");
				boolean ret1 = "1".equals(endflag1);
				String recvopername1 = flowList.get(i * 3).get("recvopername");
				String status1 = flowList.get(i * 3).get("status");
				String recvopername2 = flowList.get(i * 3 + 1).get("recvopername");
				String status2 = flowList.get(i * 3 + 1).get("status");
				String recvopername3 = flowList.get(i * 3 + 2).get("recvopername");
				String status3 = flowList.get(i * 3 + 2).get("status");
				// A null name is concatenated as the text "null".
				progress.getLabel1().setText(
						recvopername1 + " " + getStatusName(status1));
				progress.getLabel2().setText(
						recvopername2 + " " + getStatusName(status2));
				progress.getLabel3().setText(
						recvopername3 + " " + getStatusName(status3));
				// Only the first entry of the row is checked for endflag "1". When set, the whole
				// row is grayed.
				if (ret1)
					progress.setEndFlagTrue();
				
			} else {
				String endflag1 = flowList.get(i * 3).get("endflag");
				boolean ret1 = "1".equals(endflag1);
				// Entries left for the last row, always 1 to 3. With 7 entries, i is 2 and length
				// is 1. The same value sets the highlight and hides the unused nodes, so the
				// list's last entry is the blue one.
				int length = flowList.size() - (i * 3);
				progress.setProgress(length);
				progress.setLength(length);
				String recvopername1 = flowList.get(i * 3).get("recvopername");
				String status1 = flowList.get(i * 3).get("status");
				progress.getLabel1().setText(
						recvopername1 + " " + getStatusName(status1));

				// 当最后的节点大于一个时
				if ((flowList.size() - (i * 3)) > 1) {
					String recvopername2 = flowList.get(i * 3 + 1)
							.get("recvopername");
					String status2 = flowList.get(i * 3 + 1).get("status");
					progress.getLabel2().setText(
							recvopername2 + " " + getStatusName(status2));
				}
				// 当最后的节点大于两个时
				if ((flowList.size() - (i * 3)) > 2) {
					String recvopername3 = flowList.get(i * 3 + 2)
							.get("recvopername");
					String status3 = flowList.get(i * 3 + 2).get("status");
					progress.getLabel3().setText(
							recvopername3 + " " + getStatusName(status3));
				}
				if (ret1)
					progress.setEndFlagTrue();
			}
			// Rows are appended after any existing children, so calling this twice shows the flow
			// twice.
			rootView.addView(progress);
		}
	}

	/**
	 * Adds one reply block per entry in list order. A null reply text shows as "null" after the
	 * comma.
	 */
	public static void setApplyWord(Context context, LinearLayout rootView,
			ArrayList<HashMap<String, String>> flowList) {
		for (int i = 0; i < flowList.size(); i++) {
			View v = View.inflate(context,
					R.layout.apply_detail_reply_word_layout, null);
			TextView reply_label1 = (TextView) v.findViewById(R.id.reply_label1);
			TextView reply_msg1 = (TextView) v.findViewById(R.id.reply_msg1);
			TextView reply_sign1 = (TextView) v.findViewById(R.id.reply_sign1);
			String recvopername = flowList.get(i).get("recvopername");
			String status = flowList.get(i).get("status");
			String replyTxt = flowList.get(i).get("replytxt");
			String replydatetime = flowList.get(i).get("replydatetime");
			reply_label1.setText(recvopername);
			reply_msg1.setText(getStatusName(status) + "," + replyTxt);
			reply_sign1.setText(DateUtils.formatDateTime(replydatetime));
			rootView.addView(v);
		}
	}
	
	/**
	 * Same row layout as setApplyProgress, reading from models instead of maps; changes to one
	 * should be made to both.
	 */
	public static void setApplyProgressNew(Context context, LinearLayout rootView,
			List<OverWorkApplyModel> flowList) {
		ApplyProgressLayout progress = null;
		int flowLine = flowList.size() % 3 == 0 ? flowList.size() / 3 : flowList
				.size() / 3 + 1;
		for (int i = 0; i < flowLine; i++) {// 换行
			progress = new ApplyProgressLayout(context);
			if (i < flowLine - 1) {
				progress.setProgress(3);
				String endflag1 = flowList.get(i * 3).getEndflag();
				boolean ret1 = "1".equals(endflag1);
				String recvopername1 = flowList.get(i * 3).getRecvopername();
				String status1 = flowList.get(i * 3).getStatus();
				String recvopername2 = flowList.get(i * 3 + 1).getRecvopername();
				String status2 = flowList.get(i * 3 + 1).getStatus();
				String recvopername3 = flowList.get(i * 3 + 2).getRecvopername();
				String status3 = flowList.get(i * 3 + 2).getStatus();
				progress.getLabel1().setText(
						recvopername1 + " " + getStatusName(status1));
				progress.getLabel2().setText(
						recvopername2 + " " + getStatusName(status2));
				progress.getLabel3().setText(
						recvopername3 + " " + getStatusName(status3));
				if (ret1)
					progress.setEndFlagTrue();
				
			} else {
				String endflag1 = flowList.get(i * 3).getEndflag();
				boolean ret1 = "1".equals(endflag1);
				int length = flowList.size() - (i * 3);
				progress.setProgress(length);
				progress.setLength(length);
				String recvopername1 = flowList.get(i * 3).getRecvopername();
				String status1 = flowList.get(i * 3).getStatus();
				progress.getLabel1().setText(
						recvopername1 + " " + getStatusName(status1));

				// 当最后的节点大于一个时
				if ((flowList.size() - (i * 3)) > 1) {
					String recvopername2 = flowList.get(i * 3 + 1)
							.getRecvopername();
					String status2 = flowList.get(i * 3 + 1).getStatus();
					progress.getLabel2().setText(
							recvopername2 + " " + getStatusName(status2));
				}
				// 当最后的节点大于两个时
				if ((flowList.size() - (i * 3)) > 2) {
					String recvopername3 = flowList.get(i * 3 + 2)
							.getRecvopername();
					String status3 = flowList.get(i * 3 + 2).getStatus();
					progress.getLabel3().setText(
							recvopername3 + " " + getStatusName(status3));
				}
				if (ret1)
					progress.setEndFlagTrue();
			}
			rootView.addView(progress);
		}
	}

	/**
	 * Same as setApplyWord, reading from models instead of maps.
	 */
	public static void setApplyWordNew(Context context, LinearLayout rootView,
			List<OverWorkApplyModel> flowList) {
		for (int i = 0; i < flowList.size(); i++) {
			View v = View.inflate(context,
					R.layout.apply_detail_reply_word_layout, null);
			TextView reply_label1 = (TextView) v.findViewById(R.id.reply_label1);
			TextView reply_msg1 = (TextView) v.findViewById(R.id.reply_msg1);
			TextView reply_sign1 = (TextView) v.findViewById(R.id.reply_sign1);
			String recvopername = flowList.get(i).getRecvopername();
			String status = flowList.get(i).getStatus();
			String replyTxt = flowList.get(i).getReplytxt();
			String replydatetime = flowList.get(i).getReplydatetime();
			reply_label1.setText(recvopername);
			reply_msg1.setText(getStatusName(status) + "," + replyTxt);
			reply_sign1.setText(DateUtils.formatDateTime(replydatetime));
			rootView.addView(v);
		}
	}

	/***status状态0：待签，1：同意，2：不同意*/
	private static String getStatusName(String Status) {
		// Any other value, including null, maps to 未知.
		return "0".equals(Status) ? "待签":"1".equals(Status)?"同意" :"2".equals(Status)? "不同意":"未知";
	}

}
