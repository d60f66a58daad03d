/*
 * Robolectric tests of FeedbackActivity. Opening the screen resets the stored feedback count to 0
 * and shows a welcome reply. Sent messages are added as rows, empty ones are skipped, and the
 * input is cleared. The replies are still there in a new activity. Pull-to-refresh starts the
 * spinner, and the screen's listener stops it.
 */
package com.zaltanix.applock;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltanix.applock.ui.activity.FeedbackActivity;
import com.zaltanix.cleanvirus.R;
import com.zaltanix.cleanvirus.antivirus.utils.PaddyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Idles first so pending adapter updates land, then builds each row with getView, so no layout
     * pass is needed.
     */
    private static List<String> rows(FeedbackActivity activity) {
        shadowOf(getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.fb_reply_list);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(R.id.fb_reply_item)).getText().toString());
        }
        return texts;
    }

    private static void send(FeedbackActivity activity, String text) {
        EditText field = (EditText) activity.findViewById(R.id.fb_send_content);
        field.setText(text);
        activity.findViewById(R.id.fb_send_btn).performClick();
        // The field must be empty after every send, including an empty one.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void repliesSentAreThereWhenTheScreenOpensAgain() throws Exception {
        // Seeds a non-zero count so the reset to 0 can be seen.
        PaddyApplication.getInstance().setFeedbackCount(3);
        ActivityController<FeedbackActivity> first = Robolectric.buildActivity(FeedbackActivity.class).setup();
        // The default -1 tells a missing key apart from a stored 0.
        assertEquals(0, AppLockTests.app().getSharedPreferences(PaddyApplication.prefsName, 0).getInt("FEEDBACK_COUNT", -1));
        String welcome = first.get().getString(R.string.default_reply);
        assertEquals(Arrays.asList(welcome), rows(first.get()));

        // The empty message adds no row, as the list check below shows.
        send(first.get(), "");
        send(first.get(), "The lock screen is slow");
        send(first.get(), "Thanks!");
        assertEquals(Arrays.asList(welcome, "The lock screen is slow", "Thanks!"), rows(first.get()));
        // The menu button finishes the screen.
        first.get().findViewById(R.id.btn_menu).performClick();
        assertTrue(first.get().isFinishing());
        // Runs the rest of the lifecycle so anything the screen saves on the way out has happened
        // before the new one opens.
        first.pause().stop().destroy();

        // A new instance must show the replies from storage.
        FeedbackActivity again = Robolectric.setupActivity(FeedbackActivity.class);
        assertEquals(Arrays.asList(welcome, "The lock screen is slow", "Thanks!"), rows(again));

        // Pull to refresh: the drag starts the spinner; the screen's listener, called at the end of
        // the spinner's animation (which Robolectric does not draw), syncs and stops it.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) again.findViewById(R.id.fb_reply_refresh);
        // All events share one timestamp; only their positions change.
        long t = SystemClock.uptimeMillis();
        // A drag from y = 10 down to 400 in 20 px steps goes far enough to start a refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 400; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(refresh.isRefreshing());
        // The listener is read by reflection because SwipeRefreshLayout keeps it in a private
        // field under this name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertFalse(refresh.isRefreshing());
    }
}
