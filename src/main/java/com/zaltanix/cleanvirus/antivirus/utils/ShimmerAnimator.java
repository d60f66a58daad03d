package com.zaltanix.cleanvirus.antivirus.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

/**
 * {@link ShimmerAnimator} uses {@link ObjectAnimator} and it's shimmer hook to create shimmer animations.
 */
@SuppressLint("NewApi")
public class ShimmerAnimator {

    /**
     * {@link ObjectAnimator} used for causing a shimmer-effect
     */
    private ObjectAnimator animator;
    /**
     * Listener to receive events about {@link #animator}
     */
    private Animator.AnimatorListener listener;
    /**
     * Desired number of repetitions of shimmer animation
     */
    private int repeatCount = ValueAnimator.INFINITE;
    private long duration = 1000;
    private long startDelay = 0;
    // 0 sweeps left to right, 1 sweeps right to left
    private int direction = 0;

    /**
     * ValueAnimator.INFINITE, the default, repeats forever. The value is read when the animation
     * actually starts.
     */
    public ShimmerAnimator setRepeatCount(final int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    /**
     * Milliseconds per sweep, read when the animation actually starts.
     */
    public ShimmerAnimator setDuration(final long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Cancelling also calls onAnimationEnd, which turns shimmering off and clears the animator.
     */
    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Starts a shimmer animation unless one is already running
     */
    public <V extends View & ShimmerView> void start(final V view) {
        // Only a running animator blocks a new start. Before setup completes or during a start
        // delay, another call still proceeds.
        if (!this.isRunning()) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // turn on shimmer view
                    view.setShimmering(true);
                    float from = 0;
                    // Width is read at run time, so the sweep spans the view's current width.
                    // Direction 1 swaps the ends.
                    float to = view.getWidth();
                    if (direction == 1) {
                        from = view.getWidth();
                        to = 0;
                    }
                    // Animating by property name requires the view to provide setGradientX(float).
                    animator = ObjectAnimator.ofFloat(view, "gradientX", from, to);
                    animator.setRepeatCount(repeatCount);
                    animator.setDuration(duration);
                    animator.setStartDelay(startDelay);
                    animator
                            .addListener(new Animator.AnimatorListener() {

                                // Clearing the animator here lets isRunning() report false, so
                                // start() can begin again.
                                @Override
                                public void onAnimationEnd(final Animator animation) {
                                    // turn off our view
                                    view.setShimmering(false);
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.CUR_DEVELOPMENT) {
                                        view.postInvalidate();
                                    }
                                    // cleanup
                                    animator = null;
                                }

                                @Override
                                public void onAnimationCancel(final Animator animation) {
                                    // no action
                                }

                                @Override
                                public void onAnimationRepeat(final Animator animation) {
                                    // no action
                                }

                                @Override
                                public void onAnimationStart(final Animator animation) {
                                    // no action
                                }
                            });
                    // The outside listener is added after the internal one, so in onAnimationEnd
                    // it sees shimmering already turned off.
                    if (listener != null) {
                        animator.addListener(listener);
                    }
                    animator.start();
                }
            };

            // Wait until the view has finished its gradient setup before starting.
            if (!view.isAnimationReady()) {
                // If the gradient is not ready, the animation starts from the view's setup
                // callback instead.
                view.setAnimationSetupCallback(new ShimmerHelper.ShimmerAnimationListener() {
                    @Override
                    public void onAnimationStart(final View view) {
                        runnable.run();
                    }
                });
            } else {
                // already set-up, we're good
                runnable.run();
            }
        }
    }

    /**
     * Is shimmer animation running
     */
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }
}
