/*
 * Stand-in for the Easemob demo main screen (com.easemob.chatuidemo.activity.mmMainActivity):
 * the list of kept conversations; a row opens its chat screen.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.lanleto.R;

import java.util.ArrayList;
import java.util.List;

public class mmMainActivity extends Activity implements AdapterView.OnItemClickListener {

	private final List<String> userNames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_main);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.em_conversation_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		userNames.clear();
		adapter.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			List<EMMessage> messages = conversation.getAllMessages();
			String last = messages.isEmpty() ? "" : messages.get(messages.size() - 1).getBody().getMessage();
			userNames.add(conversation.getUserName());
			adapter.add(conversation.getUserName() + "\n" + last);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, mmChatActivity.class);
		intent.putExtra("userId", userNames.get(position));
		startActivity(intent);
	}
}
