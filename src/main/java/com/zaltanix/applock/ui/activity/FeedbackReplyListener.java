package com.zaltanix.applock.ui.activity;

import java.util.List;

class FeedbackReplyListener {
    /**
     * Holds the activity it was created for; both callbacks ignore their lists.
     */
    final FeedbackActivity activity;

    FeedbackReplyListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onReceiveDevReply(List replies) {
    }

    public void onSendUserReply(List replies) {
    }
}
