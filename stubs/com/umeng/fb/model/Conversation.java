/*
 * Stand-in for the Umeng feedback SDK's conversation, which no registry here serves. It keeps the
 * replies in the app's own preferences, so the conversation is there when the screen opens again.
 * There is no feedback server: sync marks the user's replies sent and hands them to the listener;
 * no developer reply ever comes in.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	private static final String PREFS_NAME = "umeng_fb_conversation";
	private static final String KEY_REPLIES = "replies";

	private final SharedPreferences prefs;
	private final List<Reply> replies = new ArrayList<Reply>();

	private Conversation(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		try {
			JSONArray stored = new JSONArray(prefs.getString(KEY_REPLIES, "[]"));
			for (int i = 0; i < stored.length(); i++) {
				JSONObject o = stored.getJSONObject(i);
				replies.add(new Reply(o.getString("type"), o.getString("content"), o.getString("status")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The app's one conversation, as last saved.
	 */
	public static Conversation getDefaultConversation(Context context) {
		return new Conversation(context);
	}

	public List<Reply> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		replies.add(new Reply(Reply.TYPE_USER_REPLY, content, Reply.STATUS_NOT_SENT));
		save();
	}

	public void sync(SyncListener listener) {
		List<Reply> sent = new ArrayList<Reply>();
		for (Reply reply : replies) {
			if (Reply.TYPE_USER_REPLY.equals(reply.type) && !Reply.STATUS_SENT.equals(reply.status)) {
				reply.status = Reply.STATUS_SENT;
				sent.add(reply);
			}
		}
		save();
		// This stub calls the listener at once, on the caller's thread, before sync returns; the
		// Umeng SDK syncs over the network, so its callbacks come later.
		listener.onSendUserReply(sent);
		listener.onReceiveDevReply(new ArrayList<Reply>());
	}

	private void save() {
		JSONArray stored = new JSONArray();
		try {
			for (Reply reply : replies) {
				stored.put(new JSONObject().put("type", reply.type).put("content", reply.content).put("status", reply.status));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prefs.edit().putString(KEY_REPLIES, stored.toString()).commit();
	}
}
