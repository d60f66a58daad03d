/*
 * onClickEvent is an empty hook that subclasses override. The swipe tracking inspects every touch
 * and always passes it on to super, so the views underneath still get their events.
 */
package com.zaltanix.applock.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * The app lock's screens. Layouts call onClickEvent through android:onClick; subclasses switch on
 * the view's id, then call super.
 */
public class BaseActivity extends Activity {

    /**
     * null until addSwipeBackLayout is called, and touch tracking is skipped while it is null.
     */
    private View swipeBackView;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, kept until the matching ACTION_UP.
     */
    private float downX, downY;

    public void onClickEvent(View v) {
    }

    /**
     * Keeps the root below the status bar.
     */
    public void initRootView(View root) {
        root.setFitsSystemWindows(true);
    }

    /**
     * As initRootView, and a swipe to the right across the view closes the screen.
     */
    public void addSwipeBackLayout(View v) {
        initRootView(v);
        swipeBackView = v;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackView != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getRawX();
                downY = ev.getRawY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                // On a view 900 wide the swipe must move more than 300 (integer 900 / 3) to the
                // right, and further across than up or down: dx 400 with dy 100 closes the screen.
                Rect bounds = new Rect();
                float dx = ev.getRawX() - downX;
                // A swipe: started on the view, a third of its width to the right, more across than down.
                if (swipeBackView.getGlobalVisibleRect(bounds) && bounds.contains((int) downX, (int) downY)
                        && dx > bounds.width() / 3 && dx > Math.abs(ev.getRawY() - downY)) {
                    // finish does not consume the event; it still reaches super below.
                    finish();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
