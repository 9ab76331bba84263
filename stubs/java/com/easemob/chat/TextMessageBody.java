/*
 * Stand-in for the Easemob chat SDK text body (com.easemob.chat.TextMessageBody).
 */
package com.easemob.chat;

public class TextMessageBody {

	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
