/*
 * Stand-in for the Easemob demo chat screen (com.easemob.chatuidemo.activity.mmChatActivity):
 * the kept messages of the conversation with the user in the "userId" extra, and a text box to
 * send one more.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lanleto.R;

public class mmChatActivity extends Activity implements View.OnClickListener {

	private String toChatUsername;
	private EMConversation conversation;
	private ArrayAdapter<String> adapter;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);
		toChatUsername = getIntent().getStringExtra("userId");
		String userName = getIntent().getStringExtra("userName");
		((TextView) findViewById(R.id.em_chat_title)).setText(userName != null ? userName : toChatUsername);
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.em_chat_list)).setAdapter(adapter);
		editText = (EditText) findViewById(R.id.em_chat_edit);
		findViewById(R.id.em_chat_send).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		adapter.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			adapter.add(message.getBody().getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		String content = editText.getText().toString();
		if (content.trim().length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				editText.setText("");
				refresh();
			}

			@Override
			public void onError(int code, String error) {
				Toast.makeText(mmChatActivity.this, error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
