/*
 * draw receives the view's current width and height, so a glyph scales with the view.
 */
package com.zaltanix.applock.ui.widget.actionview;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A glyph that ActionView draws in its own bounds.
 */
public abstract class Action {

    public abstract void draw(Canvas canvas, Paint paint, float width, float height);
}
