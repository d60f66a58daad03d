/*
 * Sets the window's status bar colour where the platform allows it and always paints the given
 * strip view, if there is one, the same colour.
 */
package com.braromex.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Tints the status bar, and the screen's own status bar strip, in one colour.
 */
public class StatusBarHelper {

	public static void setStatusBarColor(View statusBarView, int color, Activity activity) {
		// Window.setStatusBarColor exists only from API 21, so older devices get only the strip
		// tinted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(color);
		}
		// A null strip view is allowed and simply skipped.
		if (statusBarView != null) {
			statusBarView.setBackgroundColor(color);
		}
	}
}
