/*
 * A Button whose text paint is driven by a shimmer helper. Each constructor builds the helper
 * around the button's own text paint and seeds it with the current text color. The helper's
 * startAnimation is called on each size change, and one animation frame is advanced before each
 * draw. The gradient, color, enable and listener calls pass straight through to the helper, and
 * text color changes reset its base color.
 */
package com.zaltanix.cleanvirus.antivirus.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

@SuppressLint(value={"WrongCall"})
public class ShimmerButton
extends Button
implements ShimmerView {
    // Assigned only after the superclass constructor returns, so any override the superclass
    // constructor calls sees null; that is why the draw, size and text color overrides check it.
    private ShimmerHelper shimmer;

    public ShimmerButton(Context context) {
        super(context);
        this.shimmer = new ShimmerHelper(this, this.getPaint(), null);
        this.shimmer.setBaseColor(this.getCurrentTextColor());
    }

    public ShimmerButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.shimmer = new ShimmerHelper(this, this.getPaint(), attributeSet);
        this.shimmer.setBaseColor(this.getCurrentTextColor());
    }

    public ShimmerButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.shimmer = new ShimmerHelper(this, this.getPaint(), attributeSet);
        this.shimmer.setBaseColor(this.getCurrentTextColor());
    }

    @Override
    public boolean isAnimationReady() {
        return this.shimmer.isStarted();
    }

    public float getGradientX() {
        return this.shimmer.getOffsetX();
    }

    public int getPrimaryColor() {
        return this.shimmer.getBaseColor();
    }

    public int getReflectionColor() {
        return this.shimmer.getHighlightColor();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.shimmer != null) {
            // The frame is advanced before super.onDraw, so the text drawn in this pass uses the
            // paint state just set by the helper.
            this.shimmer.updateAnimationFrame();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.shimmer != null) {
            // Runs after the new width and height are set, and again on every later size change.
            this.shimmer.startAnimation();
        }
    }

    @Override
    public void setAnimationSetupCallback(ShimmerHelper.ShimmerAnimationListener shimmerAnimationListener) {
        this.shimmer.setAnimationListener(shimmerAnimationListener);
    }

    public void setGradientX(float gradientX) {
        this.shimmer.setOffsetX(gradientX);
    }

    public void setPrimaryColor(int color) {
        this.shimmer.setBaseColor(color);
    }

    public void setReflectionColor(int color) {
        this.shimmer.setHighlightColor(color);
    }

    @Override
    public void setShimmering(boolean shimmering) {
        this.shimmer.setEnabled(shimmering);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        if (this.shimmer != null) {
            // Reads the resolved current color rather than the argument, matching the
            // ColorStateList overload, which has no single int to pass.
            this.shimmer.setBaseColor(this.getCurrentTextColor());
        }
    }

    @Override
    public void setTextColor(ColorStateList colorStateList) {
        super.setTextColor(colorStateList);
        if (this.shimmer != null) {
            this.shimmer.setBaseColor(this.getCurrentTextColor());
        }
    }
}
