package com.lanleto.app.ivr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dial pad that builds a number from key presses and asks the server to place the call. The dialed
 * text lives in editStr, not in the EditText.
 */
public class RecordCallFragment extends Fragment implements View.OnClickListener {

	private View indexMainView;
	
	// 1-9 * # 拨出
	private TextView one,two,three,four,fif,six,seven,eight,nine,zero,star,jing;
	
	private RelativeLayout tocall,delete,hidden;
	
	private EditText num;
	
	/**
	 * This is the only record of the dialed string. Every key press rewrites num from it, so text
	 * typed straight into num is lost on the next press.
	 */
	private String editStr = "";
	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		indexMainView = inflater.inflate(R.layout.fra_record_call, null);
		
		one=(TextView)indexMainView.findViewById(R.id.one);
		two=(TextView)indexMainView.findViewById(R.id.two);
		three=(TextView)indexMainView.findViewById(R.id.three);
		four=(TextView)indexMainView.findViewById(R.id.four);
		fif=(TextView)indexMainView.findViewById(R.id.fif);
		six=(TextView)indexMainView.findViewById(R.id.six);
		seven=(TextView)indexMainView.findViewById(R.id.seven);
		eight=(TextView)indexMainView.findViewById(R.id.eight);
		nine=(TextView)indexMainView.findViewById(R.id.nine);
		zero=(TextView)indexMainView.findViewById(R.id.zero);
		star=(TextView)indexMainView.findViewById(R.id.star);
		jing=(TextView)indexMainView.findViewById(R.id.jing);
		
		num=(EditText)indexMainView.findViewById(R.id.num);
		tocall=(RelativeLayout)indexMainView.findViewById(R.id.tocall);
		delete=(RelativeLayout)indexMainView.findViewById(R.id.delete);
		hidden=(RelativeLayout)indexMainView.findViewById(R.id.hidden);
		
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		fif.setOnClickListener(this);
		six.setOnClickListener(this);
		seven.setOnClickListener(this);
		eight.setOnClickListener(this);
		nine.setOnClickListener(this);
		zero.setOnClickListener(this);
		star.setOnClickListener(this);
		jing.setOnClickListener(this);
		tocall.setOnClickListener(this);
		delete.setOnClickListener(this);
		hidden.setOnClickListener(this);
		
		return indexMainView;
	}

	@Override
	public void onClick(View v) {
		int strLen = 0;
		switch (v.getId()) {
		case R.id.one:
			// Adding an int to a String appends its decimal digit, e.g. "13" += 1 gives "131".
			editStr += 1;
			num.setText(editStr);
			break;
			
         case R.id.two:
        	 editStr += 2;
        	 num.setText(editStr);
        	break;
		case R.id.three:
			editStr += 3;
			num.setText(editStr);
			break;

		
		case R.id.four:
			editStr += 4;
			num.setText(editStr);
			break;
			
		case R.id.fif:
			editStr += 5;
			num.setText(editStr);
			break;
			
		case R.id.six:
			editStr += 6;
			num.setText(editStr);
			break;
		
		case R.id.seven:
			editStr += 7;
			num.setText(editStr);
				break;
		case R.id.eight:
			editStr += 8;
			num.setText(editStr);
			break;
			
		case R.id.nine:
			editStr += 9;
			num.setText(editStr);
			break;
		case R.id.star:
			editStr += "*";
			num.setText(editStr);
			break;
		case R.id.zero:
			editStr += 0;
			num.setText(editStr);
			break;
		case R.id.jing:
			editStr += "#";
			num.setText(editStr);
			break;
			
			
			
		// On empty input nothing is removed, but num is still reset to editStr.
		case R.id.delete:
			strLen = editStr.length();
			// a space before the last character is removed together with it
			if (strLen >= 2
					&& editStr.substring(strLen - 2, strLen - 1)
							.equals(" ")) {
				editStr = editStr.substring(0, strLen - 2);
			} else if (strLen > 0) {
				editStr = editStr.substring(0, strLen - 1);
			}
			num.setText(editStr);
			break;
		case R.id.tocall:
			getDataFromService();
			break;
		default:
			break;
		}

	}

	private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		// Spaces and hyphens are stripped before sending, e.g. "138 0013-8000" goes out as
		// "13800138000".
		params.addBodyParameter("calledno",editStr.replaceAll(" ", "").replaceAll("-", ""));
		params.addBodyParameter("m", "call");

		HttpUtils http = new HttpUtils();
		// The endpoint is the two string resources joined with no separator, so any separator must
		// already be in one of them.
		http.send(
				HttpRequest.HttpMethod.POST,
				new StringBuilder(getString(R.string.w_ip)).append(
						getString(R.string.http_ecp_url)).toString(), params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo != null
								&& responseInfo.result != null) {
							try {

								JSONObject object = new JSONObject(
										responseInfo.result);
								// The server's errordesc text is shown with a fixed suffix. A
								// response without that key throws JSONException and shows an
								// error toast instead.
								Toast.makeText(
										getActivity(),
										new StringBuilder(object.getString(
												"errordesc")).append(
						 ",请等待...").toString(), Toast.LENGTH_LONG)
												.show();
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(getActivity(), "服务器返回异常,请稍后重试",
										Toast.LENGTH_SHORT).show();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Order matters here. A java.net timeout message also contains "out" but
						// gets the network message, so only other messages mentioning "out" reach
						// the timeout branch.
						if (msg.contains("java.net")) {
							Toast.makeText(getActivity(), "网络异常,请检查您的网络",
									Toast.LENGTH_SHORT).show();
						} else if (msg.contains("out")) {
							Toast.makeText(getActivity(), "网络连接超时,请稍后重试",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
