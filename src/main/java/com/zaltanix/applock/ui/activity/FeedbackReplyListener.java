/*
 * Receives Conversation.sync results for FeedbackActivity; both callbacks post a redraw to the
 * activity's handler, and a developer-reply result also stops the refresh spinner.
 */
package com.zaltanix.applock.ui.activity;

import com.umeng.fb.SyncListener;

import java.util.List;

class FeedbackReplyListener implements SyncListener {
    final FeedbackActivity activity;

    FeedbackReplyListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onReceiveDevReply(List replies) {
        activity.refreshLayout.setRefreshing(false);
        activity.handler.sendEmptyMessage(0);
    }

    public void onSendUserReply(List replies) {
        activity.handler.sendEmptyMessage(0);
    }
}
