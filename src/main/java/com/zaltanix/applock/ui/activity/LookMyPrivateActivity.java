/*
 * Lists recorded intruder log entries from IntruderLogStore and lets the user clear them all after
 * confirming in a snackbar. The visibility rule appears twice, once at creation and once after
 * clearing. An empty store shows the placeholder, hides the list and makes the clear button
 * invisible; otherwise the list and the button are shown. The menu button finishes the activity.
 */
package com.zaltanix.applock.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltanix.applock.service.IntruderLogStore;
import com.zaltanix.applock.ui.BaseActivity;
import com.zaltanix.applock.ui.adapter.IntruderLogAdapter;
import com.zaltanix.applock.ui.widget.actionview.ActionView;
import com.zaltanix.cleanvirus.R;
import com.gc.materialdesign.widgets.SnackBar;

public class LookMyPrivateActivity extends BaseActivity {

    private ListView logListView;
    private IntruderLogAdapter logAdapter;
    private IntruderLogStore logStore;
    private ActionView clearButton;
    private LookMyPrivateActivity activity;
    private LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookmyprivate);
        addSwipeBackLayout(findViewById(R.id.layout_root));
        logStore = new IntruderLogStore(getApplicationContext());
        this.activity = this;
        this.clearButton = (ActionView) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing happens only when the snackbar's action is tapped; the snackbar is
                // given 1500 as its dismiss timer.
                SnackBar mSnackBar = new SnackBar(LookMyPrivateActivity.this, getString(R.string.clear_all_log), getString(R.string.lock_ok), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        logStore.clearLogs();
                        // The adapter's list is replaced with a fresh read from the store before
                        // notifyDataSetChanged, so the view redraws from the cleared data.
                        // `logAdapter` is set later in onCreate, but this code only runs on a
                        // click, after that.
                        logAdapter.logs = logStore.getLogs();
                        logAdapter.notifyDataSetChanged();
                        if (logStore.getLogs().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            logListView.setVisibility(View.GONE);
                            // INVISIBLE, not GONE, keeps the button's space in the toolbar while
                            // hiding it.
                            clearButton.setVisibility(View.INVISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            logListView.setVisibility(View.VISIBLE);
                            clearButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mSnackBar.setDismissTimer(1500);
                mSnackBar.show();
            }
        });
        logListView = (ListView) findViewById(R.id.myprivatelistview);
        emptyView = (LinearLayout) findViewById(R.id.myprivate_noshow);
        if (logStore.getLogs().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            logListView.setVisibility(View.GONE);
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            logListView.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        }

        // The adapter gets its own getLogs read, separate from the size check above.
        logAdapter = new IntruderLogAdapter(logStore.getLogs(), getApplicationContext());
        logListView.setAdapter(logAdapter);

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_menu:
                finish();
                break;
        }
        super.onClickEvent(v);
    }
}
