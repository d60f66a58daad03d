/*
 * Color.parseColor throws IllegalArgumentException on a malformed colour string, before the speed
 * is set.
 */
package com.braromex.ui;

import android.graphics.Color;

import com.gc.materialdesign.views.LayoutRipple;

/**
 * Gives a ripple layout its colour, as "#RRGGBB" or "#AARRGGBB", and its speed.
 */
public class RippleStyler {

	public static void applyRipple(LayoutRipple layout, String color, int speed) {
		layout.setRippleColor(Color.parseColor(color));
		layout.setRippleSpeed(speed);
	}
}
