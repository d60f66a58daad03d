/*
 * Draws three filled circles in a vertical column down the centre of the given box, all with the
 * caller's paint.
 */
package com.zaltanix.applock.ui.widget.actionview;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Three dots, one above the other.
 */
public class MoreAction extends Action {

    @Override
    public void draw(Canvas canvas, Paint paint, float width, float height) {
        // The radius is a twelfth of the shorter side, so a 48 by 36 box gives r = 3.
        float r = Math.min(width, height) / 12;
        for (int i = 1; i <= 3; i++) {
            // The centres sit at a quarter, a half and three quarters of the height; a height of
            // 48 gives y = 12, 24 and 36.
            canvas.drawCircle(width / 2, height * i / 4, r, paint);
        }
    }
}
