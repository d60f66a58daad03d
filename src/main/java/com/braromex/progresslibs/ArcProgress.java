/*
 * Keeps a progress value clamped to 0–100, and each setter invalidates so the view redraws. On
 * each draw it fits the ring into a square on the smaller side of the view, paints the whole track
 * in the unfinished colour, paints the finished sweep over it, and then writes the percentage.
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
 * An open ring of 270 degrees whose finished part follows the progress, with the percentage
 * written in its middle.
 */
public class ArcProgress extends View {

	private static final float ARC_ANGLE = 270f;
	private static final int MAX = 100;

	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress = 0;
	private float strokeWidth = 20f;
	private int finishedColor = Color.WHITE;
	private int unfinishedColor = Color.argb(80, 255, 255, 255);

	public ArcProgress(Context context) {
		this(context, null);
	}

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// The value is clamped rather than rejected: 150 becomes 100 and -5 becomes 0. invalidate
		// schedules an onDraw.
		this.progress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = strokeWidth / 2f;
		float size = Math.min(getWidth(), getHeight());
		// The ring is inset by half the stroke so the stroke stays inside the square. With width
		// 300 and stroke 20 the bounds run from 10 to 290. The square is anchored at the top left,
		// not centred.
		bounds.set(half, half, size - half, size - half);
		// Canvas angles run clockwise from three o'clock, so 270 - 135 = 135 starts the arc at the
		// lower left. It sweeps over the top and ends at 45, which leaves the gap at the bottom.
		float startAngle = 270f - ARC_ANGLE / 2f;
		arcPaint.setStrokeWidth(strokeWidth);
		arcPaint.setColor(unfinishedColor);
		canvas.drawArc(bounds, startAngle, ARC_ANGLE, false, arcPaint);
		arcPaint.setColor(finishedColor);
		// The float ARC_ANGLE keeps the sweep in float arithmetic: progress 40 gives 270 * 40 /
		// 100 = 108 degrees.
		canvas.drawArc(bounds, startAngle, ARC_ANGLE * progress / MAX, false, arcPaint);
		textPaint.setTextSize(size / 5f);
		// Lowering the baseline by a third of the text size roughly centres the digits: size 300
		// gives text size 60 and a baseline at 150 + 20 = 170.
		canvas.drawText(progress + "%", size / 2f, size / 2f + textPaint.getTextSize() / 3f, textPaint);
	}
}
