/*
 * An animation listener that changes one view's visibility at the start or end of the animation,
 * depending on the mode.
 */
package com.zaltanix.applock.ui.animation;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows its view when an animation starts (mode 0) or hides it when the animation ends (mode 1).
 */
public class ViewVisibilityListener implements Animation.AnimationListener {

    private final View view;
    private final int mode;

    public ViewVisibilityListener(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Any mode other than 0 and 1 does nothing.
        if (mode == 0) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (mode == 1) {
            // INVISIBLE keeps the view's space in the layout.
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
