/*
 * Shows a feedback chat list whose first row is always a fixed default reply, followed by the
 * default Conversation's replies; developer replies and user replies use different row layouts.
 * Sending non-empty text adds a user reply and syncs, and pull-to-refresh also syncs. Sync results
 * come back through FeedbackReplyListener, which posts an empty message to handler; handleMessage
 * then tells the adapter to redraw. initViews must run before reloadData, because it sets
 * conversation, adapter and refreshLayout, which the sync path and the adapter read.
 */
package com.zaltanix.applock.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltanix.applock.util.Logger;
import com.zaltanix.applock.ui.BaseActivity;
import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

public class FeedbackActivity extends BaseActivity {
    private final String className = FeedbackActivity.class.getName();
    private ListView replyListView;
    private EditText contentEdit;
    private ImageView sendButton;
    private Context context;
    SwipeRefreshLayout refreshLayout;
    private ReplyAdapter adapter;
    private Conversation conversation;
    /**
     * Built at field initialisation, so it is bound to the looper of the thread that creates the
     * activity; any message, whatever its content, only triggers a list redraw there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Sets the application-wide feedback count to zero and does not touch the conversation.
     */
    private void syncReplies() {
        PaddyApplication.getInstance().setFeedbackCount(0);
    }

    private void initViews() {
        replyListView = (ListView) findViewById(R.id.fb_reply_list);
        sendButton = (ImageView) findViewById(R.id.fb_send_btn);
        contentEdit = (EditText) findViewById(R.id.fb_send_content);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);
        // Must be assigned before the adapter is attached, since every adapter method reads
        // conversation.
        conversation = Conversation.getDefaultConversation(this);
        adapter = new ReplyAdapter();
        replyListView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(R.color.bg_red,
                R.color.text_password_wrong, R.color.lock_bg_blue);

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString();
                // Whitespace-only text is not empty here, so it is still sent.
                if (!TextUtils.isEmpty(content)) {
                    conversation.addUserReply(content);
                    // The box is cleared right after the reply is added, so a second tap with
                    // nothing typed sends nothing.
                    contentEdit.setText("");
                    reloadData();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
    }

    /**
     * Shared by send, pull-to-refresh and onCreate; each call makes a new listener holding this
     * activity.
     */
    private void reloadData() {
        conversation.sync(new FeedbackReplyListener(this));
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_menu:
                FeedbackActivity.this.finish();
                break;
        }
        // super still runs for btn_menu after finish, and for every other id.
        super.onClickEvent(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_fb_activity_conversation);
        initRootView(findViewById(R.id.layout_root));
        context = this;
        initViews();
        // Syncs once on open, so the list fills without a pull.
        reloadData();
        syncReplies();
    }

    class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            Logger.d("morgan", "getCount:"+conversation.getReplyList().size());
            // The extra row is the default reply, so an empty reply list still gives a count of 1.
            return conversation.getReplyList().size()+1;
        }

        @Override
        public Object getItem(int position) {
            // Row 0 is the default reply, which is not in the reply list.
            return position == 0 ? null : conversation.getReplyList().get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 不设置的话会有问题
        public int getViewTypeCount() {
            // Type 0 is the default row and developer replies, which share fb_custom_item; type 1
            // is user replies with fb_custom_replyitem.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if(position==0){
                return  0;
            }
            // Rows after the first are shifted by one, so position 3 reads reply index 2.
            Reply reply = conversation.getReplyList().get(position-1);
            if (Reply.TYPE_DEV_REPLY.equals(reply.type)) {
                return 0;
            } else {
                return 1;
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            //第一条显示默认回复
            if(position==0){
                // A recycled convertView for row 0 is always type 0, so it has the fb_custom_item
                // layout and a tag set.
                ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.fb_custom_item, null);
                    viewHolder = new ViewHolder();
                    viewHolder.textView = (TextView) convertView
                            .findViewById(R.id.fb_reply_item);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.textView.setText(R.string.default_reply);
            }else{
                Reply reply = conversation.getReplyList().get(position-1);
                ViewHolder viewHolder;
                // A reused convertView skips this layout choice; it is correct only because
                // getItemViewType returns matching types.
                if (convertView == null) {
                    if (Reply.TYPE_DEV_REPLY.equals(reply.type)) {
                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.fb_custom_item, null);
                    } else {
                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.fb_custom_replyitem, null);
                    }
                    viewHolder = new ViewHolder();
                    // Both layouts must contain fb_reply_item, or the holder gets no TextView.
                    viewHolder.textView = (TextView) convertView
                            .findViewById(R.id.fb_reply_item);
                    convertView.setTag(viewHolder);

                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.textView.setText(reply.content);

            }

            return convertView;
        }

        /**
         * Kept in the row's tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView textView;
        }
    }
}
