/*
 * Reads the action attribute once in the constructor and sets up a single paint that every Action
 * draws with: white, 2dp wide, round caps. setAction swaps the glyph and starts a half turn.
 * onDraw hands the view's size to the current glyph.
 */
package com.zaltanix.applock.ui.widget.actionview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltanix.cleanvirus.R;

/**
 * A button that draws its Action: three dots (the default) or, with app:action="close", a cross.
 */
public class ActionView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Action action;

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionView);
        // Any value other than 1, including a missing attribute, gives MoreAction.
        action = a.getInt(R.styleable.ActionView_action, 0) == 1 ? new CloseAction() : new MoreAction();
        // The TypedArray must be recycled after reading.
        a.recycle();
        paint.setColor(Color.WHITE);
        // Two dp converted to pixels: a density of 3 gives a 6-pixel stroke.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Changes the glyph and redraws, turning half a circle clockwise (rotation 0) or the other
     * way (1).
     */
    public void setAction(Action action, int rotation) {
        this.action = action;
        // rotationBy is relative, so turns add up: two calls with 0 reach 360. Any value other
        // than 0 turns back. The glyph changes at once, not at the end of the turn.
        animate().rotationBy(rotation == 0 ? 180 : -180).setDuration(160);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        action.draw(canvas, paint, getWidth(), getHeight());
    }
}
