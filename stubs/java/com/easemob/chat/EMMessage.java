/*
 * Stand-in for the Easemob chat SDK message (com.easemob.chat.EMMessage), text messages only,
 * kept in memory.
 */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

	public enum Type {
		TXT
	}

	private final Type type;
	private final Map<String, String> attributes = new HashMap<String, String>();
	private TextMessageBody body;
	private String receipt;

	private EMMessage(Type type) {
		this.type = type;
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void addBody(TextMessageBody body) {
		this.body = body;
	}

	public TextMessageBody getBody() {
		return body;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public String getTo() {
		return receipt;
	}
}
