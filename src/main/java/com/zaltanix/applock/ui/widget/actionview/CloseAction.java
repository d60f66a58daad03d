/*
 * Draws two diagonals across the middle half of the bounds: on 48 by 48, from 12 to 36 both ways.
 */
package com.zaltanix.applock.ui.widget.actionview;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A cross.
 */
public class CloseAction extends Action {

    @Override
    public void draw(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawLine(width / 4, height / 4, width * 3 / 4, height * 3 / 4, paint);
        canvas.drawLine(width * 3 / 4, height / 4, width / 4, height * 3 / 4, paint);
    }
}
