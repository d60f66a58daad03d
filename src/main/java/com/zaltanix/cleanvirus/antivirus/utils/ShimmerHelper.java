package com.zaltanix.cleanvirus.antivirus.utils;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zaltanix.cleanvirus.R;

/**
 * Draws a moving highlight across the view by putting a LinearGradient on the given paint and
 * shifting it with a matrix.
 */
public class ShimmerHelper {

	/**
	 * The view to apply the shimmer effect to
	 */
	private View view;
	/**
	 * The ShimmerAnimationListener listener
	 */
	private ShimmerAnimationListener listener;

	/**
	 * Set once {@link #startAnimation()} has run; the {@link #listener} is notified the first time.
	 */
	private boolean started;

	/**
	 * The current horizontal offset of the gradient.
	 */
	private float offsetX;
	/**
	 * The gradient used to create the shimmer effect
	 */
	private LinearGradient shader;
	/**
	 * The matrix used to transform the gradient
	 */
	private Matrix matrix;
	/**
	 * The color at both edges of the gradient
	 */
	private int baseColor;
	/**
	 * The color in the middle of the gradient
	 */
	private int highlightColor;
	/**
	 * If the animation should run (independently of the started flag)
	 */
	private boolean enabled;

	private Paint paint;

	/**
	 * Instantiate a new ShimmerHelper.
	 *
	 * @param view The view to apply the shimmer effect to
	 */
	public ShimmerHelper(View view, Paint paintIn, AttributeSet attrs) {
		this.view = view;
		paint = paintIn;
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		// Sets default values
		highlightColor = Color.WHITE;

		// Reads custom attribute values
		if (attrs != null) {
			// Index 0 below is the first attribute of this styleable; white is used when the
			// attribute is absent or reading fails.
			TypedArray array = view.getContext().obtainStyledAttributes(
					attrs,
					R.styleable.ShimmerView,
					0, 0
			);
			if (array != null) {
				try {
					// Reading values from the XML layout
					highlightColor = array.getColor(0, Color.WHITE);
				} catch (Exception e) {
					Log.e("ShimmerTextView", "Error while creating the view:", e);
				} finally {
					// Recycled in finally so the array is released even when reading a value
					// throws.
					array.recycle();
				}
			}
		}

		matrix = new Matrix();
	}

	/**
	 * The gradient runs from -width to 0, so before any shift it sits fully left of the view. With
	 * a width of 200 the highlight is at x = -100. Rebuild it after a resize or a color change.
	 */
	private void updateGradient() {
		// This is the gradient that will create the shimmer effect.
		shader = new LinearGradient(
				// The gradient spans from -width to zero
				-view.getWidth(), 0,
				// Coordinates for the beginning and the end of the gradient
				0, 0,
				// The base color and the highlight color
				new int[]{baseColor, highlightColor, baseColor},
				// Positions for the provided colors
				new float[]{0.0f, 0.5f, 1.0f},
				// Outside the gradient the edge colors are extended
				Shader.TileMode.CLAMP
		);

		paint.setShader(shader);
	}

	/**
	 * Returns the offset used to translate the linear gradient that creates the shimmer animation.
	 *
	 * @return The offset currently used to create the animation.
	 */
	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
		view.invalidate();
	}

	public void setBaseColor(int color) {
		this.baseColor = color;

		// Before the first start there is no gradient yet; startAnimation picks up the new color
		// when it builds one.
		if (started)
			updateGradient();
	}

	public void setAnimationListener(ShimmerAnimationListener listener) {
		this.listener = listener;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setHighlightColor(int color) {
		highlightColor = color;

		if (started)
			updateGradient();
	}

	public boolean isStarted() {
		return started;
	}

	public int getBaseColor() {
		return baseColor;
	}

	public int getHighlightColor() {
		return highlightColor;
	}

	/**
	 * Creates the gradient and notifies the listener the first time the animation starts.
	 */
	protected void startAnimation() {
		// The gradient is rebuilt on every call so the current width applies, but the listener
		// fires only on the first call.
		updateGradient();

		if (!started) {
			started = true;
			if (listener != null) {
				listener.onAnimationStart(view);
			}
		}
	}

	public void updateAnimationFrame() {
		if (enabled) {
			// The disabled branch clears the shader from the paint, so it is put back here when
			// the effect is enabled again.
			if (paint.getShader() == null) {
				paint.setShader(shader);
			}

			// Move the gradient to give the impression of movement
			matrix.setTranslate(2 * offsetX, 0);
			// Needs startAnimation to have run first, because the gradient only exists once
			// updateGradient has built it.
			shader.setLocalMatrix(matrix);
		} else {
			paint.setShader(null);
		}
	}

	public interface ShimmerAnimationListener {
		public void onAnimationStart(View view);
	}
}
