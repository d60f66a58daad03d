/*
 * Stand-in for the Umeng feedback SDK's sync listener, which no registry here serves: told, after
 * a sync, which of the user's replies were sent and which developer replies came in.
 */
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {

	void onReceiveDevReply(List<Reply> replies);

	void onSendUserReply(List<Reply> replies);
}
