/*
 * Keeps a progress value clamped to 0–100 and two colours, each setter triggering a redraw. Each
 * draw fills the whole disc in the unfinished colour. It then fills, in the finished colour, the
 * circle segment below a horizontal chord whose height follows the progress.
 */
package com.braromex.progresslibs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A disc that fills from the bottom up as the progress grows: the filled part in the finished
 * colour, the rest in the unfinished colour.
 */
public class CircleProgress extends View {

	private static final int MAX = 100;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress = 0;
	private int finishedColor = Color.WHITE;
	private int unfinishedColor = Color.argb(80, 255, 255, 255);

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	public void setFinishedColor(int color) {
		finishedColor = color;
		invalidate();
	}

	public void setUnfinishedColor(int color) {
		unfinishedColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Using the smaller side keeps the disc round. It sits at the top left of the view.
		float size = Math.min(getWidth(), getHeight());
		float radius = size / 2f;
		bounds.set(0, 0, size, size);
		paint.setColor(unfinishedColor);
		// The paint keeps its default fill style, so drawCircle and drawArc both fill.
		canvas.drawCircle(radius, radius, radius, paint);
		// The filled chord reaches the height of the progress: its half angle comes from how far
		// the level stands from the centre.
		float level = size * progress / MAX;
		// (radius - level) / radius runs from 1 down to -1, so acos gives 0 to 180 degrees. With
		// size 200 and progress 25, the level is 50, the ratio is 0.5 and the half angle is 60.
		// Progress 50 gives 90, and progress 100 gives 180.
		float halfAngle = (float) Math.toDegrees(Math.acos((radius - level) / radius));
		paint.setColor(finishedColor);
		// The arc is centred on 90 degrees, straight down. With useCenter false and a fill style
		// the segment is closed by its chord, so progress 25 fills from 30 to 150 degrees, the
		// bottom quarter of the height.
		canvas.drawArc(bounds, 90f - halfAngle, 2f * halfAngle, false, paint);
	}
}
