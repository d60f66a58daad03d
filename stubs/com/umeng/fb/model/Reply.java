/*
 * Stand-in for the Umeng feedback SDK's reply, which no registry here serves: one message of the
 * conversation, from the user or the developer, and whether it has been sent.
 */
package com.umeng.fb.model;

public class Reply {

	public static final String TYPE_USER_REPLY = "user_reply";
	public static final String TYPE_DEV_REPLY = "dev_reply";
	public static final String STATUS_NOT_SENT = "not_sent";
	public static final String STATUS_SENT = "sent";

	public String type;
	public String content;
	public String status;

	Reply(String type, String content, String status) {
		this.type = type;
		this.content = content;
		this.status = status;
	}
}
