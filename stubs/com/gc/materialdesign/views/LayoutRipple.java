/*
 * Stand-in for the Material Design library's ripple layout, which no registry here serves: a
 * RelativeLayout that draws a circle growing from the touch point, in its ripple colour and at its
 * ripple speed.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LayoutRipple extends RelativeLayout {

	private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int rippleSpeed = 20;
	private float x = -1, y = -1, radius;

	public LayoutRipple(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
		ripplePaint.setColor(0x40000000);
	}

	public void setRippleColor(int color) {
		ripplePaint.setColor(color);
	}

	public void setRippleSpeed(int speed) {
		rippleSpeed = speed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = event.getX();
			y = event.getY();
			radius = 1;
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (x >= 0) {
			canvas.drawCircle(x, y, radius, ripplePaint);
			radius += rippleSpeed;
			if (radius > Math.max(getWidth(), getHeight())) {
				x = -1;
			}
			invalidate();
		}
	}
}
